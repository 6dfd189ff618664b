package com.pelsatro.goddess.live.bean;

/**
 * Serializable holder of seven int values for page, number, group, position and column indexes.
 * Each value defaults to 0 until set, and the class has no logic beyond getters and setters.
 */
public class Page  extends  Model{
    private int page;
    private int number;
    private int groupId;
    private int position;
    private int Columnid;
    private int GroupPosition;
    private int columnArraryId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColumnid() {
        return Columnid;
    }

    /**
     * The fields Columnid and GroupPosition start with a capital letter, so this setter and
     * setGroupPosition assign them without needing "this.".
     */
    public void setColumnid(int columnid) {
        Columnid = columnid;
    }

    public int getGroupPosition() {
        return GroupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        GroupPosition = groupPosition;
    }
    
    public int getColumnArraryId() {
        return columnArraryId;
    }
    
    public void setColumnArraryId(int columnArraryId) {
        this.columnArraryId = columnArraryId;
    }
}
