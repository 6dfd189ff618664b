/*
 * Empty abstract base class that defines no state or behavior.
 */
package com.pelsatro.goddess.live.servers;

public abstract class ServerBase {

}
