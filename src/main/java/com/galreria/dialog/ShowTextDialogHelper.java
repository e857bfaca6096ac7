/*
 * Builds and shows a text input dialog configured through a builder: resource ids for the title,
 * hint, message and button labels, an initial value, and flags that shape the field's input type.
 * show() inflates the input layout, binds its two views into the fields, applies the settings and
 * opens the dialog; Save passes the field's current text to the listener. A resource id of 0 means
 * "not set": no hint, a hidden message, and the default Save and Cancel labels.
 */
package com.galreria.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;
import com.galreria.util.Utils;

import timber.log.Timber;

public class ShowTextDialogHelper {

    /**
     * Binding in show() overwrites this field and messageField, so views passed through the
     * builder are replaced by those of the inflated layout.
     */
    @BindView(R.id.dialog_input_editText)
    protected EditText inputField;
    @BindView(R.id.dialog_input_message)
    TextView messageField;
    @StringRes int title;
    @StringRes int hint;
    @StringRes int message;
    @StringRes int positive;
    @StringRes int negative;

    /**
     * Text placed in the field before the dialog opens; TextView shows null as empty text.
     */
    String editableValue;
    boolean multiline;
    boolean email;
    boolean numbers;

    /**
     * Called by Save, so it must be set whenever the dialog is shown; a null listener makes Save
     * throw.
     */
    OnSaveClickedListener onSaveClickedListener;
    Activity activity;

    /**
     * Package-private, so callers go through builder().
     */
    ShowTextDialogHelper(EditText inputField, TextView messageField, int title, int hint, int message, int positive, int negative, String editableValue, boolean multiline, boolean email, boolean numbers, OnSaveClickedListener onSaveClickedListener, Activity activity) {
        this.inputField = inputField;
        this.messageField = messageField;
        this.title = title;
        this.hint = hint;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
        this.editableValue = editableValue;
        this.multiline = multiline;
        this.email = email;
        this.numbers = numbers;
        this.onSaveClickedListener = onSaveClickedListener;
        this.activity = activity;
    }

    public static ShowTextDialogHelperBuilder builder() {
        return new ShowTextDialogHelperBuilder();
    }

    public interface OnSaveClickedListener{
        void onSave(String enteredText);
    }

    /**
     * Cancel only logs. It resolves title with getString, so title must be a real resource id.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int i){
        Timber.d("User canceled dialog titled: %s", activity.getString(title));
    }

    /**
     * Reads the field's text when Save is clicked, so any edits the user made are included.
     */
    private void onSaveClicked(DialogInterface dialogInterface, int i){
        onSaveClickedListener.onSave(inputField.getText().toString());
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        builder.setTitle(title);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_input, null);

        // Must run before anything touches inputField or messageField.
        ButterKnife.bind(this, layout);

        inputField.setText(editableValue);
        if (hint != 0) inputField.setHint(hint);

        messageField.setVisibility(message == 0 ? View.GONE : View.VISIBLE);

        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses into links, and
        // LinkMovementMethod makes them clickable. With no message, the string is empty and the
        // view is already hidden.
        SpannableString messageText = new SpannableString(message == 0 ? "" : activity.getString(message));
        Linkify.addLinks(messageText, Linkify.ALL);
        messageField.setText(messageText);
        messageField.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs on the freshly bound field, so the flags combine with the input type set in the
        // layout.
        setInputType();

        builder.setView(layout);
        builder.setPositiveButton(positive == 0 ? R.string.save : positive, this::onSaveClicked);
        builder.setNegativeButton(negative == 0 ? R.string.cancel : negative, this::onCancelClicked);
        AlertDialog alertDialog = builder.create();

        // Focus and selection are applied after show(). The keyboard is opened 100 ms later
        // through the field's message queue, which lets typing replace the whole preset value.
        alertDialog.show();
        inputField.requestFocus();
        inputField.selectAll();
        inputField.postDelayed(() -> Utils.openKeyboardFor(inputField), 100);
    }

    private void setInputType() {
        // Each enabled option ORs its flag in; numbers replaces the layout's input class instead.
        // Multiline also fixes the field at three lines.
        if(multiline) {
            inputField.setLines(3);
            inputField.setInputType(inputField.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        if(email) {
            inputField.setInputType(inputField.getInputType() | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        if(numbers){
            // Example: text class with the multiline flag is 0x20001. Masking out TYPE_MASK_CLASS
            // leaves 0x20000, and OR-ing in TYPE_CLASS_NUMBER gives 0x20002, so the flag bits are
            // kept.
            inputField.setInputType((inputField.getInputType() & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Collects settings with defaults of 0, false and null. Each setter returns the builder for
     * chaining. build() checks nothing, so required values such as title, listener and activity
     * must be set by the caller.
     */
    public static class ShowTextDialogHelperBuilder {
        private EditText inputField;
        private TextView messageField;
        private int title;
        private int hint;
        private int message;
        private int positive;
        private int negative;
        private String editableValue;
        private boolean multiline;
        private boolean email;
        private boolean numbers;
        private ShowTextDialogHelper.OnSaveClickedListener onSaveClickedListener;
        private Activity activity;

        ShowTextDialogHelperBuilder() {
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder inputField(EditText inputField) {
            this.inputField = inputField;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder messageField(TextView messageField) {
            this.messageField = messageField;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder title(int title) {
            this.title = title;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder hint(int hint) {
            this.hint = hint;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder message(int message) {
            this.message = message;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder positive(int positive) {
            this.positive = positive;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder negative(int negative) {
            this.negative = negative;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder editableValue(String editableValue) {
            this.editableValue = editableValue;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder multiline(boolean multiline) {
            this.multiline = multiline;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder email(boolean email) {
            this.email = email;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder numbers(boolean numbers) {
            this.numbers = numbers;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder onSaveClickedListener(ShowTextDialogHelper.OnSaveClickedListener onSaveClickedListener) {
            this.onSaveClickedListener = onSaveClickedListener;
            return this;
        }

        public ShowTextDialogHelper.ShowTextDialogHelperBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShowTextDialogHelper build() {
            return new ShowTextDialogHelper(this.inputField, this.messageField, this.title, this.hint, this.message, this.positive, this.negative, this.editableValue, this.multiline, this.email, this.numbers, this.onSaveClickedListener, this.activity);
        }

        /**
         * Lists every collected setting, which helps with logging.
         */
        @Override
        public String toString() {
            return "ShowTextDialogHelper.ShowTextDialogHelperBuilder(inputField=" + this.inputField + ", messageField=" + this.messageField + ", title=" + this.title + ", hint=" + this.hint + ", message=" + this.message + ", positive=" + this.positive + ", negative=" + this.negative + ", editableValue=" + this.editableValue + ", multiline=" + this.multiline + ", email=" + this.email + ", numbers=" + this.numbers + ", onSaveClickedListener=" + this.onSaveClickedListener + ", activity=" + this.activity + ")";
        }
    }
}
