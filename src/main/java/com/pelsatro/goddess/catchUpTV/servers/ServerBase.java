/*
 * Is an empty abstract base class that declares no members.
 */
package com.pelsatro.goddess.catchUpTV.servers;

public abstract class ServerBase {
}
