/*
 * Holds six ascending int id values in public static fields of an abstract, method-free class.
 */
package app.resources;

public abstract class ArrayIds {
  public static int arrayId01 = 2132082695;
  public static int arrayId02 = 2132082910;
  public static int arrayId03 = 2132083193;
  public static int arrayId04 = 2132083321;
  public static int arrayId05 = 2132083333;
  public static int arrayId06 = 2132083345;
}
