/*
 * Edits a user's hourly rate. onAttach loads the profile settings into a HourlyRateSelectionModel
 * and shows it. Each input callback updates that model, and the server is changed only when
 * onSaveHourlyRateClicked posts the model back. On a successful save the screen goes back.
 * Requests are tracked with add(), and errors go through onRxError; both come from
 * AbsBasePresenter.
 */
package com.galreria.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.PriceSetting;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.SaveHourlyRatePriceParams;
import com.galreria.mvp.model.HourlyRateSelectionModel;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.HourlyRateSelectionView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.rx.RxSchedulers;

import java.util.Locale;

import timber.log.Timber;

public class HourlyRateSelectionPresenterImpl extends AbsBasePresenter implements HourlyRateSelectionPresenter {
    private final HourlyRateSelectionView view;
    private final UserSession userSession;
    private final GalreRiaApiV1 apiV1;
    private final RxSchedulers rxSchedulers;
    private final NavigationImpl navigation;

    /**
     * Created once in the constructor and reused. showProfileSettings fills this instance and does
     * not replace it.
     */
    private HourlyRateSelectionModel model;

    @SuppressWarnings("WeakerAccess")
    public HourlyRateSelectionPresenterImpl(HourlyRateSelectionView view,
                                            UserSession userSession,
                                            GalreRiaApiV1 apiV1,
                                            RxSchedulers rxSchedulers,
                                            NavigationImpl navigation) {
        this.view = view;
        this.userSession = userSession;
        this.apiV1 = apiV1;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
        model = new HourlyRateSelectionModel();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Runs on every attach, so each return to the screen reloads the settings from the server.
        add(apiV1.getProfileSettings(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(()-> view.showProgress(false))
                .subscribe(this::showProfileSettings, e -> {
                    onRxError(e);
                    view.showMessage("Failed to load hourly rate settings.");
                }));
    }

    private void showProfileSettings(ProfileSettings profileSettings) {
        // Only the price value of the loaded settings is used.
        PriceSetting priceSettings = profileSettings.getPrice();
        model.setPriceSettings(priceSettings.getValue());
        showModel(model);
    }

    private void showModel(HourlyRateSelectionModel model) {
        view.showIsForFree(model.isForFree());
        // Price input is disabled whenever the rate is free.
        view.enablePriceInput(!model.isForFree());
        view.showCurrency(model.getCurrency());
        view.showPrice(model.getPrice());

        view.showMinimumTourDuration(formatMinimumTourDuration(model.getMinHours()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onForFreeToggled(boolean forFree) {
        model.setForFree(forFree);
        view.enablePriceInput(!forFree);
    }

    @Override
    public void onCurrencySelected(String currency) {
        model.setCurrency(currency);
        view.showCurrency(currency);
    }

    @Override
    public void onPriceEntered(@Nullable CharSequence price) {
        // Empty or unparsable input leaves the price at 0, which saving later treats as free.
        double priceDouble = 0;
        if (!TextUtils.isEmpty(price)) {
            try {
                priceDouble = Double.valueOf(price.toString());
            } catch (NumberFormatException nfe) {
                Timber.e(nfe, "Could not parse user's input price.");
            }
        }
        // Rounds to a whole amount: 12.5 becomes 13.0 and 12.4 becomes 12.0.
        priceDouble = Math.round(priceDouble);
        model.setPrice(priceDouble);
    }

    @Override
    public void onMinimumTourDurationSelected(int minHours) {
        model.setMinHours(minHours);
        view.showMinimumTourDuration(formatMinimumTourDuration(minHours));
    }

    private String formatMinimumTourDuration(int minHours) {
        // Uses the default locale to format the number. For example, 3 gives "3 hours".
        return String.format(Locale.getDefault(), "%d hours", minHours);
    }

    @Override
    public void onSaveHourlyRateClicked() {
        // if price = 0, set for free
        if (model.getPrice() == 0)
            model.setForFree(true);

        // A zero price has just been forced to free. A nonzero price keeps whatever free flag the
        // toggle set.
        SaveHourlyRatePriceParams params = new SaveHourlyRatePriceParams(
                model.getPrice(),
                model.getCurrency(),
                model.getMinHours(),
                model.isForFree());

        // On success the screen goes back. On failure it stays open, the model keeps the edits and
        // a message is shown.
        add(apiV1.saveHourlyRatePrice(userSession.getUserId(), params)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showSavingProgress(true))
                .doAfterTerminate(()-> view.showSavingProgress(false))
                .subscribe(
                        response -> navigation.goBack(),
                        e -> {
                            onRxError(e);
                            view.showMessage("Failed to save hourly rate.");
                        }));
    }
}
