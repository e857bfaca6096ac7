/*
 * Edits one text value on its own screen. It fills the view with the title, message, hint and
 * starting value. The confirm button is enabled only while the input differs from the starting
 * value, ignoring case. On confirm it returns the trimmed text to the calling activity as a result
 * and finishes.
 */
package com.galreria.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.galreria.activity.TextEntryActivity;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.TextEntryView;

public class TextEntryPresenterImpl extends AbsBasePresenter implements TextEntryPresenter {
    private final Activity activity;
    private final TextEntryView view;
    private final String title;
    private final String message;
    private final String hint;
    private final String initialValue;

    private CharSequence inputValue;

    public TextEntryPresenterImpl(Activity activity, TextEntryView view, String title, String message, String hint, String initialValue) {
        this.activity = activity;
        this.view = view;
        this.title = title;
        this.message = message;
        this.hint = hint;
        // inputValue keeps the raw starting value, which may be null. The comparison copy below
        // becomes "" instead, so equalsIgnoreCase never runs on null.
        this.inputValue = initialValue;

        this.initialValue = initialValue == null ? "" : initialValue;

        // The button starts disabled, since unchanged input has nothing to confirm.
        view.setConfirmationButtonEnabled(false);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        view.setActivityTitle(title);
        view.setMessageText(message);
        view.setInputFieldHint(hint);
        view.setInputFieldValue(inputValue);
    }

    @Override
    public void onInputChanged(CharSequence text) {
        inputValue = text;

        // Example: with starting value "Paris", typing "paris" keeps the button disabled and
        // "Pariss" enables it. "Paris " also enables it, because trimming happens only on confirm,
        // which then returns "Paris".
        view.setConfirmationButtonEnabled(!initialValue.equalsIgnoreCase(inputValue.toString()));
    }

    @Override
    public void onConfirmationButtonClicked() {
        Intent data = new Intent();
        // The button is enabled only after onInputChanged, so inputValue is set here. The trimmed
        // text is returned under EXTRA_ENTERED_VALUE.
        data.putExtra(TextEntryActivity.EXTRA_ENTERED_VALUE, inputValue.toString().trim());
        // RESULT_OK with the extra goes back to the activity that started this screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
