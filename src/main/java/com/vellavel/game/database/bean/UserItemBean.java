/*
 * Holds one player-owned item's state: its stat bonus and per-level growth, its upgrade level
 * against a cap, held and equipped flags, and a skill-use count with its maximum. Getters and
 * setters expose each field. The helper methods turn the 0/1 flags and the -1 level marker into
 * booleans, and apply level or use changes with clamping. removeSelf resets the item to an empty
 * state.
 */
package com.vellavel.game.database.bean;

/**
 * User取得物品bean<br/>
 * <br/>
 */
public class UserItemBean {

    //物品id
    private int id;

    //物品类型
    private int item_type;

    //最大强化等级 (-1表示不可以强化)
    private int max_lv;

    //当前强化等级 (-1表示不可以强化)
    private int now_lv;

    //物品当前增加属性（攻击力和暴击等）
    private float now_add;

    //每级物品增加的属性
    private float upgrade;

    //持有物品(0 :否, 1 :是)
    private int hold;

    //装备物品(0 :否,1 :是)
    private int use;

    //技能物品当前数量
    private int now_use;

    //技能物品最大数量
    private int max_use;

    //物品名称
    private String item_name;

    //物品描述
    private String item_desc;

    //使用方法
    private String method_use;

    //storeItemBean关联对象
    private StoreItemBean storeItemBean;


    public UserItemBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getMax_lv() {
        return max_lv;
    }

    public void setMax_lv(int max_lv) {
        this.max_lv = max_lv;
    }

    public int getNow_lv() {
        return now_lv;
    }

    public void setNow_lv(int now_lv) {
        this.now_lv = now_lv;
    }

    public float getNow_add() {
        return now_add;
    }

    public void setNow_add(float now_add) {
        this.now_add = now_add;
    }

    public float getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(float upgrade) {
        this.upgrade = upgrade;
    }

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public int getNow_use() {
        return now_use;
    }

    public void setNow_use(int now_use) {
        this.now_use = now_use;
    }

    public int getMax_use() {
        return max_use;
    }

    public void setMax_use(int max_use) {
        this.max_use = max_use;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getMethod_use() {
        return method_use;
    }

    public void setMethod_use(String method_use) {
        this.method_use = method_use;
    }

    public StoreItemBean getStoreItemBean() {
        return storeItemBean;
    }

    public void setStoreItemBean(StoreItemBean storeItemBean) {
        this.storeItemBean = storeItemBean;
    }

    /**
     * True only when hold is exactly 1, so any other stored value reads as not held.
     */
    public boolean isHold() {
        return hold == 1;
    }

    /**
     * A max_lv of -1 marks an item that cannot be strengthened, so any other cap, including 0,
     * counts as upgradable.
     */
    public boolean isUpgrade() {
        return max_lv != -1;
    }

    /**
     * The now_lv check makes a non-upgradable item report false even though its -1 level equals a
     * -1 cap.
     */
    public boolean isMaxLv() {
        return now_lv != -1 && now_lv == max_lv;
    }

    public boolean isInEquip() {
        return use == 1;
    }

    /**
     * Only the upper bound is clamped. For example, now_lv 3, max_lv 5 and addLv 4 give 7, which
     * is capped to 5.
     */
    public void modifyNowLv(int addLv) {
        now_lv += addLv;
        if (now_lv >= max_lv) now_lv = max_lv;
    }

    public boolean isContainsNowUse() {
        return now_use > 0;
    }

    /**
     * Clamps only at zero and is not bounded by max_use. For example, now_use 1 with addUse -3
     * gives -2, which is stored as 0.
     */
    public void modifyNowUse(int addUse) {
        now_use += addUse;
        if (now_use <= 0) {
            now_use = 0;
        }
    }

    /**
     * At level 1 this returns now_add unchanged. For example, now_add 10, upgrade 2 and now_lv 3
     * give 10 + 2 * 2 = 14.
     */
    public float getItemAddByLv() {
        //(原数值 + (当前LV-1) * 普通强化)
        return now_add + (now_lv - 1) * upgrade;
    }

    /**
     * Scalars become 0 and text fields null, but storeItemBean keeps its reference.
     */
    public void removeSelf() {
        this.id = 0;
        this.item_type = 0;
        this.max_lv = 0;
        this.now_lv = 0;
        this.now_add = 0;
        this.upgrade = 0;
        this.hold = 0;
        this.use = 0;
        this.now_use = 0;
        this.max_use = 0;
        this.item_name = null;
        this.item_desc = null;
        this.method_use = null;
    }

}
