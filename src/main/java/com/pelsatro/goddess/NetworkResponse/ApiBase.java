/*
 * Declares an empty abstract base type that has no members or behaviour.
 */
package com.pelsatro.goddess.NetworkResponse;

public abstract class ApiBase {
}
