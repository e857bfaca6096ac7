/*
 * A TextView that shows how many locals are available, or a fixed message when the count is
 * unknown, and keeps that count across state saves. setLocalsCount sets the text and makes the
 * view visible. onSaveInstanceState wraps the TextView's own state in a Bundle together with the
 * count. onRestoreInstanceState unpacks that Bundle, passes the count back through setLocalsCount
 * and hands the inner state to the superclass.
 */
package com.galreria.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galreria.R;

public class AvailableLocalsView extends TextView {

    /**
     * These Bundle keys are shared by onSaveInstanceState and onRestoreInstanceState, so both
     * methods must use the same names.
     */
    public static final String KEY_COUNT = "keyCount";
    public static final String KEY_AVAILABLE_LOCALS_VIEW_STATE = "AvailableLocalsViewState";
    /**
     * Null means the count is unknown; the view then shows the no-locals message and leaves the
     * count out of the saved state.
     */
    @Nullable private Long count;

    public AvailableLocalsView(Context context) {
        super(context);
    }

    public AvailableLocalsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvailableLocalsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AvailableLocalsView(Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLocalsCount(@Nullable Long count) {
        this.count = count;

        setVisibility(View.VISIBLE);

        if (count == null) {
            setText(R.string.no_locals_available);
        } else {
            // The count is passed once to pick the plural form and once as the format argument;
            // for example, 3 selects the plural form for 3 and fills in the number 3.
            String quantityPart = getResources().getQuantityString(R.plurals.locals_count_plurals,
                count.intValue(),
                count.intValue());

            String commonPart = getResources().getString(R.string.can_show_you_around);

            SpannableStringBuilder builder = new SpannableStringBuilder(quantityPart + " " + commonPart);
            // Only the characters from 0 up to the end of quantityPart are bold. The space and
            // the common part keep the normal style.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, quantityPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_AVAILABLE_LOCALS_VIEW_STATE, super.onSaveInstanceState());

        if (count != null) {
            bundle.putLong(KEY_COUNT, count);
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged, and the current count
        // stays as it is.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // the count is only saved when it was known
            setLocalsCount(bundle.containsKey(KEY_COUNT) ? bundle.getLong(KEY_COUNT) : null);
            // The superclass receives its own wrapped state rather than the outer Bundle, because
            // that wrapped state is what it saved.
            state = bundle.getParcelable(KEY_AVAILABLE_LOCALS_VIEW_STATE);
        }

        super.onRestoreInstanceState(state);
    }
}
