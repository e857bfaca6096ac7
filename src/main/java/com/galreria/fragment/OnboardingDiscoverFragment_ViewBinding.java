/*
 * Butter Knife binding that finds the image and play button views in the fragment's root view,
 * stores them in the fragment's fields and sends clicks on either one to the same handler,
 * onPlayYouTubeVideoImageClick. The constructor does every lookup at once and throws if a required
 * view is missing or is not an ImageView. unbind is meant to run once: it clears the fragment
 * fields and both click listeners.
 */
package com.galreria.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public final class OnboardingDiscoverFragment_ViewBinding implements Unbinder {
  private OnboardingDiscoverFragment target;

  /**
   * The bound views are kept separately from the fragment's fields so that unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View imageViewBound;

  private View playButtonViewBound;

  @UiThread
  public OnboardingDiscoverFragment_ViewBinding(final OnboardingDiscoverFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onPlayYouTubeVideoImageClick'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
    imageViewBound = view;
    // A debounced listener, so rapid repeated taps do not each call the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayYouTubeVideoImageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_explore_play, "field 'playButton' and method 'onPlayYouTubeVideoImageClick'");
    target.playButton = Utils.castView(view, R.id.onboarding_explore_play, "field 'playButton'", ImageView.class);
    playButtonViewBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayYouTubeVideoImageClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingDiscoverFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already nulled bound views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.playButton = null;

    imageViewBound.setOnClickListener(null);
    imageViewBound = null;
    playButtonViewBound.setOnClickListener(null);
    playButtonViewBound = null;
  }
}
