// Stand-in for Adjust (com.adjust.sdk): listener type set on AdjustConfig.
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
