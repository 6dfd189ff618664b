/*
 * Names three modes: general purpose, special purpose and mixed.
 */
package app.api;

public enum  PurposeMode {
    GENERAL_PURPOSE,
    SPECIAL_PURPOSE,
    MIXED_MODE
}
