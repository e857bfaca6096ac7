// Stand-in for SeekBarRangedView (com.github.guilhe.views): a range control View. It keeps a value
// range and a selected min/max inside it, draws a bar with the selected part in the accent colour and
// two thumbs (the bitmap given to setThumbsImage, else circles); a touch moves the nearer thumb,
// telling the listener onChanging while moving and onChanged when let go.
package com.github.guilhe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class SeekBarRangedView extends View {
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * No setter for the lower bound exists here, so it stays 0, whereas the library lets it be
     * set.
     */
    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMinValue = 0f;
    private float selectedMaxValue = 100f;

    private Bitmap thumbImage;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float defaultThumbRadius;
    private int pressedThumb = THUMB_NONE;
    private OnSeekBarRangedChangeListener listener;

    public SeekBarRangedView(Context context) {
        this(context, null);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to View here. The library also reads its own XML attributes (range,
        // selection, colours, thumbs), which have no effect in this stub.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultThumbRadius = 12 * density;
        barPaint.setColor(0xFFD7D7D7);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(accentColor(context));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(accentColor(context));
        setFocusable(true);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF3F51B5;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /** The selection is kept inside the new range. */
    public void setMaxValue(float value) {
        maxValue = Math.max(value, minValue);
        selectedMaxValue = Math.min(selectedMaxValue, maxValue);
        selectedMinValue = Math.min(selectedMinValue, selectedMaxValue);
        invalidate();
    }

    public float getSelectedMinValue() {
        return selectedMinValue;
    }

    public float getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /** Clamped to the range; a selected max below it moves along. */
    public void setSelectedMinValue(float value) {
        selectedMinValue = clamp(value);
        selectedMaxValue = Math.max(selectedMaxValue, selectedMinValue);
        invalidate();
    }

    /** Clamped to the range; a selected min above it moves along. */
    public void setSelectedMaxValue(float value) {
        selectedMaxValue = clamp(value);
        selectedMinValue = Math.min(selectedMinValue, selectedMaxValue);
        invalidate();
    }

    public void setThumbsImage(Bitmap bitmap) {
        thumbImage = bitmap;
        requestLayout();
        invalidate();
    }

    public void setOnSeekBarRangedChangeListener(OnSeekBarRangedChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float thumbHalfWidth() {
        return thumbImage != null ? thumbImage.getWidth() / 2f : defaultThumbRadius;
    }

    private float thumbHalfHeight() {
        return thumbImage != null ? thumbImage.getHeight() / 2f : defaultThumbRadius;
    }

    private float barStart() {
        return getPaddingLeft() + thumbHalfWidth();
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - thumbHalfWidth();
    }

    private float valueToX(float value) {
        float range = maxValue - minValue;
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return barStart() + fraction * (barEnd() - barStart());
    }

    private float xToValue(float x) {
        float width = barEnd() - barStart();
        float fraction = width <= 0 ? 0 : (x - barStart()) / width;
        return clamp(minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (4 * thumbHalfWidth()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * thumbHalfHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        canvas.drawLine(barStart(), centerY, barEnd(), centerY, barPaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);
        drawThumb(canvas, minX, centerY);
        drawThumb(canvas, maxX, centerY);
    }

    private void drawThumb(Canvas canvas, float centerX, float centerY) {
        if (thumbImage != null) {
            canvas.drawBitmap(thumbImage, centerX - thumbHalfWidth(), centerY - thumbHalfHeight(), thumbPaint);
        } else {
            canvas.drawCircle(centerX, centerY, defaultThumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearerThumb(event.getX());
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(event.getX());
                notifyChanging();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    moveThumb(event.getX());
                    notifyChanging();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(event.getX());
                    }
                    pressedThumb = THUMB_NONE;
                    setPressed(false);
                    if (listener != null) {
                        listener.onChanged(this, selectedMinValue, selectedMaxValue);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearerThumb(float x) {
        float toMin = Math.abs(x - valueToX(selectedMinValue));
        float toMax = Math.abs(x - valueToX(selectedMaxValue));
        if (toMin == toMax) {
            // Both thumbs on one spot: the side of the touch decides which one moves.
            return x < valueToX(selectedMinValue) ? THUMB_MIN : THUMB_MAX;
        }
        return toMin < toMax ? THUMB_MIN : THUMB_MAX;
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == THUMB_MIN) {
            selectedMinValue = Math.min(value, selectedMaxValue);
        } else if (pressedThumb == THUMB_MAX) {
            selectedMaxValue = Math.max(value, selectedMinValue);
        }
        invalidate();
    }

    private void notifyChanging() {
        if (listener != null) {
            listener.onChanging(this, selectedMinValue, selectedMaxValue);
        }
    }

    public interface OnSeekBarRangedChangeListener {
        void onChanged(SeekBarRangedView view, float minValue, float maxValue);

        void onChanging(SeekBarRangedView view, float minValue, float maxValue);
    }
}
