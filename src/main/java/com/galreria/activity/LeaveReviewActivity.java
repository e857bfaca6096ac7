/*
 * Hosts the screen where the user rates and writes a review for a reviewee, who is identified by
 * the reviewee id and review status carried in the launch intent. The activity stays passive.
 * onCreate builds a LeaveReviewPresenterImpl from those arguments and from static fields of
 * MainApplication. Every user event (star changes, text edits, the submit button, the confirm menu
 * action) is forwarded to the presenter, which pushes results back through the LeaveReviewView
 * methods. The presenter is attached in onResume and detached in onPause, so it drives the views
 * only while the screen is in the foreground.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.mvp.presenter.LeaveReviewPresenter;
import com.galreria.mvp.presenter.LeaveReviewPresenterImpl;
import com.galreria.mvp.view.LeaveReviewView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;

import java.util.List;

import timber.log.Timber;

public class LeaveReviewActivity extends BaseActivity implements LeaveReviewView {

    @BindView(R.id.leave_review_toolbar) Toolbar toolbar;
    @BindView(R.id.leave_review_progress) ProgressBar progressBar;

    @BindView(R.id.leave_review_title) TextView titleView;
    @BindView(R.id.leave_review_rating_stars) AppCompatRatingBar ratingStarsBar;
    @BindView(R.id.leave_review_rating_label) TextView ratingLabelView;
    @BindView(R.id.leave_review_message_input_field_title) TextView reviewInputFieldTitle;
    @BindView(R.id.leave_review_message_input_field) EditText reviewMessageInputField;

    /**
     * These seven views are shown or hidden together by showContentViews. The toolbar and progress
     * bar are left out, so progress can stay visible while the content is gone.
     */
    @BindViews({
            R.id.leave_review_title, R.id.leave_review_subtitle,
            R.id.leave_review_rating_stars, R.id.leave_review_rating_label,
            R.id.leave_review_message_input_field_title, R.id.leave_review_message_input_field,
            R.id.leave_review_submit_button
    }) List<View> contentViews;

    private LeaveReviewPresenter presenter;


    /**
     * Packs the status and reviewee id into extras with ArgumentsProviderImpl, so onCreate can
     * read them back through the same provider type; both values are marked non-null.
     */
    public static void start(Context context, @NonNull ReviewStatus reviewStatus, @NonNull Long revieweeId) {
        ArgumentsProviderImpl args = new ArgumentsProviderImpl();
        args.putReviewStatus(reviewStatus);
        args.putRevieweeId(revieweeId);

        Intent intent = new Intent(context, LeaveReviewActivity.class);
        intent.putExtras(args.getBundle());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_review);
        // Must run right after setContentView. ButterKnife.bind builds
        // LeaveReviewActivity_ViewBinding, which fills the @BindView fields and wires the text and
        // click listeners to the handler methods below.
        ButterKnife.bind(this);

        // get arguments from extras
        ArgumentsProviderImpl args = new ArgumentsProviderImpl(getIntent().getExtras());
        Long revieweeId = args.getRevieweeId();
        ReviewStatus reviewStatus = args.getReviewStatus();

        // The args object is handed over along with the two values already read from it. The API
        // clients, schedulers, resources and session are taken from MainApplication's static
        // fields at this moment.
        presenter = new LeaveReviewPresenterImpl(
                this,
                MainApplication.galreRiaApiV1,
                MainApplication.galreRiaApiV2,
                revieweeId,
                reviewStatus,
                args,
                MainApplication.rxSchedulers,
                MainApplication.resources,
                MainApplication.userSession,
                new NavigationImpl(this)
        );

        // Runs after the presenter is assigned, because the rating listener forwards straight to
        // it.
        initViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initViews() {
        // fromUser is passed through unchanged, so the presenter can tell user taps apart from
        // rating changes made in code.
        ratingStarsBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                presenter.onRatingValueChanged(ratingBar, rating, fromUser)
        );
    }


    @Override
    public void showContentViews(boolean show) {
        // ButterknifeUtils.VISIBLE and GONE are actions that ButterKnife.apply runs on each view
        // in contentViews.
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        // Logs the full throwable, but the user sees only a fixed short message.
        Timber.e(throwable, "Failed to connect to server.");
        showMessage("Failed to connect to server.");
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showInputFieldTitle(SpannableStringBuilder reviewMessageTitle) {
        reviewInputFieldTitle.setText(reviewMessageTitle);
    }

    @Override
    public void showRatingLabel(@StringRes int ratingLabelId) {
        ratingLabelView.setText(ratingLabelId);
    }

    @Override
    public int getRatingStarsCount() {
        // Truncates the float rating, so 3.5 stars reports 3.
        return (int) ratingStarsBar.getRating();
    }

    @Override
    public String getRatingMessage() {
        // Returns the raw text, which may be empty; no trimming happens here.
        return reviewMessageInputField.getText().toString();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Detaching on pause pairs with attaching in onResume, so the presenter updates the views
        // only while the screen is in the foreground.
        presenter.onDetach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onAttach();
    }

    @OnTextChanged(R.id.leave_review_message_input_field)
    void onReviewInputFieldTextChanged(CharSequence charSequence) {
        presenter.onReviewInputFieldTextChanged(charSequence);
    }

    @OnClick(R.id.leave_review_submit_button)
    void onReviewSubmitButtonClick(View v) {
        leaveReview();
    }

    /**
     * Shared by the submit button and the confirm menu action, so both go through the same
     * presenter call.
     */
    private void leaveReview() {
        presenter.onLeaveReviewClicked();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leave_review, menu);
        // Returning true displays the inflated menu, which holds the confirm action handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_confirm_leave_review:
                leaveReview();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
