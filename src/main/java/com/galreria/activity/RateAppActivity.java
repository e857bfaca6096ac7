/*
 * Collects a rating of 1 to 5 and an optional comment, and sends both to a presenter built in
 * onCreate from app-wide session, scheduler, navigation and API objects. The activity is also the
 * presenter's view. The presenter calls back to show progress, a rating dialog and the comment
 * field, and to enable the send action. The activity in turn reports radio changes, send taps and
 * dialog choices. The presenter is attached in onStart and detached in onStop, which ties it to
 * the visible part of the lifecycle.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.mvp.presenter.RateAppPresenterImpl;
import com.galreria.mvp.view.RateAppView;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.navigation.NavigationImpl;

public class RateAppActivity extends BaseActivity implements RateAppView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rate_selection) RadioGroup rateSelection;
    @BindView(R.id.rate_comment_container) View rateCommentContainer;
    @BindView(R.id.rate_comment) AppCompatEditText rateComment;

    private ProgressDialogHelper progressDialogHelper;
    private RateAppPresenterImpl presenter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RateAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.title_activity_rate_app);
        toolbar.inflateMenu(R.menu.menu_send_action);
        // Only the send item is consumed. Returning false for any other item leaves it to default
        // handling.
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if(menuItem.getItemId() == R.id.action_send) {
                // If no radio button is checked, getCheckedRadioButtonId returns -1 and getRating
                // throws IllegalStateException.
                presenter.submitRating(getRating(), rateComment.getText().toString());
                return true;
            }
            return false;
        });

        // The listener lambdas above read presenter only when they are invoked. By then this
        // assignment has already run.
        progressDialogHelper = new ProgressDialogHelper();
        presenter = new RateAppPresenterImpl(
                MainApplication.userSession,
                MainApplication.rxSchedulers,
                new NavigationImpl(this),
                MainApplication.galreRiaApiV1,
                this);
        // Reports every new selection. For example, checking rate_3_average passes 3 to the
        // presenter.
        rateSelection.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            presenter.onRatingChanged(getRating(checkedId));
        });
    }

    private int getRating() {
        return getRating(rateSelection.getCheckedRadioButtonId());
    }

    /**
     * Maps the five radio IDs in order to 1 through 5. Any other ID throws, including -1 for an
     * empty selection.
     */
    private int getRating(int checkedId) {
        switch (checkedId) {
            case R.id.rate_1_poor:
                return 1;
            case R.id.rate_2_unsatisfied:
                return 2;
            case R.id.rate_3_average:
                return 3;
            case R.id.rate_4_satisfied:
                return 4;
            case R.id.rate_5_excellent:
                return 5;
            default:
                throw new IllegalStateException("Invalid rating checkedId:" + checkedId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onDetach in onStop, so every start has a matching stop.
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean show) {
        if(show) {
            progressDialogHelper.showProgressDialog(this);
        } else {
            progressDialogHelper.dismissProgressDialog();
        }
    }

    @Override
    public void showRatingDialog() {
        // The positive button only notifies the presenter. The negative button also dismisses the
        // dialog explicitly.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        dialogBuilder.setTitle(R.string.rate_dialog_title);
        dialogBuilder.setMessage(R.string.rate_dialog_message);
        dialogBuilder.setPositiveButton(R.string.rate_dialog_rate_action, (dialogInterface, i) -> {
            presenter.onRateYesClicked();
        });
        dialogBuilder.setNegativeButton(R.string.rate_dialog_no_action, (dialogInterface, i) -> {
            presenter.onRateNoClicked();
            dialogInterface.dismiss();
        });
        dialogBuilder.create().show();
    }

    @Override
    public void showFeedback(boolean show) {
        // GONE removes the comment area from the layout entirely, rather than just hiding it.
        rateCommentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableSubmitButton(boolean enabled) {
        // The send item comes from the menu inflated onto the toolbar in onCreate, so this must
        // not run before then.
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.action_send).setEnabled(enabled);
    }
}
