/*
 * Empty abstract type declaring no members or behaviour.
 */
package com.pelsatro.goddess.publics.exo.video;

public abstract class VideoHolder {
}
