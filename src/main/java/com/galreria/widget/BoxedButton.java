/*
 * Builds a boxed row from a layout holding a title, subtitle, progress bar, switch and arrow,
 * whose views ButterKnife binds into the package-private fields during inflate. Every constructor
 * inflates first, and only the two-argument one then applies the title and arrow attributes.
 * Tapping the row toggles the switch and notifies the listener at once. Tapping the switch itself
 * shows the progress bar and notifies the listener 300 ms later. The status style sets a left icon
 * on the title and recolors the subtitle, and the subtitle's visibility follows whether its text
 * is empty.
 */
package com.galreria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.R;

public class BoxedButton extends ConstraintLayout {

    /**
     * These fields stay package-private because the binding class in this package assigns them
     * directly. They are null until inflate has run.
     */
    @BindView(R.id.button_title)
    TextView title;
    @BindView(R.id.button_subtitle)
    TextView subtitle;
    @BindView(R.id.button_progress)
    ProgressBar progressBar;
    @BindView(R.id.button_switch)
    SwitchCompat switchView;
    @BindView(R.id.button_arrow)
    ImageView arrow;

    /**
     * Both tap paths use this listener. When it is null, taps still toggle the switch but notify
     * nobody.
     */
    private OnSwitchToggledListener onSwitchToggledListener;

    public BoxedButton(Context context) {
        super(context);
        inflate(context);
    }

    public BoxedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the attribute setters, because setTitle and showArrow write
        // to views that are bound only inside inflate.
        inflate(context);
        setTitle(getTitleAttr(attrs));
        showArrow(getArrowedAttr(attrs));
    }

    public BoxedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    protected void inflate(Context context) {
        // Passing this as root attaches the layout's children to this view, so bind below finds
        // their ids on the view itself. Binding before inflating would fail the required-view
        // lookups.
        LayoutInflater.from(context).inflate(R.layout.view_boxed_button, this);
        ButterKnife.bind(this, this);
        // A tap on the row outside the switch toggles the switch in code and calls the listener
        // immediately, without showing the progress bar.
        setOnClickListener(v -> {
            switchView.toggle();
            if (onSwitchToggledListener != null) {
                onSwitchToggledListener.onSwitchToggled(this);
            }
        });
    }

    public void setTitle(@StringRes int titleRes) {
        // getString returns a String, so this call goes to the private String overload, which is
        // the most specific match.
        setTitle(getContext().getString(titleRes));
    }

    private void setTitle(String title) {
        this.title.setText(title);
    }

    protected String getTitleAttr(AttributeSet attrs) {
        // If the boxedTitle attribute is missing, getString returns null and the title shows
        // empty. The array is recycled before returning because TypedArray instances are pooled
        // and must not be read after recycle.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedButton, 0, 0);
        String title = typedArray.getString(R.styleable.BoxedButton_boxedTitle);
        typedArray.recycle();
        return title;
    }

    private void showArrow(boolean show) {
        // GONE rather than INVISIBLE means the hidden arrow takes no space in the constraint
        // layout.
        arrow.setVisibility(show? VISIBLE: GONE);
    }

    protected boolean getArrowedAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedButton, 0, 0);
        // The default is true, so the arrow shows unless the layout sets boxedArrowed to false.
        boolean arrowed = typedArray.getBoolean(R.styleable.BoxedButton_boxedArrowed, true);
        typedArray.recycle();
        return arrowed;
    }
    public CharSequence getTitle() {
        return title.getText();
    }
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setSwitchChecked(boolean checked) {
        // Checking the switch also makes it visible. setChecked fires no click listener, so this
        // call notifies nobody and shows no progress bar.
        showSwitch(true);
        switchView.setChecked(checked);
    }

    public void showSwitch(boolean show) {
        switchView.setVisibility(show? VISIBLE: GONE);
    }

    @OnClick(R.id.button_switch)
    protected void onSwitchToggled(View v) {
        // The switch has already toggled itself by the time this runs. The follow-up is posted on
        // the progress bar and runs on the UI thread 300 ms later, so the listener reads the new
        // isChecked state.
        progressBar.postDelayed(this::onSwitchToggled, 300);
    }

    private void onSwitchToggled() {
        // The progress bar is shown before the listener is notified. Nothing in this class hides
        // it again, so hiding it is left to a setLoading(false) call.
        setLoading(true);
        if (onSwitchToggledListener != null) {
            onSwitchToggledListener.onSwitchToggled(this);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading? VISIBLE: GONE);
    }

    /**
     * Each style maps to a drawable for the title's left icon. NONE holds 0, which setStatusIcon
     * ignores, so choosing NONE leaves any earlier icon in place.
     */
    public enum Style {
        BLANK(R.drawable.ic_check_circle_outline_blank),
        CHECKED(R.drawable.ic_check_circle_checked),
        ATTENTION(R.drawable.ic_check_circle_attention),
        NONE(0);

        @DrawableRes
        private final int icon;

        Style(@DrawableRes int icon) {
            this.icon = icon;
        }

        @DrawableRes
        public int getIcon() {
            return icon;
        }
    }

    public void setStatusIconStyle(Style style, String subtitle) {
        // Only ATTENTION gets pale_red; BLANK, CHECKED and NONE all get warm_grey. For example,
        // ATTENTION with "Missing" shows a red "Missing" subtitle next to the attention icon.
        int colorRes = style == Style.ATTENTION? R.color.pale_red: R.color.warm_grey;
        this.subtitle.setTextColor(getResources().getColor(colorRes));

        setStatusIconStyle(style);
        setSubtitle(subtitle);
    }

    public void setStatusIconStyle(Style style) {
        setStatusIcon(style.getIcon());
        // The current subtitle text is set again only to recompute its visibility from whether
        // that text is empty.
        setSubtitle(subtitle.getText());
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle.setText(subtitle);
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout. Null or "" hides
        // it, while " " counts as non-empty and shows.
        this.subtitle.setVisibility(TextUtils.isEmpty(subtitle)? INVISIBLE: VISIBLE);
    }

    private void setStatusIcon(@DrawableRes int iconRes) {
        // An id of zero, as in Style.NONE, or a negative id returns early and keeps the current
        // drawable.
        if (iconRes <= 0) {
            return;
        }
        //noinspection ConstantConditions
        Drawable drawable = AppCompatResources.getDrawable(getContext(), iconRes);
        // The drawable goes at the title's left at its intrinsic size, and the top, right and
        // bottom drawables are cleared.
        title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * This replaces any earlier listener; passing null turns notifications off.
     */
    public void setOnSwitchToggledListener(OnSwitchToggledListener onSwitchToggledListener) {
        this.onSwitchToggledListener = onSwitchToggledListener;
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public interface OnSwitchToggledListener {
        void onSwitchToggled(BoxedButton button);
    }
}
