-- 天天切水果 game database: created once on first run by DBTool (assets/database/game.sql)
-- Statements end with ';'. Comments start with '--'.

CREATE TABLE fruit (id_key INTEGER PRIMARY KEY, name TEXT, type INTEGER, cut_type INTEGER, integral INTEGER, resource TEXT);
INSERT INTO fruit VALUES (10001, '雪梨', 1, 1, 1, 'Xl,white');
INSERT INTO fruit VALUES (10002, '红苹果', 1, 1, 1, 'Hpg,red');
INSERT INTO fruit VALUES (10003, '甜橙', 1, 1, 1, 'Tc,orange');
INSERT INTO fruit VALUES (10004, '西瓜', 1, 1, 2, 'Xg,red');
INSERT INTO fruit VALUES (10005, '香蕉', 1, 1, 2, 'Xj,yellow');
INSERT INTO fruit VALUES (10006, '黑橄榄', 1, 1, 2, 'Hgl,green');
INSERT INTO fruit VALUES (10007, '樱桃', 1, 1, 3, 'Yt,red');
INSERT INTO fruit VALUES (10008, '草莓', 1, 1, 3, 'Cm,red');
INSERT INTO fruit VALUES (10009, '黑布林', 1, 1, 4, 'Hbl,red');
INSERT INTO fruit VALUES (10010, '红果', 1, 1, 4, 'Hg,red');
INSERT INTO fruit VALUES (10011, '树莓', 1, 1, 5, 'Sm,red');
INSERT INTO fruit VALUES (10012, '青苹果', 1, 1, 5, 'Qpg,green');
INSERT INTO fruit VALUES (10013, '黑莓', 1, 1, 8, 'Hm,red');
INSERT INTO fruit VALUES (10014, '柠檬', 1, 1, 10, 'Nm,yellow');
INSERT INTO fruit VALUES (10015, '荔枝', 2, 2, 1, 'Lz,white');
INSERT INTO fruit VALUES (10016, '减分炸弹', 3, 0, -10, 'ScoreBomb,white');
INSERT INTO fruit VALUES (10017, '死亡炸弹', 4, 0, 0, 'DeadBomb,white');

CREATE TABLE point_target (scene_id INTEGER, point_id INTEGER, game_type INTEGER, score_level INTEGER, kind_start_id INTEGER,
  kind_end_id INTEGER, wave_bomb_maxcount INTEGER, bomb_cd_start REAL, bomb_cd_end REAL, point_bomb_maxcount INTEGER, wave_lj INTEGER,
  score_data TEXT, qk_fruit_id_data TEXT, qk_fruit_count_data TEXT, ljlq_count_data TEXT, is_cut_scorebomb INTEGER,
  cut_scorebomb_away_data TEXT, fruit_miss_data TEXT, lq_count_lz_data TEXT, use_wepn_id INTEGER, lq_must_data TEXT,
  PRIMARY KEY (scene_id, point_id));
-- game_type: FruitArrayGenerator type (0 no bombs, 2 with bombs, 4 given fruit kinds); score_level: % the generated waves exceed 3-star score;
-- kinds: 0-based fruit numbers (10001 + n); bombs: per group, cd start, cd random range (>=1), level max; wave_lj: max fruits per wave (exclusive).
-- *_data: star thresholds '1,2,3' ('' = no such target); fruit_miss_data: fewer is better; lq_must_data: 'comboLength|1,2,3'.
-- 1: 获得80分
INSERT INTO point_target VALUES (1, 1, 0, 25, 0, 5, 0, 1.0, 1.0, 0, 4, '80,100,120', '', '', '', 0, '', '', '', 0, '');
-- 2: 获得100分
INSERT INTO point_target VALUES (1, 2, 0, 25, 0, 2, 0, 1.0, 1.0, 0, 5, '100,130,160', '', '', '', 0, '', '', '', 0, '');
-- 3: 切开X10个
INSERT INTO point_target VALUES (1, 3, 4, 20, 0, 2, 0, 1.0, 1.0, 0, 6, '', '10004', '10,13,16', '', 0, '', '', '', 0, '');
-- 4: 完成20次连切
INSERT INTO point_target VALUES (1, 4, 0, 25, 0, 5, 0, 1.0, 1.0, 0, 6, '200,240,280', '', '', '10,15,20', 0, '', '', '', 0, '');
-- 5: 获得150分
INSERT INTO point_target VALUES (1, 5, 2, 25, 0, 6, 1, 3.0, 5.0, 3, 5, '150,180,210', '', '', '', 0, '', '', '', 0, '');
-- 6: 获得300分
INSERT INTO point_target VALUES (1, 6, 2, 25, 0, 10, 1, 3.0, 5.0, 4, 6, '300,330,360', '', '', '', 0, '', '', '', 0, '');
-- 7: 不切到减分炸弹的情况下获得200分.
INSERT INTO point_target VALUES (1, 7, 2, 25, 0, 5, 2, 2.0, 4.0, 6, 6, '200,240,280', '', '', '', 1, '', '', '', 0, '');
-- 8: 获得300分,完成20次连切,并同时获得两枚枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (1, 8, 2, 20, 0, 9, 1, 3.0, 5.0, 4, 6, '250,300,350', '', '', '15,20,25', 0, '', '', '', 0, '');
-- 9: 在荔枝出现时完成25连切,获得两枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 1, 2, 25, 0, 6, 1, 3.0, 5.0, 3, 5, '150,180,215', '', '', '', 0, '', '', '15,25,35', 0, '');
-- 10: 获得300分,并同时获得两枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 2, 2, 20, 0, 9, 1, 3.0, 5.0, 5, 6, '250,300,350', '', '', '', 0, '', '', '', 0, '');
-- 11: 切开最少X13个,Y13个,获得两枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 3, 4, 20, 0, 3, 0, 1.0, 1.0, 0, 10, '', '10005,10008', '10,13,16', '', 0, '', '', '', 0, '');
-- 12: 完成22次连切,获得两枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 4, 0, 25, 0, 5, 0, 1.0, 1.0, 0, 7, '250,300,360', '', '', '18,22,26', 0, '', '', '', 0, '');
-- 13: 使用普通忍者刀,获得250分,并同时获得两枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 5, 2, 25, 0, 7, 1, 3.0, 5.0, 5, 6, '200,250,300', '', '', '', 0, '', '', '', 600005, '');
-- 14: 使用加分刀,获得350分,并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 6, 2, 20, 0, 9, 1, 3.0, 5.0, 5, 6, '250,300,350', '', '', '', 0, '', '', '', 600007, '');
-- 15: 获得200分,切走至少5颗减分炸弹,并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 7, 2, 40, 0, 7, 3, 1.0, 2.0, 12, 5, '120,160,200', '', '', '', 0, '3,4,5', '', '', 0, '');
-- 16: 不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (2, 8, 2, 25, 0, 7, 1, 4.0, 6.0, 3, 5, '150,190,225', '', '', '', 0, '', '2,1,0', '', 0, '');
-- 17: 获得280分.并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 1, 2, 25, 0, 5, 2, 2.0, 4.0, 6, 6, '200,240,280', '', '', '', 0, '', '', '', 0, '');
-- 18: 获得320分.并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 2, 2, 25, 0, 8, 2, 2.0, 4.0, 6, 6, '240,280,320', '', '', '', 0, '', '', '', 0, '');
-- 19: 在完成3次10连切的基础上获得350分,并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 3, 0, 100, 0, 2, 0, 1.0, 1.0, 0, 11, '280,300,350', '', '', '', 0, '', '', '', 0, '10|1,2,3');
-- 20: 切到25个X水果的情况下完成25次连切.并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 4, 4, 20, 0, 12, 0, 1.0, 1.0, 0, 10, '', '10010', '15,20,25', '15,20,25', 0, '', '', '', 0, '');
-- 21: 不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 5, 2, 25, 0, 9, 1, 4.0, 6.0, 4, 5, '170,210,255', '', '', '', 0, '', '2,1,0', '', 0, '');
-- 22: 获得400分,并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 6, 2, 25, 0, 12, 2, 2.0, 4.0, 8, 6, '300,350,400', '', '', '', 0, '', '', '', 0, '');
-- 23: 不切到减分炸弹的情况下获得250分,并同时获得三枚刃具评价才能解锁下一关.
INSERT INTO point_target VALUES (3, 7, 2, 25, 0, 9, 2, 2.0, 4.0, 8, 5, '180,220,250', '', '', '', 1, '', '', '', 0, '');
-- 24: 获得400分,完成30次连切,并同时获得三枚刃具评价.
INSERT INTO point_target VALUES (3, 8, 2, 35, 0, 4, 2, 2.0, 4.0, 8, 8, '300,350,400', '', '', '20,25,30', 0, '', '', '', 0, '');

CREATE TABLE checkpoints_scene (recordNo_key INTEGER PRIMARY KEY AUTOINCREMENT, scene_id INTEGER, scene_name TEXT, point_id INTEGER,
  unlock INTEGER, complete INTEGER, star_rating INTEGER, dest_score INTEGER, target_data TEXT);
-- target_data: numbers drawn over ItemUse_Dialog_UI_PointDesc_<pointIndex>.png, 'key_x_y|...' (key -1 = nothing); keys = CheckPointsDao key cache
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 1, 1, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 2, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 3, 0, 0, 0, 0, '10_150_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 4, 0, 0, 0, 0, '10_150_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 5, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 6, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 7, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (1, 'Cyfb', 8, 0, 0, 0, 0, '20_250_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 1, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 2, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 3, 0, 0, 0, 0, '13_150_8|13_280_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 4, 0, 0, 0, 0, '22_150_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 5, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 6, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 7, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (2, 'Clmx', 8, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 1, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 2, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 3, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 4, 0, 0, 0, 0, '25_150_8|25_280_8');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 5, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 6, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 7, 0, 0, 0, 0, '-1_0_0');
INSERT INTO checkpoints_scene (scene_id, scene_name, point_id, unlock, complete, star_rating, dest_score, target_data) VALUES (3, 'Sgzc', 8, 0, 0, 0, 0, '30_250_8');

CREATE TABLE store (recordNo_key INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE, name TEXT, item_type INTEGER, pay_type INTEGER,
  use_type INTEGER, price INTEGER, location INTEGER, [desc] TEXT, img_resource TEXT);
-- item_type 1 item, 2 weapon; pay_type 1 SMS billing; use_type 1 consumed, 2 equipped; price in yuan; location = store slot (0 = sold in dialogs only)
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600001, '时间延长', 1, 1, 1, 2, 0, '时间用完后继续切水果', 'Item_Res_Icon_600001.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600002, '双倍积分', 1, 1, 1, 2, 0, '本关得分翻倍', 'Item_Res_Icon_600002.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600003, '复活', 1, 1, 1, 2, 0, '失败后重新开始本关,保留已得成绩', 'Item_Res_Icon_600003.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600004, '鲜果时光', 1, 1, 1, 4, 5, '一段时间内大量抛出水果', 'Item_Res_Icon_600004.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600005, '普通忍者刀', 2, 1, 2, 0, 1, '普通的忍者刀', 'Item_Res_Icon_600005.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600006, '弹弹刀', 2, 1, 2, 4, 2, '能把减分炸弹弹走,升级可弹走更多', 'Item_Res_Icon_600006.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600007, '加分刀', 2, 1, 2, 6, 3, '切水果时更容易得分', 'Item_Res_Icon_600007.png');
INSERT INTO store (id, name, item_type, pay_type, use_type, price, location, [desc], img_resource) VALUES (600008, '霸王刀', 2, 1, 2, 8, 4, '弹走全部减分炸弹', 'Item_Res_Icon_600008.png');

CREATE TABLE user_item (id INTEGER PRIMARY KEY, item_type INTEGER, max_lv INTEGER, now_lv INTEGER, now_add REAL, upgrade REAL,
  hold INTEGER, [use] INTEGER, now_use INTEGER, max_use INTEGER, item_name TEXT, item_desc TEXT, method_use TEXT);
-- max_lv/now_lv -1 = cannot be upgraded; value by level = now_add + (now_lv - 1) * upgrade; items count in now_use (hold = now_use > 0);
-- weapons: hold = owned, use = equipped (600005 the plain sword, owned and equipped at first)
INSERT INTO user_item VALUES (600001, 1, -1, -1, 15.0, 0.0, 1, 0, 1, 99, '时间延长', '时间用完后再给15秒', '结算前自动询问');
INSERT INTO user_item VALUES (600002, 1, -1, -1, 2.0, 0.0, 1, 0, 1, 99, '双倍积分', '本关得分x2', '进入关卡前使用');
INSERT INTO user_item VALUES (600003, 1, -1, -1, 1.0, 0.0, 1, 0, 1, 99, '复活', '重新开始本关并保留成绩', '结算前自动询问');
INSERT INTO user_item VALUES (600004, 1, 5, 1, 5.0, 1.0, 1, 0, 3, 99, '鲜果时光', '5秒内大量抛出水果,每级+1秒', '关卡中点击按钮');
INSERT INTO user_item VALUES (600005, 2, -1, -1, 0.0, 0.0, 1, 1, 0, 0, '普通忍者刀', '普通的忍者刀', '在商店装备');
INSERT INTO user_item VALUES (600006, 2, 5, 1, 3.0, 1.0, 1, 0, 0, 0, '弹弹刀', '每关弹走3颗减分炸弹,每级+1颗', '在商店装备');
INSERT INTO user_item VALUES (600007, 2, 5, 1, 1.0, 1.0, 0, 0, 0, 0, '加分刀', '切水果更容易得分', '在商店装备');
INSERT INTO user_item VALUES (600008, 2, -1, -1, 0.0, 0.0, 0, 0, 0, 0, '霸王刀', '弹走全部减分炸弹', '在商店装备');

CREATE TABLE achievement (id_key INTEGER PRIMARY KEY, name TEXT, [condition] TEXT, name_icon TEXT, desc_icon TEXT);
-- condition: count needed (progress achievements) or 1 (one-time); progress and completion are kept in user_data
INSERT INTO achievement VALUES (300001, '初出茅庐', '10', 'Achievement_Name_300001.png', 'Achievement_Desc_300001.png');
INSERT INTO achievement VALUES (300002, '闯关达人', '24', 'Achievement_Name_300002.png', 'Achievement_Desc_300002.png');
INSERT INTO achievement VALUES (300004, '完美刀客', '1', 'Achievement_Name_300004.png', 'Achievement_Desc_300004.png');
INSERT INTO achievement VALUES (300005, '排雷专家', '1', 'Achievement_Name_300005.png', 'Achievement_Desc_300005.png');
INSERT INTO achievement VALUES (300006, '爆破狂人', '1', 'Achievement_Name_300006.png', 'Achievement_Desc_300006.png');
INSERT INTO achievement VALUES (300008, '切果新手', '100', 'Achievement_Name_300008.png', 'Achievement_Desc_300008.png');
INSERT INTO achievement VALUES (300009, '切果高手', '1000', 'Achievement_Name_300009.png', 'Achievement_Desc_300009.png');
INSERT INTO achievement VALUES (300010, '切果大师', '5000', 'Achievement_Name_300010.png', 'Achievement_Desc_300010.png');
INSERT INTO achievement VALUES (300011, '连切入门', '1', 'Achievement_Name_300011.png', 'Achievement_Desc_300011.png');
INSERT INTO achievement VALUES (300012, '连切高手', '1', 'Achievement_Name_300012.png', 'Achievement_Desc_300012.png');
INSERT INTO achievement VALUES (300013, '连切大师', '1', 'Achievement_Name_300013.png', 'Achievement_Desc_300013.png');
INSERT INTO achievement VALUES (300014, '手下留情', '1', 'Achievement_Name_300014.png', 'Achievement_Desc_300014.png');
INSERT INTO achievement VALUES (300017, '慷慨解囊', '1', 'Achievement_Name_300017.png', 'Achievement_Desc_300017.png');
INSERT INTO achievement VALUES (300018, '鲜果达人', '10', 'Achievement_Name_300018.png', 'Achievement_Desc_300018.png');

CREATE TABLE begin_anim_data (recordNo_key INTEGER PRIMARY KEY AUTOINCREMENT, anim_id INTEGER, stepBig INTEGER, stepSml INTEGER, resName TEXT,
  direction INTEGER, strAnchor TEXT, strPos TEXT, animInterval REAL, animData TEXT, lastTag INTEGER);
-- story steps: page stepBig, step stepSml, frame resName, direction 0 fade in/1 left/2 right/3 top/4 bottom, anchor and position 'x,y',
-- seconds, caption, lastTag 1 = last step
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 1, 1, 'Story_Page_1_1.png', 0, '0.5,0.5', '400,240', 2.0, '很久以前,水果王国的果园里一片丰收.', 0);
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 1, 2, 'Story_Page_1_2.png', 1, '0.5,0.5', '400,240', 2.0, '一群炸弹混进了果园,到处捣乱.', 0);
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 2, 1, 'Story_Page_2_1.png', 2, '0.5,0.5', '400,240', 2.0, '年轻的忍者拔出了忍者刀.', 0);
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 2, 2, 'Story_Page_2_2.png', 4, '0.5,0.5', '400,240', 2.0, '他要切开飞起的水果,避开炸弹.', 0);
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 3, 1, 'Story_Page_3_1.png', 3, '0.5,0.5', '400,240', 2.0, '穿过三个场景,闯过二十四关.', 0);
INSERT INTO begin_anim_data (anim_id, stepBig, stepSml, resName, direction, strAnchor, strPos, animInterval, animData, lastTag) VALUES (1, 3, 2, 'Story_Page_3_2.png', 0, '0.5,0.5', '400,240', 2.5, '冒险开始了!', 1);

CREATE TABLE array (recordNo_key INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, scene_id INTEGER, point_id INTEGER,
  fruit_id INTEGER, start_pos TEXT, high_pos TEXT, drop_pos TEXT, updn_time REAL, interval_time REAL);

CREATE TABLE user_data (data_key TEXT PRIMARY KEY, data_value TEXT);
INSERT INTO user_data VALUES ('music_enabled', '1');
INSERT INTO user_data VALUES ('begin_anim_skip', '0');
INSERT INTO user_data VALUES ('game_activate', '0');
INSERT INTO user_data VALUES ('game_mode_activate', '0');
