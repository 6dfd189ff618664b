/*
 * Public subclass through which the package-private RangesKt helpers are reached.
 */
package app.range;

public abstract class RangeBase extends RangesKt {}
