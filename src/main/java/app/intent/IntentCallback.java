/*
 * Single-method interface, so a lambda can implement it.
 */
package app.intent;

import android.content.Intent;

/**
 * Receives the intent of a broadcast that a register helper listens for.
 */
public interface IntentCallback {

    void onIntent(Intent intent);
}
