/*
 * Extends SpannableStringBuilder so that append, insert and replace return the builder itself and
 * can attach spans to just the text they add. Each span-taking method records where the new text
 * starts, performs the edit through the matching override, and then calls setSpan over that range.
 * The overrides only narrow the return type so that calls can be chained. The text-based replace
 * finds the first match and then hands off to the index-based replace.
 */
package com.galreria.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * {@link SpannableStringBuilder} with chainable append, insert and replace methods that can apply spans to the
 * changed text.
 */
public class AdvancedSpannableStringBuilder extends SpannableStringBuilder {
    public AdvancedSpannableStringBuilder() {
    }

    public AdvancedSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    public AdvancedSpannableStringBuilder(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    public AdvancedSpannableStringBuilder append(CharSequence text, Object... spans) {
        if (text == null) {
            return this;
        }

        // The span start is the old length, so for "ab" followed by append("cd", bold) the span
        // covers 2..4. EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later typed at
        // either edge.
        final int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    @Override
    public AdvancedSpannableStringBuilder append(CharSequence text) {
        // A null argument is ignored, so a chain keeps going without appending anything.
        if (text == null) {
            return this;
        } else {
            super.append(text);
            return this;
        }
    }

    @Override
    public AdvancedSpannableStringBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @Override
    public AdvancedSpannableStringBuilder append(char text) {
        super.append(text);
        return this;
    }

    public AdvancedSpannableStringBuilder insert(int where, CharSequence tb, Object... spans) {
        // The spans cover where..where+tb.length() with flags 0. For example, insert(1, "xy", s)
        // on "ab" gives "axyb" with s on 1..3.
        insert(where, tb);
        for (Object s : spans) {
            setSpan(s, where, tb.length() + where, 0);
        }
        return this;
    }

    @Override
    public AdvancedSpannableStringBuilder insert(int where, CharSequence tb, int start, int end) {
        super.insert(where, tb, start, end);
        return this;
    }

    @Override
    public AdvancedSpannableStringBuilder insert(int where, CharSequence tb) {
        super.insert(where, tb);
        return this;
    }

    public AdvancedSpannableStringBuilder replace(int start, int end, CharSequence tb, Object... spans) {
        // A null replacement deletes the range. The spans are then set on an empty range
        // start..start.
        if (tb == null) {
            tb = "";
        }
        super.replace(start, end, tb);
        for (Object s : spans) {
            // The spans cover only the new text. For example, replace(0, 2, "xyz", s) on "abcd"
            // gives "xyzcd" with s on 0..3.
            setSpan(s, start, tb.length() + start, 0);
        }
        return this;
    }

    public AdvancedSpannableStringBuilder replace(CharSequence textToBeReplaced, CharSequence replacementText, Object... what) {
        // Only the first occurrence is replaced. When there is no match, the builder is returned
        // unchanged and no spans are set.
        final int index = TextUtils.indexOf(this, textToBeReplaced);
        if (index < 0) {
            return this;
        }

        return replace(index, index + textToBeReplaced.length(), replacementText, what);
    }
}
