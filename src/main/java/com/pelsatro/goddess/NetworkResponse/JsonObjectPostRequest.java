/*
 * Request subclass that only fixes T to JSONObject for getType to read.
 */
package com.pelsatro.goddess.NetworkResponse;

import org.json.JSONObject;

public class JsonObjectPostRequest extends Request<JSONObject> {
}
