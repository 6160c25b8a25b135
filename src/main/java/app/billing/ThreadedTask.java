/*
 * Base for work split between a background thread and the activity's UI thread; each start call
 * spawns a new thread.
 */
package app.billing;

import android.app.Activity;

public abstract class ThreadedTask {
    public Activity activity;

    public abstract void runInBackground();

    public abstract void onResult();

    public void start() {
        new Thread(new BackgroundTask(this)).start();
    }

    public ThreadedTask(Activity activity) {
        this.activity = activity;
    }
}
