/*
 * Callback told when the lock button toggles, with the new locked state.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.view.View;

public interface LockClickListener {
    public void onLockClick(View v, boolean isLocked);
}
