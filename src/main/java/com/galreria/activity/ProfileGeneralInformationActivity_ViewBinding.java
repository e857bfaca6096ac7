/*
 * Connects ProfileGeneralInformationActivity to its layout. It looks up each annotated view by id,
 * casts it to the field's type, stores it in the activity, and attaches click listeners that call
 * the activity's handlers. The views carrying listeners are also kept here so that unbind can
 * detach them. Unbind works once: it clears every activity view field and listener, and a second
 * call throws IllegalStateException.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedButton;

public class ProfileGeneralInformationActivity_ViewBinding implements Unbinder {
  private ProfileGeneralInformationActivity target;

  private View view2131231282;

  private View view2131231281;

  private View view2131231283;

  private View view2131231280;

  private View view2131231278;

  @UiThread
  public ProfileGeneralInformationActivity_ViewBinding(ProfileGeneralInformationActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileGeneralInformationActivity_ViewBinding(final ProfileGeneralInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with an error naming the field when the id is missing or the
    // view has another type; the description string only feeds that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content_settings_general_information, "field 'constraintLayout'", ConstraintLayout.class);
    target.contentBox = Utils.findRequiredView(source, R.id.profile_general_information_box, "field 'contentBox'");
    target.progress = Utils.findRequiredView(source, R.id.profile_general_information_progress, "field 'progress'");
    // One view serves both a field and a click handler, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.profile_general_information_name, "field 'name' and method 'onNameClicked'");
    target.name = Utils.castView(view, R.id.profile_general_information_name, "field 'name'", BoxedButton.class);
    // Kept so that unbind can remove this listener later.
    view2131231282 = view;
    // Butterknife's debouncing listener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Handlers declared with a View parameter receive the clicked view, while the others are
        // called with no argument.
        target.onNameClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_general_information_location, "field 'location' and method 'onLocationClicked'");
    target.location = Utils.castView(view, R.id.profile_general_information_location, "field 'location'", BoxedButton.class);
    view2131231281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_general_information_photos, "field 'photos' and method 'onPhotosClicked'");
    target.photos = Utils.castView(view, R.id.profile_general_information_photos, "field 'photos'", BoxedButton.class);
    view2131231283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_general_information_languages, "field 'languages' and method 'onLanguagesClicked'");
    target.languages = Utils.castView(view, R.id.profile_general_information_languages, "field 'languages'", BoxedButton.class);
    view2131231280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguagesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_general_information_about_me, "field 'aboutMe' and method 'onAboutMeClicked'");
    target.aboutMe = Utils.castView(view, R.id.profile_general_information_about_me, "field 'aboutMe'", BoxedButton.class);
    view2131231278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutMeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileGeneralInformationActivity target = this.target;
    // Copying target to a local and nulling the field first means a second unbind hits this null
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.toolbar = null;
    target.constraintLayout = null;
    target.contentBox = null;
    target.progress = null;
    target.name = null;
    target.location = null;
    target.photos = null;
    target.languages = null;
    target.aboutMe = null;

    // Clearing each listener removes the link from the view back to the activity's handlers.
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131231281.setOnClickListener(null);
    view2131231281 = null;
    view2131231283.setOnClickListener(null);
    view2131231283 = null;
    view2131231280.setOnClickListener(null);
    view2131231280 = null;
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
  }
}
