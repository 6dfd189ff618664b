// Stand-in for the unserved me.jessyan.autosize library: callbacks around each density adaptation.
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {

    /** Before the density is set; target is the activity or fragment being adapted. */
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
