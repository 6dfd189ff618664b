/*
 * Empty abstract class with no members, fields or methods to call.
 */
package com.pelsatro.goddess.publics.exo.view;

public abstract class VideoViewMarkerK {
}
