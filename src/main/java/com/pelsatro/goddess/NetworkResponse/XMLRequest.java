/*
 * Request subclass that only fixes T to String for getType to read.
 */
package com.pelsatro.goddess.NetworkResponse;

public class XMLRequest extends Request<String> {
}
