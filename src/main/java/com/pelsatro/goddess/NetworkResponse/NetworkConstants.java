/*
 * An abstract class with no members and no behavior.
 */
package com.pelsatro.goddess.NetworkResponse;

public abstract class NetworkConstants {
}
