// Stand-in for Play services Tasks (com.google.android.gms.tasks): failure listener of a Task.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
