// Stand-in for Google Play services Tasks (play-services-tasks), which no registry here serves.
// Task: the result of an asynchronous operation; listeners added to it run on the main thread once
// it is complete.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
