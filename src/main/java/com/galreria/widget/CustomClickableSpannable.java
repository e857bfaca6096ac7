/*
 * Draws its span in fake bold with an underline and ignores clicks. Because super is not called,
 * the link color is not applied.
 */
package com.galreria.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CustomClickableSpannable extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(true);
        ds.setUnderlineText(true);
    }
}
