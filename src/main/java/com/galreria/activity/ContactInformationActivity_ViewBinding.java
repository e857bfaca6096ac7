/*
 * Binds ContactInformationActivity's views by id from a root view. It assigns each field and
 * attaches click listeners to the email and phone rows, which call onEmailClicked and
 * onPhoneClicked. unbind clears those fields and listeners. Because it sets target to null, a
 * second call throws.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedButton;

public class ContactInformationActivity_ViewBinding implements Unbinder {
  private ContactInformationActivity target;

  /**
   * Kept so that unbind can remove the email row's click listener.
   */
  private View view7f0800e8;

  private View view7f0800e9;

  @UiThread
  public ContactInformationActivity_ViewBinding(ContactInformationActivity target) {
    // With no explicit root the window's decor view is searched, so setContentView must already
    // have run or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactInformationActivity_ViewBinding(final ContactInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressView = Utils.findRequiredView(source, R.id.contact_information_progress, "field 'progressView'");
    target.contentBox = Utils.findRequiredView(source, R.id.contact_information_box, "field 'contentBox'");
    // One lookup serves both the field and the click handler; findRequiredView throws if the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.contact_information_email, "field 'emailView' and method 'onEmailClicked'");
    target.emailView = Utils.castView(view, R.id.contact_information_email, "field 'emailView'", BoxedButton.class);
    view7f0800e8 = view;
    // The debouncing listener filters rapid repeated taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEmailClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_information_phone_number, "field 'phoneNumberView' and method 'onPhoneClicked'");
    target.phoneNumberView = Utils.castView(view, R.id.contact_information_phone_number, "field 'phoneNumberView'", BoxedButton.class);
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPhoneClicked(clicked);
      }
    });
    target.contactInformationContainer = Utils.findRequiredView(source, R.id.content_contact_information, "field 'contactInformationContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactInformationActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressView = null;
    target.contentBox = null;
    target.emailView = null;
    target.phoneNumberView = null;
    target.contactInformationContainer = null;

    // Removing the listeners drops the views' references back to the activity held through the
    // anonymous classes.
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
