package com.galreria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.guilhe.views.SeekBarRangedView;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.FiltersBody;
import com.galreria.api.entity.PreferredSex;
import com.galreria.mvp.model.FiltersData;
import com.galreria.mvp.model.FiltersModel;
import com.galreria.mvp.view.FilterSearchView;
import com.galreria.util.CurrencyUtils;
import com.galreria.util.LanguageUtils;
import com.galreria.util.LocalActivitiesUtils;
import com.galreria.util.LocalsFilter;
import com.galreria.widget.BoxedButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class FilterActivity extends BaseActivity implements FilterSearchView {

    /**
     * Extra key used both for the FiltersData passed in and for the filter returned in the result
     * intent; getFiltersDataFromIntent reads the result back with the same key.
     */
    private static final String ARG_FILTER = "iashdiah";
    @BindView(R.id.closeTextView)
    AppCompatTextView toolbarCancelTextView;
    @BindView(R.id.applyTextView)
    AppCompatTextView toolbarApplyTextView;
    @BindView(R.id.minRangeValueTextView)
    AppCompatTextView priceFromTextView;
    @BindView(R.id.maxRangeValueTextView)
    AppCompatTextView priceToTextView;
    @BindView(R.id.rangeBar)
    SeekBarRangedView rangeBar;
    @BindView(R.id.filters_languages_select_area)
    BoxedButton languagesBoxedButton;
    @BindView(R.id.filters_activities_select_area)
    BoxedButton activitiesBoxedButton;
    @BindView(R.id.filters_gender_female)
    BoxedButton genderFemaleBoxedButton;
    @BindView(R.id.filters_gender_male)
    BoxedButton genderMaleBoxedButton;
    @BindView(R.id.filters_gender_couple)
    BoxedButton genderCoupleBoxedButton;
    @BindView(R.id.filters_gender_selection)
    BoxedButton saveFiltersBoxedButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onCreate and read or written by every handler afterwards, so no handler may run
     * before onCreate has finished.
     */
    private FiltersModel filtersModel;

    /**
     * Collects the save-filters request started in saveFilters.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts the screen without a filter extra, so onCreate falls back to the user's stored
     * preference filter. requestCode is unboxed by startActivityForResult and must not be null.
     */
    public static void startFilterActivity(Activity activity, Integer requestCode) {
        if (activity == null) return;

        Intent intent = new Intent(activity, FilterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Converts a LocalsFilter, whose lists are held as ", "-joined strings, into a FiltersData
     * parcel. filter must be non-null because it is dereferenced without a check.
     */
    public static void startFilterActivity(Fragment fragment, Integer requestCode, LocalsFilter filter) {
        if (fragment == null) return;

        FiltersData filtersData = new FiltersData();

        // "female, couple" becomes ["female", "couple"], and a null or empty string becomes an
        // empty array. Only the exact ", " separator splits, so "a,b" stays a single entry.
        String[] gender = filter.getGender() != null && !filter.getGender().isEmpty() ? filter.getGender().split(", ") : new String[0];
        Timber.d("Genders: " + Arrays.toString(gender));
        String[] languages = filter.getLanguages() != null && !filter.getLanguages().isEmpty() ? filter.getLanguages().split(", ") : new String[0];
        Timber.d("languages: " + Arrays.toString(languages));
        String[] activities = filter.getActivities() != null && !filter.getActivities().isEmpty() ? filter.getActivities().split(", ") : new String[0];
        Timber.d("activites: " + Arrays.toString(activities));

        filtersData.getActivities().addAll(Arrays.asList(activities));
        filtersData.getGender().addAll(Arrays.asList(gender));
        filtersData.getLanguages().addAll(Arrays.asList(languages));
        Timber.d("getPriceTo: " + filter.getPriceTo());
        // A missing upper price is stored as -1 and a missing lower price as 0, so FiltersData
        // always receives both bounds.
        filtersData.setPriceTo(filter.getPriceTo() == null ? -1 : filter.getPriceTo());
        Timber.d("getPriceTo: " + filtersData.getPriceTo());
        Timber.d("getPriceFrom: " + filter.getPriceFrom());
        filtersData.setPriceFrom(filter.getPriceFrom() == null ? 0 : filter.getPriceFrom());
        Timber.d("getPriceFrom: " + filtersData.getPriceFrom());

        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra(ARG_FILTER, filtersData);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind needs the inflated layout, and initActionBar and setRoundedBitmaps use
        // the toolbar and rangeBar fields that it fills.
        setContentView(R.layout.fragment_filters);

        ButterKnife.bind(this);
        initActionBar();
        setRoundedBitmaps();

        // This is null when the first startFilterActivity overload was used, because that overload
        // adds no extra.
        FiltersData data = getIntent().getParcelableExtra(ARG_FILTER);

        if (data == null) {
            // Requires a logged-in session whose user has preferences, since each step of the
            // chain is dereferenced without a check.
            filtersModel = new FiltersModel(MainApplication.userSession.getUser().getPreferences().getFilter(),
                    MainApplication.userSession.getUser().getPreferences().getCurrency());
        } else {
            filtersModel = new FiltersModel(data, MainApplication.userSession.getUser().getPreferences().getCurrency());
        }

        setupViewByFilters();
    }

    /**
     * Pushes the whole model into the views and is called both at creation and after Clear. The
     * show* calls write each model value back unchanged, so running this never alters the model.
     */
    private void setupViewByFilters() {
        changeLanguages(filtersModel.getLanguages());
        changeActivities(filtersModel.getActivities());
        showCouple(filtersModel.isShowCouple());
        showFemale(filtersModel.isShowFemale());
        showMale(filtersModel.isShowMale());
        showSaveFilters(filtersModel.isSaveFilterSettingsForFutureUse());
        setupPriceRangeDesign();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * The home item simply behaves like Back, which leaves the activity without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body from the model. Gender options are added in the fixed order couple,
     * female, male.
     */
    private void saveFilters() {
        List<PreferredSex> preferredSex = new ArrayList<>();
        if (filtersModel.isShowCouple()) preferredSex.add(PreferredSex.COUPLE);
        if (filtersModel.isShowFemale()) preferredSex.add(PreferredSex.FEMALE);
        if (filtersModel.isShowMale()) preferredSex.add(PreferredSex.MALE);

        List<String> activities = filtersModel.getActivities();

        // A zero lower bound or a maximum upper bound means "no limit"
        Integer priceFrom = filtersModel.getPriceFrom() != null && filtersModel.getPriceFrom() != 0d ?
                filtersModel.getPriceFrom().intValue() : null;

        // The limit test compares against the bar's current maximum. With a currency maximum of
        // 500 and the max thumb at 500, priceTo becomes null. A value of 320.0 is sent as 320, and
        // intValue truncates any fraction.
        Integer priceTo = filtersModel.getPriceTo() != null && filtersModel.getPriceTo() != rangeBar.getMaxValue() ?
                filtersModel.getPriceTo().intValue() : null;

        FiltersBody filtersBody = new FiltersBody(preferredSex, priceFrom, priceTo,
                filtersModel.getLanguages(),
                filtersModel.getCurrency(),
                activities);

        // The request runs asynchronously and its success value is ignored. Only a failure is
        // reported, as a log entry and a toast on the UI scheduler. The caller finishes the
        // activity right after starting the request, so the outcome never affects the returned
        // result.
        Subscription subscription = MainApplication.galreRiaApiV2.saveUserFilters(MainApplication.userSession.getUserId(),
                filtersBody)
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .subscribe(
                        empty -> {
                        }, error -> {
                            Timber.e(error, "Could not save filters.");
                            showMessage("Could not save filters.");
                        });

        subscriptions.add(subscription);
    }

    @OnClick(R.id.filters_languages_select_area)
    public void onLanguageClicked(View v) {
        // The dialog works on the model's checked array: the model receives a fresh array built
        // from its current language codes before the dialog is created from it. Save then turns
        // that selection back into codes.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.profile_general_information_languages_dialog_title);

        // The display names here and the codes used by getCheckedLanguages are matched by index,
        // so the two arrays must have the same length and order.
        final String[] languageList = LanguageUtils.getLanguages();

        filtersModel.setSelectedLanguages(getCheckedLanguages());

        builder.setMultiChoiceItems(languageList, filtersModel.getCheckedLanguages(),
                this::onLocalActivitySelected);

        builder.setPositiveButton(R.string.save, this::onLanguagesChangeConfirmed);
        builder.setNegativeButton(R.string.cancel, this::onLanguagesChangeCancelled);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same flow as the language dialog. getSelectedLocalActivities stores the array it returns in
     * the model, so the array ticked in the dialog is the one the model holds when Save calls
     * changeActivites.
     */
    @OnClick(R.id.filters_activities_select_area)
    public void onActivitiesCliked(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.local_host_information_activities_dialog_title);

        final String[] activitiesList = LocalActivitiesUtils.getActivitiesTitles();
        filtersModel.setSelectedActivities(getSelectedLocalActivities());

        builder.setMultiChoiceItems(activitiesList, getSelectedLocalActivities(),
                this::onLocalActivitySelected);

        builder.setPositiveButton(R.string.save, this::onLocalActivitiesChangeConfirmed);
        builder.setNegativeButton(R.string.cancel, this::onLocalActivitiesChangeCancelled);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Finishing without setResult returns RESULT_CANCELED, so the caller keeps its previous
     * filter.
     */
    @OnClick(R.id.closeTextView)
    public void onToolbarCloseClicked(View v) {
        finish();
    }

    /**
     * The range bar is copied into the model only here; dragging the thumbs changes just the
     * labels. fixRange and fixGenders run before saving so that both the API body and the returned
     * filter use the normalised values.
     */
    @OnClick(R.id.applyTextView)
    public void onToolbarApplyClicked(View v) {
        filtersModel.setPriceFrom((double) rangeBar.getSelectedMinValue());
        filtersModel.setPriceTo((double) rangeBar.getSelectedMaxValue());
        filtersModel.fixRange();
        filtersModel.fixGenders();

        if (filtersModel.isSaveFilterSettingsForFutureUse())
            saveFilters();

        Intent intent = new Intent();
        intent.putExtra(ARG_FILTER, filtersModel.getFilter());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shared by both dialogs and does nothing. The tick state lives in the checked array that was
     * handed to the dialog.
     */
    private void onLocalActivitySelected(DialogInterface dialog, int which, boolean selected) {
    }


    /**
     * Marks each known language code that the model contains. With codes [en, fr, de] and model
     * languages [fr], the result is [false, true, false]. Unlike the activities version, this
     * requires getLanguages to be non-null.
     */
    protected boolean[] getCheckedLanguages() {

        final List<String> languageCodeList = filtersModel.getLanguages();
        final String[] languageListFull = LanguageUtils.getLanguageCodes();
        boolean[] checkedLanguages = new boolean[languageListFull.length];

        for (int i = 0; i < languageListFull.length; i++) {
            checkedLanguages[i] = languageCodeList.contains(languageListFull[i]);
        }
        filtersModel.setSelectedLanguages(checkedLanguages);
        return checkedLanguages;


    }

    /**
     * changeLanguages on the model rebuilds its language list from the ticked array, and the
     * button title is then refreshed from that list.
     */
    public void onLanguagesChangeConfirmed(DialogInterface dialog, int which) {
        filtersModel.changeLanguages();
        changeLanguages(filtersModel.getLanguages());
        Timber.d("User confirmed filter languages dialog");
    }

    private void onLanguagesChangeCancelled(DialogInterface dialog, int which) {
        Timber.d("User canceled filter languages dialog");
    }

    /**
     * changeActivites on the model rebuilds its activity list from the ticked array before the
     * button title is refreshed.
     */
    public void onLocalActivitiesChangeConfirmed(DialogInterface dialog, int which) {
        filtersModel.changeActivites();
        changeActivities(filtersModel.getActivities());
        Timber.d("User confirmed filter activities dialog");
    }

    private void onLocalActivitiesChangeCancelled(DialogInterface dialog, int which) {
        Timber.d("User canceled filter activities dialog");
    }

    /**
     * Works like getCheckedLanguages, but a null activity list leaves every entry false instead of
     * failing.
     */
    protected boolean[] getSelectedLocalActivities() {

        final List<String> activitiesCodeList = filtersModel.getActivities();
        final String[] activitiesListFull = LocalActivitiesUtils.getActivitiesCodes();
        boolean[] checkedActivities = new boolean[activitiesListFull.length];

        if (activitiesCodeList != null)
            for (int i = 0; i < activitiesListFull.length; i++) {
                checkedActivities[i] = activitiesCodeList.contains(activitiesListFull[i]);
            }

        filtersModel.setSelectedActivities(checkedActivities);
        return checkedActivities;
    }

    /**
     * Each gender button flips the model's current value, and the show* call restyles the icon and
     * stores the new value.
     */
    @OnClick(R.id.filters_gender_female)
    public void onGenderFemaleClicked(View v) {
        showFemale(!filtersModel.isShowFemale());
    }

    @OnClick(R.id.filters_gender_male)
    public void onGenderMaleClicked(View v) {
        showMale(!filtersModel.isShowMale());
    }

    @OnClick(R.id.filters_gender_couple)
    public void onGenderCoupleClicked(View v) {
        showCouple(!filtersModel.isShowCouple());
    }

    @OnClick(R.id.filters_gender_selection)
    public void onSaveFiltersClicked(View v) {
        showSaveFilters(!filtersModel.isSaveFilterSettingsForFutureUse());
    }

    /**
     * Resets the model and then re-renders every control, including the range bar, from the
     * cleared values.
     */
    @OnClick(R.id.filters_clear)
    public void onClearFiltersClicked(View v) {
        filtersModel.clearFilters();
        setupViewByFilters();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Updates only the two labels; the update flag is not used. A bound of exactly 0 shows the
     * "free" text. Any other bound shows the currency symbol followed by the truncated integer, so
     * 150.9 is shown as the symbol plus 150. Both bounds must be non-null because they are
     * unboxed.
     */
    @Override
    public void changePriceRange(Double from, Double to, boolean update) {

        if (from == 0) {
            priceFromTextView.setText(R.string.free);
        } else {
            // Locale.ENGLISH keeps the %d digits in ASCII whatever the device locale is.
            priceFromTextView.setText(
                    String.format(Locale.ENGLISH,
                            CurrencyUtils.getInstance().getCurrencySymbol(filtersModel.getCurrency()) + "%d",
                            from.intValue()));
        }

        if (to == 0) {
            priceToTextView.setText(R.string.free);
        } else {
            priceToTextView.setText(
                    String.format(Locale.ENGLISH,
                            CurrencyUtils.getInstance().getCurrencySymbol(filtersModel.getCurrency()) + "%d",
                            to.intValue()));
        }
    }

    /**
     * An empty list shows the placeholder prompt; otherwise the title lists the model's
     * descriptions for the given codes. The list must be non-null.
     */
    @Override
    public void changeLanguages(List<String> languages) {
        if (languages.isEmpty()) {
            languagesBoxedButton.setTitle(R.string.filter_activity_select_language);
        } else {
            languagesBoxedButton.setTitle(filtersModel.getLanguagesDescriptions(languages));
        }
    }

    @Override
    public void changeActivities(List<String> activities) {
        Timber.d("changeActivities" + activities + " isEmpty:" + activities.size());
        if (activities.isEmpty()) {
            activitiesBoxedButton.setTitle(R.string.filter_activity_select_activities);
        } else {
            activitiesBoxedButton.setTitle(filtersModel.getActivityDescriptions(activities));
        }
    }

    /**
     * This and the other show* methods keep the icon and the model in step, setting the style and
     * the value from the same boolean.
     */
    @Override
    public void showFemale(Boolean showOrNot) {
        genderFemaleBoxedButton.setStatusIconStyle(showOrNot ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        filtersModel.setShowFemale(showOrNot);
    }

    @Override
    public void showMale(Boolean showOrNot) {
        genderMaleBoxedButton.setStatusIconStyle(showOrNot ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        filtersModel.setShowMale(showOrNot);
    }

    @Override
    public void showCouple(Boolean showOrNot) {
        genderCoupleBoxedButton.setStatusIconStyle(showOrNot ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        filtersModel.setShowCouple(showOrNot);
    }

    @Override
    public void showSaveFilters(Boolean showOrNot) {
        saveFiltersBoxedButton.setStatusIconStyle(showOrNot ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        filtersModel.setSaveFilterSettingsForFutureUse(showOrNot);
    }

    /**
     * The bar's maximum depends on the model's currency, and the selected thumbs come from the
     * model. Both model prices must be non-null because floatValue is called on them.
     */
    @Override
    public void setupPriceRangeDesign() {
        Float priceFrom = filtersModel.getPriceFrom().floatValue();
        Float priceTo = filtersModel.getPriceTo().floatValue();
        Timber.d("setupPriceRangeDesign: " + priceFrom + " " + priceTo);
        // The maximum is set first, then the upper thumb, then the lower thumb.
        rangeBar.setMaxValue(CurrencyUtils.getInstance().maxSearchValue(filtersModel.getCurrency()));
        rangeBar.setSelectedMaxValue(priceTo);
        rangeBar.setSelectedMinValue(priceFrom);
        changePriceRange(priceFrom.doubleValue(),
                priceTo.doubleValue(),
                false);
        // The labels refresh only when a drag ends (onChanged). onChanging is empty, so the labels
        // do not follow the thumb while it moves.
        rangeBar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.OnSeekBarRangedChangeListener() {
            @Override
            public void onChanging(SeekBarRangedView view, float minValue, float maxValue) {
            }

            @Override
            public void onChanged(SeekBarRangedView view, float minValue, float maxValue) {
                changePriceRange(Double.valueOf(minValue), Double.valueOf(maxValue), false);
            }
        });

    }

    private void setRoundedBitmaps() {
        rangeBar.setThumbsImage(getStyledThumbBitmap(this));
    }

    /**
     * Produces a 30dp square thumb in the primary colour. ic_dot must resolve to a BitmapDrawable,
     * otherwise the cast throws ClassCastException.
     */
    public Bitmap getStyledThumbBitmap(Context context) {
        Drawable sourceDrawable = ContextCompat.getDrawable(context, R.drawable.ic_dot);
        Integer thumbSize = dpToPx(context, 30);
        Bitmap thumb = ((BitmapDrawable) sourceDrawable).getBitmap();
        thumb = tintImage(thumb, ContextCompat.getColor(context, R.color.colorPrimary));
        return Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);
    }

    /**
     * SRC_IN keeps the source's alpha shape and fills it with the given colour. The result is
     * drawn into a new ARGB_8888 bitmap of the same size, so the input bitmap is not drawn on.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Scales by the horizontal physical dpi over the 160 dpi baseline and rounds. With xdpi 320,
     * 30dp becomes 60 px.
     */
    public Integer dpToPx(Context context, Integer dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads the filter that onToolbarApplyClicked placed in the result. It returns null when the
     * extra is absent, for example after a cancelled result.
     */
    public static FiltersData getFiltersDataFromIntent(Intent intent) {
        return intent.getParcelableExtra(ARG_FILTER);
    }

}
