/*
 * Runs a trip-creation form. One CreateTripForm, created with defaults when the presenter is
 * built, collects dates, number of people, preferred locals and place; each picker result updates
 * it and redraws the whole form. Submitting checks the form and sends it to the v2 API with
 * backend-formatted dates. Two known API error codes get their own messages, and other failures
 * fall back to a generic one. Subscriptions and base error handling come from AbsBasePresenter,
 * and the screen closes only after the success dialog is dismissed.
 */
package com.galreria.mvp.presenter;

import com.google.common.collect.Lists;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.CreateTripParams;
import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PreferredSex;
import com.galreria.api.rx.ApiError;
import com.galreria.api.rx.HttpExceptionToApiError;
import com.galreria.mvp.model.CreateTripForm;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.CreateTripView;
import com.galreria.session.UserSession;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;
import com.galreria.util.serializer.Serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreateTripPresenterImpl extends AbsBasePresenter implements CreateTripPresenter {
    /**
     * Autocomplete place types that count as a destination; for example, a place whose only type
     * is route is refused.
     */
    private static final List<String> ALLOWED_LOCATION_TYPES = Arrays.asList("country", "locality", "sublocality", "establishment", "sublocality_level_1", "sublocality_level_2", "sublocality_level_3", "administrative_area_level_1", "administrative_area_level_2");
    private final CreateTripView view;
    private final GalreRiaApiV2 apiV2;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final Navigation navigation;
    private final Serializer serializer;
    /**
     * Kept across onAttach calls on the same presenter, and onAttach redraws its current values.
     */
    private final CreateTripForm form = CreateTripForm.createDefault();


    public CreateTripPresenterImpl(CreateTripView view, GalreRiaApiV2 apiV2, RxSchedulers rxSchedulers, UserSession userSession, Navigation navigation, Serializer serializer) {
        this.view = view;
        this.apiV2 = apiV2;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.navigation = navigation;
        this.serializer = serializer;
    }

    @Override
    public void onAttach() {
        // Base setup runs first, then the current form values are drawn.
        super.onAttach();
        view.showForm(form);
    }

    @Override
    public void onSubmitClicked() {
        // An invalid form only shows the form error, and no request is sent.
        if (!form.isValid()) {
            view.showFormError();
            return;
        }
        add(apiV2.createTrip(userSession.getUserId(),
                CreateTripParams.builder()
                        .date(DateFormatUtils.formatBackend(form.getDateFrom()))
                        .dateTo(DateFormatUtils.formatBackend(form.getDateTo()))
                        .numberOfPeople(form.getNumberOfPeople())
                        .placeId(form.getPlaceId())
                        .preferredSexList(form.getPreferredSexList())
                        .build())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .onErrorResumeNext(new HttpExceptionToApiError(serializer).invoke())
                .subscribe(trip -> view.showTripCreatedSuccessDialog(), e -> {
                    // TRIP_TO_HOME_LOCATION and ALREADY_EXISTS get their own messages. Any other
                    // code, a missing code, or a failure that is not an ApiError goes through
                    // onRxError.
                    if (e instanceof ApiError) {
                        ApiError apiError = (ApiError) e;
                        if (apiError.getError() != null) {
                            switch (apiError.getError()) {
                                case TRIP_TO_HOME_LOCATION:
                                    view.showTripToHomeLocationError();
                                    break;
                                case ALREADY_EXISTS:
                                    view.showError("Such trip already exists");
                                    break;
                                default:
                                    onRxError(e);
                            }
                        } else {
                            onRxError(e);
                        }
                    } else {
                        onRxError(e);
                    }
                }));
    }

    @Override
    public void onRxError(Throwable e) {
        // Base handling runs first, then the generic creation-failure message is shown.
        super.onRxError(e);
        view.showError("Failed creating this trip");
    }

    @Override
    public void onLocationClicked() {
        view.showLocationSelection(form);
    }

    @Override
    public void onDateFromClicked() {
        view.showDateFromSelection(form);
    }

    @Override
    public void onDateToClicked() {
        view.showDateToSelection(form);
    }

    @Override
    public void onDateFromSelected(Date date) {
        // Each selection stores its value and then redraws the whole form, not just one field.
        form.updateDateFrom(date);
        view.showForm(form);
    }

    @Override
    public void onDateToSelected(Date date) {
        form.updateDateTo(date);
        view.showForm(form);
    }

    @Override
    public void onNumberOfPeopleClicked() {
        view.showNumberOfPeopleSelection(form);
    }

    @Override
    public void onPreferredLocalsClicked() {
        view.showPreferredLocalsSelection(form);
    }

    @Override
    public void onNumberOfPeopleSelected(NumberOfPeople numberOfPeople) {
        form.setNumberOfPeople(numberOfPeople);
        view.showForm(form);
    }

    @Override
    public void onLocalTypesSelected(List<PreferredSex> preferredSexList) {
        form.setPreferredSexList(preferredSexList);
        view.showForm(form);
    }

    @Override
    public void onPlaceSelected(AutocompletePlaceDetails placeDetails) {
        // Only an allowed place updates the form's place id and name; otherwise the form keeps its
        // previous place.
        if (allowedPlace(placeDetails)) {
            form.setPlaceId(placeDetails.getPlaceId());
            form.setPlaceName(placeDetails.getFormattedAddress());
            view.showForm(form);
        } else {
            view.showError("Inadmissible location selected. Please specify destination.");
        }
    }

    // A place is allowed if at least one of its types is in the allowed list.
    private boolean allowedPlace(AutocompletePlaceDetails placeDetails) {
        // The types are copied before retainAll, which removes in place, so the place details stay
        // unchanged. Types [route, locality] leave [locality] and pass, while [route] leaves an
        // empty list and fails.
        ArrayList<String> types = Lists.newArrayList(placeDetails.getTypes());
        types.retainAll(ALLOWED_LOCATION_TYPES);
        return !types.isEmpty();
    }

    @Override
    public void onTripCreatedDialogDismissed() {
        // The screen closes only when the success dialog is dismissed, not when the trip is
        // created.
        navigation.goBack();
    }

}
