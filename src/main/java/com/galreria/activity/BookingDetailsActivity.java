/*
 * Shows one booking and turns taps into presenter calls. startActivity packs the conversation id
 * into the intent, and onCreate builds the presenter from those extras and from the application's
 * shared API clients, session and schedulers. onStart and onStop attach and detach the presenter,
 * so it works only while the screen is visible. The presenter answers through the
 * BookingDetailsView methods, chiefly showBookingDetails, which applies one view model to every
 * field and block, and each dialog sends the user's choice back to it. The reply text reaches the
 * presenter twice: every edit through the replyInput stream, and the whole text again when send is
 * tapped.
 */
package com.galreria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.mvp.model.BookingDetailsViewModel;
import com.galreria.mvp.presenter.BookingDetailsPresenter;
import com.galreria.mvp.presenter.BookingDetailsPresenterImpl;
import com.galreria.mvp.view.BookingDetailsView;
import com.galreria.payments.PaymentProviderImpl;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.ToolbarUtil;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.providers.ResourceProviderImpl;
import com.galreria.util.rx.RxLoginChecker;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Details of the booking in one conversation, with the actions its state allows: answer a
 * request, cancel, pay, answer an offer, confirm the tour, report. Which blocks show is decided by
 * BookingDetailsViewModel; every action goes through the presenter.
 */
public class BookingDetailsActivity extends BaseActivity implements BookingDetailsView {

    /**
     * Filled by ButterKnife.bind in onCreate from activity_booking_details; none of these fields
     * may be used before that call.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * The block that showContent shows or hides as a whole.
     */
    @BindView(R.id.booking_details_content) View content;
    @BindView(R.id.booking_details_report) View reportFlag;
    @BindView(R.id.booking_details_title) TextView title;
    @BindView(R.id.booking_details_date) TextView date;
    @BindView(R.id.booking_details_price) TextView priceForTime;
    @BindView(R.id.booking_details_meeting_time) TextView meetingTime;
    @BindView(R.id.booking_details_number_of_people) TextView numberOfPeople;
    @BindView(R.id.booking_details_message_avatar) ImageView messageAvatar;
    @BindView(R.id.booking_details_message_name) TextView messageName;
    @BindView(R.id.booking_details_message_address) TextView messageAddress;
    @BindView(R.id.booking_details_message_rating) AppCompatRatingBar messageRating;
    @BindView(R.id.booking_details_message) TextView message;
    @BindView(R.id.booking_details_local_info) View localInfo;
    @BindView(R.id.booking_details_local_email) TextView localEmail;
    @BindView(R.id.booking_details_local_phone) TextView localPhone;
    @BindView(R.id.booking_details_guest_info) View guestInfo;
    @BindView(R.id.booking_details_guest_email) TextView guestEmail;
    @BindView(R.id.booking_details_guest_phone) TextView guestPhone;
    @BindView(R.id.booking_details_payment_info) TextView paymentInfo;
    @BindView(R.id.booking_details_pay_button) Button payButton;
    @BindView(R.id.booking_details_response_buttons) View responseButtons;
    @BindView(R.id.booking_details_offer_buttons) View offerButtons;
    @BindView(R.id.booking_details_offer_reply_container) View offerReplyContainer;
    @BindView(R.id.booking_details_offer_reply_input_layout) TextInputLayout offerReplyInputLayout;
    @BindView(R.id.booking_details_offer_reply_input) EditText offerReplyInput;
    @BindView(R.id.booking_details_offer_reply_send) Button offerReplySend;
    @BindView(R.id.booking_details_confirm_buttons) View confirmButtons;
    @BindView(R.id.booking_details_cancel_button) Button cancelButton;
    @BindView(R.id.booking_details_bottom_label) TextView bottomLabel;

    /**
     * Carries each edit of the reply box to whoever subscribes through getReplyInput. A
     * PublishSubject keeps no last value, so text typed while nothing is subscribed, for example
     * while the presenter is detached, is never delivered later.
     */
    private final PublishSubject<String> replyInput = PublishSubject.create();
    /**
     * Created in onCreate and used by every click handler. Lambdas read this field only when they
     * run, so the toolbar avatar listener, set before the field is assigned, still reaches the
     * presenter.
     */
    private BookingDetailsPresenter presenter;
    private ResourceProvider resourceProvider;
    private ProgressDialogHelper progressHelper;
    /**
     * Holds the title and avatar views added to the toolbar; showBookingDetails fills them with
     * the other user's name and photo.
     */
    private ToolbarUtil.ToolbarViewHolder toolbarViewHolder;

    /**
     * The id is the conversation's (the other user's id), under which the booking is found.
     */
    public static void startActivity(FragmentActivity activity, Long conversationId) {
        // The conversation id travels in the intent extras, and onCreate hands those extras to the
        // presenter wrapped in an ArgumentsProviderImpl.
        final ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putConversationId(conversationId);
        final Intent intent = new Intent(activity, BookingDetailsActivity.class);
        intent.putExtras(argumentsProvider.getBundle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it
        // and throws if one is missing.
        setContentView(R.layout.activity_booking_details);
        ButterKnife.bind(this);

        // The navigation icon behaves like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbarViewHolder = new ToolbarUtil.ToolbarViewHolder(toolbar);
        // The holder's view is added into the toolbar itself, so the title and avatar sit inside
        // the bar.
        toolbar.addView(toolbarViewHolder.getView());
        toolbarViewHolder.getAvatar().setOnClickListener(v -> presenter.onToolbarAvatarClick());

        progressHelper = new ProgressDialogHelper();
        resourceProvider = new ResourceProviderImpl(getResources());
        final NavigationImpl navigation = new NavigationImpl(this);
        // Every shared collaborator comes from MainApplication's static fields, and the same
        // NavigationImpl serves both the presenter and the login checker.
        presenter = new BookingDetailsPresenterImpl(
                this,
                MainApplication.galreRiaApiV1,
                MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers,
                new ArgumentsProviderImpl(getIntent().getExtras()),
                MainApplication.userSession,
                navigation,
                // No fragment: only membership purchases start the drop-in from one. A booking is
                // paid on the card screen, which the provider starts from this activity.
                new PaymentProviderImpl(this, null, MainApplication.galreRiaApiV2, MainApplication.userSession),
                resourceProvider,
                new RxLoginChecker(MainApplication.userSession, navigation));
    }

    /**
     * The presenter reloads the booking each time the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching on every stop pairs with the attach in onStart, so each return to the screen
        // attaches exactly once more.
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean show) {
        // The same helper instance both opens and closes the progress dialog for this screen.
        progressHelper.showProgress(this, show);
    }

    @Override
    public void showBookingDetails(BookingDetailsViewModel booking) {
        // The toolbar names the other party of the booking. The message block below may show a
        // different user, because its name, photo and rating come from the separate getMessageUser
        // getters.
        toolbarViewHolder.getTitle().setText(booking.getOppositeUserName());
        PhotoUtils.loadAvatar(this, booking.getOppositeUserPhotoUrl(resourceProvider), toolbarViewHolder.getAvatar());

        title.setText(booking.getTitle(resourceProvider));
        title.setTextColor(ContextCompat.getColor(this, booking.getTitleColor()));
        date.setText(booking.getDate());
        // The three detail lines are built by the view model with the resource provider and passed
        // straight to setText.
        priceForTime.setText(booking.getPriceForTimeBuilder(resourceProvider));
        meetingTime.setText(booking.getMeetingTimeBuilder(resourceProvider));
        numberOfPeople.setText(booking.getNumberOfPeopleBuilder(resourceProvider));

        PhotoUtils.loadAvatar(this, booking.getMessageUserPhotoUrl(resourceProvider), messageAvatar);
        messageName.setText(booking.getMessageUserName());
        messageAddress.setText(booking.getMessageUserAddress());
        final Long rating = booking.getMessageUserRating();
        // A null rating hides the bar. Otherwise the Long is unboxed and widened to the bar's
        // float, so a rating of 4 shows as 4.0 stars.
        messageRating.setVisibility(rating != null ? View.VISIBLE : View.GONE);
        if (rating != null) {
            messageRating.setRating(rating);
        }
        message.setText(booking.getMessage());

        // Each contact block follows the model's flag, and inside it each line hides itself when
        // empty. A shown block with a phone but no email shows only the phone.
        localInfo.setVisibility(booking.isShowLocalInfo() ? View.VISIBLE : View.GONE);
        setContactText(localEmail, booking.getLocalEmail());
        setContactText(localPhone, booking.getLocalPhone());
        guestInfo.setVisibility(booking.isShowGuestInfo() ? View.VISIBLE : View.GONE);
        setContactText(guestEmail, booking.getGuestEmail());
        setContactText(guestPhone, booking.getGuestPhone());

        paymentInfo.setVisibility(booking.isShowPaymentInfo() ? View.VISIBLE : View.GONE);
        paymentInfo.setText(booking.getPaymentInfo());
        // The pay button can be visible yet disabled, because visibility and enabled state come
        // from two separate flags.
        payButton.setVisibility(booking.isShowPaymentButton() ? View.VISIBLE : View.GONE);
        payButton.setEnabled(!booking.isShowDisabledPayments());

        responseButtons.setVisibility(booking.isShowResponseButtons() ? View.VISIBLE : View.GONE);
        offerButtons.setVisibility(booking.isShowOfferButtons() ? View.VISIBLE : View.GONE);
        // The reply box hint depends on the booking and is set even while the reply container is
        // hidden.
        offerReplyInputLayout.setHint(booking.getReplyInput(resourceProvider));
        confirmButtons.setVisibility(booking.isShowConfirmButtons() ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(booking.isShowCancelButton() ? View.VISIBLE : View.GONE);
        reportFlag.setVisibility(booking.isShowReportFlag() ? View.VISIBLE : View.GONE);

        // Visibility follows the flag; the text may be built even when hidden.
        bottomLabel.setVisibility(booking.isShowBottomLabel() ? View.VISIBLE : View.GONE);
        bottomLabel.setText(booking.getBottomLabel());
    }

    /**
     * An empty value hides its line; the block itself is shown by the model's flag.
     */
    private static void setContactText(TextView view, @Nullable String value) {
        // TextUtils.isEmpty is true for null and for empty text, so either one hides the line, and
        // setText with null then just clears it.
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        view.setText(value);
    }

    @Override
    public void showContent(boolean show) {
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOfferReplyInput(boolean show) {
        // Showing the container also moves focus into the box so the user can type at once; hiding
        // it leaves focus where it was.
        offerReplyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            offerReplyInput.requestFocus();
        }
    }

    @Override
    public Observable<String> getReplyInput() {
        // Returns the subject itself as an Observable, so every subscriber shares the same stream
        // of edits.
        return replyInput;
    }

    /**
     * The reply can only be sent once it is long enough.
     */
    @Override
    public void showInputError(boolean show) {
        // The error text and the send button change together: while the error shows, send is
        // disabled, and clearing the error with null enables send again.
        offerReplyInputLayout.setError(show ? getString(R.string.booking_details_reply_input_error) : null);
        offerReplySend.setEnabled(!show);
    }

    @Override
    public void showCancelDialog() {
        // Confirming dismisses the dialog first and then asks the presenter to cancel; Close only
        // dismisses.
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setMessage(R.string.booking_details_cancel_dialog_message)
                .setPositiveButton(R.string.booking_details_cancel_dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onCancellationConfirm();
                })
                .setNegativeButton(R.string.close, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showReportDialog() {
        // Only Send reaches the presenter; Cancel just closes the dialog.
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.booking_details_report_dialog_title)
                .setMessage(R.string.booking_details_report_dialog_message)
                .setPositiveButton(R.string.booking_details_report_dialog_send, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onReportDialogSendClicked();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showError(String message) {
        // Short toast whose text is chosen by the presenter.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The local declines a request, or offers the traveller another time instead.
     */
    @Override
    public void showDeclineDialog(String traveller) {
        // The traveller's name is formatted into the message. Each of the two real choices
        // dismisses the dialog before calling the presenter, and Cancel does nothing more than
        // dismiss.
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setMessage(getString(R.string.booking_details_decline_dialog_message, traveller))
                .setPositiveButton(R.string.booking_details_decline_dialog_decline, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onDeclineDialogDeclineClick();
                })
                .setNeutralButton(R.string.booking_details_decline_dialog_change_time, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onDeclineDialogChangeTimeClicked();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showReportSuccess() {
        Toast.makeText(this, R.string.booking_details_report_success, Toast.LENGTH_LONG).show();
    }

    @OnTextChanged(R.id.booking_details_offer_reply_input)
    void onOfferReplyTextChanged(CharSequence text) {
        // Called by the binding's text watcher on every change, including changes made in code,
        // and forwards the box's whole current text.
        replyInput.onNext(text.toString());
    }

    @OnClick(R.id.booking_details_report)
    void onReportFlagClicked(View view) {
        presenter.onReportFlagClicked();
    }

    @OnClick(R.id.booking_details_message_avatar)
    void onMessageAvatarClicked(View view) {
        presenter.onMessageAvatarClick();
    }

    @OnClick(R.id.booking_details_pay_button)
    void onPayClicked(View view) {
        presenter.onPayClicked();
    }

    @OnClick(R.id.booking_details_response_yes)
    void onPendingRequestYesClicked(View view) {
        presenter.onPendingRequestYesClicked();
    }

    @OnClick(R.id.booking_details_response_no)
    void onPendingRequestNoClicked(View view) {
        presenter.onPendingRequestNoClicked();
    }

    @OnClick(R.id.booking_details_offer_reply)
    void onOfferReplyClicked(View view) {
        presenter.onOfferReplyClicked();
    }

    @OnClick(R.id.booking_details_offer_skip)
    void onOfferSkipClicked(View view) {
        presenter.onOfferSkipClicked();
    }

    @OnClick(R.id.booking_details_offer_reply_send)
    void onOfferReplySendClicked(View view) {
        // Sends the text read from the box at tap time, not the last value pushed through
        // replyInput.
        presenter.onOfferReplySend(offerReplyInput.getText().toString());
    }

    @OnClick(R.id.booking_details_confirm_yes)
    void onConfirmYesClicked(View view) {
        presenter.onConfirmYesClicked();
    }

    @OnClick(R.id.booking_details_confirm_no)
    void onConfirmNoClicked(View view) {
        presenter.onConfirmNoClicked();
    }

    @OnClick(R.id.booking_details_cancel_button)
    void onCancelButtonClicked(View view) {
        presenter.onCancelButtonClicked();
    }
}
