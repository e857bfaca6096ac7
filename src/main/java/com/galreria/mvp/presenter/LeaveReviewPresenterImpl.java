/*
 * Runs the leave-review screen. On attach it shows a field title with a bold first part and loads
 * the reviewed local through API v2 to build the screen title. On submit it posts the star count
 * and message through API v1. Both requests subscribe on the IO scheduler, deliver on the UI
 * scheduler and are kept in one CompositeSubscription that onDetach clears. When the user changes
 * the rating, a text label is updated. A successful submit opens rate-app and then goes back.
 */
package com.galreria.mvp.presenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.widget.RatingBar;

import androidx.annotation.StringRes;

import com.galreria.R;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.CreateReviewParams;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.mvp.view.LeaveReviewView;
import com.galreria.session.UserSession;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LeaveReviewPresenterImpl implements LeaveReviewPresenter {

    private final LeaveReviewView view;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final GalreRiaApiV2 galreRiaApiV2;
    private final Long revieweeId;
    private final ReviewStatus reviewStatus;
    private final ArgumentsProviderImpl argumentsProvider;
    private final RxSchedulers rxSchedulers;
    private final Resources resources;
    private final UserSession userSession;
    private final Navigation navigation;

    /**
     * Holds the load and submit subscriptions so onDetach can cancel both.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @SuppressWarnings("WeakerAccess")
    public LeaveReviewPresenterImpl(LeaveReviewView view, GalreRiaApiV1 galreRiaApiV1, GalreRiaApiV2 galreRiaApiV2, Long revieweeId, ReviewStatus reviewStatus, ArgumentsProviderImpl argumentsProvider, RxSchedulers rxSchedulers, Resources resources, UserSession userSession, Navigation navigation) {
        this.view = view;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.galreRiaApiV2 = galreRiaApiV2;
        this.revieweeId = revieweeId;
        this.reviewStatus = reviewStatus;
        this.argumentsProvider = argumentsProvider;
        this.rxSchedulers = rxSchedulers;
        this.resources = resources;
        this.userSession = userSession;
        this.navigation = navigation;
    }

    @Override
    public void onLeaveReviewClicked() {
        // Stars and message are read from the view at click time. The third argument is always
        // false here.
        CreateReviewParams params = new CreateReviewParams(
                view.getRatingStarsCount(),
                view.getRatingMessage(),
                false);

        // The review is created from the session user toward the revieweeId passed to the
        // constructor.
        Subscription subscription = galreRiaApiV1.createReview(
                userSession.getUserId(), revieweeId, params)
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(this::onReviewCreatedSuccess, view::onError);
        compositeSubscription.add(subscription);
    }

    @Override
    public void onReviewInputFieldTextChanged(CharSequence s) {
    }

    @Override
    public void onRatingValueChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rating changes made by code are ignored, so only the user's own changes update the
        // label.
        if (fromUser) view.showRatingLabel(getRatingLabel(rating));
    }

    @StringRes
    private int getRatingLabel(float rating) {
        // The rating is truncated, not rounded. 3.5 gives the 3-star label, 5.5 gives the 5-star
        // label, and 0 or 0.5 give the 1-star label. A value that truncates to 6 or more, or to -1
        // or less, reaches the throw.
        switch ((int) rating) {
            case 0:
            case 1:
                return R.string.leave_review_rating_value_1_star;
            case 2:
                return R.string.leave_review_rating_value_2_star;
            case 3:
                return R.string.leave_review_rating_value_3_star;
            case 4:
                return R.string.leave_review_rating_value_4_star;
            case 5:
                return R.string.leave_review_rating_value_5_star;
        }
        throw new IllegalArgumentException("Rating value should be between 1 and 5");
    }

    private void onReviewCreatedSuccess(Void aVoid) {
        // Opens the rate-app screen first, then goes back from this one.
        navigation.goToRateApp();
        navigation.goBack();
    }

    @Override
    public void onAttach() {
        // The field title needs no server data, so it is set before the local is loaded.
        showInputFieldTitle();

        // The local id comes from the arguments provider, not from the revieweeId field.
        Long localId = argumentsProvider.getRevieweeId();
        Subscription subscription = galreRiaApiV2.getLocal(localId)
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> {
                    // Content is hidden while loading and shown again when the request ends,
                    // whether it succeeded or failed.
                    view.showContentViews(false);
                    view.showProgress(true);
                })
                .doAfterTerminate(() -> {
                    view.showContentViews(true);
                    view.showProgress(false);
                })
                .subscribe(this::onLocalLoaded, view::onError);
        compositeSubscription.add(subscription);
    }

    private void showInputFieldTitle() {
        // Only the first string gets the bold span. The second is appended as plain text after a
        // space.
        AdvancedSpannableStringBuilder spannableString = new AdvancedSpannableStringBuilder();
        spannableString.append(resources.getString(
                R.string.leave_review_input_field_title1),
                new StyleSpan(Typeface.BOLD));
        spannableString.append(" ");
        spannableString.append(resources.getString(
                R.string.leave_review_input_field_title2));
        view.showInputFieldTitle(spannableString);
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    private void onLocalLoaded(Local local) {
        // The status is read from the arguments provider. booker selects the "for local" template,
        // and every other status uses the traveller template.
        boolean isForLocal = argumentsProvider.getReviewStatus() == ReviewStatus.booker;
        @StringRes int titleFormatRes = isForLocal
                ? R.string.leave_review_title_template_for_local
                : R.string.leave_review_title_template_for_traveller;
        // The local's name fills the template's format argument.
        String title = String.format(Locale.getDefault(), resources.getString(titleFormatRes), local.getName());
        view.showTitle(title);
    }
}
