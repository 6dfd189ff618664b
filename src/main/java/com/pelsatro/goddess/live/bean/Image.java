/*
 * A write-only holder: the four texts are set one at a time, and no getter reads them back.
 */
package com.pelsatro.goddess.live.bean;

/**
 * One file of the XML "config" answer: its name, picture address, link and time.
 */
public class Image {
    private String name;
    private String image;
    private String url;
    private String time;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
