// Stand-in for AppIntro (com.github.paolorotolo.appintro): an AppCompatActivity (androidx) holding the
// slides in a ViewPager above a bottom bar with skip, page dots, next and done; skip and done call
// onSkipPressed / onDonePressed with the current slide. Views are built in code; the ViewPager takes
// the app's id resource "view_pager" when there is one, as the library's own layout does.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager pager;
    private LinearLayout bottomBar;
    private View separator;
    private LinearLayout indicator;
    private TextView skipButton;
    private TextView nextButton;
    private TextView doneButton;

    /**
     * The skip and progress button settings are lost when the activity is recreated here, while
     * the real AppIntro saves them in onSaveInstanceState and restores them.
     */
    private boolean skipButtonEnabled = true;
    private boolean progressButtonEnabled = true;
    private boolean vibrate;
    private int vibrateIntensity = 20;
    private int selectedIndicatorColor = 0xFFFFFFFF;
    private int unselectedIndicatorColor = 0x88FFFFFF;
    private int currentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (56 * density);

        FrameLayout root = new FrameLayout(this);

        pager = new ViewPager(this);
        int pagerId = getResources().getIdentifier("view_pager", "id", getPackageName());
        pager.setId(pagerId != 0 ? pagerId : View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        separator = new View(this);
        separator.setBackgroundColor(0x33FFFFFF);
        FrameLayout.LayoutParams separatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density), Gravity.BOTTOM);
        separatorParams.bottomMargin = barHeight;
        root.addView(separator, separatorParams);

        bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        skipButton = barButton("SKIP");
        skipButton.setOnClickListener(v -> {
            vibrateOnPress();
            onSkipPressed(currentFragment());
        });
        bottomBar.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        indicator = new LinearLayout(this);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));

        FrameLayout endButtons = new FrameLayout(this);
        nextButton = barButton("\u2192");
        nextButton.setOnClickListener(v -> {
            vibrateOnPress();
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        });
        endButtons.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        doneButton = barButton("DONE");
        doneButton.setOnClickListener(v -> {
            vibrateOnPress();
            onDonePressed(currentFragment());
        });
        endButtons.addView(doneButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomBar.addView(endButtons, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        setContentView(root);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldFragment = fragmentAt(currentPosition);
                currentPosition = position;
                updateBar();
                onSlideChanged(oldFragment, fragmentAt(position));
            }
        });
        updateBar();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        currentPosition = pager.getCurrentItem();
        updateBar();
        onSlideChanged(null, currentFragment());
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFFFFFFFF);
        button.setClickable(true);
        return button;
    }

    private Fragment fragmentAt(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    private Fragment currentFragment() {
        return fragmentAt(pager.getCurrentItem());
    }

    private void updateBar() {
        int position = pager.getCurrentItem();
        boolean lastSlide = fragments.isEmpty() || position == fragments.size() - 1;
        skipButton.setVisibility(skipButtonEnabled && !lastSlide ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(progressButtonEnabled && !lastSlide ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && lastSlide ? View.VISIBLE : View.GONE);

        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (8 * density);
        if (indicator.getChildCount() != fragments.size()) {
            indicator.removeAllViews();
            for (int i = 0; i < fragments.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.leftMargin = dotSize / 2;
                params.rightMargin = dotSize / 2;
                indicator.addView(dot, params);
            }
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(i == position ? selectedIndicatorColor : unselectedIndicatorColor);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private void vibrateOnPress() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(vibrateIntensity);
            }
        }
    }

    public void addSlide(@NonNull Fragment fragment) {
        fragments.add(fragment);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            updateBar();
        }
    }

    public void showSkipButton(boolean showButton) {
        skipButtonEnabled = showButton;
        updateBar();
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        this.progressButtonEnabled = progressButtonEnabled;
        updateBar();
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setVibrateIntensity(int intensity) {
        this.vibrateIntensity = intensity;
    }

    public void setBarColor(@ColorInt int color) {
        bottomBar.setBackgroundColor(color);
    }

    public void setSeparatorColor(@ColorInt int color) {
        separator.setBackgroundColor(color);
    }

    public void setIndicatorColor(@ColorInt int selectedIndicatorColor, @ColorInt int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        updateBar();
    }

    public void setColorSkipButton(@ColorInt int color) {
        skipButton.setTextColor(color);
    }

    public void setColorDoneText(@ColorInt int color) {
        doneButton.setTextColor(color);
    }

    public void setNextArrowColor(@ColorInt int color) {
        nextButton.setTextColor(color);
    }

    /** Slides shrink and fade a little as they move out. */
    public void setZoomAnimation() {
        pager.setPageTransformer(true, (page, position) -> {
            float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
        });
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }
}
