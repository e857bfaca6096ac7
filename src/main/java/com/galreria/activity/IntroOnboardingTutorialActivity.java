/*
 * Three-slide onboarding built on the AppIntro library. onCreate adds the slides and sets up the
 * buttons, vibration, colors and zoom animation. Skip and Done both open the login screen and
 * finish this activity. The view pager's parent gets its background color both at creation and on
 * each resume.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.galreria.R;
import com.galreria.fragment.OnboardingAnimatingFragment;

public class IntroOnboardingTutorialActivity extends AppIntro {


  /**
   * The transition gives this screen no enter animation and fades out the calling activity.
   */
  public static void startActivity(Activity activity) {
    Intent starter = new Intent(activity, IntroOnboardingTutorialActivity.class);
    activity.startActivity(starter);
    activity.overridePendingTransition(0, android.R.anim.fade_out);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setActivityBackgroundColor();

    // The colors are read once and reused across the slides and controls.
    int colorTextBlack = getResources().getColor(R.color.text_black);
    int colorBgDefaultLightGreyThree = getResources().getColor(R.color.bg_default_light_grey_three);
    int colorTextGray = getResources().getColor(R.color.text_gray);
    int colorDoneTextPrimary = getResources().getColor(R.color.colorPrimary);

    int black40 = getResources().getColor(R.color.black_40);
    int black15 = getResources().getColor(R.color.black_15);

    // The first slide uses the app's animating fragment; the other two use AppIntro's stock
    // fragment with the same arguments: title, description, image, background, title color and
    // description color.
    addSlide(OnboardingAnimatingFragment.newInstance(
        "Find",
        "Browse locals. Find the one you like.",
        R.drawable.img_onboarding_find_animated,
        colorBgDefaultLightGreyThree,
        colorTextBlack,
        colorTextGray));

    addSlide(AppIntroFragment.newInstance(
        "Arrange",
        "Plan & discuss activities before you meet.",
        R.drawable.img_onboarding_arrange,
        colorBgDefaultLightGreyThree,
        colorTextBlack,
        colorTextGray));

    addSlide(AppIntroFragment.newInstance(
        "Experience",
        "Witness the city through the eyes of a local",
        R.drawable.img_onboarding_experience,
        colorBgDefaultLightGreyThree,
        colorTextBlack,
        colorTextGray));

    showSkipButton(true);
    setProgressButtonEnabled(true);

    // Vibration is enabled only when the device reports a vibrator.
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    boolean hasVibrator = vibrator.hasVibrator();
    setVibrate(hasVibrator);

    setVibrateIntensity(30);

    setBarColor(colorBgDefaultLightGreyThree);
    setSeparatorColor(black40);

    // The first color is for the selected indicator dot and the second for the others.
    setIndicatorColor(black40, black15);
    setColorSkipButton(black40);
    setColorDoneText(colorDoneTextPrimary);
    setNextArrowColor(colorDoneTextPrimary);

    setZoomAnimation();
  }

  /**
   * Relies on the AppIntro layout containing a view with id view_pager; the color goes on that
   * view's parent.
   */
  private void setActivityBackgroundColor() {
    View viewPager = findViewById(R.id.view_pager);
    ((View) viewPager.getParent()).setBackgroundColor(getResources().getColor(R.color.bg_default_light_grey_three));
  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    // Finishing after opening login removes this screen from the back stack, so Back from login
    // does not return to the tutorial.
    openLoginActivity();

  }

  private void openLoginActivity() {
    LoginActivity.startLoginActivity(this);
    finish();
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    openLoginActivity();
  }

  @Override
  public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    // Only delegates to AppIntro; no slide-specific handling is done here.
    super.onSlideChanged(oldFragment, newFragment);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The background is set again on resume, so it is reapplied each time the screen returns to
    // the foreground.
    setActivityBackgroundColor();
  }
}
