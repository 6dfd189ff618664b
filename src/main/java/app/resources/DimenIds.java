/*
 * Holds fifteen int id values as non-final public static fields of an abstract class with no
 * methods.
 */
package app.resources;

public abstract class DimenIds {
  public static int dimenId01 = 2131165193;
  public static int dimenId02 = 2131165194;
  public static int dimenId03 = 2131165206;
  public static int dimenId04 = 2131165207;
  public static int dimenId05 = 2131165225;
  public static int dimenId06 = 2131165226;
  public static int dimenId07 = 2131165238;
  public static int dimenId08 = 2131165239;
  public static int dimenId09 = 2131165243;
  public static int dimenId10 = 2131165244;
  public static int dimenId11 = 2131165245;

  /**
   * Values still rise with the suffix, but this second group starts at 2131167365, well above
   * dimenId11 at 2131165245.
   */
  public static int dimenId12 = 2131167365;
  public static int dimenId13 = 2131167366;
  public static int dimenId14 = 2131167368;
  public static int dimenId15 = 2131167369;
}
