/*
 * newInstance packs the title, description, image resource and three colors into the argument
 * Bundle under the ARG_ keys, and onCreateView reads them back to fill the inflated layout. The
 * image view is kept as a field from onCreateView to onDestroyView, so onResume and onPause can
 * start and stop its drawable. The fragment lifecycle always runs those two callbacks between
 * creating and destroying the view.
 */
package com.galreria.fragment;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galreria.R;
import com.galreria.fragment.base.BaseFragment;

/**
 * An intro slide like AppIntro's own (title, image, description on a colored background) whose
 * image is an animation: it runs while the slide is shown and stops when it is left.
 */
public class OnboardingAnimatingFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_BG_COLOR = "bg_color";
    private static final String ARG_TITLE_COLOR = "title_color";
    private static final String ARG_DESC_COLOR = "desc_color";

    private ImageView imageView;

    /**
     * Same arguments, in the same order, as AppIntroFragment.newInstance.
     */
    public static Fragment newInstance(String title, String description, @DrawableRes int image,
                                       @ColorInt int bgColor, @ColorInt int titleColor, @ColorInt int descColor) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_DESCRIPTION, description);
        arguments.putInt(ARG_IMAGE, image);
        arguments.putInt(ARG_BG_COLOR, bgColor);
        arguments.putInt(ARG_TITLE_COLOR, titleColor);
        arguments.putInt(ARG_DESC_COLOR, descColor);
        final OnboardingAnimatingFragment fragment = new OnboardingAnimatingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_onboarding_animating, container, false);
        // Without arguments every getInt gives 0 and every getString gives null, so the slide
        // still inflates, with color 0 and no texts.
        final Bundle arguments = getArguments() != null ? getArguments() : new Bundle();

        final TextView title = view.findViewById(R.id.onboarding_animating_title);
        final TextView description = view.findViewById(R.id.onboarding_animating_description);
        imageView = view.findViewById(R.id.onboarding_animating_image);

        view.setBackgroundColor(arguments.getInt(ARG_BG_COLOR));
        title.setText(arguments.getString(ARG_TITLE));
        title.setTextColor(arguments.getInt(ARG_TITLE_COLOR));
        description.setText(arguments.getString(ARG_DESCRIPTION));
        description.setTextColor(arguments.getInt(ARG_DESC_COLOR));
        // The image animates only if this resource inflates to an Animatable, such as an animated
        // vector; a plain image is shown still.
        imageView.setImageResource(arguments.getInt(ARG_IMAGE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Drawable drawable = imageView.getDrawable();
        // Restarts the animation each time the slide becomes resumed again.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        final Drawable drawable = imageView.getDrawable();
        // Stopping here keeps the animation from running while the fragment is not resumed.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy is not held by the fragment
        // instance, which can outlive its view.
        imageView = null;
    }
}
