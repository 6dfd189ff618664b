/*
 * Process-wide singleton that keeps open activities in a Stack. Callers push and remove them,
 * getTopActivity reads the newest one, and finishAll finishes every entry and then clears them
 * all.
 */
package app.anim;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open activities, newest on top.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<>();

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The newest activity, or null when none is open. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /** Finishes every activity on the stack and empties it. */
    public void finishAll(Context context) {
        // Loops over a copy so that a remove call made while finishing doesn't disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards, so the stack is empty even when some activities were already
        // finishing.
        activities.clear();
    }
}
