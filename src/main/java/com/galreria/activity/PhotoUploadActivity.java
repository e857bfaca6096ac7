/*
 * Manages a user's photo gallery of up to five slots, offering uploads from Facebook, the camera
 * or the gallery. onCreate() sets up the toolbar menu, the slot click handlers, a description with
 * a tappable "learn more" link, and a presenter that receives the image providers and API. The
 * presenter pushes state back through showPhotos, showProgress, dialogs and snackbar errors.
 * Tapping an empty slot asks to add an image, and tapping a filled slot opens a preview of that
 * index. Activity results are forwarded to RxActivityResults, and the presenter is attached only
 * between onResume and onPause.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.Photo;
import com.galreria.mvp.presenter.PhotoUploadPresenter;
import com.galreria.mvp.presenter.PhotoUploadPresenterImpl;
import com.galreria.mvp.view.PhotoUploadView;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.image.AndroidImageProviderImpl;
import com.galreria.util.image.FacebookImageProviderImpl;
import com.galreria.util.navigation.NavigationImpl;

import java.util.List;

import lt.valaitis.lib.facebook.RxActivityResults;

public class PhotoUploadActivity extends BaseActivity implements PhotoUploadView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.photo_upload_description) TextView description;
    @BindView(R.id.photo_upload_from_facebook_button) View facebookButton;
    @BindView(R.id.photo_upload_image0) ImageView image0;
    @BindView(R.id.content_photo_upload) View container;
    @BindViews({R.id.photo_upload_image0, R.id.photo_upload_image1, R.id.photo_upload_image2, R.id.photo_upload_image3, R.id.photo_upload_image4})
    List<ImageView> images;

    private PhotoUploadPresenter presenter;
    private ProgressDialogHelper progressHelper;


    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PhotoUploadActivity.class));
    }

    @Override
    @AddTrace(name = "PhotoUploadActivity.onCreate")
    protected void onCreate(Bundle savedInstanceState) {
        // The trace covers the whole of onCreate(), from before super.onCreate() to myTrace.stop()
        // at the end.
        Trace myTrace = FirebasePerformance.startTrace("PhotoUploadActivity.onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_upload);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.title_activity_photo_upload);
        toolbar.inflateMenu(R.menu.menu_photo_upload);
        // Only the action_upload item is handled; returning false for other items leaves them to
        // default handling.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_upload:
                    presenter.onAddImageClicked();
                    return true;
                default:
                    return false;
            }
        });

        progressHelper = new ProgressDialogHelper();

        // The presenter is built after binding and menu inflation, because its callbacks touch the
        // toolbar menu and the image views.
        presenter = new PhotoUploadPresenterImpl(this,
                MainApplication.galreRiaApiV1,
                new NavigationImpl(this),
                MainApplication.rxSchedulers,
                MainApplication.userSession,
                new AndroidImageProviderImpl(this),
                PhotoUtils.getInstance(),
                new FacebookImageProviderImpl(this));

        // The slot listeners call into the presenter, so they are registered only once it exists.
        initClickListeners();

        initDescription();

        // setOnClickListener replaces the debouncing listener that binding installed on this view,
        // so taps go straight to the presenter.
        facebookButton.setOnClickListener(view -> presenter.onFacebookUploadClicked());

        myTrace.stop();
    }

    private void initClickListeners() {
        // Each lambda captures its own final copy of the view and index, so tapping the slot at
        // position 2 reports index 2.
        for (int i = 0; i < images.size(); i++) {
            final ImageView view = images.get(i);
            final int index = i;
            view.setOnClickListener(v -> onImageClick(view, index));
        }
    }

    private void onImageClick(ImageView view, int index) {
        // A slot without a drawable counts as empty; showPhotos() clears unused slots to null,
        // which is what makes this check work.
        if (view.getDrawable() == null) {
            presenter.onAddImageClicked();
        } else {
            presenter.onPhotoPreviewClicked(index);
        }
    }


    private void initDescription() {
        // The "learn more" text is appended after a space and styled with a colour, a medium font
        // and a click handler, all over the same range.
        CharSequence charSequence = new AdvancedSpannableStringBuilder(getString(R.string.photo_upload_description))
                .append(" ")
                .append(getString(R.string.photo_upload_learn_more),
                        new ForegroundColorSpan(getResources().getColor(R.color.text_azure)),
                        new TypefaceSpan(getString(R.string.font_family_medium)),
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                presenter.onLearnMoreClicked();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Removing the underline after the default styling keeps the link
                                // colour from the ForegroundColorSpan but drops ClickableSpan's
                                // underline.
                                ds.setUnderlineText(false);
                            }
                        });
        description.setText(charSequence);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan, and
        // the link would do nothing.
        description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching in onResume and detaching in onPause means the presenter also detaches while a
        // camera, gallery or Facebook screen covers this one.
        presenter.onAttach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onDetach();
    }

    @OnClick(R.id.photo_upload_from_facebook_button)
    public void onFacebookUploadClicked(View button) {
        presenter.onFacebookUploadClicked();
    }

    @Override
    public void showPhotos(List<Photo> photos) {
        // The upload action is shown only while fewer than five photos exist; with 5 photos it is
        // hidden, and with 3 it stays visible.
        boolean plusVisible = photos.size() < 5;
        toolbar.getMenu().findItem(R.id.action_upload).setVisible(plusVisible);

        // All five slots are walked: with 3 photos, slots 0 to 2 load images and slots 3 and 4 are
        // cleared.
        for (int i = 0; i < images.size(); i++) {
            ImageView view = images.get(i);
            if (i < photos.size()) {
                PhotoUtils.getInstance().loadPhoto(photos.get(i), view, view.getWidth(), view.getHeight());
            } else {
                // Clearing the drawable marks the slot as empty for onImageClick(), so tapping it
                // starts an add instead of a preview.
                view.setImageDrawable(null);
            }
        }
    }

    @Override
    public void showProgress(boolean show) {
        progressHelper.showProgress(this, show);
    }

    @Override
    public void showLearnMoreDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.photo_upload_photo_rules_dialog_title)
                .setMessage(R.string.photo_upload_photo_rules_dialog_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the RxActivityResults singleton after the normal handling, so
        // results from other screens launched by the providers can reach it.
        RxActivityResults.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCameraPermissionNotGrantedError() {
        SnackbarHelper.showPermissionError(container, R.string.photo_upload_storage_permission_required_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showUploadError() {
        SnackbarHelper.showError(container, R.string.photo_upload_error_message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showPhotoUploadSelectionDialog() {
        // The item order sets the `which` index below: 0 is Facebook, 1 is camera and 2 is
        // gallery, so both must change together.
        CharSequence[] items = {
                getString(R.string.photo_upload_dialog_selection_facebook),
                getString(R.string.photo_upload_dialog_selection_camera),
                getString(R.string.photo_upload_dialog_selection_gallery)};
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            presenter.onFacebookUploadClicked();
                            break;
                        case 1:
                            presenter.onCameraUploadClicked();
                            break;
                        case 2:
                            presenter.onGalleryUploadClicked();
                            break;
                        default:
                            break;
                    }
                })
                .show();
    }
}
