/*
 * Holds one tile's data. id has a getter but no setter, so it stays 0 unless assigned some other
 * way.
 */
package com.pelsatro.goddess.vod.model;

/**
 * A home-menu tile: its name, category type, list url and id, with the tile's colour and icon.
 */
public class Home extends Model {
    private int id;
    private String name;
    private String type;
    private String url;
    /**
     * colorId and drawahleId are write-only in this class; nothing here reads them back.
     */
    private int colorId;
    private int drawahleId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setDrawahleId(int drawahleId) {
        this.drawahleId = drawahleId;
    }
}
