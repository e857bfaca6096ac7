/*
 * Logs, at debug level through Timber, the Message stored in the clicked view's tag.
 */
package com.galreria.listener;

import android.view.View;

import com.galreria.api.entity.Message;

import timber.log.Timber;

public class OnMessageClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Message message = (Message) v.getTag();
        Timber.d(message.toString());
    }
}
