/*
 * newInstance stores the still's drawable resource and the video URL in the arguments.
 * onCreateView binds views with ButterKnife and shows the still when one was given.
 * onPlayYouTubeVideoImageClick reads the URL back and starts a view intent. The Unbinder obtained
 * in onCreateView is released in onDestroyView.
 */
package com.galreria.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galreria.R;
import com.galreria.fragment.base.BaseFragment;

import timber.log.Timber;

/**
 * Onboarding page with a still of a video and a play button. A tap on either opens the video
 * (a YouTube link) in whatever app handles it.
 */
public class OnboardingDiscoverFragment extends BaseFragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_VIDEO_URL = "video_url";

    ImageView imageView;
    ImageView playButton;

    private Unbinder unbinder;

    public static OnboardingDiscoverFragment newInstance(@DrawableRes int image, String videoUrl) {
        final Bundle arguments = new Bundle();
        arguments.putInt(ARG_IMAGE, image);
        arguments.putString(ARG_VIDEO_URL, videoUrl);
        final OnboardingDiscoverFragment fragment = new OnboardingDiscoverFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_onboarding_discover, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A missing argument bundle and an image of 0 both mean no still, and the layout's own
        // content is left as it is.
        final int image = getArguments() != null ? getArguments().getInt(ARG_IMAGE) : 0;
        if (image != 0) {
            imageView.setImageResource(image);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which runs before onDestroyView whenever the fragment
        // has a view.
        unbinder.unbind();
    }

    void onPlayYouTubeVideoImageClick(View view) {
        final String videoUrl = getArguments() != null ? getArguments().getString(ARG_VIDEO_URL) : null;
        // With a missing or empty URL the click does nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            // ACTION_VIEW on the parsed link lets the system choose the app that opens it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
        } catch (ActivityNotFoundException e) {
            // With no app for the link, the error is only logged, so the tap has no visible
            // effect.
            Timber.e(e, "No app to play %s", videoUrl);
        }
    }
}
