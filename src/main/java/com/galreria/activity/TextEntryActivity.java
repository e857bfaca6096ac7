/*
 * A general single-field text entry screen that is started for a result. start packs a title,
 * message, hint and current value into intent extras through an arguments provider. onCreate
 * unpacks the same values and passes them to a presenter, which fills the screen through the view
 * setters. Text edits and confirmation clicks are forwarded to the presenter. The presenter is
 * attached in onStart and detached in onStop.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.mvp.presenter.TextEntryPresenter;
import com.galreria.mvp.presenter.TextEntryPresenterImpl;
import com.galreria.mvp.view.TextEntryView;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.bundle.ArgumentsProviderImpl;

public class TextEntryActivity extends BaseActivity implements TextEntryView {
    public static final String EXTRA_ENTERED_VALUE = "extra_entered_value";

    /**
     * These are values for start's requestCode. The code comes back to the caller's
     * onActivityResult, which lets the caller tell which field was edited.
     */
    public static final int REQUEST_CODE_ABOUT_ME = 8201;
    public static final int REQUEST_CODE_PROFILE_NAME = 8202;
    public static final int REQUEST_CODE_MOTTO = 8203;
    public static final int REQUEST_CODE_TOUR_DESCRIPTION = 8204;

    /**
     * Uses startActivityForResult, so the calling activity receives the result together with
     * requestCode.
     */
    public static void start(Activity activity, int requestCode, String title, String message, String hint, String currentValue) {
        ArgumentsProvider argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putTitle(title);
        argumentsProvider.putMessage(message);
        argumentsProvider.putHint(hint);
        argumentsProvider.putCurrentValue(currentValue);

        Intent intent = new Intent(activity, TextEntryActivity.class);
        intent.putExtras(argumentsProvider.getBundle());
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.text_entry_toolbar) Toolbar toolbar;
    @BindView(R.id.text_entry_message) TextView messageView;
    @BindView(R.id.text_entry_input_field) EditText inputField;
    @BindView(R.id.text_entry_confirmation_button) View confirmationButton;

    TextEntryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_entry);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Reads back the four values that start wrote, using the matching getters on a provider
        // wrapped around the intent extras.
        ArgumentsProvider argumentsProvider = new ArgumentsProviderImpl(getIntent().getExtras());
        String title = argumentsProvider.getTitle();
        String message = argumentsProvider.getMessage();
        String hint = argumentsProvider.getHint();
        String currentValue = argumentsProvider.getCurrentValue();

        // The presenter gets the activity and the four arguments. From then on it sets the
        // message, hint, value, title and button state through the setters below.
        presenter = new TextEntryPresenterImpl(this, this, title, message, hint, currentValue);
    }

    /**
     * Runs for every change to the field's text. Because the watcher is attached at bind time,
     * this includes the setText call in setInputFieldValue.
     */
    @OnTextChanged(R.id.text_entry_input_field)
    void onTextChanged(CharSequence text) {
        presenter.onInputChanged(text);
    }

    @OnClick(R.id.text_entry_confirmation_button)
    void onConfirmationButtonClick() {
        presenter.onConfirmationButtonClicked();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void setMessageText(CharSequence messageText) {
        this.messageView.setText(messageText);
    }

    @Override
    public void setInputFieldHint(CharSequence hintText) {
        this.inputField.setHint(hintText);
    }

    @Override
    public void setInputFieldValue(CharSequence currentValue) {
        // Setting the text triggers onTextChanged, so the presenter also sees the initial value it
        // supplied.
        this.inputField.setText(currentValue);
    }

    @Override
    public void setActivityTitle(String title) {
        this.toolbar.setTitle(title);
    }

    @Override
    public void setConfirmationButtonEnabled(boolean enabled) {
        // Lets the presenter block confirmation, for example while the input does not yet qualify.
        this.confirmationButton.setEnabled(enabled);
    }

}
