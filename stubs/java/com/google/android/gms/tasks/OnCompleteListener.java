/*
 * Stand-in for Google Play services' task listener (not served by a public registry): the one
 * callback that the app registers.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
