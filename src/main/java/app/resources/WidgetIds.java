/*
 * Holds forty-eight int id values as non-final public static fields of an abstract class with no
 * methods, named in a Low group of twenty-six and a High group of twenty-two. Because the fields
 * are not final, a read gets the current value at run time rather than a constant fixed at compile
 * time.
 */
package app.resources;

public abstract class WidgetIds {
  /**
   * The two groups are declared mixed together, so declaration order is not numeric order. Within
   * each group, the values still rise with the suffix.
   */
  public static int widgetIdLow01 = 2131427391;
  public static int widgetIdLow02 = 2131427392;
  /**
   * Every High value is above every Low value: the largest Low, widgetIdLow26 at 2131428297, is
   * below the smallest High, widgetIdHigh01 at 2131428427.
   */
  public static int widgetIdHigh01 = 2131428427;
  public static int widgetIdLow03 = 2131427393;
  public static int widgetIdLow04 = 2131427396;
  public static int widgetIdLow05 = 2131427397;
  public static int widgetIdLow06 = 2131427399;
  public static int widgetIdHigh02 = 2131428428;
  public static int widgetIdHigh03 = 2131428429;
  public static int widgetIdHigh04 = 2131428433;
  public static int widgetIdHigh05 = 2131428434;
  public static int widgetIdLow07 = 2131427406;
  public static int widgetIdLow08 = 2131427408;
  public static int widgetIdLow09 = 2131427409;
  public static int widgetIdLow10 = 2131427415;
  public static int widgetIdHigh06 = 2131428435;
  public static int widgetIdLow11 = 2131427417;
  public static int widgetIdHigh07 = 2131428436;
  public static int widgetIdHigh08 = 2131428437;
  /**
   * Low values jump here, from 2131427417 for widgetIdLow11 to 2131427568, so the Low group spans
   * a far wider range than the High group.
   */
  public static int widgetIdLow12 = 2131427568;
  public static int widgetIdHigh09 = 2131428439;
  public static int widgetIdHigh10 = 2131428440;
  public static int widgetIdHigh11 = 2131428441;
  public static int widgetIdHigh12 = 2131428453;
  public static int widgetIdLow13 = 2131427609;
  public static int widgetIdHigh13 = 2131428467;
  public static int widgetIdHigh14 = 2131428471;
  public static int widgetIdHigh15 = 2131428493;
  public static int widgetIdHigh16 = 2131428494;
  public static int widgetIdHigh17 = 2131428523;
  public static int widgetIdHigh18 = 2131428524;
  public static int widgetIdHigh19 = 2131428545;
  public static int widgetIdHigh20 = 2131428546;
  public static int widgetIdHigh21 = 2131428549;
  public static int widgetIdLow14 = 2131427610;
  public static int widgetIdHigh22 = 2131428553;
  public static int widgetIdLow15 = 2131427634;
  public static int widgetIdLow16 = 2131427635;
  public static int widgetIdLow17 = 2131427643;
  public static int widgetIdLow18 = 2131427644;
  public static int widgetIdLow19 = 2131427692;
  public static int widgetIdLow20 = 2131427767;
  public static int widgetIdLow21 = 2131427836;
  public static int widgetIdLow22 = 2131427877;
  public static int widgetIdLow23 = 2131427882;
  public static int widgetIdLow24 = 2131427996;
  public static int widgetIdLow25 = 2131428156;
  public static int widgetIdLow26 = 2131428297;
}
