/*
 * Drives the screen for answering a trip offer: on attach it refreshes the session user and
 * fetches offer texts, then builds the editable form and the header view model from both results.
 * Picker and message callbacks change that one form and redraw it with showFormData, and submit
 * turns the form into CreateTripOfferParams posted for the offer's user. Both requests show
 * progress while running, deliver on the UI scheduler and are registered with add. Their failures
 * go to onRxError, except the offer errors that map to dialogs.
 */
package com.galreria.mvp.presenter;

import android.util.Pair;

import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.CreateTripOfferParams;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.TripOffer;
import com.galreria.api.entity.User;
import com.galreria.api.rx.ApiError;
import com.galreria.api.rx.HttpExceptionToApiError;
import com.galreria.mvp.model.TripSendOfferForm;
import com.galreria.mvp.model.TripSendOfferViewModel;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.TripSendOfferView;
import com.galreria.session.UserSession;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.rx.RxSchedulers;
import com.galreria.util.serializer.Serializer;

import java.util.Date;

/**
 * Presenter for answering a trip offer. form stays null until the load in onAttach succeeds;
 * until then submit does nothing and the pickers do not open, and onMessageChanged only updates
 * the warning and submit state.
 */
public class TripSendOfferPresenterImpl extends AbsBasePresenter implements TripSendOfferPresenter {
    private final TripSendOfferView view;
    private final GalreRiaApiV2 apiV2;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final Navigation navigation;
    private final ArgumentsProvider argumentsProvider;
    private final ResourceProvider resourceProvider;
    private final Serializer serializer;
    /**
     * Single mutable form shared by the picker callbacks, onMessageChanged and submit; each change
     * is pushed back to the view through showFormData.
     */
    private TripSendOfferForm form;

    public TripSendOfferPresenterImpl(TripSendOfferView view,
                                      GalreRiaApiV2 apiV2,
                                      RxSchedulers rxSchedulers,
                                      UserSession userSession,
                                      Navigation navigation,
                                      ArgumentsProvider argumentsProvider,
                                      ResourceProvider resourceProvider,
                                      Serializer serializer) {
        this.view = view;
        this.apiV2 = apiV2;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.navigation = navigation;
        this.argumentsProvider = argumentsProvider;
        this.resourceProvider = resourceProvider;
        this.serializer = serializer;
    }

    @Override
    public void onAttach() {
        super.onAttach();

        final TripOffer tripOffer = argumentsProvider.getTripOffer();
        // This id is the second id passed both to getOfferTexts here and to createTripOffer on
        // submit.
        final Long userId = tripOffer.getUser().getId();

        // zipWith waits for both the user refresh and the offer texts and emits one Pair, so the
        // form and view model are built only when both succeed; if either fails, onRxError runs
        // and form stays null.
        add(userSession.refreshUser()
                .zipWith(apiV2.getOfferTexts(userSession.getUserId(), userId), Pair::new)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(pair -> {
                    final User user = pair.first;

                    // The form takes userSession.getUser(), whereas the view model below takes the
                    // user emitted in the pair.
                    form = TripSendOfferForm.from(resourceProvider, tripOffer, userSession.getUser());

                    view.showFormData(form);
                    view.showSendOffer(TripSendOfferViewModel.from(resourceProvider, tripOffer, user, pair.second));
                }, this::onRxError));
    }

    @Override
    public void onSubmitClicked() {
        // The toolbar's send action shows before the load in onAttach has built the form.
        if (form == null) return;

        // Message length is not checked again here; the 20-character rule acts only through the
        // submit button state set in onMessageChanged. The date is sent in the backend string
        // format, and the offer id comes from the screen arguments.
        final CreateTripOfferParams body = new CreateTripOfferParams(
            DateFormatUtils.formatBackend(form.getDate()),
            form.getDuration(),
            form.getMeetingTime(),
            form.getMessage(),
            argumentsProvider.getTripOffer().getId()
        );

        add(apiV2.createTripOffer(userSession.getUserId(), argumentsProvider.getTripOffer().getUser().getId(), body)
            .observeOn(rxSchedulers.getUiScheduler())
            .doOnSubscribe(() -> view.showProgress(true))
            .doAfterTerminate(() -> view.showProgress(false))
            .onErrorResumeNext(new HttpExceptionToApiError(serializer).invoke())
            .subscribe(message -> {
                view.showOfferCreatedSuccessMessage();
                // After a successful create the confirmation shows and the screen closes.
                navigation.goBack();
            }, (Throwable e) -> {
                // Only an ApiError with one of the three listed codes gets its own dialog; a null
                // code, any other code or any other Throwable falls back to onRxError.
                if (e instanceof ApiError) {
                    final ApiError apiError = ((ApiError) e);

                    if (apiError.getError() != null) {
                        switch (apiError.getError()) {
                            case ACTIVE_BOOKING_EXISTS:
                                // The dialog names the offer's user.
                                view.showActiveBookingExistsDialog(argumentsProvider.getTripOffer().getUser().getName());
                                break;
                            case GUIDE_NOT_ACTIVE:
                                view.showGuideNotActiveDialog();
                                break;
                            case GUIDE_AND_TRIP_LOCATION_MISSMATCH:
                                view.showLocationMismatchError();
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
    public void onUserProfileClicked() {
        navigation.goToLocalProfile(argumentsProvider.getTripOffer().getUser().getId());
    }

    @Override
    public void onDateClicked() {
        // Picker requests are ignored until the form exists, so no picker opens during the initial
        // load or after it fails.
        if (form == null) return;
        view.showDatePicker(form);
    }

    @Override
    public void onTimeClicked() {
        if (form == null) return;
        view.showTimePicker(form);
    }

    @Override
    public void onDurationClicked() {
        if (form == null) return;
        view.showDurationPicker(form);
    }

    @Override
    public void onDateSelected(Date date) {
        form.updateDate(date);

        // showFormData redraws the whole form after each single-field update.
        view.showFormData(form);
    }

    @Override
    public void onTimeSelected(MeetingTime time) {
        form.updateTime(time);

        view.showFormData(form);
    }

    @Override
    public void onDurationSelected(int duration) {
        // updateDuration gets the current user's price info and the offer user's name together
        // with the chosen duration.
        form.updateDuration(resourceProvider, userSession.getUser().getPriceInfo(),
                                                argumentsProvider.getTripOffer().getUser().getName(), duration);

        view.showFormData(form);
    }

    @Override
    public void onGoToConversationClicked() {
        navigation.goToInboxTab();
    }

    @Override
    public void onMessageChanged(String message) {
        // A 19-character message gives isValid false, which shows the warning and disables submit;
        // 20 or more characters clear the warning and enable submit.
        final boolean isValid = message.length() >= 20;

        view.showMessageWarning(!isValid);
        view.enableSubmitButton(isValid);

        if (form != null)
            form.updateMessage(message);
    }
}
