/*
 * Holds fifteen int id values as non-final public static fields of an abstract class with no
 * methods.
 */
package app.resources;

public abstract class StyleIds {
  /**
   * Values rise with the suffix from 2132017167 to 2132017187. Most are consecutive, with gaps
   * after styleId01, styleId02 and styleId14.
   */
  public static int styleId01 = 2132017167;
  public static int styleId02 = 2132017170;
  public static int styleId03 = 2132017172;
  public static int styleId04 = 2132017173;
  public static int styleId05 = 2132017174;
  public static int styleId06 = 2132017175;
  public static int styleId07 = 2132017176;
  public static int styleId08 = 2132017177;
  public static int styleId09 = 2132017178;
  public static int styleId10 = 2132017179;
  public static int styleId11 = 2132017180;
  public static int styleId12 = 2132017181;
  public static int styleId13 = 2132017182;
  public static int styleId14 = 2132017183;
  public static int styleId15 = 2132017187;

}
