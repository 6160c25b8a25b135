package app.billing;

import android.app.Activity;

public abstract class ThreadedTask {
    public Activity activity;

    public abstract void runInBackground();

    public abstract void onResult();

    public void start2() {
        Thread thread = new Thread(new BackgroundTask(this));
        thread.start();
    }

    public ThreadedTask(Activity activity) {
        this.activity = activity;
    }
}
