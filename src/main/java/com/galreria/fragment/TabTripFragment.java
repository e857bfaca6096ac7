/*
 * Shows the user's trips as a list split into current and past sections, with pull-to-refresh, a
 * create-trip button and a delete confirmation dialog. It implements TabTripView, and a
 * TabTripPresenter calls back into it to show progress, trips or the empty state. onCreateView
 * inflates and binds the views, onActivityCreated builds the presenter and wires the listeners,
 * onStart and onStop attach and detach the presenter, and onDestroyView unbinds. The presenter
 * exists only after onActivityCreated, so onStart must come after it.
 */
package com.galreria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.adapter.TripsAdapter;
import com.galreria.adapter.toolbox.MergeAdapter;
import com.galreria.adapter.toolbox.ViewAdapter;
import com.galreria.api.entity.Trip;
import com.galreria.fragment.base.BaseFragment;
import com.galreria.mvp.presenter.TabTripPresenter;
import com.galreria.mvp.presenter.TabTripPresenterImpl;
import com.galreria.mvp.view.TabTripView;
import com.galreria.util.navigation.NavigationImpl;

import java.util.List;

public class TabTripFragment extends BaseFragment implements TabTripView {

    @BindView(R.id.trips_empty_message)
    View emptyMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.trips_create_trip_button)
    View createTripsButton;
    @BindView(R.id.trips_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.trips_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which nulls the bound view
     * fields again.
     */
    private Unbinder unbinder;
    /**
     * Null until onActivityCreated; the lifecycle methods and listeners below assume it is set.
     */
    TabTripPresenter presenter;

    public static TabTripFragment newInstance() {
        return new TabTripFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_trip, container, false);
        // Fills the @BindView fields from the inflated layout; a missing id fails here rather than
        // later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Recreated every time onActivityCreated runs, using the application-wide API client,
        // schedulers and user session, plus a navigation helper bound to this activity.
        presenter = new TabTripPresenterImpl(
                this,
                MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers,
                MainApplication.userSession,
                new NavigationImpl(getActivity()));
        createTripsButton.setOnClickListener(view -> presenter.onCreateTripClicked());
        swipeRefreshLayout.setEnabled(true);
        // A pull gesture goes straight to the presenter, which is expected to toggle the spinner
        // through showProgress.
        swipeRefreshLayout.setOnRefreshListener(presenter::onRefreshClicked);
        toolbar.setTitle(R.string.title_tab_trip);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching on each start and detaching on each stop limits presenter work to the time the
        // fragment is visible.
        presenter.onAttach();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the bound fields stay valid until the view is torn down; afterwards
        // they are null.
        unbinder.unbind();
    }

    @Override
    public void showProgress(boolean show) {
        // The swipe-refresh spinner doubles as the loading indicator for both the first load and
        // refreshes.
        swipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public void showTrips(List<Trip> trips) {
        // Both adapters share the presenter so item actions, such as a delete request, reach the
        // same handler.
        final TripsAdapter currentTripsAdapter = new TripsAdapter(presenter);
        final TripsAdapter pastTripsAdapter = new TripsAdapter(presenter);
        // Null trips are dropped and the rest are split by isExpired(). For example, [A active,
        // null, B expired] gives current [A] and past [B].
        currentTripsAdapter.setTrips(
                Lists.newArrayList(Iterables.filter(trips, trip -> trip != null && !trip.isExpired())));
        pastTripsAdapter.setTrips(
                Lists.newArrayList(Iterables.filter(trips, trip -> trip != null && trip.isExpired())));

        final MergeAdapter mergeAdapter = new MergeAdapter();
        // A section, with its header, is added only when it has items. With the example above the
        // list reads: current header, A, past header, B.
        if (currentTripsAdapter.getItemCount() > 0) {
            mergeAdapter.addAdapter(new ViewAdapter(getHeader(R.string.trips_current_trips_list_header)));
            mergeAdapter.addAdapter(currentTripsAdapter);
        }
        if (pastTripsAdapter.getItemCount() > 0) {
            mergeAdapter.addAdapter(new ViewAdapter(getHeader(R.string.trips_past_trips_list_header)));
            mergeAdapter.addAdapter(pastTripsAdapter);
        }
        // A new merged adapter replaces the old one on each call, so the list always reflects only
        // the latest trips given.
        recyclerView.setAdapter(mergeAdapter);
        emptyMessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Suppresses the warning that getActivity() may return null.
     */
    @SuppressWarnings("ConstantConditions")
    private View getHeader(@StringRes int title) {
        // Inflates the header with the recycler as parent so it gets matching layout params, but
        // attachToRoot is false because the merge adapter places it.
        final TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_trip_header, recyclerView, false);
        view.setText(title);
        return view;
    }

    @Override
    public void showEmptyView() {
        // Hiding the list and showing the message is the reverse of the last step of showTrips.
        recyclerView.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a content-view analytics event each time the tab resumes, not only when it is first
        // created.
        MainApplication.analytics.logContentViewEvent("TabTrips", "TRIPS", "");
    }

    @Override
    public void showDeleteTripDialog(final Long tripId) {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setMessage(R.string.trip_delete_dialog_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onDeleteConfirmed(tripId);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

}
