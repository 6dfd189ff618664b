/*
 * Holds twenty-two int id values as non-final public static fields of an abstract class with no
 * methods.
 */
package app.resources;

public abstract class ColorIds {
  /**
   * Values rise strictly with the suffix, so no two fields share a value.
   */
  public static int colorId01 = 2131623936;
  public static int colorId02 = 2131623938;
  public static int colorId03 = 2131623939;
  public static int colorId04 = 2131623941;
  public static int colorId05 = 2131623942;
  public static int colorId06 = 2131623943;
  public static int colorId07 = 2131623947;
  public static int colorId08 = 2131623948;
  public static int colorId09 = 2131623949;
  public static int colorId10 = 2131623950;
  public static int colorId11 = 2131623951;
  public static int colorId12 = 2131623952;
  public static int colorId13 = 2131623953;
  public static int colorId14 = 2131623954;
  public static int colorId15 = 2131623955;

  public static int colorId16 = 2131623957;
  public static int colorId17 = 2131623958;
  public static int colorId18 = 2131623959;
  public static int colorId19 = 2131623960;
  public static int colorId20 = 2131623961;
  public static int colorId21 = 2131623963;
  /**
   * This last value sits far above the rest: 2131624331, against 2131623963 for colorId21.
   */
  public static int colorId22 = 2131624331;
}
