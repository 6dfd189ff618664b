/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.pelsatro.goddess.live.view;

public abstract class ViewBase {
}
