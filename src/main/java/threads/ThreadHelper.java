/*
 * Three executors: a single worker that runs tasks one at a time in submission order, a pool of
 * three threads for parallel background work, and one that posts to the main thread's queue.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's executors: one serial worker for stored data, a pool for background tasks and the
 * main thread for callbacks.
 */
public class ThreadHelper {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Executor background = Executors.newFixedThreadPool(3);
    private final Executor callback = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post always queues, so a command runs later even when execute is called on the main
            // thread.
            handler.post(command);
        }
    };

    public Executor getExecutor() {
        return executor;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor callbackExecutor() {
        return callback;
    }
}
