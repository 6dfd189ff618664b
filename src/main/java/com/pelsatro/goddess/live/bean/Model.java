/*
 * Serializable base class shared by the bean types here. Its toString defers to Object's default
 * of class name and hash, which most subclasses override.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

public class Model  implements Serializable{

  @Override
  public String toString() {
    return super.toString();
  }
}
