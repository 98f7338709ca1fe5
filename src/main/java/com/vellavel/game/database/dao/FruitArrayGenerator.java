/*
 * Builds level scripts for a fruit game as pipe-separated text lines, one per fruit, grouped into
 * numbered waves. Static setters fill one shared configuration: target score, play time, game
 * type, fruit range, chosen fruit counts, bomb schedule, and teaching and extra lines.
 * getFruit_String picks a position table by game type and calls getFruit, which draws random waves
 * until their summed delays reach playTime. Except for game types 4 and 7, getFruit regenerates
 * recursively, nudging gameNandu and fruit_minNum, until the estimated score lies between the
 * target and 5% above it. All state is static, so every call reads and overwrites the same
 * configuration and result vector.
 */
package com.vellavel.game.database.dao;

import com.vellavel.game.util.CCGameLog;

import java.util.Random;
import java.util.Vector;

public class FruitArrayGenerator {
	static int score=1000;	
	static int score_in=20;				//调整分数的比率
	/**
	 * Starts as 1000+1000*20/100 = 1200; only setScoreLevel and setFruit recompute it, and
	 * getFruit treats it as the score a level must reach.
	 */
	static int score_target=score+score*score_in/100;	//目标分数=分数+分数*调整比率
	static int playTime=30;				//游戏时间
	static int game_type=2;				//2 普通 1 极速 0 速度3 4 三公主中的一位 6 上下普通	
	
	static int fruit_max=13;			//最大水果号码
	static int fruit_min=0;				//最小水果号码
	/**
	 * Added to the bomb code 10016 when getFruit writes a bomb, so 2 gives 10018.
	 */
	public static int fruit_zhadan_index=0;	//炸弹号码
	
	public static int fruit_minNum=1;			//生成 一次  最小水果数目
	/**
	 * Exclusive bound: a wave gets fruit_minNum to fruit_maxNum-1 fruits, so this must exceed
	 * fruit_minNum. The combo bonus reads score_lian[allNum-3] from ten entries, so it must stay
	 * at most 13.
	 */
	public static int fruit_maxNum=10;			//生成 一次  最大水果数目
	/**
	 * Added to every fruit's delay in seconds; getFruit moves it by 0.1 per retry to steer the
	 * score, and the tuned value carries into later runs.
	 */
	public static float gameNandu=0.1f;			//游戏难度调整
	
	static int []score_lian={5,10,15,20,25,30,35,40,45,50};  //连击分数
	/**
	 * Indexed by 0-based type 0..13; lines carry 10000 plus index plus one, and setFruit reads a
	 * 1-based type t at t-1.
	 */
	static int []score_fruit={1,1,1,2,2,2,3,3,4,4,5,5,8,10};//水果加分
	
	/**
	 * Row columns: [0] preset type or -1 for random, [1]-[2] start X, [3]-[4] start Y, [5]-[6]
	 * height, [7]-[8] end X, [11] duration and [12] delay in tenths of a second. A range lo,hi
	 * yields lo..hi-2 (row 0: start X 0..398, height 360..418); equal bounds yield lo. getFruit
	 * reads no other column.
	 */
	static int [][]fruit_j={						//普通游戏
			{-1,0,400,0,0,360,420,400,800,0,0,25,8,6},
			{-1,400,800,0,0,360,420,0,400,0,0,25,8,6},
	};
	static int [][]fruit_s={						//极速模式
			{-1,0,400,0,0,360,420,400,800,0,0,25,8,1},
			{-1,400,800,0,0,360,420,0,400,0,0,25,8,1},
	};
	static int [][]fruit_k={						//休闲模式
			{-1,0,400,0,0,360,420,400,800,0,0,25,8,5},
			{-1,400,800,0,0,360,420,0,400,0,0,25,8,5},
	};
	static int [][]fruit_up_down={					//上下
			{-1,0,400,500,500,60,120,400,800,500,500,25,8,6},
			{-1,400,800,500,500,60,120,0,400,500,500,25,8,6},
	};
	
	/**
	 * Flat (1-based type, count) pairs; type 16 matches the bomb code 10016. getFruit spends
	 * counts and restores them from fruit_choose_back.
	 */
	public static int []fruit_choose_type={1,10,2,15};		
	public static int fruit_allnum=0;
	//***************************        炸弹设置             **********************************
	public static int zhadan[]={0,0,  0,       5,2,10,      15};
	//	本组剩余数,延时时间,剩余总数,  每组数量,起始延时,随机延时,  最大总数
	
	static String []score_fruit_name={"雪梨","红苹果","甜橙",
		"西瓜","香蕉","黑橄榄","樱桃","草莓","黑布林","红果","树莓","青苹果","黑莓","柠檬"};
	
	static Vector<String>fruit_b=new Vector<String>();
	static Vector<String>fruit=new Vector<String>();
	
	/**
	 * After a run: one past the last wave id. b_allTime and b_allScore hold that run's summed wave
	 * delays and estimated score, logged by getFruit_String.
	 */
	static int fruit_id=2;
	static float b_allTime=0f;
	static int b_allScore=0;	
	
	/**
	 * Each entry begins with a two-digit time in seconds and a separator; getFruit inserts the
	 * text after the first three characters, prefixed by a wave id, once that much wave time has
	 * passed.
	 */
	public static String []addFruit_String={
		"02|1|1|1|10007|715,0|371|198,0|2.5|0.787878780000004",
	};
	
	public static void  setFruitZhadanType(int type){ //调地雷 
		fruit_zhadan_index=type;
	}
	
	

	/**
	 * Stores the pairs twice, as working counts and as the backup getFruit restores from, raises
	 * each count by score_in percent, and derives score from the unraised counts.
	 */
	public static void setFruit(int []type_num){
		fruit_choose_type=null;
		fruit_choose_type=new int[type_num.length];
		
		fruit_choose_back=null;
		fruit_choose_back=new int[type_num.length];
		
		System.arraycopy(type_num, 0, fruit_choose_type, 0, type_num.length);
		System.arraycopy(type_num, 0, fruit_choose_back, 0, type_num.length);
		
		// Integer percent: with score_in 20, a count of 10 becomes 12 and a count of 4 stays 4.
		for(int i=0;i<fruit_choose_type.length/2;i++){
			fruit_choose_type[i*2+1]+=fruit_choose_type[i*2+1]*score_in/100;
			fruit_choose_back[i*2+1]+=fruit_choose_back[i*2+1]*score_in/100;
		}
		
		
		//计算分数
		int num=0;int k=0;
		// For {1,10,2,15}: num = 1*10+1*15 = 25, k = 2, score = 98*25/2 = 1225, target 1225+245 =
		// 1470. Pairs of type 16 are skipped, so at least one other pair is needed or k stays
		// zero.
		for(int i=0;i<type_num.length/2;i++){
			if(type_num[i*2]!=16){
				num+=score_fruit[type_num[i*2]-1]*type_num[i*2+1];
				k+=score_fruit[type_num[i*2]-1];
			}
		}
		score=(100-k)*num/k;
		score_target=score+score*score_in/100;
		
	}
	
	/**
	 * Leaves score_target as is; setScoreLevel afterwards derives it from this score.
	 */
	public static void setScore(int num){	//基本分	
		score=num;
	}
	
	public static void setGameType(int type){
		game_type=type;
	}
	

	public static void setTime(int time){
		playTime=time;
	}
	
	public static void setScoreLevel(int num){	//全局调整比率
		score_in=num;
		score_target=score+score*score_in/100;
	}
	
	/**
	 * Wave numbering restarts at 1 and the bomb offset at 0; with the backup cleared, getFruit
	 * stops restoring counts until setFruit runs again.
	 */
	public static void cleanFruit(){
		firstPlay=1;
		fruit_choose_back=null;
		teach=null;
		addFruit_String=null;
		fruit_b.removeAllElements();
		fruit_zhadan_index=0;
	}
	
	public static void addFruit(String []fruit){						//添加水果组
		addFruit_String=new String[fruit.length];
		for(int i=0;i<fruit.length;i++){			
			addFruit_String[i]=fruit[i];
		}
	}
	
	
	public static void setFruitMaxNum(int min,int max){		//水果号码范围		
		fruit_max=max;
		fruit_min=min;
	}
	
	/**
	 * Type 1 ignores num and sets the bound to fruit_minNum+1, so each wave has exactly
	 * fruit_minNum fruits; setGameType must come first.
	 */
	public static void setFruitNum(int num){//一次生成最大数量	
		if(game_type==1)
			fruit_maxNum=fruit_minNum+1;	//上限不含
		else
			fruit_maxNum=num;
	}
	
	public static void setZhadan(int count,int start,int end,int allMax){		
		zhadan[3]=count;
		zhadan[4]=start;
		zhadan[5]=end;
		zhadan[6]=allMax;
	}
	
	
	
	/**
	 * Points needed per second per unit of fruit score: defaults give 1200/30 = 40 over the scores
	 * of types 0..12 (41), about 0.98; fruit_max itself is excluded.
	 */
	public static String []getFruit_String(){			//生成英雄榜--水果串
		float expect=0f;
		for(int i=fruit_min;i<fruit_max;i++)
			expect+=score_fruit[i];
		expect=(float)score_target/playTime/expect;
		
		CCGameLog.CCLOG("Test","fruit:期望值："+expect);
		String[]Script;
		// Each case returns null when expect exceeds its limit; types 5 and 6 have no limit, and
		// unlisted types also give null.
		switch(game_type){
		case 0:
			if(expect<=40){//普通
				getFruit(fruit_j);
				Script=new String[fruit.size()];
				for(int i=0;i<fruit.size();i++){
					Script[i]=fruit.elementAt(i).toString();
					CCGameLog.CCLOG("Test",Script[i]);
				}
				CCGameLog.CCLOG("Test","普通模式");
				CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCGameLog.CCLOG("Test","fruit:期望值："+expect);
				return Script;
			}else{
				CCGameLog.CCLOG("Test","fruit:期望值最好不要大于4否则不会产生关卡");
			}
			break;
		case 1://极速
			if(expect<=3){
				getFruit(fruit_s);
				Script=new String[fruit.size()];
				for(int i=0;i<fruit.size();i++){
					Script[i]=fruit.elementAt(i).toString();
					CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
				}
				CCGameLog.CCLOG("Test","极速模式");
				CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCGameLog.CCLOG("Test","fruit:期望值："+expect);
				return Script;
			}else{
				CCGameLog.CCLOG("Test","fruit:期望值最好不要大于3否则不会产生关卡");
			}
			break;
		case 2://普通
			if(expect<=4){
				getFruit(fruit_j);
				Script=new String[fruit.size()];
				for(int i=0;i<fruit.size();i++){
					Script[i]=fruit.elementAt(i).toString();
					CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
				}
				CCGameLog.CCLOG("Test","普通模式");
				CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCGameLog.CCLOG("Test","fruit:期望值："+expect);
				return Script;
			}else{
				CCGameLog.CCLOG("Test","fruit:期望值最好不要大于4否则不会产生关卡");
			}
			break;
		case 4://三公主
			if(expect<=40){
				getFruit(fruit_j);
				Script=new String[fruit.size()];
				// Counts, per chosen pair, the lines containing its code (type plus 10000), then
				// logs bomb pairs apart from named fruits.
				int num[]=new int[fruit_choose_type.length/2];
				for(int i=0;i<fruit.size();i++){
					Script[i]=fruit.elementAt(i).toString();
					CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
					for(int k=0;k<num.length;k++){
						int fruitId=fruit_choose_type[k*2]+10000;
						if(Script[i].indexOf(""+fruitId)!=-1)
							num[k]++;
					}
				}
				for(int k=0;k<num.length;k++){
					int fruitId=fruit_choose_type[k*2]+10000;
					if(fruitId%10000==16)
						CCGameLog.CCLOG("Test","炸弹："+num[k]);
					else
						CCGameLog.CCLOG("Test","水果：,"+score_fruit_name[fruitId%10000-1]+num[k]);				 
				}
				
				
				CCGameLog.CCLOG("Test","普通模式:");
				CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCGameLog.CCLOG("Test","fruit:期望值："+expect);
				return Script;
			}
			break;
		case 5://上下加载 普通
			getFruit(fruit_up_down);
			Script=new String[fruit.size()];
			for(int i=0;i<fruit.size();i++){
				Script[i]=fruit.elementAt(i).toString();
				CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
			}
			CCGameLog.CCLOG("Test","普通模式");
			CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
			CCGameLog.CCLOG("Test","fruit:期望值："+expect);
			return Script;
		case 6://上下加载 三公主
			getFruit(fruit_up_down);
			Script=new String[fruit.size()];
			for(int i=0;i<fruit.size();i++){
				Script[i]=fruit.elementAt(i).toString();
				CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
			}
			CCGameLog.CCLOG("Test","普通模式");
			CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
			CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
			CCGameLog.CCLOG("Test","fruit:期望值："+expect);
			return Script;
		case 7://上下加载 三公主
			if(expect<=40){
				getFruit(fruit_up_down);
				Script=new String[fruit.size()];
				int num[]=new int[fruit_choose_type.length/2];
				for(int i=0;i<fruit.size();i++){
					Script[i]=fruit.elementAt(i).toString();
					CCGameLog.CCLOG("Test","\""+Script[i]+"\",");
					for(int k=0;k<num.length;k++){
						int fruitId=fruit_choose_type[k*2]+10000;
						if(Script[i].indexOf(""+fruitId)!=-1)
							num[k]++;
					}
				}
				for(int k=0;k<num.length;k++){
					int fruitId=fruit_choose_type[k*2]+10000;
					if(fruitId%10000==16)
						CCGameLog.CCLOG("Test","炸弹："+num[k]);
					else
						CCGameLog.CCLOG("Test","水果：,"+score_fruit_name[fruitId%10000-1]+num[k]);				 
				}
				
				
				CCGameLog.CCLOG("Test","普通模式:");
				CCGameLog.CCLOG("Test","fruit:当前关卡最低分数("+score+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最高分数("+b_allScore+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多时间("+b_allTime+")");
				CCGameLog.CCLOG("Test","fruit:生成关卡最多波数("+fruit_id+")");
				CCGameLog.CCLOG("Test","fruit:期望值："+expect);
				return Script;
			}
			break;	
	
		}
		
		return null;
    	
    }
	
	public static void setTeach(String []t){		//给水果数据加上教学数据
		teach=new String[t.length];
		System.arraycopy(t, 0, teach, 0, t.length);
		CCGameLog.CCLOG("Test","teach = "+teach.length);
		// Generated waves are numbered after the first field of the last teaching line, so
		// teaching ending at wave 3 makes generation start at 4.
		firstPlay=Integer.parseInt(teach[teach.length-1].split("\\|")[0])+1;
	}
	public static String teach[];
	public static int inNum[]=new int[0];
	public static int firstPlay=1;
	public static int[]fruit_choose_back;
	/**
	 * Fills fruit with teaching lines, then random waves until summed delays reach playTime; each
	 * line is id|kind|1|1|code|x1,y1|height|x2,y2|duration|delay. Kind is 2 only for type 5. Extra
	 * lines go in only during the accepted run.
	 */
	public static void getFruit(int[][]fruit_table){
		
		Random random=new Random();		
		fruit=new Vector<String>();		
		
		if(teach!=null){			
			for(int i=0;i<teach.length;i++){
				fruit.addElement(teach[i]);
			}
		}
		
		fruit_id=firstPlay;
		b_allTime=0f;
		b_allScore=0;
		
		// Restart bombs: full total, full group and a delay of zhadan[4] to zhadan[4]+zhadan[5]-1,
		// 2..11 with defaults.
		zhadan[2]=zhadan[6];//最大 生成炸弹数量
		zhadan[1]=Math.abs(random.nextInt()%zhadan[5])+zhadan[4];
		zhadan[0]=zhadan[3];
		
		fruit_allnum=0;
		
		if(fruit_choose_back!=null){
			System.arraycopy(fruit_choose_back, 0, fruit_choose_type, 0, fruit_choose_back.length);
		}
		
		
		do{
			int fruit_kType=1;//u2,u3
			if(game_type==5)	
				fruit_kType=2;
			
			int fruit_map=1;
			int fruit_gate=1;
			
			float allTime=0f;
			int fruit_txt_num=Math.abs(random.nextInt()%fruit_table.length);			
			
			// Fruits in this wave: fruit_minNum to fruit_maxNum-1, 1..9 with defaults.
			int allNum=Math.abs(random.nextInt()%(fruit_maxNum-fruit_minNum))+fruit_minNum;		
			int NanRandomnum=Math.abs(random.nextInt()%10);
						
			for(int k=0;k<allNum;k++){		
				int num=Math.abs(random.nextInt()%fruit_table.length);						
				String fruit_txt="";
				
				float []xy=new float[3];
				xy[0]=0f;xy[1]=0f;xy[2]=0;
							
				// Six of ten NanRandomnum values stagger the wave: fruit k shifts 50*k in X
				// (negative when the row's Y bound is at least 480), -220*k in Y, and lasts 0.3*k
				// seconds longer.
				if(NanRandomnum<6){//60%
					if(fruit_table[num][4]>=480){
						xy[0]=-50f;xy[1]=-220f;xy[2]=0.3f;
					}else{
						xy[0]=50f;xy[1]=-220f;xy[2]=0.3f;
					}
				}
						
				int fruit_type=Math.abs(random.nextInt()%(fruit_max-fruit_min+1))+fruit_min;//u6水果定义
				if(fruit_table[num][0]!=-1){					
					fruit_type=fruit_table[num][0];					
				}
				// A roll below 35 spends one unit of a random chosen pair with count left and
				// takes its 0-based index, which feeds only the score estimate.
				if(game_type==4||game_type==7){	
					if(Math.abs(random.nextInt()%100)<35){	
						int f_id=getHaveNum(fruit_choose_type);
						
						if(f_id!=-1){
							fruit_choose_type[f_id*2+1]--;
							fruit_type=fruit_choose_type[f_id*2]-1;		
						}
					}
				}
				// A chosen bomb (type 16) becomes index 15, which has no score entry and is left
				// out.
				if(fruit_type!=15)
					b_allScore+=score_fruit[fruit_type];	//总分数
				int fruit_X1=(int)(xy[0]*k+Math.abs(random.nextInt()%(fruit_table[num][2]-fruit_table[num][1]-1))+fruit_table[num][1]);//u7 
				int fruit_Y1=(int)(xy[1]*k+Math.abs(random.nextInt()%(fruit_table[num][4]-fruit_table[num][3]-1))+fruit_table[num][3]);//u8
				int fruit_high=Math.abs(random.nextInt()%(fruit_table[num][6]-fruit_table[num][5]-1))+fruit_table[num][5];
				int fruit_X2=(int)(xy[0]*k+Math.abs(random.nextInt()%(fruit_table[num][8]-fruit_table[num][7]-1))+fruit_table[num][7]);
							
				// Types 5 and 6 reverse the Y stagger to +220*k.
				if(game_type==5||game_type==6){
					fruit_Y1=(int)(-xy[1]*k+Math.abs(random.nextInt()%(fruit_table[num][4]-fruit_table[num][3]-1))+fruit_table[num][3]);
				}
				int fruit_Y2=fruit_Y1;	
				float fruit_long=xy[2]*k+fruit_table[num][11]/10f;//u11
				float fruit_nexttime=fruit_table[num][12]/10f+gameNandu;  //时间
				
				if(fruit_X2<=20)
					fruit_X2=20;
				if(fruit_X2>=780)
					fruit_X2=780;
				if(fruit_X1<=20)
					fruit_X1=20;
				
				// A wave lasts as long as its longest delay; b_allTime adds one such value per
				// wave.
				if(fruit_nexttime>allTime)
					allTime=fruit_nexttime;
							
				fruit_txt+=fruit_id;
				fruit_txt+="|";
				fruit_txt+=fruit_kType;
				fruit_txt+="|";
				fruit_txt+=fruit_map;
				fruit_txt+="|";
				fruit_txt+=fruit_gate;
				fruit_txt+="|";
				// A bomb goes in when the roll is at most 15, bombs remain in total and in the
				// group, and the delay has run out; an emptied group draws a new delay and
				// refills.
				if(game_type==2||game_type==6){
					int pnum=Math.abs(random.nextInt()%100);
					if(pnum<=15){//15%
						if(zhadan[2]!=0&&zhadan[0]!=0&&zhadan[1]<=0)
						{							
							fruit_txt+=(10000+16+fruit_zhadan_index);
							zhadan[2]--;zhadan[0]--;
							
							if(zhadan[0]==0){
								zhadan[1]=Math.abs(random.nextInt()%zhadan[5])+zhadan[4];
								zhadan[0]=zhadan[3];
							}
						}
						else{
							fruit_txt+=(10000+fruit_type+1);
							// int minus float truncates: 7 minus 0.9 gives 6, so sub-second delays
							// count down one per fruit, while 1.2 takes 7 to 5.
							zhadan[1]-=fruit_nexttime;
							
						}
					}
					else{
						fruit_txt+=(10000+fruit_type+1);
						zhadan[1]-=fruit_nexttime;
					}
				}
				else if(game_type==4||game_type==7){
					boolean find=false;
					for(int i=0;i<fruit_choose_type.length/2;i++){
						if((fruit_type+1)%10000==fruit_choose_type[i*2]){
							fruit_type=getFruitType();
	
							fruit_txt+=(10000+fruit_type);
							find=true;
							break;
						}
					}
					if(!find)
						fruit_txt+=(10000+getFruitType());
				}
				else{
					fruit_txt+=(10000+fruit_type+1);
				}	
				fruit_txt+="|";
				fruit_txt+=fruit_X1+","+fruit_Y1;
				fruit_txt+="|";
				fruit_txt+=fruit_high;
				fruit_txt+="|";
				fruit_txt+=fruit_X2+","+fruit_Y2;
				fruit_txt+="|";	
				fruit_txt+=fruit_long;
				fruit_txt+="|";	
				fruit_txt+=fruit_nexttime;
				
			
			fruit_allnum++;
			fruit.addElement(fruit_txt);
			
			
			}
			// Combo bonus: a wave of 5 adds score_lian[2] = 15.
			if(allNum>=3){
				b_allScore+=score_lian[allNum-3];
			}
			fruit_id++;
			b_allTime+=allTime;
		}while(!(b_allTime>=playTime));
			
		int maxScore=score_target;
		if(game_type==4||game_type==7){
			System.arraycopy(fruit_choose_back, 0, fruit_choose_type, 0, fruit_choose_back.length);			
			CCGameLog.CCLOG("Test", "fruit_allnum= "+fruit_allnum);
			// inNum marks generated lines already given a chosen fruit; bnum totals the restored,
			// raised counts.
			inNum=new int[fruit_allnum];
			CCGameLog.CCLOG("Test", "fruit_allnum= "+1);

			for(int i=0;i<inNum.length;i++)
				inNum[i]=-1;
			int bnum=0;
			for(int i=0;i<fruit_choose_back.length/2;i++){
				bnum+=fruit_choose_back[i*2+1];				
			}
			CCGameLog.CCLOG("Test", "-------------1---"+bnum);
			// Needs at least bnum generated lines: each unit takes an unused line past the
			// teaching lines and a chosen type whose count is spent, so bnum draws use up every
			// count.
			if(fruit_allnum>=bnum){
				for(int i=0;i<bnum;i++){
					int k=getinNum(fruit_allnum);
					if(teach!=null)
						k=k+teach.length;
					String fruitText=fruit.elementAt(k);
					fruit.removeElementAt(k);
					// The code is taken as the first "100" in the line and five characters long,
					// as 10007.
					String fruit1=fruitText.substring(0, fruitText.indexOf("100"));
					String fruit2=fruitText.substring(fruitText.indexOf("100")+5);
					
					int id=10000;
					id+=getFruitNum();
					
					CCGameLog.CCLOG("Test", "id = "+id);
					
					fruit.add(k, fruit1+id+fruit2);	
					
				}
				
			}
			CCGameLog.CCLOG("Test", "----------------"+fruit.size());
		}
		else{
			// Accepts target to 5% above: 1200 gives a limit of 1200*5/100+1200 = 1260. Above it,
			// longer delays fit fewer waves, then regenerate.
			if(b_allScore>maxScore*5/100+maxScore){
				CCGameLog.CCLOG("Test", "数大了 "+b_allTime+","+b_allScore+"|||"+gameNandu+"|||");
				gameNandu+=0.1f;
				getFruit(fruit_table);
				return;
			}
			if(b_allScore<maxScore){
				gameNandu-=0.1f;			
				// Outside type 1, gameNandu stops at -0.1 and each wave gets one more fruit
				// instead, up to fruit_maxNum-2 (8 by default).
				if(game_type!=1&&gameNandu<-0.1f){
					gameNandu=-0.1f;
					fruit_minNum++;
					if(fruit_minNum>=fruit_maxNum-2)
						fruit_minNum=fruit_maxNum-2;
				}		
				CCGameLog.CCLOG("Test", "数小了 "+b_allTime+","+b_allScore+"|||"+gameNandu+"|||"+maxScore);
				getFruit(fruit_table);
				
				return;
			}
		}
		CCGameLog.CCLOG("Test", "查找完毕");
		float time=0;//查找是否要加水果
		int oldid=0;
		int bm=0;
		// At each wave's first line (teaching lines included, needing ten fields), insert the next
		// extra line with that wave's id once earlier wave time reaches its threshold; the shifted
		// line shares the id and is not handled twice.
		if(addFruit_String!=null){
			for(int i=0;i<fruit.size();i++){
				String Script=fruit.elementAt(i).toString();
				String Script1[]=Script.split("\\|");
			
				if(Integer.parseInt(Script1[0])!=oldid){
					oldid=Integer.parseInt(Script1[0]);
					if(bm<addFruit_String.length&&time>=Integer.parseInt(addFruit_String[bm].substring(0, 2))){
						CCGameLog.CCLOG("Test","添加");
						
						fruit.add(i,Script1[0]+"|"+addFruit_String[bm].substring(3));
						bm++;
					}
					
					time+=Float.parseFloat(Script1[9]);
					CCGameLog.CCLOG("Test","time = "+time);
				}	
					
			}
		}
		
		// Extra lines whose time was never reached are appended as new waves numbered from
		// fruit_id.
		if(addFruit_String!=null){
			for(int i=0;i<addFruit_String.length;i++){
				CCGameLog.CCLOG("Test","bm + "+bm+","+addFruit_String.length);
				if(bm<addFruit_String.length){
					CCGameLog.CCLOG("Test","添加 + "+bm+","+addFruit_String.length);
					fruit.addElement(fruit_id+"|"+addFruit_String[bm].substring(3));
					fruit_id++;
					bm++;
				}					
			}
		}		
		CCGameLog.CCLOG("Test", "-----"+fruit.size());
	}
	
	/**
	 * Random 1-based type 1..14 outside the chosen types, retried by recursion; at least one of
	 * the 14 must be unchosen.
	 */
	public static int getFruitType(){
		Random random_fruit=new Random();
		int num=Math.abs(random_fruit.nextInt()%score_fruit.length)+1;
		for(int i=0;i<fruit_choose_type.length/2;i++){
			if(num==fruit_choose_type[i*2]){
				num=getFruitType();
				break;
			}
		}
		return num;
	} 
	
	/**
	 * num spans both slots of each pair, so num/2 picks a pair; spends one unit and returns its
	 * type, retrying while the pick is empty, so a count must remain.
	 */
	public static int getFruitNum(){
		int i=0;
		Random random_fruit=new Random();
		int num=Math.abs(random_fruit.nextInt()%fruit_choose_type.length);
		CCGameLog.CCLOG("Test", "aa = "+num/2);				
		if(fruit_choose_type[num/2*2+1]!=0){			
			fruit_choose_type[num/2*2+1]--;
			i=fruit_choose_type[num/2*2];		
		}	
		else
			i=getFruitNum();
		return i;
	} 
	
	/**
	 * Random unused slot in 0..num-1, marked in inNum, retried until free; a free slot must exist.
	 */
	public static int getinNum(int num){
		int k=-1;
		Random random_fruit=new Random();
		k=Math.abs(random_fruit.nextInt()%num);
		if(inNum[k]==-1)
			inNum[k]=1;
		else
			k=getinNum(num);
		return k;
	}
	
	/**
	 * Random value in 0..max-1 other than num, retried on a match.
	 */
	public static int getRandomNumIn(int max,int num){
		int k=-1;
		Random random=new Random();
		k=Math.abs(random.nextInt()%max);
		if(k==num){
			k=getRandomNumIn(max,num);
		}
			
		return k;
	}
	
	/**
	 * -1 when every count is zero, else a random pair with count left; (nextInt % length)/2 comes
	 * before abs, so length 4 gives 0 or 1.
	 */
	public static int getHaveNum(int []choose){
		int k=0;
		for(int i=0;i<choose.length/2;i++){
			if(choose[i*2+1]!=0)
				k++;
		}
			
		if(k==0)
			return -1;
		else{
			Random random=new Random();
			k=Math.abs(random.nextInt()%choose.length/2);
			if(choose[k*2+1]==0)
				k=getHaveNum(choose);
			return k;
		}
		
			
		
	}
	
	

}
