/*
 * Shows and edits the user's general profile details: name, hometown, photo count, languages and
 * about-me text. At start it loads two API results together, copies them into a
 * ProfileGeneralInformationModel, and refreshViews redraws five BoxedButtons from that model. Each
 * edit path posts to the API, writes the server's returned value back into the model and redraws.
 * The edit paths are text entry screens for name and about-me, place autocomplete for hometown,
 * and a multi-choice dialog for languages. The model is the state shared by loading, editing and
 * drawing. The load subscription is cancelled in onPause and restarted in onResume, and a
 * UserLoadedEvent from the bus also reloads.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Collections2;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.PostHomeLocationResponse;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.Location;
import com.galreria.api.entity.PostHomeLocationParams;
import com.galreria.api.entity.PostLanguagesParams;
import com.galreria.api.entity.PostLanguagesResponse;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.SettingsAboutMeParams;
import com.galreria.api.entity.SettingsAboutMeResponse;
import com.galreria.api.entity.SettingsNameParams;
import com.galreria.api.entity.SettingsNameResponse;
import com.galreria.event.UserLoadedEvent;
import com.galreria.mvp.view.ProfileGeneralInformationView;
import com.galreria.session.UserSession;
import com.galreria.util.LanguageUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.Utils;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.AutocompletePlaces;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BoxedButton;
import com.galreria.widget.model.ProfileGeneralInformationModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscription;

import timber.log.Timber;

public class ProfileGeneralInformationActivity extends BaseActivity
        implements ProfileGeneralInformationView, AutocompletePlaces.Listener {

    /**
     * Holds the values shown on screen plus the language check flags used by the dialog;
     * refreshViews reads only from here.
     */
    private ProfileGeneralInformationModel model = new ProfileGeneralInformationModel();

    /**
     * Its user id is sent with every load and every save request in this class.
     */
    UserSession userSession = MainApplication.userSession;
    private Subscription subscription;
    /**
     * Set in onPause when a load was still running at that moment; onResume reads it to decide
     * whether to load again.
     */
    private boolean loadCancelled;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.content_settings_general_information) ConstraintLayout constraintLayout;
    @BindView(R.id.profile_general_information_progress) View progress;
    @BindView(R.id.profile_general_information_box) View contentBox;
    @BindView(R.id.profile_general_information_name) BoxedButton name;
    @BindView(R.id.profile_general_information_location) BoxedButton location;
    @BindView(R.id.profile_general_information_photos) BoxedButton photos;
    @BindView(R.id.profile_general_information_languages) BoxedButton languages;
    @BindView(R.id.profile_general_information_about_me) BoxedButton aboutMe;

    private Navigation navigation;
    private AutocompletePlaces autocomplete;

    /**
     * Starts this screen with no extras; everything it shows comes from the session user and the
     * API.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ProfileGeneralInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_general_information);
        ButterKnife.bind(this);
        navigation = new NavigationImpl(this);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loadData();
        // Registration lets onUserLoadEvent trigger reloads; onDestroy unregisters.
        MainApplication.bus.register(this);
        // Both onActivityResult and a location click call this helper, so it must exist before
        // either can happen.
        autocomplete = new AutocompletePlaces(this, this);
    }

    private void loadData() {
        // zipWith emits only when both requests succeed. If either fails, onError runs and neither
        // result is shown. Progress is shown on subscribe and hidden on completion or error. The
        // field holds the latest load so that onPause cancels it and onResume starts it again.
        subscription = MainApplication.galreRiaApiV2
                .getLocal(userSession.getUserId())
                .zipWith(
                        MainApplication.galreRiaApiV1
                                .getProfileSettings(userSession.getUserId()),
                        Pair::new)
                .subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> this.showProgress(true))
                .doAfterTerminate(() -> this.showProgress(false))
                .subscribe(pair -> {
                    // Local fills about-me, languages and photos, and ProfileSettings fills name
                    // and location, so the two results never overwrite each other in the model.
                    this.showLocal(pair.first);
                    this.showProfileSettings(pair.second);
                }, this::onError);
    }

    /**
     * Each row gets a CHECKED icon when its value is non-empty and BLANK otherwise; for example,
     * photos that are null or have size 0 give BLANK.
     */
    private void refreshViews() {
        contentBox.setVisibility(View.VISIBLE);

        name.setStatusIconStyle(TextUtils.isEmpty(model.getName()) ? BoxedButton.Style.BLANK : BoxedButton.Style.CHECKED);
        location.setStatusIconStyle(TextUtils.isEmpty(model.getLocation()) ? BoxedButton.Style.BLANK : BoxedButton.Style.CHECKED);
        photos.setStatusIconStyle(model.getPhotos() == null || model.getPhotos().size() == 0 ? BoxedButton.Style.BLANK : BoxedButton.Style.CHECKED);
        languages.setStatusIconStyle(model.getLanguages() == null || model.getLanguages().isEmpty() ? BoxedButton.Style.BLANK : BoxedButton.Style.CHECKED);
        aboutMe.setStatusIconStyle(TextUtils.isEmpty(model.getAboutMe()) ? BoxedButton.Style.BLANK : BoxedButton.Style.CHECKED);

        name.setSubtitle(model.getName());
        location.setSubtitle(model.getLocation());
        photos.setSubtitle(getPhotosCountSubtitle());
        // When languages are null the languages subtitle keeps whatever text it already had.
        if (model.getLanguages() != null) {
            // Each code is passed through Utils.toTitleCase and the results are joined with a
            // comma and a space.
            languages.setSubtitle(TextUtils.join(", ", Collections2.transform(model.getLanguages(), Utils::toTitleCase)));
        }
        aboutMe.setSubtitle(model.getAboutMe());
    }

    private String getPhotosCountSubtitle() {
        // Null photos count as zero, so the subtitle becomes the resource format filled with 0
        // rather than a failure.
        int count = model.getPhotos() == null ? 0 : model.getPhotos().size();
        return String.format(MainApplication.resources.getString(R.string.profile_general_information_photo_count), count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
    }

    /**
     * Handles load failures only; each save has its own failure callback and message.
     */
    private void onError(Throwable throwable) {
        Timber.e(throwable, "Could not load general information.");
        showErrorMessage("Could not load general information.");
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Toast.makeText(this,errorMessage,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProfileSettings(ProfileSettings profileSettings) {
        // Name and location arrive wrapped and getValue unwraps them. A null location leaves the
        // model's location null, which refreshViews shows as BLANK.
        model.setName(profileSettings.getName().getValue());
        Location location = profileSettings.getLocation().getValue();
        model.setLocation(location != null ? location.getName() : null);
        showProgress(false);
        refreshViews();
    }

    @Override
    public void showLocal(Local local) {
        // A null Local skips the update, leaving about-me, languages and photos as they were; the
        // caller still applies ProfileSettings afterwards.
        if (local == null) {
            return;
        }
        showProgress(false);
        model.setAboutMe(local.getAboutMe());
        model.setLanguages(local.getLanguages());
        model.setPhotos(local.getPhotos());
        refreshViews();
    }

    @Override
    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.profile_general_information_location)
    public void onLocationClicked() {
        findPlace();
    }

    private void findPlace() {
        autocomplete.findPlace();
    }

    @OnClick(R.id.profile_general_information_languages)
    public void onLanguagesClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.profile_general_information_languages_dialog_title);
        String[] languages = LanguageUtils.getLanguages();

        // The flags are rebuilt from the saved languages each time the dialog opens, so checks
        // left over from a cancelled dialog are dropped.
        model.setSelectedLanguages(getCheckedLanguages());

        // The dialog shows the names from getLanguages() while the flags follow the order of
        // getLanguageCodes(), so both are read as parallel by index. AlertDialog writes each check
        // change into the boolean array passed here, and onLanguageSelected does nothing further.
        builder.setMultiChoiceItems(languages, model.getSelectedLanguages(), this::onLanguageSelected);

        builder.setPositiveButton(R.string.save, this::onLanguagesChangeConfirmed);
        builder.setNegativeButton(R.string.cancel, this::onLanguagesChangeCancelled);
        builder.create().show();
    }

    /**
     * Index i is true when the saved languages contain languageCodes[i]. Null languages give all
     * false.
     */
    protected boolean[] getCheckedLanguages() {
        List<String> languages = model.getLanguages();
        String[] languageCodes = LanguageUtils.getLanguageCodes();

        // Example: codes {en, fr, de} with saved languages [fr] give {false, true, false}.
        boolean[] result = new boolean[languageCodes.length];
        for (int i = 0; i < languageCodes.length; i++) {
            result[i] = languages != null && languages.contains(languageCodes[i]);
        }
        return result;
    }

    private void onLanguageSelected(DialogInterface dialog, int which, boolean selected) {
    }

    private void onLanguagesChangeCancelled(DialogInterface dialog, int which) {
        Timber.d("User canceled languages dialog");
    }

    /**
     * Sends the checked codes; on success the model takes the list the server returns, not the
     * local selection.
     */
    public void onLanguagesChangeConfirmed(DialogInterface dialog, int which) {
        ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
        progress.showProgressDialog(this);
        PostLanguagesParams params = new PostLanguagesParams(getSelectedLanguages());

        retrofit2.Callback<PostLanguagesResponse> callback = new retrofit2.Callback<PostLanguagesResponse>() {
            @Override
            public void onResponse(Call<PostLanguagesResponse> call, Response<PostLanguagesResponse> response) {
                // A non-2xx reply is routed into onFailure as an HttpException, so it is logged
                // and toasted like a network error and the progress dialog is dismissed once.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The list shown afterwards is whatever the response body reports as stored.
                model.setLanguages(response.body().getLanguages().getValue());
                refreshViews();
                progress.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<PostLanguagesResponse> call, Throwable t) {
                Timber.e(t, "Could not save languages");
                Toast.makeText(ProfileGeneralInformationActivity.this, "Could not save languages", Toast.LENGTH_SHORT).show();
                progress.dismissProgressDialog();
            }
        };
        MainApplication.galreRiaApiV1.postLanguages(userSession.getUserId(), params).enqueue(callback);
    }

    @NonNull
    protected List<String> getSelectedLanguages() {
        List<String> list = new ArrayList<>();
        String[] languageCodes = LanguageUtils.getLanguageCodes();

        boolean[] selectedLanguages = model.getSelectedLanguages();
        for (int i = 0; i < selectedLanguages.length; i++) {
            if (selectedLanguages[i]) {
                list.add(languageCodes[i]);
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The autocomplete helper sees every result first and returns true when it consumed it;
        // only otherwise are the text entry request codes checked.
        if (autocomplete.onActivityResult(requestCode, resultCode, data)) return;

        switch (requestCode) {
            // profile name entry
            case TextEntryActivity.REQUEST_CODE_PROFILE_NAME:
                onProfileNameResult(resultCode, data);
                break;
            // about me entry
            case TextEntryActivity.REQUEST_CODE_ABOUT_ME:
                onAboutMeResult(resultCode, data);
                break;
        }
    }

    private void onProfileNameResult(int resultCode, Intent data) {
        // A cancelled entry changes nothing and sends no request.
        if (resultCode == RESULT_OK) {
            onNameUpdate(data.getStringExtra(TextEntryActivity.EXTRA_ENTERED_VALUE));
        }
    }

    private void onAboutMeResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            onAboutMeUpdate(data.getStringExtra(TextEntryActivity.EXTRA_ENTERED_VALUE));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An RxJava subscription reports unsubscribed once it completes or errors, so this is true
        // only when the load was interrupted mid-flight.
        loadCancelled = !subscription.isUnsubscribed();
        subscription.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load that onPause cancelled starts again.
        if (loadCancelled) {
            loadData();
        }
    }

    @Override
    public void onPlaceSelected(AutocompletePlaceDetails place) {
        // Only the place id is posted; the server resolves it and returns the location whose name
        // is then shown.
        ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
        progress.showProgressDialog(this);
        PostHomeLocationParams params = new PostHomeLocationParams(place.getPlaceId());

        retrofit2.Callback<PostHomeLocationResponse> callback = new retrofit2.Callback<PostHomeLocationResponse>() {
            @Override
            public void onResponse(Call<PostHomeLocationResponse> call, Response<PostHomeLocationResponse> response) {
                // Unlike the other saves, a non-2xx reply here shows its own message and is not
                // logged through onFailure.
                if (!response.isSuccessful()){
                    showErrorMessage("Can't save this location. Please specify your hometown again.");
                    progress.dismissProgressDialog();
                    return;
                }

                model.setLocation(response.body().getLocation().getValue().getName());
                refreshViews();
                progress.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<PostHomeLocationResponse> call, Throwable t) {
                Timber.e(t, "Could not save hometown.");
                Toast.makeText(ProfileGeneralInformationActivity.this, "Could not save hometown.", Toast.LENGTH_SHORT).show();
                progress.dismissProgressDialog();
            }
        };
        MainApplication.galreRiaApiV1.postHomeLocation(userSession.getUserId(), params).enqueue(callback);
    }

    @Override
    public void onPlacesAutocompleteFailure(Exception exception) {
    }

    @Override
    public void onPlaceSelectionCanceled() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.profile_general_information_photos)
    public void onPhotosClicked() {
        // Opens photo upload through the navigation helper; no result is awaited here.
        navigation.goToPhotoUpload();
    }

    @OnClick(R.id.profile_general_information_name)
    public void onNameClicked(View view) {
        // The current name is passed as the starting text; the entered value returns through
        // onActivityResult under REQUEST_CODE_PROFILE_NAME.
        TextEntryActivity.start(
                this,
                TextEntryActivity.REQUEST_CODE_PROFILE_NAME,
                getString(R.string.text_entry_profile_name_title),
                getString(R.string.text_entry_profile_name_message),
                getString(R.string.text_entry_profile_name_hint),
                model.getName());
    }

    @OnClick(R.id.profile_general_information_about_me)
    public void onAboutMeClicked(View view) {
        // Guides see the guide message followed by the general message; others see only the
        // general message, because message starts empty.
        String message = "";
        if (userSession.getUser().isActiveGuide()) {
            message = getString(R.string.text_entry_about_me_message_guide);
        }
        message += getString(R.string.text_entry_about_me_message);

        TextEntryActivity.start(
                this,
                TextEntryActivity.REQUEST_CODE_ABOUT_ME,
                getString(R.string.text_entry_about_me_title),
                message,
                getString(R.string.text_entry_about_me_hint),
                model.getAboutMe());
    }

    /**
     * Shows a blocking progress dialog and posts the text; on success the model stores the value
     * echoed by the server. Every outcome dismisses the dialog.
     */
    private void onAboutMeUpdate(String aboutMe) {
        ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
        progress.showProgressDialog(this);
        SettingsAboutMeParams params = new SettingsAboutMeParams(aboutMe);

        retrofit2.Callback<SettingsAboutMeResponse> callback = new retrofit2.Callback<SettingsAboutMeResponse>() {
            @Override
            public void onResponse(Call<SettingsAboutMeResponse> call, Response<SettingsAboutMeResponse> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                model.setAboutMe(response.body().getAboutMe().getValue());
                refreshViews();
                progress.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SettingsAboutMeResponse> call, Throwable t) {
                Timber.e(t, "Could not save about me");
                Toast.makeText(ProfileGeneralInformationActivity.this, "Could not save about me", Toast.LENGTH_SHORT).show();
                progress.dismissProgressDialog();
            }
        };
        MainApplication.galreRiaApiV1.postAboutMe(userSession.getUserId(), params).enqueue(callback);
    }

    /**
     * Same flow as onAboutMeUpdate: the name shown afterwards is the one returned in the response
     * body.
     */
    private void onNameUpdate(String name) {
        ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
        progress.showProgressDialog(this);
        SettingsNameParams params = new SettingsNameParams(name);

        retrofit2.Callback<SettingsNameResponse> callback = new retrofit2.Callback<SettingsNameResponse>() {
            @Override
            public void onResponse(Call<SettingsNameResponse> call, Response<SettingsNameResponse> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                model.setName(response.body().getName().getValue());
                refreshViews();
                progress.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SettingsNameResponse> call, Throwable t) {
                Timber.e(t, "Could not save name");
                Toast.makeText(ProfileGeneralInformationActivity.this, "Could not save name", Toast.LENGTH_SHORT).show();
                progress.dismissProgressDialog();
            }
        };
        MainApplication.galreRiaApiV1.postName(userSession.getUserId(), params).enqueue(callback);
    }

    @Subscribe
    public void onUserLoadEvent(UserLoadedEvent event) {
        loadData();
    }
}
