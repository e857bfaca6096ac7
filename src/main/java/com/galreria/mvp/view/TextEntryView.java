package com.galreria.mvp.view;

/**
 * Single text entry screen: title, input hint and value, a message, and the confirm button state.
 */
public interface TextEntryView {

    void setActivityTitle(String title);

    void setInputFieldHint(CharSequence hint);

    void setInputFieldValue(CharSequence value);

    void setMessageText(CharSequence message);

    void setConfirmationButtonEnabled(boolean enabled);
}
