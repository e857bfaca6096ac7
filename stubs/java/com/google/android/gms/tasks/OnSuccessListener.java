// Stand-in for Play services Tasks (com.google.android.gms.tasks): success listener of a Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
