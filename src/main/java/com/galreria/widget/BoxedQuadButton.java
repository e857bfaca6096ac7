/*
 * Builds a box of four text views, for title, subtitle, value and value description, inflated from
 * its layout and bound by ButterKnife. The two-argument constructor reads one styled attribute per
 * text view and passes each to its setter; the other constructors keep the layout's own text. Each
 * attribute getter obtains and recycles its own TypedArray, so the getters can be called in any
 * order.
 */
package com.galreria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;

public class BoxedQuadButton extends ConstraintLayout {

    @BindView(R.id.quad_button_title)
    TextView title;
    @BindView(R.id.quad_button_subtitle)
    TextView subtitle;
    @BindView(R.id.quad_button_value)
    TextView value;
    @BindView(R.id.quad_button_value_description)
    TextView valueDescription;

    public BoxedQuadButton(Context context) {
        super(context);
        inflate(context);
    }

    public BoxedQuadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation comes first because the setters write to fields that bind fills.
        inflate(context);
        setTitle(getTitleAttr(attrs));
        setSubtitle(getSubtitleAttr(attrs));
        setValue(getValueAttr(attrs));
        setValueDescription(getValueDescriptionAttr(attrs));
    }

    public BoxedQuadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    protected void inflate(Context context) {
        // Attaching the inflated children to this view lets bind find their ids on it.
        LayoutInflater.from(context).inflate(R.layout.view_boxed_quad_button, this);
        ButterKnife.bind(this, this);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    protected String getTitleAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedQuadButton, 0, 0);
        // If the quadTitle attribute is absent, getString yields null, which shows as empty text.
        // The same holds for the other three getters.
        String title = typedArray.getString(R.styleable.BoxedQuadButton_quadTitle);
        // The array is recycled before returning, since a pooled TypedArray must not be read after
        // recycle.
        typedArray.recycle();
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    protected String getSubtitleAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedQuadButton, 0, 0);
        String subtitle = typedArray.getString(R.styleable.BoxedQuadButton_quadSubtitle);
        typedArray.recycle();
        return subtitle;
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    protected String getValueAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedQuadButton, 0, 0);
        String value = typedArray.getString(R.styleable.BoxedQuadButton_quadValue);
        typedArray.recycle();
        return value;
    }

    public void setValueDescription(String description) {
        this.valueDescription.setText(description);
    }

    protected String getValueDescriptionAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoxedQuadButton, 0, 0);
        String valueDescription = typedArray.getString(R.styleable.BoxedQuadButton_quadValueDescription);
        typedArray.recycle();
        return valueDescription;
    }
}
