// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): a FrameLayout whose last child (the surface)
// slides sideways to reveal the child under it (the bottom view), when swiped or by open(); close()
// covers it again. The bottom view sits at the edge its layout_gravity names (left/start, else right),
// and is hidden while closed so it takes no clicks.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private float offset;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open() {
        // Moves to the open position at once. The library's open() and close() slide there with an
        // animation by default, while close() here also jumps.
        setOffset(openOffset());
    }

    public void close() {
        setOffset(0);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isOpen() {
        return offset != 0 && offset == openOffset();
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private boolean dragFromLeft() {
        View bottom = getBottomView();
        if (bottom == null) {
            return false;
        }
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity, getLayoutDirection());
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    /** The surface offset when open: the bottom view's width, to the right or to the left. */
    private float openOffset() {
        View bottom = getBottomView();
        if (bottom == null) {
            return 0;
        }
        int width = bottom.getWidth() > 0 ? bottom.getWidth() : bottom.getMeasuredWidth();
        return dragFromLeft() ? width : -width;
    }

    private void setOffset(float newOffset) {
        float open = openOffset();
        offset = open >= 0 ? Math.max(0, Math.min(open, newOffset)) : Math.min(0, Math.max(open, newOffset));
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int gravity = ((LayoutParams) bottomView.getLayoutParams()).gravity;
            if (gravity == LayoutParams.UNSPECIFIED_GRAVITY || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                // No horizontal gravity: the bottom view goes to the right edge (the default drag edge).
                int shift = getWidth() - getPaddingRight() - bottomView.getRight();
                bottomView.offsetLeftAndRight(shift);
            }
        }
        boolean wasOpen = offset != 0;
        setOffset(wasOpen ? openOffset() : 0);
    }

    /** A touch goes down: a drag, if one follows, starts from here and the present offset. */
    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    setOffset(downOffset + ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles open when dragged past half of the bottom view, else closed.
                    float open = openOffset();
                    setOffset(open != 0 && Math.abs(offset) > Math.abs(open) / 2 ? open : 0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset != 0) {
                    close();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
