/*
 * Lets a caller turn a screen's progress indicator on or off.
 */
package com.galreria.mvp.view.base;

public interface ProgressView {
    void showProgress(boolean show);
}
