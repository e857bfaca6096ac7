/*
 * Click handler for a view whose tag holds a Local. It builds a large square URL from the local's
 * main photo and opens LocalActivity with that URL, the local id and three shared-element pairs.
 * Each pair links a child view found inside the clicked view to a transition name from string
 * resources. setActivity must be called first; until then, and for views with no tag, clicks are
 * ignored.
 */
package com.galreria.listener;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;

import com.galreria.R;
import com.galreria.activity.LocalActivity;
import com.galreria.api.entity.Local;
import com.galreria.util.PhotoUtils;

public class OnLocalClickListener implements View.OnClickListener {

    private Activity activity;

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }

        Local local = (Local) v.getTag();
        if (local == null) {
            return;
        }

        String avatarUrl = PhotoUtils.getInstance().getLargeSquarePhotoUrl(local.getMainPhoto());
        LocalActivity.startLocalActivity(activity, avatarUrl, local.getId(),
                new Pair<>(v.findViewById(R.id.local_card_avatar), activity.getString(R.string.activity_image_trans)),
                new Pair<>(v.findViewById(R.id.gradientBackground), activity.getString(R.string.activity_other_trans)),
                new Pair<>(v.findViewById(R.id.hourlyRate), activity.getString(R.string.activity_trans2)));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
