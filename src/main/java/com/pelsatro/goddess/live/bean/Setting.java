/*
 * A mutable menu entry with a getter and a setter for each of its three fields, so it can be built
 * in code.
 */
package com.pelsatro.goddess.live.bean;

/**
 * One entry of a settings menu: the id routes clicks, the name is the title, image is a drawable.
 */
public class Setting extends Model {
    private int id;
    private String name;
    /**
     * A drawable resource id, not an image address.
     */
    private int image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
