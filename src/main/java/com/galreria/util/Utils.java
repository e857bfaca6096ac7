/*
 * Mixes stateless static helpers (currency choice, price and text formatting, dialogs, keyboard,
 * sound, bitmaps) with a few instance helpers reached through getInstance (day-time check, screen
 * metrics, web URLs, version). The currency helpers chain: getPreferredCurrency checks the session
 * user's preference, then matches the device locale against getCurrenciesArray, which lists
 * CurrencyUtils' codes. Price formatting also asks CurrencyUtils for symbols. No helper keeps
 * state between calls.
 */
package com.galreria.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.galreria.BuildConfig;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;

import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

/**
 * Lazily created singleton with the app's small helpers. The static helpers and the instance ones
 * read MainApplication.context/resources, so they need the application to be created.
 */
public class Utils {

    /**
     * Used when neither the user nor the device locale gives a supported currency.
     */
    private static final String DEFAULT_CURRENCY = "EUR";

    /**
     * Notification sounds are played only from this hour (inclusive) ...
     */
    private static final int DAY_START_HOUR = 8;

    /**
     * ... to this hour (exclusive).
     */
    private static final int DAY_END_HOUR = 22;

    /**
     * Holds the single Utils. The class has no fields of its own, so the instance only serves to
     * reach the instance methods.
     */
    private static Utils instance;

    private Utils() {
    }

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * The currency the user chose in the profile (stored on the server in the user's preferences
     * and loaded with the session user). Before a user is loaded, the device locale's currency when
     * the app supports it, else EUR.
     */
    @NonNull
    public static String getPreferredCurrency() {
        // Both the session and its user may be missing, for example before login; either case
        // falls through to the locale.
        final User user = MainApplication.userSession != null ? MainApplication.userSession.getUser() : null;
        // An empty preference counts as none.
        if (user != null && user.getPreferences() != null && !TextUtils.isEmpty(user.getPreferences().getCurrency())) {
            return user.getPreferences().getCurrency();
        }

        try {
            final String localeCurrency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
            // Only a supported code is returned, matched case-insensitively and in the app's own
            // spelling. A locale whose currency is not in the list falls back to EUR.
            for (CharSequence code : getCurrenciesArray()) {
                if (code.toString().equalsIgnoreCase(localeCurrency)) {
                    return code.toString();
                }
            }
        } catch (IllegalArgumentException e) {
            // The default locale has no country, hence no currency.
        }
        return DEFAULT_CURRENCY;
    }

    /**
     * The codes of the currencies the app supports, in CurrencyUtils' order.
     */
    @NonNull
    public static CharSequence[] getCurrenciesArray() {
        final CurrencyUtils.CurrencyParams[] currencies = CurrencyUtils.getInstance().currencies;
        // A new array on each call, one code per CurrencyUtils entry, in the same order.
        final CharSequence[] codes = new CharSequence[currencies.length];
        for (int i = 0; i < currencies.length; i++) {
            codes[i] = currencies[i].getCode();
        }
        return codes;
    }

    /**
     * The price with its currency symbol in front, e.g. "€25". The price's own symbol is used when
     * it has one, else the symbol of its currency code.
     */
    @NonNull
    public static String getPriceWithCurrencySymbol(@Nullable PriceInfo priceInfo) {
        // No price, or no full price, gives an empty string rather than a symbol on its own.
        if (priceInfo == null || priceInfo.getFullPrice() == null) {
            return "";
        }
        String symbol = priceInfo.getSymbol();
        if (TextUtils.isEmpty(symbol)) {
            // A missing currency code gives no symbol, so only the formatted number remains.
            symbol = priceInfo.getCurrency() != null
                    ? CurrencyUtils.getInstance().getCurrencySymbol(priceInfo.getCurrency())
                    : "";
        }
        return symbol + priceInfo.getFullPriceFormatted();
    }

    /**
     * Text of a price box (a local's hourly rate): the price with its currency symbol.
     */
    @NonNull
    public static String formatPriceBox(@Nullable PriceInfo priceInfo) {
        // Gives the same result as getPriceWithCurrencySymbol for every input, the empty string
        // included.
        return getPriceWithCurrencySymbol(priceInfo);
    }

    /**
     * Upper-cases the first letter of every word and lower-cases the others, e.g. "english" gives
     * "English". Null stays null.
     */
    public static String toTitleCase(@Nullable String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder titleCase = new StringBuilder(text.length());
        // Starts true so the first character is capitalized, and any whitespace sets it again; for
        // example, "hELLO  wORLD" gives "Hello  World" with both spaces kept.
        boolean nextTitleCase = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                nextTitleCase = true;
                titleCase.append(c);
            } else if (nextTitleCase) {
                // The title-case form, which for a few letters differs from the upper-case one.
                titleCase.append(Character.toTitleCase(c));
                nextTitleCase = false;
            } else {
                // Punctuation does not start a new word, so "o'neil" gives "O'neil".
                titleCase.append(Character.toLowerCase(c));
            }
        }
        return titleCase.toString();
    }

    public static boolean isValidEmail(@Nullable String email) {
        // matches() needs the whole string to be an address, not merely contain one; null or empty
        // gives false without running the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Masks all but the last visibleChars characters with '*', e.g. ("GB29NWBK1234", 4) gives
     * "********1234". A null text gives an empty string.
     */
    @NonNull
    public static CharSequence obfuscateTextStart(@Nullable String text, int visibleChars) {
        if (text == null) {
            return "";
        }
        // A negative visibleChars counts as 0 and masks everything. A visibleChars at or above the
        // length masks nothing, so ("abc", 5) gives "abc".
        final int maskedLength = Math.max(0, text.length() - Math.max(0, visibleChars));
        final StringBuilder masked = new StringBuilder(text.length());
        for (int i = 0; i < maskedLength; i++) {
            masked.append('*');
        }
        masked.append(text, maskedLength, text.length());
        // The builder itself is returned, typed as CharSequence.
        return masked;
    }

    /**
     * A short text for a duration, e.g. 5,400,000 ms gives "1 h 30 min". Below one minute it
     * gives "1 min".
     */
    @NonNull
    public static CharSequence formatDuration(Resources resources, long millis) {
        // The division truncates, so 119,999 ms is 1 min; anything below a minute, or negative,
        // becomes 1.
        final long totalMinutes = Math.max(1, millis / 60_000L);
        final long days = totalMinutes / (24 * 60);
        // Hours are counted within the day; for example, 1,501 minutes gives 1 d, (1501 / 60) % 24
        // = 1 h and 1 min.
        final long hours = (totalMinutes / 60) % 24;
        final long minutes = totalMinutes % 60;
        if (days > 0) {
            // When days are shown, minutes are dropped, so the 1,501-minute example prints "1 d 1
            // h".
            return hours > 0 ? days + " d " + hours + " h" : days + " d";
        }
        if (hours > 0) {
            // For example, 60 minutes gives 1 h and 0 min, printed as "1 h".
            return minutes > 0 ? hours + " h " + minutes + " min" : hours + " h";
        }
        return minutes + " min";
    }

    /**
     * Sets the text and puts the cursor back where it was, clamped to the new length.
     */
    public static void setTextPreserveSelection(EditText editText, String text) {
        // Read before setText, which moves the cursor.
        final int selectionStart = editText.getSelectionStart();
        final int selectionEnd = editText.getSelectionEnd();
        editText.setText(text);
        final int length = editText.getText().length();
        // A value of -1 means the field has no selection, and the cursor is then left where
        // setText put it. Otherwise a cursor at 10 in a new 6-char text moves to 6.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            editText.setSelection(Math.min(selectionStart, length), Math.min(selectionEnd, length));
        }
    }

    /**
     * A single-choice dialog with the item equal to selected checked. A click is handed to
     * listener and then closes the dialog.
     */
    public static void showItemSelectionDialog(Context context, @StringRes int title, CharSequence[] items, @Nullable String selected, DialogInterface.OnClickListener listener) {
        // A value of -1 leaves every item unchecked. The first case-insensitive match wins, and
        // null items are skipped.
        int checkedItem = -1;
        if (selected != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && selected.equalsIgnoreCase(items[i].toString())) {
                    checkedItem = i;
                    break;
                }
            }
        }

        new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                    // which is the index into items, and the listener runs before the dialog
                    // closes.
                    listener.onClick(dialog, which);
                    dialog.dismiss();
                })
                .show();
    }

    public static void closeKeyboardFor(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flag 0 hides the keyboard however it was opened.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyboardFor(View view) {
        // Takes focus first so the keyboard is attached to this view.
        view.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT marks the request as implicit rather than as one the user explicitly
            // made.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Plays the device's default notification sound.
     */
    public static void playSound() {
        // Plays at any hour; the quiet hours kept by isDayTime are a separate check.
        final Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Ringtone ringtone = RingtoneManager.getRingtone(MainApplication.context, notificationSound);
        // getRingtone may give null, and then nothing sounds.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Draws the drawable (bitmap or vector) into a bitmap of its intrinsic size.
     */
    @Nullable
    public static Bitmap drawableToBitmap(@DrawableRes int drawableResId) {
        final Drawable drawable = AppCompatResources.getDrawable(MainApplication.context, drawableResId);
        if (drawable == null) {
            return null;
        }
        // A bitmap drawable's own bitmap is returned directly, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // rejecting a zero or negative size.
        final int width = Math.max(1, drawable.getIntrinsicWidth());
        final int height = Math.max(1, drawable.getIntrinsicHeight());
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap so the drawable scales to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True from 8:00 to 21:59 local time.
     */
    public boolean isDayTime() {
        // The hour is 0 to 23 in the default time zone; for example, 21:59 gives 21 and true,
        // while 22:00 gives 22 and false.
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= DAY_START_HOUR && hour < DAY_END_HOUR;
    }

    public int getScreenWidth() {
        // The current pixel width, so it changes with orientation.
        return MainApplication.resources.getDisplayMetrics().widthPixels;
    }

    public int getStatusBarHeight() {
        // The platform dimen is looked up by name; getIdentifier gives 0 when it does not exist,
        // and 0 is then returned.
        final int resourceId = MainApplication.resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? MainApplication.resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Public web page of a local, e.g. host + "/locals/42".
     */
    public String getLocalUrl(long localId) {
        // Plain concatenation, with nothing added between the path and the id.
        return ConfigurationConstants.getHost() + ConfigurationConstants.LOCALS_PATH + localId;
    }

    public String getPrivacyPolicyUrl() {
        return ConfigurationConstants.getHost() + ConfigurationConstants.URL_PRIVACY_POLICY;
    }

    public String getTermsOfServiceUrl() {
        return ConfigurationConstants.getHost() + ConfigurationConstants.URL_TERMS_OF_SERVICE;
    }

    public String getVersion() {
        // The build-time version name from the app's BuildConfig.
        return BuildConfig.VERSION_NAME;
    }
}
