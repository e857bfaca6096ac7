/*
 * Drives the profile tab screen as the passive view of a presenter: clicks and switch toggles are
 * forwarded to the presenter, and the presenter calls back the show and is-switched-on methods to
 * render state. The presenter is built in onCreate, views are bound in onCreateView, onAttach runs
 * on every resume and onDetach on every stop, and onDestroyView clears pending subscriptions
 * before unbinding the views. A few actions do not go through the presenter: they open settings
 * activities, show the contact-support dialog, cancel a membership subscription, or send app
 * invitations directly. The cancellation chain shares the fragment's subscription set, so
 * destroying the view cancels whichever stage is still pending.
 */
package com.galreria.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.BalanceDashboardActivity;
import com.galreria.activity.EmailNotificationSettingsActivity;
import com.galreria.activity.MessengerNotificationSettingsActivity;
import com.galreria.activity.MobileNotificationSettingsActivity;
import com.galreria.activity.SmsNotificationSettingsActivity;
import com.galreria.api.entity.AccountHistoryEvent;
import com.galreria.api.entity.BrainTreePaymentCancelResponse;
import com.galreria.api.entity.Dashboard;
import com.galreria.api.entity.Membership;
import com.galreria.api.entity.Photo;
import com.galreria.dialog.MembershipDialog;
import com.galreria.mvp.model.TabProfileViewModel;
import com.galreria.mvp.presenter.TabProfilePresenter;
import com.galreria.mvp.presenter.TabProfilePresenterImpl;
import com.galreria.mvp.view.TabProfileView;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.Utils;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.providers.ResourceProviderImpl;
import com.galreria.widget.BoxedButton;

import java.util.List;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabProfileFragment extends Fragment implements Titleable, TabProfileView {

    /**
     * Request code passed to startActivityForResult by the invite action; onActivityResult handles
     * a result only when this code matches.
     */
    private static final int REQUEST_INVITE = 22346;

    /**
     * Twelve views shown or hidden together by showContentViews; they include the two balance
     * views, which showAccountBalanceDashboard then shows or hides again on its own.
     */
    @BindViews({R.id.profile_tab_profile_settings_heading, R.id.profile_tab_profile_settings_box, R.id.profile_tab_account_balance_box_header, R.id.profile_tab_account_balance_box, R.id.profile_tab_notifications_header, R.id.profile_tab_notification_box, R.id.profile_tab_other_header, R.id.profile_tab_other_box, R.id.profile_tab_logout, R.id.profile_tab_version, R.id.profile_tab_legal_header, R.id.profile_tab_legal_box})
    List<View> contentViews;
    /**
     * The balance header and box, also listed in contentViews; showTabProfile toggles them after
     * showing all content, so this list decides their final visibility.
     */
    @BindViews({R.id.profile_tab_account_balance_box_header, R.id.profile_tab_account_balance_box})
    List<View> balanceViews;
    @BindView(R.id.profile_tab_avatar)
    ImageView avatar;
    @BindView(R.id.profile_tab_name)
    TextView nameView;
    @BindView(R.id.profile_tab_city_cover)
    ImageView cityCover;
    @BindView(R.id.coordinatorLayout)
    View container;
    @BindView(R.id.profile_tab_name_swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.profile_tab_progress)
    ProgressBar progressBar;
    @BindView(R.id.profile_tab_completion_bar)
    View completionContainer;
    @BindView(R.id.profile_tab_completion_bar_percentage_value)
    TextView completionPercentageValue;
    @BindView(R.id.profile_tab_completion_bar_progress)
    ProgressBar completionProgressBar;
    @BindView(R.id.profile_tab_general_information)
    BoxedButton generalInformation;
    @BindView(R.id.profile_tab_local_host_information)
    BoxedButton localHostInformation;
    @BindView(R.id.profile_tab_contact_and_identification)
    BoxedButton contactAndIdentification;
    @BindView(R.id.profile_tab_sms_notifications)
    BoxedButton smsNotifications;
    @BindView(R.id.profile_tab_mobile_notifications)
    BoxedButton mobileNotifications;
    @BindView(R.id.profile_tab_email_notifications)
    BoxedButton emailNotifications;
    @BindView(R.id.profile_tab_messenger_notifications)
    BoxedButton messengerNotifications;
    @BindView(R.id.profile_tab_membership)
    BoxedButton membership;
    @BindView(R.id.profile_tab_local_activity_status)
    BoxedButton localActivityStatus;
    @BindView(R.id.profile_tab_currency)
    BoxedButton currency;
    @BindView(R.id.profile_tab_version)
    TextView versionView;
    /**
     * Assigned in onCreate; every click handler and listener below dereferences it, so none of
     * them may run before onCreate.
     */
    TabProfilePresenter presenter;
    private Unbinder unbinder;
    /**
     * Holds both stages of the membership cancellation chain; clear() in onDestroyView
     * unsubscribes them but leaves the set open, so later adds still work.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private PhotoUtils photoUtils = PhotoUtils.getInstance();
    /**
     * Built in the constructor from MainApplication.resources, so that static field must be set
     * before any instance of this fragment is created.
     */
    private final ResourceProvider resourceProvider;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; newInstance
     * just calls it.
     */
    public TabProfileFragment() {
        resourceProvider = new ResourceProviderImpl(MainApplication.resources);
    }

    public static TabProfileFragment newInstance() {
        return new TabProfileFragment();
    }

    @Override
    @AddTrace(name = "TabProfileFragment.onCreate")
    public void onCreate(Bundle savedInstanceState) {
        // A manual trace in addition to the annotation; it covers super.onCreate and the
        // presenter's construction.
        Trace myTrace = FirebasePerformance.startTrace("TabProfileFragment.onCreate");
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, plus navigation bound to the activity the
        // fragment is attached to during onCreate, the resource provider and the app preferences.
        presenter = new TabProfilePresenterImpl(this, new NavigationImpl(getActivity()), resourceProvider, MainApplication.appPreference);
        myTrace.stop();
    }

    @Nullable
    @Override
    @AddTrace(name = "TabProfileFragment.onCreateView")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("TabProfileFragment.onCreateView");
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile_tab, container, false);
        // Binding must come before initViews, which dereferences the bound fields; the unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        myTrace.stop();
        return view;
    }

    /**
     * Toggling a box's switch goes to the presenter, which can read the new value back through the
     * matching is-switched-on method and show progress through the matching show-saving method;
     * tapping the box itself opens a settings screen instead.
     */
    private void initViews() {
        smsNotifications.setOnSwitchToggledListener((switchView) -> presenter.onSmsNotificationsSwitchClicked());
        mobileNotifications.setOnSwitchToggledListener((switchView) -> presenter.onMobileNotificationsSwitchClicked());
        emailNotifications.setOnSwitchToggledListener((switchView) -> presenter.onEmailNotificationsSwitchClicked());
        messengerNotifications.setOnSwitchToggledListener((switchView) -> presenter.onMessengerNotificationsSwitchClicked());
        // The method reference captures the presenter held at this moment; showBuyMembershipDialog
        // registers the same listener again after a purchase.
        refreshLayout.setOnRefreshListener(presenter::onRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onAttach runs on every resume, so the presenter attaches again each time the tab becomes
        // visible after an onStop.
        presenter.onAttach();
        //Analytics: fire
        MainApplication.analytics.logContentViewEvent("TabProfile", "PROFILE", MainApplication.userSession.getUserId().toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. No view method may touch them after this point, so the
        // subscription cancellation's pending calls are dropped first.
        subscriptions.clear();
        unbinder.unbind();
    }

    @SuppressWarnings("unused")
    public void onCloseAccountConfirmed(DialogInterface dialog, int which) {
        presenter.onCloseAccountConfirmed();
    }

    @OnClick(R.id.profile_tab_profile_settings_button)
    public void onViewProfileButtonClicked(View button) {
        presenter.onViewProfileButtonClicked();
    }

    @OnClick(R.id.profile_tab_user_cover_avatar)
    public void onUserCoverAvatarClicked(View view) {
        presenter.onUserCoverAvatarClicked();
    }

    @OnClick(R.id.profile_tab_account_balance_box)
    public void onBalanceButtonClicked(View view) {
        // Opens the balance dashboard directly, without asking the presenter.
        BalanceDashboardActivity.startActivity(getContext());
    }

    @OnClick(R.id.profile_tab_sms_notifications)
    public void onSmsNotificationsButtonClicked(View view) {
        SmsNotificationSettingsActivity.startActivity(getContext());
    }

    @OnClick(R.id.profile_tab_mobile_notifications)
    public void onMobileNotificationsButtonClicked(View view) {
        MobileNotificationSettingsActivity.startActivity(getContext());
    }

    @OnClick(R.id.profile_tab_email_notifications)
    public void onEmailNotificationsButtonClicked(View view) {
        EmailNotificationSettingsActivity.startActivity(getContext());
    }

    @OnClick(R.id.profile_tab_messenger_notifications)
    public void onMessengerNotificationsButtonClicked(View view) {
        MessengerNotificationSettingsActivity.startActivity(getContext());
    }

    @OnClick(R.id.profile_tab_legal_privacy_policy)
    public void onLegalPrivacyPolicyClicked(View view) {
        presenter.onLegalPrivacyPolicyClicked();
    }

    @OnClick(R.id.profile_tab_legal_terms_of_service)
    public void onLegalTermsOfServiceClicked(View view) {
        presenter.onLegalTermsOfServiceClicked();
    }

    @OnClick(R.id.profile_tab_membership)
    public void onMembershipButtonClicked(View view) {
        presenter.onMembershipButtonClicked();
    }

    @OnClick(R.id.profile_tab_local_activity_status)
    public void onLocalActivityStatusButtonClicked(View view) {
        presenter.onLocalActivityStatusButtonClicked();
    }

    @OnClick(R.id.profile_tab_currency)
    public void onCurrencyPreferenceButtonClicked(View view) {
        // The same array fills the dialog and maps the chosen index back to a label, so picking
        // index 1 of a three-item array sends exactly that second label to the presenter.
        final CharSequence[] currencies = Utils.getCurrenciesArray();
        // The user's current currency preference is passed so the dialog can mark it; the session
        // user and its preferences must be non-null here.
        Utils.showItemSelectionDialog(getContext(), R.string.profile_tab_currency_dialog_title, currencies, MainApplication.userSession.getUser().getPreferences().getCurrency(), (dialog, index) -> {
            presenter.onCurrencyPreferenceSelected(currencies[index].toString());
        });
    }

    @OnClick(R.id.profile_tab_cancel_subscription_button)
    public void onCloseAccountButtonClicked(View view) {
        presenter.onCloseAccountButtonClicked();
    }

    @SuppressWarnings("unused")
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick(R.id.profile_tab_contact_support)
    public void onContactSupportButtonClicked(View view) {
        // Linkify needs a Spannable, so the support text is wrapped before web addresses, emails
        // and phone numbers in it become link spans.
        SpannableString s = new SpannableString(MainApplication.context.getText(R.string.contact_support_message));
        Linkify.addLinks(s, Linkify.ALL);

        // A custom TextView is used as the dialog body instead of setMessage so that the link
        // movement method below can make the spans tappable.
        final TextView message = new TextView(view.getContext());
        float textSize = MainApplication.resources.getDimension(R.dimen.text_size_xlarge);
        int padding = MainApplication.resources.getDimensionPixelSize(R.dimen.space_xxlarge);
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        message.setTextColor(MainApplication.resources.getColor(R.color.text_black));
        message.setPadding(padding, padding, padding, padding);
        message.setText(s);
        // Without this movement method the link spans would be drawn but would not respond to
        // taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.contact_support_title);
        builder.setView(message);
        builder.setPositiveButton(R.string.ok, (dialog, whichButton) -> dismissDialog(dialog, whichButton));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.profile_tab_version)
    public void onVersionNumberViewClicked(View view) {
        presenter.onVersionNumberViewClicked();
    }

    @OnClick(R.id.profile_tab_logout)
    public void onLogoutButtonClicked(View view) {
        presenter.onLogoutButtonClicked();
    }

    @OnClick(R.id.profile_tab_completion_bar)
    public void onProfileEditingCompletionBarClicked(View view) {
        presenter.onProfileEditingCompletionBarClicked();
    }

    @OnClick(R.id.profile_tab_general_information)
    public void onGeneralInformationButtonClicked(View view) {
        presenter.onGeneralInformationButtonClicked();
    }

    @OnClick(R.id.profile_tab_local_host_information)
    public void onLocalHostInformationButtonClicked(View view) {
        presenter.onLocalHostInformationButtonClicked();
    }

    @OnClick(R.id.profile_tab_contact_and_identification)
    public void onContactInformationButtonClicked(View view) {
        presenter.onContactInformationButtonClicked();
    }

    @Override
    public String getTitle() {
        // Used by the hosting screen as the tab title.
        return MainApplication.context.getString(R.string.profile_settings);
    }

    @Override
    public void showCoverUser(TabProfileViewModel.UserViewModel userViewModel) {
        // Called both from showTabProfile and directly by the presenter, so the name and photos
        // can be refreshed without redrawing the rest of the tab.
        nameView.setText(userViewModel.getUserName());
        loadCoverPhotos(userViewModel.getProfilePhoto(), userViewModel.getCoverPhoto());
    }

    private void loadCoverPhotos(Photo profileImage, Photo coverPhoto) {
        // Falls back to the app logo when no large square URL comes back for the profile photo;
        // the background is cleared so only the logo shows.
        String avatarUrl = photoUtils.getLargeSquarePhotoUrl(profileImage);
        if (avatarUrl != null) {
            PhotoUtils.loadAvatar(getActivity(), avatarUrl, avatar);
        } else {
            avatar.setBackgroundDrawable(null);
            avatar.setImageResource(R.drawable.galreria_logo);
        }
        // The cover photo is handed to loadPhoto without a null check on its URL, unlike the
        // avatar branch above.
        photoUtils.loadPhoto(getActivity(), photoUtils.getLargeSquarePhotoUrl(coverPhoto), cityCover);
    }

    @Override
    public void showProgress(boolean shouldShowProgress) {
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        progressBar.setVisibility(shouldShowProgress ? View.VISIBLE : View.GONE);
    }

    @Override public void showSuspendedDialog() {

    }

    @Override
    public void showRefreshing(boolean isRefreshing) {
        // Drives the swipe-to-refresh spinner; the cancellation chain below also sets it to show
        // and hide its own progress.
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void showMembershipExpiresDialog(Membership membership) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.membership_expiration_dialog_title);
        AdvancedSpannableStringBuilder messageBuilder = new AdvancedSpannableStringBuilder(getResources().getString(R.string.membership_expiration_dialog_message));
        messageBuilder.append(" ");
        messageBuilder.append(membership.getExpireDateFormatted(), new StyleSpan(Typeface.BOLD));
        builder.setMessage(messageBuilder);
        if (membership.recurring != null) {
            builder.setNegativeButton(R.string.membership_expiration_dialog_cancel_subsription_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // The click already arrives on the main thread, so runOnUiThread runs the
                    // spinner update at once; the null check skips it once the fragment is
                    // detached.
                    final Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(() -> showRefreshing(true));
                    }
                    // Cancels the payment subscription for the session user, then reloads the
                    // user; both subscriptions go into the shared set and both observe on the UI
                    // scheduler.
                    subscriptions.add(MainApplication.galreRiaApiV1.brainTreeCancel(MainApplication.userSession.getUserId())
                            .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                            .subscribe((BrainTreePaymentCancelResponse cancelResponse) ->
                                            subscriptions.add(MainApplication.userSession.refreshUser()
                                                    .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                                                    .subscribe(currentUser -> {
                                                        // If the fragment is detached by the time the user
                                                        // is reloaded, none of these steps run, including
                                                        // dismissing the dialog.
                                                        final Activity activityInner = getActivity();
                                                        if(activityInner != null) {
                                                            activityInner.runOnUiThread(() -> {
                                                                showRefreshing(true);
                                                                // The profile is reloaded and the presenter attached
                                                                // again so the tab shows the membership as it stands
                                                                // after the cancellation, then the expiry dialog is
                                                                // replaced by the success dialog.
                                                                presenter.onRefresh();
                                                                presenter.onAttach();
                                                                dialog.dismiss();
                                                                showCancellationSuccess();
                                                            });
                                                        }
                                                    }, e -> {
                                                        // A reload failure only stops the spinner; the
                                                        // expiry dialog stays open and no message is shown.
                                                        Timber.e(e, "Failed to refresh the user after the cancellation.");
                                                        showRefreshing(false);
                                                    }
                                            )), e -> {
                                                // A cancellation failure stops the spinner and shows
                                                // a short toast with fixed text; the user is not
                                                // reloaded.
                                                Timber.e(e, "Failed to cancel the subscription.");
                                                showRefreshing(false);
                                                showMessage("Failed to cancel the subscription.");
                                            }));
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Helper Func to show Cancellation Successful dialog.
     */
    final void showCancellationSuccess() {
        AlertDialog.Builder builder;
        AlertDialog dialog;

        builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.membership_expiration_dialog_title);
        builder.setMessage(getResources().getString(R.string.membership_expiration_cancel_successful_dialog_message));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showCloseAccountInformationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.deactivate_local_status_before_closing_account_dialog_title);
        builder.setMessage(R.string.deactivate_local_status_before_closing_account_dialog_message);
        builder.setPositiveButton(R.string.deactivate_local_status_before_closing_account_dialog_confirmation, (dialog, whichButton) -> dismissDialog(dialog, whichButton));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void closeAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.close_account_title);
        builder.setMessage(R.string.close_account_message);
        builder.setNegativeButton(R.string.close_account_negative, (dialog, whichButton) -> dismissDialog(dialog, whichButton));
        builder.setPositiveButton(R.string.close_account_confirmation, (dialog, whichButton) -> onCloseAccountConfirmed(dialog, whichButton));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        // Also used by the cancellation chain for its failure message.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProfileCompletedMessage() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or replaced.
        SnackbarHelper.showSuccess(container, R.string.profile_tab_completion_message, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void showAccountBalanceDashboard(boolean show) {
        // Applies the shared visible or gone action to each view in balanceViews.
        ButterKnife.apply(balanceViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showTabProfile(TabProfileViewModel tabProfileViewModel) {
        // Content is made visible first, so the balance decision further down overrides the
        // visibility this call gives the balance views.
        showContentViews(true);
        showCoverUser(tabProfileViewModel.getUserViewModel());
        completionContainer.setVisibility(tabProfileViewModel.isCompletionContainerVisible() ? View.VISIBLE : View.GONE);
        completionProgressBar.setProgress(tabProfileViewModel.getCompletionPercentage());
        // The default locale formats the digits and the doubled percent sign prints one literal
        // sign, so 75 is shown as 75%.
        completionPercentageValue.setText(String.format(Locale.getDefault(), "%d%%", tabProfileViewModel.getCompletionPercentage()));

        generalInformation.setStatusIconStyle(tabProfileViewModel.getGeneralInformationStyle());
        localHostInformation.setStatusIconStyle(tabProfileViewModel.getLocalHostInformationStyle());
        contactAndIdentification.setStatusIconStyle(tabProfileViewModel.getContactAndIdentificationStyle());

        generalInformation.setSubtitle(tabProfileViewModel.getGeneralInformationStyleSubtitle());
        localHostInformation.setSubtitle(tabProfileViewModel.getLocalHostInformationStyleSubtitle());
        contactAndIdentification.setSubtitle(tabProfileViewModel.getContactAndIdentificationStyleSubtitle());

        smsNotifications.setSwitchChecked(tabProfileViewModel.isPhoneSmsNotificationsEnabled());
        mobileNotifications.setSwitchChecked(tabProfileViewModel.isMobilePushNotificationsEnabled());
        emailNotifications.setSwitchChecked(tabProfileViewModel.isEmailNotificationsEnabled());
        messengerNotifications.setSwitchChecked(tabProfileViewModel.isMessengerNotificationsEnabled());

        membership.setSubtitle(tabProfileViewModel.getMembershipSubtitle());
        localActivityStatus.setTitle(tabProfileViewModel.getLocalActivityStatusTitle());
        currency.setSubtitle(tabProfileViewModel.getCurrency());
        final Dashboard dashboard = tabProfileViewModel.getDashboard();
        // Stays null when the dashboard or its history is missing, and both of those cases hide
        // the balance views.
        List<AccountHistoryEvent> list = null;
        if ((dashboard != null) && (dashboard.getHistory() != null)) {
            list = dashboard.getHistory();
        }
        // The balance section needs at least two history events: zero or one hides it, two or more
        // show it.
        if ((list != null) && (list.size() >= 2)) {
            showAccountBalanceDashboard(true);
        } else {
            showAccountBalanceDashboard(false);
        }
        versionView.setText(tabProfileViewModel.getAppVersionName());
    }

    @Override
    public boolean isSmsNotificationsSwitchedOn() {
        return smsNotifications.isChecked();
    }

    @Override
    public void showSavingSmsNotifications(boolean isSaving) {
        smsNotifications.setLoading(isSaving);
    }

    @Override
    public boolean isMobileNotificationsSwitchedOn() {
        return mobileNotifications.isChecked();
    }

    @Override
    public void showSavingMobileNotifications(boolean isSaving) {
        mobileNotifications.setLoading(isSaving);
    }

    @Override
    public boolean isEmailNotificationsSwitchedOn() {
        return emailNotifications.isChecked();
    }

    @Override
    public void showSavingEmailNotifications(boolean isSaving) {
        emailNotifications.setLoading(isSaving);
    }

    @Override
    public boolean isMessengerNotificationsSwitchedOn() {
        return messengerNotifications.isChecked();
    }

    @Override
    public void showSavingMessengerNotifications(boolean isSaving) {
        messengerNotifications.setLoading(isSaving);
    }

    @Override
    public void showBuyMembershipDialog(Membership membership) {
        // The dialog gets only the membership's price points; getActivity() must be non-null when
        // this is called, since its fragment manager shows the dialog.
        MembershipDialog membershipDialog = MembershipDialog.instance(membership.pricePoints);
        // After a purchase, the listener reloads the session user, then the profile with it, and
        // registers the refresh listener again.
        membershipDialog.listener = () -> {
            Timber.d("listener works");
            // Runs after a purchase: the user is reloaded first, then the presenter reloads the
            // profile, the refresh listener is set again and the presenter attaches again; a
            // failure is only logged.
            MainApplication.userSession.refreshUser().subscribe(user -> {
                presenter.onRefresh();
                refreshLayout.setOnRefreshListener(presenter::onRefresh);
                presenter.onAttach();
            }, e -> Timber.e(e, "Failed to refresh the user after the payment."));
        };
        membershipDialog.show(getActivity().getSupportFragmentManager(), MembershipDialog.class.getName());
    }

    @Override
    public void showSavingCurrency(boolean isSaving) {
        // Loading state on the currency box while the presenter saves the chosen currency.
        currency.setLoading(isSaving);
    }

    @Override
    public void showSavingLocalActivityStatus(boolean isSaving) {
        // Loading state on the local activity box while the presenter saves the status change.
        localActivityStatus.setLoading(isSaving);
    }

    @Override
    public void showLocalActivityStatusDeactivationConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        builder.setTitle(R.string.deactivate_local_status_confirmation_dialog_title);
        builder.setMessage(R.string.deactivate_local_status_confirmation_dialog_message);
        builder.setPositiveButton(R.string.deactivate_local_status_confirmation_dialog_confirmation, (dialog, whichButton) -> presenter.onToggleLocalActivityStatusConfirmed());
        builder.setNegativeButton(R.string.deactivate_local_status_confirmation_dialog_decline, (dialog, whichButton) -> dismissDialog(dialog, whichButton));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showContentViews(boolean show) {
        // Hides or shows every view in contentViews at once, including the version, logout and
        // balance views.
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showBlockingProgressDialog(boolean show) {
        if (show) {
            ProgressDialogHelper.getInstance().showProgressDialog(getActivity());
        } else {
            ProgressDialogHelper.getInstance().dismissProgressDialog();
        }
    }

    @OnClick(R.id.profile_tab_invite_friends)
    public void onInviteFriendsClicked(View button) {
        MainApplication.analytics.logMessage("onInviteFriendsClicked");
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.tab_profile_invitation_title))
                .setMessage(getString(R.string.tab_profile_invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.tab_profile_invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.tab_profile_invitation_custom_image)))
                .setCallToActionText(getString(R.string.tab_profile_invitation_cta))
                .build();
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with the same request code.
        startActivityForResult(intent, REQUEST_INVITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Timber.d("onActivityResult: requestCode=%d, resultCode=%d", requestCode, resultCode);
        // Only invitation results are handled; other request codes are left to the super call
        // above.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, intent);
                // Analytics logs one invite event per successful result, however many IDs come
                // back.
                MainApplication.analytics.logInvite();
                for (String id : ids) {
                    Timber.d("onActivityResult: sent invitation %s", id);
                }
            } else {
                // Any result other than OK, a cancel included, is logged as a failure and shown as
                // a toast.
                Timber.e("Sending invitations failed");
                Toast.makeText(getContext(), "Failed to send invitations", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
