/*
 * Holds forty-five int id values as public static fields of an abstract class with no methods,
 * split into a High group of nineteen and a Low group of twenty-six. The fields are not final, so
 * each read gets the current value at run time, and any code can assign a new one.
 */
package app.resources;

public abstract class AttrIds {
  /**
   * Within the High group the values rise with the suffix. Every High value is above every Low
   * value: the largest Low is 2130968862 and the smallest High is 2130968883.
   */
  public static int attrIdHigh01 = 2130968883;
  public static int attrIdHigh02 = 2130968985;
  public static int attrIdHigh03 = 2130969018;
  public static int attrIdHigh04 = 2130969022;
  public static int attrIdHigh05 = 2130969031;
  public static int attrIdHigh06 = 2130969249;
  public static int attrIdHigh07 = 2130969271;
  public static int attrIdHigh08 = 2130969403;
  public static int attrIdHigh09 = 2130969404;
  public static int attrIdHigh10 = 2130969605;
  public static int attrIdHigh11 = 2130969689;
  public static int attrIdHigh12 = 2130969692;
  public static int attrIdHigh13 = 2130969770;
  public static int attrIdHigh14 = 2130969772;
  public static int attrIdHigh15 = 2130969836;
  public static int attrIdHigh16 = 2130969882;
  public static int attrIdHigh17 = 2130969970;
  public static int attrIdHigh18 = 2130970039;
  public static int attrIdHigh19 = 2130970040;

  /**
   * The Low group is declared second but holds the smaller numbers. Its values also rise with the
   * suffix, with gaps, as 02 to 03 skips 2130968581.
   */
  public static int attrIdLow01 = 2130968579;
  public static int attrIdLow02 = 2130968580;
  public static int attrIdLow03 = 2130968582;
  public static int attrIdLow04 = 2130968583;
  public static int attrIdLow05 = 2130968584;
  public static int attrIdLow06 = 2130968586;
  public static int attrIdLow07 = 2130968587;
  public static int attrIdLow08 = 2130968589;
  public static int attrIdLow09 = 2130968601;
  public static int attrIdLow10 = 2130968605;
  public static int attrIdLow11 = 2130968608;
  public static int attrIdLow12 = 2130968609;
  public static int attrIdLow13 = 2130968620;
  public static int attrIdLow14 = 2130968621;
  public static int attrIdLow15 = 2130968622;
  public static int attrIdLow16 = 2130968645;
  public static int attrIdLow17 = 2130968746;
  public static int attrIdLow18 = 2130968768;
  public static int attrIdLow19 = 2130968779;
  public static int attrIdLow20 = 2130968828;
  public static int attrIdLow21 = 2130968830;
  public static int attrIdLow22 = 2130968832;
  public static int attrIdLow23 = 2130968833;
  public static int attrIdLow24 = 2130968834;
  public static int attrIdLow25 = 2130968860;
  public static int attrIdLow26 = 2130968862;
}
