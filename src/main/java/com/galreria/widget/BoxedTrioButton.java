/*
 * Builds a relative-layout box with an icon, a title and a value, inflated from its layout and
 * bound by ButterKnife. The two-argument constructor applies the title and icon attributes. The
 * value is only set from code, either as a string or as a string resource.
 */
package com.galreria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;

public class BoxedTrioButton extends RelativeLayout {

    @BindView(R.id.trio_icon)
    ImageView iconView;
    @BindView(R.id.trio_title)
    TextView titleView;
    @BindView(R.id.trio_value)
    TextView valueView;

    public BoxedTrioButton(Context context) {
        super(context);
        inflate(context);
    }

    public BoxedTrioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
        // getTitleAttr returns a String, so this call picks the private String overload. Both
        // title overloads set the same text.
        setTitle(getTitleAttr(attrs));
        setIcon(getIconAttr(attrs));
    }

    public BoxedTrioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    protected void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_boxed_trio_button, this);
        ButterKnife.bind(this, this);
    }

    protected String getTitleAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedTrioButton, 0, 0);
        String title = typedArray.getString(R.styleable.BoxedTrioButton_trioTitle);
        typedArray.recycle();
        return title;
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    protected Drawable getIconAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedTrioButton, 0, 0);
        // With no trioIcon attribute the id is 0, so the drawable stays null and
        // setImageDrawable(null) leaves the icon view empty.
        int iconRes = typedArray.getResourceId(R.styleable.BoxedTrioButton_trioIcon, 0);
        @Nullable Drawable imageIcon = iconRes == 0 ? null : AppCompatResources.getDrawable(getContext(), iconRes);
        // Recycling comes after the id has been read, and the drawable lookup uses only that int.
        typedArray.recycle();
        return imageIcon;
    }

    public void setValue(@StringRes int valueRes) {
        // The int overload of TextView.setText resolves the string resource itself.
        valueView.setText(valueRes);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setTitle(@StringRes int titleRes) {
        // getString returns a String, so this call goes to the private String overload.
        setTitle(getContext().getString(titleRes));
    }
     public CharSequence getTitle() {
        return titleView.getText();
    }
}
