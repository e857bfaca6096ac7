/*
 * Inflates a custom action bar layout for a toolbar and holds its container, avatar and title
 * views. It also tags the toolbar's title TextView with a shared transition name for activity
 * transitions.
 */
package com.galreria.util;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galreria.MainApplication;
import com.galreria.R;

import lombok.Data;

public class ToolbarUtil {
    @Data
    public static final class ToolbarViewHolder {
        private final View container;
        private final ImageView avatar;
        private final TextView title;
        private final View view;

        /**
         * Inflating with attachToRoot false leaves the view unattached, so the caller must add
         * view to the toolbar. findViewById returns null if the layout lacks an id.
         */
        public ToolbarViewHolder(Toolbar toolbar) {
            view = LayoutInflater.from(toolbar.getContext())
                    .inflate(R.layout.custom_action_bar, toolbar, false);
            container = view.findViewById(R.id.custom_action_bar_container);
            avatar = view.findViewById(R.id.custom_action_bar_avatar);
            title = view.findViewById(R.id.custom_action_bar_title);
        }
    }

    /**
     * Every TextView child whose text equals the toolbar title, ignoring case, gets the transition
     * name, so several children could be tagged.
     */
    public void setTitleAnimation(Toolbar toolbar) {
        for (int i = 0, count = toolbar.getChildCount(); i < count; i++) {
            View child = toolbar.getChildAt(i);

            if (child instanceof TextView && hasSameTitle(toolbar, (TextView) child)) {

                setTransitionName(child);
            }
        }
    }

    private boolean hasSameTitle(Toolbar toolbar, TextView view) {
        // Assumes the toolbar has a title, since a null getTitle() would throw here.
        String toolbarTitle = toolbar.getTitle().toString();
        String viewTitle = view.getText().toString();
        return toolbarTitle.equalsIgnoreCase(viewTitle);
    }

    private void setTransitionName(View view) {
        // setTransitionName exists only from API 21, so older devices skip tagging.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTransitionName(MainApplication.context.getString(R.string.activity_title_trans));
        }
    }
}
