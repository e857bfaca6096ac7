/*
 * Shows a searchable, paged list of locals inside a tab and forwards user actions to a
 * TabLocalPresenter, which calls back through the TabLocalsView methods to update progress,
 * errors, counts and the filter icon. onCreate builds the place autocomplete, the presenter and a
 * user-session subscription before any view exists. onCreateView then binds views and wires
 * refresh and paging to the presenter. The presenter is attached in onResume and detached in
 * onPause. Filters reach the presenter two ways: the filter screen's result in onActivityResult,
 * and the user's saved preferences, relayed through a LiveData that is observed once the view
 * lifecycle exists.
 */
package com.galreria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.perf.metrics.AddTrace;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.FilterActivity;
import com.galreria.adapter.LocalsAdapter;
import com.galreria.api.entity.Filter;
import com.galreria.listener.MoreItemsListener;
import com.galreria.mvp.model.FiltersData;
import com.galreria.mvp.presenter.TabLocalPresenter;
import com.galreria.mvp.presenter.TabLocalPresenterImpl;
import com.galreria.mvp.view.TabLocalsView;
import com.galreria.util.LocalsFilter;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.AutocompletePlaces;
import com.galreria.util.autocomplete.Coordinates;
import com.galreria.widget.AvailableLocalsView;

import java.util.ArrayList;

import rx.Subscription;

import timber.log.Timber;

public class TabLocalsFragment extends Fragment implements  Titleable, TabLocalsView {

    /**
     * Request code that onActivityResult matches for the filter screen's result; results with
     * other codes are left to the autocomplete helper.
     */
    public static final int FILTER_REQUEST = 154;

    /**
     * Holds saved-preference filters from the user subscription until observeFilters delivers
     * them; LiveData keeps the last value, so a value set in onCreate still reaches the observer
     * registered later in onActivityCreated.
     */
    private final MutableLiveData<FiltersData> showLocalsFilter = new MutableLiveData<>();

    @BindView(R.id.tab_locals_list_view)
    RecyclerView localsList;
    @BindView(R.id.tab_locals_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.tab_locals_searchBox)
    EditText searchBox;
    @BindView(R.id.tab_locals_localsCount)
    AvailableLocalsView localsCount;
    @BindView(R.id.tab_locals_city_selection_progress)
    View citySelectionProgress;
    @BindView(R.id.tab_locals_progressBar)
    View progressBar;
    @BindView(R.id.tab_locals_errorMessage)
    TextView errorMessageView;
    @BindView(R.id.tab_locals_no_guides_available_message)
    TextView noLocalsAvailableMessage;
    @BindView(R.id.tab_locals_no_guides_available_button)
    View noLocalsAvailableButton;
    @BindView(R.id.tab_local_filters)
    AppCompatImageView filtersImage;

    /**
     * Created lazily by getAdapter so onCreate, onCreateView and onStart all share the one
     * instance the presenter was given.
     */
    private LocalsAdapter adapter;
    private TabLocalPresenter presenter;
    private AutocompletePlaces autocomplete;
    /**
     * Kept only to end the user-session subscription in onDestroy, since that subscription
     * outlives the view.
     */
    private Subscription userSubscription;

    /**
     * Set in onCreateView; unbinding in onDestroyView nulls the bound view fields, so callbacks
     * arriving after that must not touch them.
     */
    private Unbinder unbinder;

    public static TabLocalsFragment newInstance() {
        return new TabLocalsFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the autocomplete first so it can handle its own place-search
        // requests whatever the code; only an OK result for FILTER_REQUEST is read as new filters.
        autocomplete.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST && resultCode == Activity.RESULT_OK) {
            FiltersData filter = FilterActivity.getFiltersDataFromIntent(data);
            presenter.onFilterUpdated(filter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here rather than in onCreate because getViewLifecycleOwner needs the view to
        // exist.
        observeFilters();
    }

    @Override
    public void onStart() {
        super.onStart();
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        getAdapter().setActivity(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onDetach in onPause so the presenter drives the view only while it is in the
        // foreground.
        presenter.onAttach();
        MainApplication.analytics.logContentViewEvent("TabLocals", "LOCALS", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userSubscription.unsubscribe();
    }

    @AddTrace(name = "TabLocalsFragment.onCreate")
    @Override
    public void onCreate(@Nullable  final Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.Trace trace = com.google.firebase.perf.FirebasePerformance.startTrace("TabLocalsFragment.onCreate");

        super.onCreate(savedInstanceState);

        // Each outcome first hides the city-selection progress, because onSearchBoxClick showed it
        // and uses its visibility to block a second search.
        autocomplete = new AutocompletePlaces(this, new AutocompletePlaces.Listener() {
            @Override
            public void onPlacesAutocompleteFailure(Exception exception) {
                showSelectingCity(false);
                Timber.e(exception, "Can't find city. Try again.");
                showErrorMessage("Can't find city. Try again.");
            }

            @Override
            public void onPlaceSelected(AutocompletePlaceDetails details) {
                showSelectingCity(false);
                String placeId = details.getPlaceId();
                Coordinates location = details.getGeometry().getLocation();
                AutocompletePlaceDetails.Viewport viewport = details.getGeometry().getViewport();
                String placeName = details.getFormattedAddress();

                presenter.setCity(placeName, placeId, location, viewport);
                MainApplication.analytics.logCitySearch(placeName);
            }

            @Override
            public void onPlaceSelectionCanceled() {
                showSelectingCity(false);
                // Clear the previous location.
                presenter.setCity(null, null, null, null);
            }
        });

        // The presenter must exist before onCreateView, which passes its methods to the refresh
        // and paging listeners; getAdapter here creates the adapter the list later shows.
        presenter = new TabLocalPresenterImpl(
                this,
                MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers,
                MainApplication.rxRelay,
                getAdapter());
        // On each emission with a user present, the saved filter lists are copied into new
        // ArrayLists, so FiltersData does not share the preference lists; an emission without a
        // user leaves the LiveData unchanged.
        userSubscription = MainApplication.userSession.userObservable().subscribe(userOptional -> {
            if (userOptional.isPresent()) {
                Filter filter = userOptional.get().getPreferences().getFilter();
                FiltersData filterData = new FiltersData();
                filterData.setPriceTo(filter.priceTo);
                filterData.setPriceFrom(filter.priceFrom);
                filterData.setActivities(new ArrayList<>(filter.activities));
                filterData.setGender(new ArrayList<>(filter.gender));
                filterData.setLanguages(new ArrayList<>(filter.languages));
                showLocalsFilter.setValue(filterData);
            }
        });

        trace.stop();
    }

    @Nullable
    @AddTrace(name = "TabLocalsFragment.onCreateView")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        com.google.firebase.perf.metrics.Trace trace = com.google.firebase.perf.FirebasePerformance.startTrace("TabLocalsFragment.onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_locals_tab, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setToolbar();
        trace.stop();

        return rootView;
    }

    private void setToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Clears the host's support action bar; the cast requires the host to be an
        // AppCompatActivity.
        activity.setSupportActionBar(null);
        searchBox.setFocusable(true);
    }

    private void initRecyclerView() {
        swipeRefresh.setOnRefreshListener(presenter::onRefresh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(localsList.getContext());
        // MoreItemsListener gets the same layout manager installed below, so the paging check
        // reads positions from the manager the list actually uses.
        localsList.addOnScrollListener(new MoreItemsListener(presenter::loadNextPage, layoutManager));
        localsList.setHasFixedSize(true);
        localsList.setLayoutManager(layoutManager);
        localsList.setAdapter(getAdapter());
    }

    private LocalsAdapter getAdapter() {
        if (null == adapter) {
            this.adapter = new LocalsAdapter();
        }
        return this.adapter;
    }

    @OnClick(R.id.tab_locals_searchBox)
    void onSearchBoxClick() {
        // A visible city-selection progress means a search is already running, so repeated taps
        // return without starting another.
        boolean isSelectingCity = citySelectionProgress.getVisibility() == View.VISIBLE;
        if (isSelectingCity) {
            return;
        }
        showSelectingCity(true);
        autocomplete.findPlace();
    }

    @OnClick(R.id.tab_local_filters)
    void onFiltersClick() {
        presenter.onFilterClicked(this);
    }

    @Override
    public String getTitle() {
        return MainApplication.context.getString(R.string.app_name);
    }

    @Override
    public void showLoading(boolean show) {
        // The null check is needed because unbinding nulls progressBar, and the presenter can
        // still report loading after onDestroyView.
        if (null != progressBar) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLocalsFilter(LocalsFilter filter) {
        // The filter counts as empty only if every list is null or empty and both prices are null.
        // For example, an empty gender list, null prices, null activities and languages [en] give
        // false, so the active ic_filter_on icon is shown.
        boolean noCriteriaSet = (filter.getGender()==null || filter.getGender().isEmpty())
                && filter.getPriceFrom()==null && filter.getPriceTo()==null
                && (filter.getActivities()== null || filter.getActivities().isEmpty())
                && (filter.getLanguages()==null || filter.getLanguages().isEmpty());
        Timber.d("ocalFilter result: "+noCriteriaSet+" "+filter.toString());
        filtersImage.setImageResource(noCriteriaSet ? R.drawable.ic_filter : R.drawable.ic_filter_on);
        filtersImage.invalidate();

        searchBox.setText(filter.getPlaceName());
    }

    private void observeFilters() {

        showLocalsFilter.observe(getViewLifecycleOwner(), filtersData -> {
            if (null != filtersData) {
                // Cleared before forwarding so the same filters are not delivered again when the
                // observer becomes active anew; the null this sets comes straight back and is
                // skipped by the check above.
                showLocalsFilter.setValue(null);
                presenter.onFilterUpdated(filtersData);
            }
        });

    }

    @Override
    public void showErrorMessage(String message) {
        errorMessageView.setText(message);
        // A null or empty message hides the error view instead of showing a blank line.
        errorMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoadingNextPage(boolean shouldShow) {
        getAdapter().showLoading(shouldShow);
    }

    @Override
    public void showRefreshing(boolean shouldShow) {
        swipeRefresh.setRefreshing(shouldShow);
    }

    @Override
    public void showSelectingCity(boolean shouldShow) {
        this.citySelectionProgress.setVisibility(shouldShow? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAvailableLocalsCount(@Nullable Long count) {
        this.localsCount.setLocalsCount(count);
    }

    @OnClick(R.id.tab_locals_no_guides_available_button)
    void onNoLocalsAvailableClicked(View view) {
        // Offers the same city search as the search box, including its guard against a search
        // already running.
        onSearchBoxClick();
    }

    @Override
    public void showNoLocalsAvailable(boolean shouldShow) {
        noLocalsAvailableButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        noLocalsAvailableMessage.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
