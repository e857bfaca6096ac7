/*
 * Cuts a long text to the view's max lines and, once layout shows that it overflows, rewrites the
 * last visible line to end with an ellipsis and a coloured label. setTextWithMoreOption resets the
 * state and posts addMoreOptionIfCut, which reads the finished layout. A click then runs expand,
 * which restores fullText with no line limit. fullText and expanded are shared by these steps, and
 * the current text is compared with fullText so that a stale posted step does nothing.
 */
package com.galreria.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galreria.R;

/**
 * A text view that shows at most its max lines of a long text. When the text does not fit, the
 * last line ends with "… more"; a tap on the view then shows the whole text.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * The text last given to setTextWithMoreOption; the cut version is built from it, and expand
     * shows it again.
     */
    private String fullText;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text collapsed to the max lines set with setMaxLines. Whether it is cut is only
     * known after layout, so the "more" option is added in a posted step.
     */
    public void setTextWithMoreOption(String text) {
        fullText = text;
        expanded = false;
        // Clears a handler left from an earlier text, so a tap does nothing until this text is
        // known to be cut.
        setOnClickListener(null);
        setClickable(false);
        setText(text);
        if (!TextUtils.isEmpty(text)) {
            post(this::addMoreOptionIfCut);
        }
    }

    private void addMoreOptionIfCut() {
        final Layout layout = getLayout();
        final int maxLines = getMaxLines();
        // Skipped when already expanded, when the text was replaced meanwhile or when it fits.
        if (expanded || layout == null || fullText == null || !TextUtils.equals(getText(), fullText)
                || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        final String more = getResources().getString(R.string.expandable_text_more);
        final String ellipsis = "\u2026 ";
        // Line indices start at zero, so maxLines - 1 is the last visible line.
        final int lastLineStart = layout.getLineStart(maxLines - 1);
        final int lastLineEnd = layout.getLineEnd(maxLines - 1);
        // Room is made on the last visible line for the ellipsis and the "more" label.
        final int cut = Math.max(lastLineStart, lastLineEnd - more.length() - ellipsis.length() - 2);

        // Example: if the last line spans characters 100 to 140 and the label has four characters,
        // cut = max(100, 140 - 4 - 2 - 2) = 132; trim then drops trailing blanks before the
        // ellipsis.
        final SpannableStringBuilder shown = new SpannableStringBuilder(fullText.substring(0, cut).trim());
        shown.append(ellipsis);
        final int moreStart = shown.length();
        shown.append(more);
        shown.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                moreStart, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(shown);
        setOnClickListener(v -> expand());
    }

    private void expand() {
        expanded = true;
        setOnClickListener(null);
        setClickable(false);
        // With the limit at Integer.MAX_VALUE, a later setTextWithMoreOption on this view keeps
        // every line and adds no label unless setMaxLines is called again.
        setMaxLines(Integer.MAX_VALUE);
        setText(fullText);
    }
}
