/*
 * Stores the SingleLoadListener supplied at construction in a field; findConfigData accepts a url
 * string and a sign string.
 */
package com.pelsatro.goddess.vod.model;

import app.listener.SingleLoadListener;

public class ConfigModelImpl {
    private SingleLoadListener singleLoadListener;
    public ConfigModelImpl(SingleLoadListener singleLoadListener) {
        this.singleLoadListener = singleLoadListener;
    }

    public void findConfigData(String url, String sign) {
    }
}
