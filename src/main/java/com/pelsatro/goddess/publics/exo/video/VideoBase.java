/*
 * Empty abstract base type with no members of its own.
 */
package com.pelsatro.goddess.publics.exo.video;

public abstract class VideoBase {
}
