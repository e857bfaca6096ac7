/*
 * Connects the profile tab fragment to the views of its inflated layout. The constructor finds
 * each required view by id, stores it in the matching fragment field, and gives clickable views
 * debounced listeners that call the fragment's handler methods. Every view that gets a listener is
 * also kept in one of the view7f fields of this class. unbind() uses those fields to remove each
 * listener and clears every fragment field. The constructor runs once on the UI thread; unbind()
 * may then run once, and a second call throws.
 */
package com.galreria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedButton;

/**
 * Holds the fragment and the clickable views between binding and unbinding, so that unbind() can
 * reach each listener again.
 */
public class TabProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(), so null here means the bindings were already
   * cleared.
   */
  private TabProfileFragment target;

  /**
   * Like each view7f field below, this one keeps a clickable view only so unbind() can detach its
   * listener. Some of these views have no fragment field, so this is the only reference to them.
   */
  private View view7f08023c;

  private View view7f080238;

  private View view7f08025a;

  private View view7f080244;

  private View view7f08024b;

  private View view7f080240;

  private View view7f080259;

  private View view7f08024f;

  private View view7f080243;

  private View view7f08024e;

  private View view7f08024d;

  private View view7f08024a;

  private View view7f080242;

  private View view7f08025b;

  private View view7f080235;

  private View view7f080248;

  private View view7f080249;

  private View view7f08023b;

  private View view7f080241;

  private View view7f08024c;

  private View view7f080245;

  @UiThread
  public TabProfileFragment_ViewBinding(final TabProfileFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable view, so it can be stored untyped for the listener
    // and cast separately for the fragment field.
    View view;
    // The container and the next few views get no listener, so no view7f field is kept for them.
    target.container = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'container'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.profile_tab_progress, "field 'progressBar'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.profile_tab_name_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.profile_tab_name, "field 'nameView'", TextView.class);
    target.cityCover = Utils.findRequiredViewAsType(source, R.id.profile_tab_city_cover, "field 'cityCover'", ImageView.class);
    // completionContainer is declared as a plain View, so no cast is needed and the same reference
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.profile_tab_completion_bar, "field 'completionContainer' and method 'onProfileEditingCompletionBarClicked'");
    target.completionContainer = view;
    view7f08023c = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not run a
    // handler such as the editing-bar action twice. The inner class captures target, which is why
    // unbind() must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileEditingCompletionBarClicked(p0);
      }
    });
    target.completionProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_tab_completion_bar_progress, "field 'completionProgressBar'", ProgressBar.class);
    target.completionPercentageValue = Utils.findRequiredViewAsType(source, R.id.profile_tab_completion_bar_percentage_value, "field 'completionPercentageValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_tab_avatar, "field 'avatar' and method 'onUserCoverAvatarClicked'");
    // castView checks that the found view is an ImageView before the assignment. A layout that
    // uses another type at this id fails here with a message naming the field.
    target.avatar = Utils.castView(view, R.id.profile_tab_avatar, "field 'avatar'", ImageView.class);
    view7f080238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCoverAvatarClicked(p0);
      }
    });
    // The version view is bound twice: as versionView here, and again as an entry of contentViews
    // below. Both refer to the same object.
    view = Utils.findRequiredView(source, R.id.profile_tab_version, "field 'versionView' and method 'onVersionNumberViewClicked'");
    target.versionView = Utils.castView(view, R.id.profile_tab_version, "field 'versionView'", TextView.class);
    view7f08025a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionNumberViewClicked(p0);
      }
    });
    // The settings rows from here down to currency follow one pattern: find the view, cast it to
    // BoxedButton for the field, keep it for unbinding, then forward clicks to the fragment.
    view = Utils.findRequiredView(source, R.id.profile_tab_general_information, "field 'generalInformation' and method 'onGeneralInformationButtonClicked'");
    target.generalInformation = Utils.castView(view, R.id.profile_tab_general_information, "field 'generalInformation'", BoxedButton.class);
    view7f080244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralInformationButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_local_host_information, "field 'localHostInformation' and method 'onLocalHostInformationButtonClicked'");
    target.localHostInformation = Utils.castView(view, R.id.profile_tab_local_host_information, "field 'localHostInformation'", BoxedButton.class);
    view7f08024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalHostInformationButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_contact_and_identification, "field 'contactAndIdentification' and method 'onContactInformationButtonClicked'");
    target.contactAndIdentification = Utils.castView(view, R.id.profile_tab_contact_and_identification, "field 'contactAndIdentification'", BoxedButton.class);
    view7f080240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactInformationButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_sms_notifications, "field 'smsNotifications' and method 'onSmsNotificationsButtonClicked'");
    target.smsNotifications = Utils.castView(view, R.id.profile_tab_sms_notifications, "field 'smsNotifications'", BoxedButton.class);
    view7f080259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsNotificationsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_mobile_notifications, "field 'mobileNotifications' and method 'onMobileNotificationsButtonClicked'");
    target.mobileNotifications = Utils.castView(view, R.id.profile_tab_mobile_notifications, "field 'mobileNotifications'", BoxedButton.class);
    view7f08024f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMobileNotificationsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_email_notifications, "field 'emailNotifications' and method 'onEmailNotificationsButtonClicked'");
    target.emailNotifications = Utils.castView(view, R.id.profile_tab_email_notifications, "field 'emailNotifications'", BoxedButton.class);
    view7f080243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailNotificationsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_messenger_notifications, "field 'messengerNotifications' and method 'onMessengerNotificationsButtonClicked'");
    target.messengerNotifications = Utils.castView(view, R.id.profile_tab_messenger_notifications, "field 'messengerNotifications'", BoxedButton.class);
    view7f08024e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessengerNotificationsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_membership, "field 'membership' and method 'onMembershipButtonClicked'");
    target.membership = Utils.castView(view, R.id.profile_tab_membership, "field 'membership'", BoxedButton.class);
    view7f08024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembershipButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_local_activity_status, "field 'localActivityStatus' and method 'onLocalActivityStatusButtonClicked'");
    target.localActivityStatus = Utils.castView(view, R.id.profile_tab_local_activity_status, "field 'localActivityStatus'", BoxedButton.class);
    view7f08024a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalActivityStatusButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_currency, "field 'currency' and method 'onCurrencyPreferenceButtonClicked'");
    target.currency = Utils.castView(view, R.id.profile_tab_currency, "field 'currency'", BoxedButton.class);
    view7f080242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrencyPreferenceButtonClicked(p0);
      }
    });
    // From here on the views only forward clicks and have no fragment field. Their view7f field is
    // the only reference this class keeps for them.
    view = Utils.findRequiredView(source, R.id.profile_tab_view_profile, "method 'onViewProfileButtonClicked'");
    view7f08025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewProfileButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_account_balance, "method 'onBalanceButtonClicked'");
    view7f080235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_legal_privacy_policy, "method 'onLegalPrivacyPolicyClicked'");
    view7f080248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalPrivacyPolicyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_legal_terms_of_service, "method 'onLegalTermsOfServiceClicked'");
    view7f080249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalTermsOfServiceClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_close_account, "method 'onCloseAccountButtonClicked'");
    view7f08023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAccountButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_contact_and_support, "method 'onContactSupportButtonClicked'");
    view7f080241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupportButtonClicked(p0);
      }
    });
    // The logout view is also an entry of contentViews, so it is both a click target and part of
    // the content group.
    view = Utils.findRequiredView(source, R.id.profile_tab_logout, "method 'onLogoutButtonClicked'");
    view7f08024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tab_invites, "method 'onInviteFriendsClicked'");
    view7f080245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteFriendsClicked(p0);
      }
    });
    // Groups the twelve section headings, boxes, the logout view and the version view so the
    // fragment can treat them as one list. findRequiredView throws rather than returning null, so
    // the null filter removes nothing and the list always has all twelve entries.
    target.contentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.profile_tab_profile_settings_heading, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_profile_settings_box, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_account_balance_box_header, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_account_balance_box, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_notifications_header, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_notification_box, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_other_header, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_other_box, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_logout, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_version, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_legal_header, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_legal_box, "field 'contentViews'"));
    // The two account-balance views are in this list and also in contentViews above, so the same
    // two objects belong to both groups.
    target.balanceViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.profile_tab_account_balance_box_header, "field 'balanceViews'"), 
        Utils.findRequiredView(source, R.id.profile_tab_account_balance_box, "field 'balanceViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    TabProfileFragment target = this.target;
    // Checking and then nulling target makes a repeated unbind() fail at once instead of running
    // the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the fragment keeps no references to a view tree that is being
    // destroyed.
    target.container = null;
    target.progressBar = null;
    target.refreshLayout = null;
    target.nameView = null;
    target.cityCover = null;
    target.completionContainer = null;
    target.completionProgressBar = null;
    target.completionPercentageValue = null;
    target.avatar = null;
    target.versionView = null;
    target.generalInformation = null;
    target.localHostInformation = null;
    target.contactAndIdentification = null;
    target.smsNotifications = null;
    target.mobileNotifications = null;
    target.emailNotifications = null;
    target.messengerNotifications = null;
    target.membership = null;
    target.localActivityStatus = null;
    target.currency = null;
    target.contentViews = null;
    target.balanceViews = null;

    // Each listener captures the fragment, so a view that outlives this binding would otherwise
    // keep the fragment reachable. Each field is nulled right after its listener is removed.
    view7f08023c.setOnClickListener(null);
    view7f08023c = null;
    view7f080238.setOnClickListener(null);
    view7f080238 = null;
    view7f08025a.setOnClickListener(null);
    view7f08025a = null;
    view7f080244.setOnClickListener(null);
    view7f080244 = null;
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
    view7f080240.setOnClickListener(null);
    view7f080240 = null;
    view7f080259.setOnClickListener(null);
    view7f080259 = null;
    view7f08024f.setOnClickListener(null);
    view7f08024f = null;
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
    view7f08024e.setOnClickListener(null);
    view7f08024e = null;
    view7f08024d.setOnClickListener(null);
    view7f08024d = null;
    view7f08024a.setOnClickListener(null);
    view7f08024a = null;
    view7f080242.setOnClickListener(null);
    view7f080242 = null;
    view7f08025b.setOnClickListener(null);
    view7f08025b = null;
    view7f080235.setOnClickListener(null);
    view7f080235 = null;
    view7f080248.setOnClickListener(null);
    view7f080248 = null;
    view7f080249.setOnClickListener(null);
    view7f080249 = null;
    view7f08023b.setOnClickListener(null);
    view7f08023b = null;
    view7f080241.setOnClickListener(null);
    view7f080241 = null;
    view7f08024c.setOnClickListener(null);
    view7f08024c = null;
    view7f080245.setOnClickListener(null);
    view7f080245 = null;
  }
}
