// Stand-in for Google Play services Tasks (play-services-tasks), which no registry here serves.
// OnCompleteListener: called once a Task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
