/*
 * Shows one local's profile: a cover photo pager under a collapsing toolbar, and a vertical list
 * made of a details section, a texts section and the reviews. onCreate binds views, builds the
 * presenter from the intent extras and sets up the toolbar and pager. The presenter is attached in
 * onStart and detached in onStop, and it drives the screen through the LocalView callbacks here,
 * chiefly showLocal. As the app bar collapses, a custom action bar view with avatar and title
 * fades in while the toolbar background fades out.
 */
package com.galreria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.Collections2;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.kennyc.bottomsheet.BottomSheet;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.adapter.CoverPhotosPagerAdapter;
import com.galreria.adapter.ReviewsAdapter;
import com.galreria.adapter.toolbox.MergeAdapter;
import com.galreria.adapter.toolbox.ViewAdapter;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.Review;
import com.galreria.mvp.presenter.LocalPresenter;
import com.galreria.mvp.presenter.LocalPresenterImpl;
import com.galreria.mvp.view.LocalView;
import com.galreria.util.ActivityUtils;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.LocalActivitiesUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.SharedViews;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.StatusBarTint;
import com.galreria.util.ToolbarUtil;
import com.galreria.util.Utils;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.ExpandableTextView;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class LocalActivity extends BaseActivity implements LocalView {

    /**
     * Line limit applied to the aboutMe and tourDescription paragraphs in TextsViewHolder's
     * constructor.
     */
    private static final int MAX_PARAGRAPH_LINES = 3;

    /**
     * ButterKnife.bind in onCreate fills these view fields; they are null before that call.
     */
    @BindView(R.id.local_cover_main_photo)
    ImageView mainPhoto;
    @BindView(R.id.local_cover_photo_pager)
    ViewPager pager;
    @BindView(R.id.local_cover_indicator)
    CircleIndicator indicator;

    @BindView(R.id.activity_local_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_local_appBar)
    AppBarLayout appBar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.local_cover_name)
    TextView name;
    @BindView(R.id.local_cover_city)
    TextView city;
    @BindView(R.id.local_cover_ratingStars)
    AppCompatRatingBar ratingStars;
    @BindView(R.id.local_cover_hourlyRate)
    TextView price;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.local_contact_top_button)
    View contactTopButton;

    @BindView(R.id.local_recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in onCreate. Its attach and detach follow onStart and onStop, and it calls back into
     * this activity through LocalView.
     */
    private LocalPresenter presenter;
    /**
     * Wraps the intent extras written by startLocalActivity. Both the presenter and logContentView
     * read the local id from it.
     */
    private ArgumentsProviderImpl argumentsProvider;
    private PhotoUtils photoUtils;
    /**
     * Created once in onCreate. showLocal replaces its photos, and the pager indicator observes
     * it.
     */
    private CoverPhotosPagerAdapter coverPhotosPagerAdapter;

    // Action bar custom view
    private ImageView actionBarAvatar;
    /**
     * Assigned by setCustomActionBarView. setTitle writes to it, so initActionBar must run before
     * any title is set.
     */
    private TextView actionBarTitle;
    private View actionBarCustomViewContainer;

    private StatusBarTint statusBarTint = new StatusBarTint();

    /**
     * Writes the local id and photo url into a bundle through ArgumentsProviderImpl, so onCreate
     * finds them by wrapping the same extras. The shared elements are passed along for the
     * transition animation.
     */
    @SafeVarargs
    public static void startLocalActivity(@NonNull final Activity activity, final String photoUrl, @NonNull final Long localId, final Pair<View, String>... sharedElements) {
        final Intent intent = new Intent(activity, LocalActivity.class);
        final ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putLocalId(localId);
        argumentsProvider.putPhotoUrl(photoUrl);
        intent.putExtras(argumentsProvider.getBundle());

        ActivityUtils.startActivityWithTransitionAnimation(activity, intent, sharedElements);
    }

    @Override
    @AddTrace(name = "LocalActivity.onCreate")
    protected void onCreate(Bundle savedInstanceState) {
        // Manual trace stopped at the end of onCreate. It covers binding, presenter construction
        // and view setup.
        final Trace trace = FirebasePerformance.startTrace("LocalActivity.onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);

        // Must run before any code below touches the bound views.
        ButterKnife.bind(this);

        // Built before the presenter, which receives it, and before logContentView reads the local
        // id from it.
        argumentsProvider = new ArgumentsProviderImpl(getIntent().getExtras());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The presenter is only constructed here. It does no work until onAttach in onStart.
        presenter = new LocalPresenterImpl(this, MainApplication.userSession, argumentsProvider, MainApplication.galreRiaApiV2, new NavigationImpl(this), MainApplication.analytics);
        photoUtils = PhotoUtils.getInstance();

        // Must exist before initCoverPager registers the indicator's observer on it.
        coverPhotosPagerAdapter = new CoverPhotosPagerAdapter();

        initStatusBarTint();
        // Creates actionBarTitle. Without this, the setTitle call in showLocal would fail.
        initActionBar();
        initCoverPager();

        trace.stop();
    }

    @Override
    protected void logContentView() {
        // Calls toString on the local id, so the extras must contain one.
        MainApplication.analytics.logContentViewEvent("Local", "LOCALS", argumentsProvider.getLocalId().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void showLocal(final Local local, final boolean hideContactButton) {
        getCoverPhotosPagerAdapter().setPhotos(photoUtils.sortMainPhotos(local.getPhotos()));
        // The indicator is shown only for two or more photos. One photo leaves it GONE.
        indicator.setVisibility(local.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);

        setTitle(local.getName());
        name.setText(local.getName());
        ratingStars.setRating(local.getAvgRating());
        city.setText(local.getCityName(MainApplication.countryUtils));
        price.setText(Utils.formatPriceBox(local.getPriceInfo()));

        final Photo mainPhoto = Photo.getMainPhoto(local.getPhotos());
        // Prefers the main photo among the local's photos and falls back to the profile photo when
        // there is none.
        final Photo profilePhoto = mainPhoto == null ? local.getProfilePhoto() : mainPhoto;
        // The same pixel size is used for width and height, so the action bar avatar requests a
        // square image.
        final int avatarSize = MainApplication.resources.getDimensionPixelSize(R.dimen.item_avatar);
        PhotoUtils.loadAvatar(this, PhotoUtils.getPhotoUrl(profilePhoto, avatarSize, avatarSize), actionBarAvatar);

        contactTopButton.setVisibility(hideContactButton ? View.GONE : View.VISIBLE);
        // Each call builds new view holders and a new adapter, replacing whatever the list showed
        // before.
        initMergeAdapter(local);
    }

    /**
     * Section order in the list is details, texts, then reviews. The first two holders are
     * inflated and bound up front, then wrapped as fixed views. The reviews adapter gets the
     * presenter, and its reviews come from the local.
     */
    private void initMergeAdapter(final Local local) {
        final DetailsViewHolder detailsHolder = DetailsViewHolder.create(recyclerView);
        bindDetails(local, detailsHolder);
        final TextsViewHolder textsViewHolder = TextsViewHolder.create(recyclerView);
        bindTexts(local, textsViewHolder);

        MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(new ViewAdapter(detailsHolder.itemView));
        adapter.addAdapter(new ViewAdapter(textsViewHolder.itemView));
        adapter.addAdapter(new ReviewsAdapter(presenter).setReviews(local.getReviews()));
        recyclerView.setAdapter(adapter);
    }

    private void bindTexts(final Local local, final TextsViewHolder texts) {
        final String tourDescription = local.getTourDescription();
        // The text is set even when empty. The check below then hides the label, text and divider
        // together.
        texts.tourDescription.setTextWithMoreOption(tourDescription);
        final boolean showTourDescription = !TextUtils.isEmpty(tourDescription);
        ButterKnife.apply(texts.tourDescriptionViews, showTourDescription ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);

        texts.aboutMe.setTextWithMoreOption(local.getAboutMe());
        // Each language is passed through toTitleCase, and the results are joined with a comma and
        // a line break. Every language after the first therefore starts a new line.
        texts.languages.setText(TextUtils.join(",\n", Collections2.transform(local.getLanguages(), Utils::toTitleCase)));

        final List<String> activities = local.getActivities();
        // A null list leaves the section untouched. Otherwise existing children are removed first,
        // so only this local's activities remain.
        if (activities != null) {
            texts.activities.removeAllViews();
            for (String activity : activities) {
                final LocalActivitiesUtils.LocalActivityDescription activityDescription = LocalActivitiesUtils.getActivityDescription(activity);
                // Activity keys with no known description are logged and skipped, not shown.
                if (activityDescription != null) {
                    texts.activities.addView(createActivityView(texts.activities.getContext(), activityDescription));
                } else {
                    Timber.e("Activity '%s' not shown to user.", activity);
                }
            }
        }

        final List<Review> reviews = local.getReviews();
        // There are three cases. With no reviews, the current user viewing their own local gets
        // one message and anyone else gets a message with the local's name. With reviews, the
        // message shows the review count.
        if (reviews.isEmpty()) {
            // getUserId is null-checked before longValue unboxes it. A user id equal to the local
            // id counts as viewing one's own profile.
            if (MainApplication.userSession.getUserId() != null && MainApplication.userSession.getUserId().longValue() == local.getId()) {
                texts.reviewsText.setText(getString(R.string.reviews_text_no_reviews_current_user));
            } else {
                texts.reviewsText.setText(String.format(getString(R.string.reviews_text_no_reviews_other_user), local.getName()));
            }
        } else {
            texts.reviewsText.setText(String.format(getString(R.string.reviews_text_reviews_available), reviews.size()));
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindDetails(final Local local, final DetailsViewHolder details) {
        // The reply section needs both values. If either is null, the values, labels and divider
        // are all hidden.
        final boolean showReplyRate = local.getResponseRate() != null && local.getResponseTime() != null;
        if (showReplyRate) {
            // A response rate of 90 is shown as "90%".
            details.replyRate.setText(local.getResponseRate() + "%");
            details.replySpeed.setText(getLocalReplySpeed(local.getResponseTime()));
        }
        ButterKnife.apply(details.replyViews, showReplyRate ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);

        details.descriptionShort.setText(local.getShortDescription());
    }

    /**
     * A response time of 15 minutes becomes 15 × 60 × 1000 = 900000 ms before formatting.
     */
    private CharSequence getLocalReplySpeed(@NonNull Long averageTime) {
        // response time is given in minutes, formatDuration expects milliseconds
        return Utils.formatDuration(getResources(), averageTime * 60L * 1000L);
    }

    @NonNull
    private TextView createActivityView(final Context context, final LocalActivitiesUtils.LocalActivityDescription activityDescription) {
        final TextView tv = new TextView(context);
        // The activity's icon sits at the start of the text, and its drawable padding uses the
        // same spacing as the view padding.
        tv.setCompoundDrawablesWithIntrinsicBounds(activityDescription.getDrawableResId(), 0, 0, 0);
        tv.setText(activityDescription.getTitle());
        final int padding = MainApplication.resources.getDimensionPixelOffset(R.dimen.space_medium);
        // Start padding is zero, so the icon lines up with the container's edge while the other
        // three sides get the medium spacing.
        tv.setPadding(0, padding, padding, padding);
        tv.setCompoundDrawablePadding(padding);
        return tv;
    }

    private void initStatusBarTint() {
        statusBarTint.onCreate(this);
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is cleared because the custom view added below carries the title.
            actionBar.setTitle(null);
        }

        new ToolbarUtil().setTitleAnimation(toolbar);
        setCustomActionBarView();
        // Starts fully transparent to match the expanded app bar. The offset listener then raises
        // the alpha as the bar collapses.
        actionBarCustomViewContainer.setAlpha(0);

        // The cast picks the OnOffsetChangedListener overload of addOnOffsetChangedListener for
        // the lambda.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> collapseCustomActionBarView(offset));
    }

    private void initCoverPager() {
        pager.setAdapter(getCoverPhotosPagerAdapter());
        // The indicator attaches to the pager first. Its observer is then registered on the
        // adapter, so the dots update when showLocal calls setPhotos.
        indicator.setViewPager(pager);
        getCoverPhotosPagerAdapter().registerDataSetObserver(indicator.getDataSetObserver());
    }

    private void setCustomActionBarView() {
        final LayoutInflater inflater = LayoutInflater.from(toolbar.getContext());
        // Inflating with the toolbar as parent supplies layout params. Attachment is left off here
        // and done by addView below.
        final View customView = inflater.inflate(R.layout.custom_action_bar, toolbar, false);
        toolbar.addView(customView);
        actionBarCustomViewContainer = customView.findViewById(R.id.custom_action_bar_container);
        actionBarAvatar = customView.findViewById(R.id.custom_action_bar_avatar);
        actionBarTitle = customView.findViewById(R.id.custom_action_bar_title);
    }

    /**
     * AppBarLayout reports an offset of 0 when fully expanded and negative values as it collapses.
     * With a collapsing height of 600, a toolbar of 150 and a status bar of 50, the range is 500.
     * An offset of −250 then gives an alpha of 0.5 for the custom view, and the toolbar background
     * alpha becomes (int) (0.5 × 255) = 127. At offset 0 the custom view is invisible and the
     * background alpha is 255.
     */
    protected void collapseCustomActionBarView(int verticalOffset) {
        Utils utils = Utils.getInstance();
        int collapsingToolbarHeight = collapsingToolbarLayout.getHeight();
        int toolbarHeight = toolbar.getHeight();
        int statusBarHeight = utils.getStatusBarHeight();
        float alpha = -verticalOffset / (float) (collapsingToolbarHeight - toolbarHeight + statusBarHeight);
        actionBarCustomViewContainer.setAlpha(alpha);
        toolbar.getBackground().setAlpha((int) ((1 - alpha) * 255));
    }

    private CoverPhotosPagerAdapter getCoverPhotosPagerAdapter() {
        return coverPhotosPagerAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_local, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home acts as back and share goes to the presenter. Both return true below, and any other
        // item is left to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                presenter.onShareClicked();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void openShareBottomSheet(final String subject, final String cityName, final String url) {
        // The subject reads "<subject> from <cityName>", and the body is the url alone.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        // The subject reads as "<subject> from <cityName>", and the body is the url alone.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject + " from " + cityName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);

        final BottomSheet shareSheet = BottomSheet.createShareBottomSheet(this, shareIntent, "Share " + subject, true);
        // A null result from createShareBottomSheet means nothing is shown.
        if (shareSheet != null) {
            shareSheet.show();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.local_contact_top_button)
    public void onContactTopButtonClicked(final View view) {
        // Passes the pager paired with its transition name, so the presenter can start the contact
        // screen with a shared-element animation.
        presenter.onContactClicked(new SharedViews(new Pair<View, String>(pager, getString(R.string.activity_image_trans))));
    }

    @Override
    public void showCoverPhoto(final String photoUrl) {
        // Loads into the static cover image that sits over the pager.
        photoUtils.loadPhoto(this, photoUrl, mainPhoto);
    }

    @Override
    public void scheduleCoverPhotoHiding() {
        // The listener removes itself on the first scroll event. The static cover photo therefore
        // stays until the user starts swiping, then is hidden once.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                showMainCoverPhoto(false);
                pager.removeOnPageChangeListener(this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The presenter hears about the back press before the superclass handles it.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void showMainCoverPhoto(final boolean show) {
        // Guards against a null mainPhoto field before changing visibility.
        if (mainPhoto != null) {
            mainPhoto.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        // Also writes the custom action bar title, which the fading action bar view shows.
        actionBarTitle.setText(title);
    }

    @Override
    public void showSuspendedDialog() {
    }

    @Override
    public void showMessage(final String message) {
        // The message appears as a long snackbar in the coordinator layout.
        SnackbarHelper.showError(coordinatorLayout, message, Snackbar.LENGTH_LONG);
    }

    /**
     * Views of the texts section, inflated once per showLocal call and placed in the list through
     * a ViewAdapter.
     */
    static class TextsViewHolder extends ViewAdapter.ViewHolder {

        @BindView(R.id.aboutMe)
        ExpandableTextView aboutMe;
        @BindView(R.id.languages)
        TextView languages;
        @BindView(R.id.activities)
        LinearLayout activities;
        @BindView(R.id.reviews_text)
        TextView reviewsText;
        @BindView(R.id.tourDescription)
        ExpandableTextView tourDescription;
        /**
         * tourDescription is also in this list, so one apply call hides the label, text and
         * divider together.
         */
        @BindViews({R.id.tourDescriptionLabel, R.id.tourDescription, R.id.tourDescriptionDivider})
        List<View> tourDescriptionViews;

        TextsViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Limits both expandable paragraphs to MAX_PARAGRAPH_LINES lines until expanded.
            tourDescription.setMaxLines(MAX_PARAGRAPH_LINES);
            aboutMe.setMaxLines(MAX_PARAGRAPH_LINES);
        }

        public static TextsViewHolder create(final RecyclerView recyclerView) {
            final LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
            // Inflated with the RecyclerView as parent for layout params but not attached. The
            // list attaches it through ViewAdapter.
            final View view = inflater.inflate(R.layout.content_local_details_texts, recyclerView, false);
            return new TextsViewHolder(view);
        }
    }

    /**
     * Views of the details section at the top of the list, holding the short description and the
     * reply rate and speed rows.
     */
    static class DetailsViewHolder extends ViewAdapter.ViewHolder {
        @BindView(R.id.descriptionShort)
        TextView descriptionShort;
        @BindView(R.id.replyRate)
        TextView replyRate;
        @BindView(R.id.replySpeed)
        TextView replySpeed;
        /**
         * The rate and speed values are in this list alongside their labels and the divider, so
         * bindDetails hides or shows all five at once.
         */
        @BindViews({R.id.local_motto_divider, R.id.replyRate, R.id.replySpeed, R.id.replyRateLabel, R.id.replySpeedLabel})
        List<View> replyViews;

        DetailsViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static DetailsViewHolder create(final RecyclerView parent) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with the RecyclerView as parent for layout params but not attached. The
            // list attaches it through ViewAdapter.
            final View view = inflater.inflate(R.layout.content_local_details_top, parent, false);
            return new DetailsViewHolder(view);
        }
    }
}
