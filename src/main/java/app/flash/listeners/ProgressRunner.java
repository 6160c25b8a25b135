/*
 * Hops from the loading handler to the UI thread. Each run passes a new ProgressUpdater for the
 * same ProgressThread to the activity's runOnUiThread.
 */
package app.flash.listeners;

public final class ProgressRunner implements Runnable {
    public final ProgressThread runner;

    public ProgressRunner(ProgressThread runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.activity.runOnUiThread(new ProgressUpdater(this.runner));
    }
}
