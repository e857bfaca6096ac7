/*
 * Loads pages of locals for the current filter into a LocalsAdapter and reports the loading,
 * refreshing, empty and count states to a TabLocalsView. LocalsFilter.getLocals produces each
 * request. It receives the adapter's current list for the first and next pages and null for a
 * refresh, and every answer lands in addLocals. addLocals appends the page, tracks hasMoreLocals
 * and inserts a trips banner once the list first reaches seven items. A refresh drops any running
 * next-page or refresh request and clears the adapter only when its answer arrives. City and
 * filter changes edit the filter held in the model and refresh, and so does a currency change
 * published on the RxRelay.
 */
package com.galreria.mvp.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.galreria.MainApplication;
import com.galreria.activity.FilterActivity;
import com.galreria.adapter.LocalsAdapter;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.LocalsResponse;
import com.galreria.fragment.TabLocalsFragment;
import com.galreria.mvp.model.FiltersData;
import com.galreria.mvp.model.TabLocalViewModel;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.TabLocalsView;
import com.galreria.util.CurrencyUtils;
import com.galreria.util.LocalsFilter;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.Coordinates;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.rx.RxRelay;
import com.galreria.util.rx.RxSchedulers;

import java.util.List;

import rx.Single;
import rx.Subscription;

import timber.log.Timber;

public class TabLocalPresenterImpl extends AbsBasePresenter implements TabLocalPresenter {
    private final TabLocalsView view;
    private final GalreRiaApiV2 api;
    private final RxSchedulers rxSchedulers;
    private final RxRelay rxRelay;

    private LocalsAdapter adapter;

    /**
     * Starts true so paging is allowed before any answer. Each response sets it, and a refresh
     * resets it to true.
     */
    private boolean hasMoreLocals = true;
    private boolean isLoading     = false;
    /**
     * The last refresh; while it runs, it loads the first page, so attaching loads nothing more.
     * A newer refresh drops it, so its older answer never replaces the new list.
     */
    private Subscription refreshSubscription;
    /**
     * The last next-page request; a refresh drops it, so its older page never joins the new list.
     */
    private Subscription nextPageSubscription;

    private final TabLocalViewModel model;

    /**
     * Adapter position for the trips banner, and also the item count the list must reach before
     * the banner is inserted.
     */
    private static final int TRIPS_BANNER_POSITION = 7;

    public TabLocalPresenterImpl(TabLocalsView view, GalreRiaApiV2 api, RxSchedulers rxSchedulers,
        RxRelay rxRelay, LocalsAdapter adapter) {
        this.view = view;
        this.api = api;
        this.rxSchedulers = rxSchedulers;
        this.rxRelay = rxRelay;
        this.adapter = adapter;

        model = new TabLocalViewModel();
    }

    @Override
    public void onAttach() {

        initialize();
    }

    private void initialize() {
        // One entry or fewer counts as nothing loaded, so a list kept from an earlier attach is
        // not reloaded. A refresh under way (the session user's filter arrives before the attach)
        // loads the first page itself; a second load would add each local again.
        if (adapter.getLocals().size() <= 1 && (refreshSubscription == null || refreshSubscription.isUnsubscribed())) {
            add(loadLocalsInitial(model.getFilter())
                .doOnSuccess(localsResponse -> Timber.d("DEBUG initial", localsResponse))
                .doOnUnsubscribe(() -> view.showLoading(false))
                .subscribe(this::addLocals, this::onError));
        }
        // Shows the current filter on every attach, whether or not a load starts.
        view.showLocalsFilter(model.getFilter());

        // Refreshes whenever the relay publishes a currency change. flatMap lets several changes
        // run refreshes side by side.
        add(rxRelay.getCurrencyPreferenceChanged()
            .filter(currencyChanged -> currencyChanged != null)
            .flatMap(_currencyChanged -> loadLocalsRefresh(model.getFilter()).toObservable()
                .doOnSubscribe(() -> rxRelay.getCurrencyPreferenceChanged().onNext(null)))
            .doOnNext(localsResponse -> Timber.d("DEBUG rxRelay", localsResponse))
            .doOnUnsubscribe(() -> view.showLoading(false))
            .subscribe(this::addLocals, this::onError));
    }

    private Single<LocalsResponse> loadLocalsInitial(LocalsFilter filters) {
        // Hands the adapter's current list to the filter along with the API, the same as for the
        // next page.
        return filters.getLocals(api, adapter.getLocals())
            .observeOn(rxSchedulers.getUiScheduler())
            .doOnSubscribe(() -> view.showLoading(true))
            .doAfterTerminate(() -> view.showLoading(false));
    }

    /**
     * isLoading is set on subscribe and cleared when the request ends or is dropped (the
     * presenter detached or a refresh began); loadNextPage checks it so page requests never
     * overlap.
     */
    private synchronized Single<LocalsResponse> loadLocalsNextPage(LocalsFilter filters) {
        return filters.getLocals(api, adapter.getLocals())
            .observeOn(rxSchedulers.getUiScheduler())
            .doOnSubscribe(() -> {
                isLoading = true;
                view.showLoadingNextPage(true);
            }).doOnUnsubscribe(() -> {
                view.showLoadingNextPage(false);
                isLoading = false;
            });
    }

    private Single<LocalsResponse> loadLocalsRefresh(LocalsFilter filters) {
        // Passes null instead of the current list, so the request is built from the filter alone.
        return filters.getLocals(api, null)
            .observeOn(rxSchedulers.getUiScheduler())
            .doOnSubscribe(() -> view.showRefreshing(true))
            .doAfterTerminate(() -> view.showRefreshing(false))
            .doOnSuccess(localsResponse -> adapter.clear());// clear current list.
    }

    private void addLocals(LocalsResponse response) {
        hasMoreLocals = response.getHasMore();
        boolean noLocals;

        // Reports an empty result only when the list holds exactly one entry before adding, the
        // server has no more, and the page is empty.
        if (adapter.getLocals().size() == 1 && !hasMoreLocals && response.getLocals().size() == 0) {
            noLocals = true;
        } else {
            noLocals = false;
        }

        // The size is taken before adding so the banner check can tell whether this page crossed
        // the banner position.
        int prevSize = adapter.getLocals().size();
        adapter.addLocals(response.getLocals());
        addTripsBannerIfNeeded(prevSize, adapter);

        view.showNoLocalsAvailable(noLocals);
        view.showAvailableLocalsCount(response.getCount());

        adapter.showLoading(false);
    }

    /**
     * For example, with 5 entries before and 15 items after a page, the banner goes at position 7.
     * The next page starts from 15, so it adds none, and a refresh that clears the list can add it
     * again.
     */
    private void addTripsBannerIfNeeded(int prevSize, LocalsAdapter adapter) {
        boolean insertBanner = prevSize < TRIPS_BANNER_POSITION && adapter.getItemCount() >= TRIPS_BANNER_POSITION;
        if (insertBanner) {
            adapter.addTripsBanner(TRIPS_BANNER_POSITION);
        }
    }

    /**
     * Logs and shows an error for each pair whose ids compare equal with ==; neither list is
     * changed.
     */
    private void checkForNoDuplication(List<Local> locals, List<Local> localsToBeAdded) {
        for (Local local: locals) {
            for (Local localToBeAdded: localsToBeAdded) {
                if (local.getId() == localToBeAdded.getId()) {
                    Timber.e("Duplicate local to be added: %s", localToBeAdded);

                    view.showErrorMessage("Duplicate local to be added.");
                }
            }
        }
    }

    private void onError(Throwable e) {
        // Logs the throwable with the fixed message. The failed request's own hooks clear its
        // loading indicators.
        Timber.e(e, "Failed loading conversations. Please retry.");

        view.showErrorMessage("Failed loading conversations. Please retry.");
    }

    @Override
    public void loadNextPage() {

        // An item count of one or less means nothing has loaded yet, so paging waits for the first
        // page.
        if (isLoading || !hasMoreLocals || adapter.getItemCount() <= 1) {
            return;
        }

        // Stored so a refresh can cancel it; cancelling runs doOnUnsubscribe, which resets
        // isLoading.
        nextPageSubscription = loadLocalsNextPage(model.getFilter())
            .doOnSuccess(localsResponse -> Timber.d("DEBUG nextPage", localsResponse))
            .doOnUnsubscribe(() -> view.showLoading(false))
            .subscribe(this::addLocals, this::onError);
        add(nextPageSubscription);

    }

    @Override
    public void onRefresh() {

        // Resets before the answer arrives so paging can resume on the new list.
        hasMoreLocals = true;
        if (nextPageSubscription != null) {
            nextPageSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = loadLocalsRefresh(model.getFilter())
            .doOnSubscribe(() -> view.showErrorMessage(null))
            .doOnSuccess(localsResponse -> Timber.d("DEBUG onRefresh", localsResponse))
            .doOnUnsubscribe(() -> view.showLoading(false))
            .subscribe(this::addLocals, this::onError);
        add(refreshSubscription);
    }

    @Override
    public void setCity(String city, String placeId, Coordinates coordinates, AutocompletePlaceDetails.Viewport viewport) {
        // Applies the new place to the filter, shows it, and reloads from the first page.
        model.getFilter().setCity(city, placeId, coordinates, viewport);
        view.showSelectingCity(false);
        view.showLocalsFilter(model.getFilter());
        onRefresh();
    }

    @Override
    public void onFilterUpdated(FiltersData filter) {
        // An empty selection becomes null so that criterion is dropped, and several values are
        // joined, so [hiking, food] becomes "hiking, food".
        model.getFilter().setActivities(filter.getActivities().isEmpty() ? null : TextUtils.join(", ", filter.getActivities()));
        model.getFilter().setLanguages(filter.getLanguages().isEmpty() ? null : TextUtils.join(", ", filter.getLanguages()));
        model.getFilter().setGender(filter.getGender().isEmpty() ? null : TextUtils.join(", ", filter.getGender()));
        // A lower price of 0 means no lower bound, and an upper price equal to the currency's
        // maximum search value means no upper bound, so both become null.
        model.getFilter().setPriceFrom(filter.getPriceFrom() != null && filter.getPriceFrom() != 0 ? filter.getPriceFrom() : null);
        model.getFilter().setPriceTo(filter.getPriceTo() != null && filter.getPriceTo() != CurrencyUtils.getInstance().maxSearchValue(filter.getCurrency()) ? filter.getPriceTo() : null);
        view.showLocalsFilter(model.getFilter());

        // Reloads from the first page with the edited filter.
        onRefresh();
    }

    @Override
    public void onFilterClicked(Fragment fragment) {
        // The filters are the session user's preferences, so a logged-out user logs in first.
        if (!MainApplication.userSession.isLoggedIn()) {
            new NavigationImpl(fragment.getActivity()).goToLogin();
            return;
        }
        // FILTER_REQUEST is passed as the request code for the filter screen.
        FilterActivity.startFilterActivity(fragment, TabLocalsFragment.FILTER_REQUEST, model.getFilter());
    }
}
