/*
 * Shows a swipeable, full-screen pager of photos with a dot indicator, plus buttons to delete the
 * current photo or make it the first one. startActivity() packs the photo list and a start
 * position into intent extras. onCreate() reads them back and hands them to a presenter, which
 * drives the screen through initPhotos, showProgress, showMakeFirstButton and
 * showPhotoDeleteDialog. Page swipes and button taps go to the presenter along with the pager's
 * current index. The presenter is attached in onStart and detached in onStop.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.adapter.PhotosPagerAdapter;
import com.galreria.api.entity.Photo;
import com.galreria.mvp.presenter.PhotoPreviewPresenter;
import com.galreria.mvp.presenter.PhotoPreviewPresenterImpl;
import com.galreria.mvp.view.PhotoPreviewView;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class PhotoPreviewActivity extends BaseActivity implements PhotoPreviewView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.photo_preview_pager) ViewPager pager;
    @BindView(R.id.photo_preview_indicator) CircleIndicator indicator;
    @BindView(R.id.photo_preview_delete) View delete;
    @BindView(R.id.photo_preview_make_first) View makeFirst;

    private PhotosPagerAdapter adapter;
    private PhotoPreviewPresenter presenter;
    private ProgressDialogHelper progressHelper;

    /**
     * The photos and position go through ArgumentsProviderImpl, so the same helper can read them
     * back from the extras in onCreate().
     */
    public static void startActivity(Activity activity, List<Photo> photos, int position) {
        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putPhotos(photos);
        argumentsProvider.putPosition(position);
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtras(argumentsProvider.getBundle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_preview);
        // Binding must come before any view field is used, since the @BindView fields are null
        // until then.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        progressHelper = new ProgressDialogHelper();

        // The adapter is attached while it is still empty; the photos arrive later through
        // initPhotos() once the presenter has them.
        initViewPager();

        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl(getIntent().getExtras());
        presenter = new PhotoPreviewPresenterImpl(
                this,
                argumentsProvider,
                MainApplication.galreRiaApiV1,
                MainApplication.rxSchedulers,
                MainApplication.userSession, new NavigationImpl(this));

        delete.setOnClickListener(view -> presenter.onDeleteClicked());
        // The index is read at tap time, so it is the page currently on screen, not the start
        // position.
        makeFirst.setOnClickListener(view -> presenter.onMakeFirstClicked(pager.getCurrentItem()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change lets the presenter update things that depend on the selected
                // photo, for example whether the make-first button is shown.
                presenter.onPhotoChanged(position);
            }
        });
    }

    private void initViewPager() {
        adapter = new PhotosPagerAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Registering the indicator's observer redraws the dots whenever setPhotos changes the
        // adapter's data.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Attach and detach are paired with onStart/onStop, so the presenter talks to the view
        // only while the activity is visible.
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean show) {
        progressHelper.showProgress(this, show);
    }

    @Override
    public void initPhotos(List<Photo> photos, int position) {
        // The photos are set before the item is selected, so the requested position exists in the
        // adapter when setCurrentItem runs.
        adapter.setPhotos(photos);
        pager.setCurrentItem(position);
    }

    @Override
    public void showMakeFirstButton(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views do
        // not shift when it toggles.
        makeFirst.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPhotoDeleteDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setMessage(R.string.photo_preview_delete_dialog_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    dialog.dismiss();
                    // The index is taken when the user confirms, which is the page shown beneath
                    // the dialog.
                    presenter.onDeleteConfirmed(pager.getCurrentItem());
                })
                .setNegativeButton(R.string.cancel, ((dialog, which) -> dialog.dismiss()))
                .show();
    }


}
