/*
 * Serializable base class for the model types here; toString keeps Object's default output.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/**
 * @description：模型
 */
//序列化
public class Model implements Serializable {
    @Override
    public String toString() {
        return super.toString();
    }
}
