/*
 * Runs a task's background step on the current thread, then posts onResult to the activity's UI
 * thread; if runInBackground throws, onResult is never posted.
 */
package app.billing;

public class BackgroundTask implements Runnable {
    public final ThreadedTask activityTask;

    @Override
    public void run() {
        this.activityTask.runInBackground();
        this.activityTask.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackgroundTask.this.activityTask.onResult();
            }
        });
    }

    public BackgroundTask(ThreadedTask activityTask) {
        this.activityTask = activityTask;
    }
}
