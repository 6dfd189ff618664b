/*
 * Empty abstract class with no members, so it adds no behavior.
 */
package com.pelsatro.goddess.live.liveTask;

public abstract class LiveTaskBase {
}
