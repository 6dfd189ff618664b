/*
 * Attribute ID arrays, each named after its first element in hex and each kept in ascending order.
 * Companion IndexN fields hold N so code can pick an entry by position. Index0 fields have no
 * initializer and rely on the int default of 0. Some arrays have no index fields and some have
 * only a few, so a missing IndexN field does not mean that position is absent.
 */
package app.res;

public abstract class Styleable {
    /**
     * Example of the naming: 16843583 is 0x0101033f, matching the name. The three larger entries
     * fall in the 0x7f04 range that AttrIds uses.
     */
    public static int[] attrs0101033f = new int[]{16843583, 16843584, 2130968956, 2130969621, 2130969622};
    /**
     * There is no initializer, so this is 0, the first position.
     */
    public static int attrs0101033fIndex0;
    public static int attrs0101033fIndex1 = 1;
    public static int attrs0101033fIndex2 = 2;

    public static int[] attrs01010141 = new int[]{16843073, 16843160, 16843746, 2130969389};
    public static int attrs01010141Index0;
    public static int attrs01010141Index1 = 1;
    public static int attrs01010141Index2 = 2;
    public static int attrs01010141Index3 = 3;

    /**
     * Nine consecutive values, with no index fields declared.
     */
    public static int[] attrs7f0403ed = new int[]{2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589};

    public static int[] attrs7f04003c = new int[]{2130968636, 2130968637, 2130968639, 2130968996, 2130968997, 2130968998, 2130969387};
    public static int attrs7f04003cIndex0;
    public static int attrs7f04003cIndex1 = 1;
    public static int attrs7f04003cIndex2 = 2;
    public static int attrs7f04003cIndex3 = 3;
    public static int attrs7f04003cIndex4 = 4;
    public static int attrs7f04003cIndex5 = 5;
    public static int attrs7f04003cIndex6 = 6;

    public static int[] attrs7f040025 = new int[]{2130968613, 2130968751, 2130968755, 2130968759, 2130969082, 2130969267, 2130969775, 2130969776};
    public static int attrs7f040025Index0;
    public static int attrs7f040025Index1 = 1;
    public static int attrs7f040025Index2 = 2;
    public static int attrs7f040025Index3 = 3;
    public static int attrs7f040025Index4 = 4;
    public static int attrs7f040025Index5 = 5;
    public static int attrs7f040025Index6 = 6;
    public static int attrs7f040025Index7 = 7;

    /**
     * The first element, 2130968689, is 0x7f040071, the same value as AttrIds.attr1. No index
     * fields are declared for this 71-entry array.
     */
    public static int[] attrs7f040071 = new int[]{2130968689, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968957, 2130968962, 2130968963, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968979, 2130968980, 2130968981, 2130968982, 2130969057, 2130969215, 2130969216, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969308, 2130969592, 2130969593, 2130969594, 2130969623, 2130969625, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969743, 2130969744, 2130969745, 2130969747, 2130969748, 2130969749, 2130969750, 2130969768, 2130969771, 2130970014};

    public static int[] attrs7f0402b2 = new int[]{2130969266, 2130969388};
    public static int attrs7f0402b2Index0;
    public static int attrs7f0402b2Index1 = 1;

    /**
     * 2130969621 and 2130969622 also appear in attrs0101033f, attrs7f0402b6 and attrs7f040138, so
     * one attribute can sit at different positions in different arrays: index 0 here, but 3 in
     * attrs0101033f.
     */
    public static int[] attrs7f040415 = new int[]{2130969621, 2130969622};
    public static int attrs7f040415Index0;
    public static int attrs7f040415Index1 = 1;

    /**
     * Only positions 0 and 3 have index fields, and 3 is the last entry, 2130970095.
     */
    public static int[] attrs7f0402b6 = new int[]{2130969270, 2130969621, 2130969622, 2130970095};
    public static int attrs7f0402b6Index0;
    public static int attrs7f0402b6Index3 = 3;

    /**
     * A single-entry array, so Index0 is its only valid position.
     */
    public static int[] attrs7f04032a = new int[]{2130969386};
    public static int attrs7f04032aIndex0;

    /**
     * Sixteen entries, with no index fields.
     */
    public static int[] attrs7f0400ef = new int[]{2130968815, 2130969097, 2130969229, 2130969614, 2130969624, 2130969631, 2130969726, 2130969729, 2130969738, 2130969813, 2130969827, 2130969828, 2130970001, 2130970002, 2130970003, 2130970004};

    public static int[] attrs7f0404a4 = new int[]{2130969764, 2130969765, 2130969766, 2130969767};
    public static int attrs7f0404a4Index0;
    public static int attrs7f0404a4Index1 = 1;
    public static int attrs7f0404a4Index2 = 2;
    public static int attrs7f0404a4Index3 = 3;

    public static int[] attrs7f040138 = new int[]{2130968888, 2130969621, 2130969622};
    public static int attrs7f040138Index0;

    public static int[] attrs7f040352 = new int[]{2130969426, 2130969732, 2130969734, 2130969735, 2130969736};
    public static int attrs7f040352Index0;
    public static int attrs7f040352Index1 = 1;
    public static int attrs7f040352Index2 = 2;
    public static int attrs7f040352Index3 = 3;
    public static int attrs7f040352Index4 = 4;

    /**
     * 52 consecutive values from 2130969160 to 2130969211, and only position 46 has an index
     * field.
     */
    public static int[] attrs7f040248 = new int[]{2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211};
    /**
     * Position 46 holds 2130969160 + 46 = 2130969206.
     */
    public static int attrs7f040248Index46 = 46;
}
