/*
 * Shows a pull-to-refresh, vertically scrolling list of trip offers and acts as the passive view
 * for a presenter that does the loading. onCreate binds the views, builds the presenter from the
 * shared API, schedulers, navigation and user session held by MainApplication, and then hands that
 * presenter to the adapter. The presenter is attached in onStart and detached in onStop. In
 * between, it pushes results back through showProgress, showTrips and showFillSettingsDialog.
 */
package com.galreria.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.adapter.TripOffersAdapter;
import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.presenter.TripOffersPresenter;
import com.galreria.mvp.presenter.TripOffersPresenterImpl;
import com.galreria.mvp.view.TripOffersView;
import com.galreria.util.navigation.NavigationImpl;

import java.util.List;

public class TripOffersActivity extends BaseActivity implements TripOffersView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.trip_offers_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.trip_offers_recycler_view) RecyclerView recycler;

    TripOffersPresenter presenter;
    TripOffersAdapter adapter;

    public static void startActivity(FragmentActivity activity) {
        Intent intent = new Intent(activity, TripOffersActivity.class);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_offers);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.activity_trip_offers_title);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The lambda reads the presenter field only when a refresh fires, so registering it before
        // the presenter is assigned below works. Refresh gestures are handled on the main thread
        // after onCreate has returned.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshTrips());

        presenter = new TripOffersPresenterImpl(this, MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers, new NavigationImpl(this),
                MainApplication.userSession);

        // The adapter is given the presenter, so it must be created after the presenter exists.
        adapter = new TripOffersAdapter(presenter);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override public void showProgress(boolean loading) {
        // The same spinner serves both refreshes the user pulls and loads the presenter starts on
        // its own.
        swipeRefreshLayout.setRefreshing(loading);
    }

    @Override public void showFillSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.trip_offer_complete_profile_dialog_title);
        alertDialogBuilder.setMessage(R.string.trip_offer_complete_profile_dialog_message);
        alertDialogBuilder.setPositiveButton(R.string.trip_offer_complete_profile_dialog_button,
                (dialogInterface, i) -> {
                    // The dialog is dismissed first and the presenter then decides what happens
                    // next. There is no negative button, so cancelling the dialog only closes it.
                    dialogInterface.dismiss();
                    presenter.onCompleteProfileClicked();
                });
        alertDialogBuilder.show();
    }

    @Override public void showTrips(List<TripOffer> tripOfferList) {
        // The list is handed over as it is; updating the rows is left to the adapter.
        adapter.setTrips(tripOfferList);
    }
}
