/*
 * A settings screen where a host reviews and edits a motto, a tour description, a set of offered
 * activities and an hourly rate. loadData runs on creation, on every resume and on each
 * UserLoadedEvent from the bus. It fetches the session user's profile settings through an Rx call,
 * and showLocal copies them into a LocalHostInformationModel that refreshViews renders. Motto and
 * tour description are edited in TextEntryActivity and come back through onActivityResult, and
 * activities are picked in a multi-choice dialog. Each edit is posted with a Retrofit callback,
 * and the value the server returns is written into the model before the views are redrawn. All
 * displayed state lives in the model, never in the widgets.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.PostActivitiesParams;
import com.galreria.api.entity.PostActivitiesResponse;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.SettingsMottoParams;
import com.galreria.api.entity.SettingsMottoResponse;
import com.galreria.api.entity.TourDescriptionParams;
import com.galreria.api.entity.TourDescriptionResponse;
import com.galreria.api.entity.User;
import com.galreria.event.UserLoadedEvent;
import com.galreria.mvp.view.LocalHostInformationView;
import com.galreria.session.UserSession;
import com.galreria.util.LocalActivitiesUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.Utils;
import com.galreria.widget.BoxedButton;
import com.galreria.widget.BoxedButton.Style;
import com.galreria.widget.model.LocalHostInformationModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class LocalHostInformationActivity extends BaseActivity implements LocalHostInformationView
{
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.local_host_information_progress)
	View progressView;

	@BindView(R.id.local_host_information_box)
	View contentBox;

	@BindView(R.id.local_host_information_motto)
	BoxedButton mottoView;

	@BindView(R.id.local_host_information_tour_description)
	BoxedButton tourDescription;

	@BindView(R.id.local_host_information_activities)
	BoxedButton activitiesView;

	@BindView(R.id.local_host_information_hourly_rate)
	BoxedButton hourlyRate;

	/**
	 * Taken from the application-wide session when the activity instance is created; every request
	 * uses its user id.
	 */
	UserSession userSession = MainApplication.userSession;
	/**
	 * Holds the values shown on screen; it is filled from server responses, not from local input
	 * directly.
	 */
	private LocalHostInformationModel model = new LocalHostInformationModel();
	/**
	 * Collects the Rx load subscriptions so onDestroy can cancel any profile fetch still in
	 * flight.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public static void startActivity(Context context)
	{
		Intent intent = new Intent(context, LocalHostInformationActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_host_information);
		ButterKnife.bind(this);

        setSupportActionBar(toolbar);
		if(getSupportActionBar() != null)
		{
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Content stays hidden until a successful load reaches refreshViews, which makes it
		// visible.
		showContent(false);
		// Because onResume also calls loadData, a fresh launch starts two fetches: one here and
		// one when the activity resumes.
		loadData();

		// Registration lets onUserLoadEvent receive UserLoadedEvent; the matching unregister is in
		// onDestroy.
		MainApplication.bus.register(this);
	}

    private void showContent(boolean doShow)
    {
		contentBox.setVisibility(doShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds a checked-state array aligned by index with
     * LocalActivitiesUtils.getActivitiesCodes(). For example, codes [a, b, c] and model activities
     * [c] give [false, false, true]. If the model has no activity list yet, the array keeps the
     * same length and every entry stays false.
     */
    protected boolean[] getSelectedLocalActivities()
    {
    	List<String> activities = model.getActivities();
    	String[] activityCodes = LocalActivitiesUtils.getActivitiesCodes();
    	boolean[] selectedItems = new boolean[activityCodes.length];
    	if(activities != null)
		{
	    	for(int i=0; i<activityCodes.length; i++)
	    	{
	    		selectedItems[i] = activities.contains(activityCodes[i]);
	    	}
    	}
    	return selectedItems;
    }

	private void loadData()
	{
		// With no user in the session nothing is requested; a later UserLoadedEvent or resume
		// calls this again.
		User user = userSession.getUser();
		if(user == null)
		{
			return;
		}
		setUser(user);
	}

	private void setUser(User user)
	{
		loadLocal(user.getId());
	}

	private void loadLocal(Long id)
	{
		// Progress is shown right away and again on subscribe; doAfterTerminate hides it after
		// either success or error.
		showProgress(true);

		// The request runs on the IO scheduler and results arrive on the UI scheduler, so
		// showLocal and onError can touch views directly.
		subscriptions.add(MainApplication.galreRiaApiV1.getProfileSettings(id)
			.subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
			.observeOn(MainApplication.rxSchedulers.getUiScheduler())
			.doOnSubscribe(() -> {
				showProgress(true);
			})
			.doAfterTerminate(() -> {
				showProgress(false);
			})
			.subscribe(this::showLocal, this::onError));

	}

    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		MainApplication.bus.unregister(this);
		subscriptions.unsubscribe();
	}

	@OnClick({R.id.local_host_information_activities})
	public void onActivitiesClicked(View view)
	{
        AlertDialog.Builder localActivitiesDialog =
        		new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        localActivitiesDialog.setTitle(R.string.local_host_information_activities_dialog_title);


        String[] items = LocalActivitiesUtils.getActivitiesTitles();
        // The checked array is rebuilt from model.getActivities() each time the dialog opens, so
        // toggles from a cancelled dialog do not carry over. The dialog writes each toggle into
        // the array it is handed, which is the one returned by model.getSelectedActivities().
        model.setSelectedActivities(getSelectedLocalActivities());

        localActivitiesDialog.setMultiChoiceItems(items, model.getSelectedActivities(), this::onLocalActivitySelected);
        localActivitiesDialog.setPositiveButton(R.string.save, this::onLocalActivitiesChangeConfirmed);
        localActivitiesDialog.setNegativeButton(R.string.cancel, this::onLocalActivitiesChangeCancelled);


        AlertDialog dialog = localActivitiesDialog.create();
        dialog.show();
	}
	/**
	 * Nothing needs doing here because the dialog already records each toggle in the checked-items
	 * array.
	 */
	private void onLocalActivitySelected(DialogInterface dialog, int which, boolean isChecked)
	{
		// DO nothing
	}

    private void onLocalActivitiesChangeCancelled(DialogInterface dialog, int which)
    {
        Timber.d("User canceled local activities dialog");
    }

    /**
     * Maps checked flags back to codes by position. For example, flags [false, true, true] with
     * codes [a, b, c] give [b, c]. This relies on the dialog titles and the codes having the same
     * order and length.
     */
    @NonNull
    protected List<String> getSelectedActivitiesCodes()
    {
    	List<String> selectedActivities = new ArrayList<>();
    	String[] codes = LocalActivitiesUtils.getActivitiesCodes();
    	boolean[] selectedStates = model.getSelectedActivities();
    	for(int i=0; i<selectedStates.length; i++)
    	{
    		if(selectedStates[i])
    		{
    			selectedActivities.add(codes[i]);
    		}
    	}
    	return selectedActivities;
    }

    /**
     * Posts the codes selected in the dialog under a blocking progress dialog. On success the
     * model takes the activity list returned by the server, so the screen shows what was actually
     * saved.
     */
    public void onLocalActivitiesChangeConfirmed(DialogInterface dialog, int which)
    {
		final ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
		progressDialogHelper.showProgressDialog(this);
		PostActivitiesParams params = new PostActivitiesParams(getSelectedActivitiesCodes());

		Callback<PostActivitiesResponse> callback = new Callback<PostActivitiesResponse>()
		{
			@Override
			public void onResponse(Call<PostActivitiesResponse> call, Response<PostActivitiesResponse> response)
			{
				// Non-2xx responses are routed into onFailure as an HttpException, so logging, the
				// toast and dismissing the progress dialog share one path.
				if(!response.isSuccessful())
				{
					onFailure(call, new HttpException(response));
					return;
				}
				model.setActivities(response.body().getActivities().getValue());
				refreshViews();
				progressDialogHelper.dismissProgressDialog();
			}
			@Override
			public void onFailure(Call<PostActivitiesResponse> call, Throwable t)
			{
				Timber.e(t, "Could not save activities");
				Toast.makeText(LocalHostInformationActivity.this, "Could not save activities", Toast.LENGTH_SHORT).show();
				progressDialogHelper.dismissProgressDialog();
			}
		};

		MainApplication.galreRiaApiV1.postActivities(userSession.getUserId(), params).enqueue(callback);
    }

	/**
	 * Marks each box CHECKED when its value is non-empty and BLANK otherwise. The hourly rate is
	 * always marked CHECKED, since showLocal always sets a formatted rate before calling this.
	 */
	private void refreshViews()
	{
		showContent(true);

		List<String> activities = model.getActivities();

        mottoView.setStatusIconStyle(TextUtils.isEmpty(model.getShortDescription()) ? Style.BLANK : Style.CHECKED);
        tourDescription.setStatusIconStyle(TextUtils.isEmpty(model.getTourDescription()) ? Style.BLANK : Style.CHECKED);
        activitiesView.setStatusIconStyle(activities != null && !activities.isEmpty() ? Style.CHECKED : Style.BLANK);
        hourlyRate.setStatusIconStyle(Style.CHECKED);

        mottoView.setSubtitle(model.getShortDescription());
        tourDescription.setSubtitle(model.getTourDescription());
        activitiesView.setSubtitle(LocalActivitiesUtils.activitiesTitles(activities));
        hourlyRate.setSubtitle(model.getHourlyRate());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request codes are the ones passed to TextEntryActivity.start in onMottoClicked and
		// onTourDescriptionClicked.
		switch(requestCode)
		{
		    case TextEntryActivity.REQUEST_CODE_MOTTO:
		        onMottoUpdateResult(resultCode, data);
		        break;
		    case TextEntryActivity.REQUEST_CODE_TOUR_DESCRIPTION:
		        onTourDescriptionUpdateResult(resultCode, data);
		        break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

    private void onTourDescriptionUpdateResult(int resultCode, Intent data)
    {
        if(resultCode == RESULT_OK)
        {
            // Only RESULT_OK updates anything; the entered text is read under
            // TextEntryActivity.EXTRA_ENTERED_VALUE.
            String tourDescription = data.getStringExtra(TextEntryActivity.EXTRA_ENTERED_VALUE);
            onTourDescriptionUpdate(tourDescription);
        }
    }

    private void onMottoUpdateResult(int resultCode, Intent data)
    {
        if(resultCode == RESULT_OK)
        {
            String mottoValue = data.getStringExtra(TextEntryActivity.EXTRA_ENTERED_VALUE);
            onMottoUpdate(mottoValue);
        }
    }

    @OnClick({R.id.local_host_information_motto})
    public void onMottoClicked(View v)
    {
        // The current motto is passed as the initial text, and the result comes back under
        // REQUEST_CODE_MOTTO.
        TextEntryActivity.start(this, TextEntryActivity.REQUEST_CODE_MOTTO,
                getString(R.string.text_entry_motto_title), getString(R.string.text_entry_motto_message),
                getString(R.string.text_entry_motto_hint), model.getShortDescription());
    }

    @OnClick({R.id.local_host_information_tour_description})
    public void onTourDescriptionClicked(View v)
    {
        TextEntryActivity.start(this, TextEntryActivity.REQUEST_CODE_TOUR_DESCRIPTION,
                getString(R.string.text_entry_tour_description_title),
                getString(R.string.text_entry_tour_description_message),
                getString(R.string.text_entry_tour_description_hint), model.getTourDescription());
    }

    @OnClick({R.id.local_host_information_hourly_rate})
    public void onHourlyRateClicked(View v)
    {
        // onActivityResult handles no request code for this screen; the rate shown here is
        // refreshed by onResume's loadData when the user comes back.
        HourlyRateActivity.start(this);
    }

	/**
	 * Posts the tour description entered in TextEntryActivity; on success the model stores the
	 * server's returned value rather than the entered text.
	 */
	private void onTourDescriptionUpdate(String tourDescription)
	{
		final ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
		progressDialogHelper.showProgressDialog(this);

        TourDescriptionParams params = new TourDescriptionParams(tourDescription);

        Callback<TourDescriptionResponse> callback = new Callback<TourDescriptionResponse> ()
        {

            @Override
            public void onResponse(Call<TourDescriptionResponse> call, Response<TourDescriptionResponse> response)
            {
                if(!response.isSuccessful())
                {
                    onFailure(call, new HttpException(response));
                    return;
                }
                model.setTourDescription(response.body().getTourDescription().getValue());
                refreshViews();
                progressDialogHelper.dismissProgressDialog();
            }
            @Override
            public void onFailure(Call<TourDescriptionResponse> call, Throwable t)
            {
                Timber.e(t, "Could not save tour description");
                Toast.makeText(LocalHostInformationActivity.this, "Could not save tour description", Toast.LENGTH_SHORT).show();
                progressDialogHelper.dismissProgressDialog();
            }
        };

        MainApplication.galreRiaApiV1.postTourDescription(userSession.getUserId(), params).enqueue(callback);
	}

	/**
	 * Posts the new motto and stores the short description that the server returns, following the
	 * same error path as the other saves.
	 */
	private void onMottoUpdate(String motto)
	{
		final ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();
		progressDialogHelper.showProgressDialog(this);

		SettingsMottoParams params = new SettingsMottoParams(motto);

		Callback<SettingsMottoResponse> callback = new Callback<SettingsMottoResponse> ()
		{

			@Override
			public void onResponse(Call<SettingsMottoResponse> call, Response<SettingsMottoResponse> response)
			{
				if(!response.isSuccessful())
				{
					onFailure(call, new HttpException(response));
					return;
				}
				model.setShortDescription(response.body().getShortDescription().getValue());
				refreshViews();
				progressDialogHelper.dismissProgressDialog();
			}
			@Override
			public void onFailure(Call<SettingsMottoResponse> call, Throwable t)
			{
				Timber.e(t, "Could not save motto");
				Toast.makeText(LocalHostInformationActivity.this, "Could not save motto", Toast.LENGTH_SHORT).show();
				progressDialogHelper.dismissProgressDialog();
			}
		};

		MainApplication.galreRiaApiV1.postShortDescriptionMotto(userSession.getUserId(), params).enqueue(callback);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The toolbar's up arrow behaves exactly like the back button.
			case (android.R.id.home):
				onBackPressed();
				return true;
		}
	    return super.onOptionsItemSelected(item);
	}

	@Override
    protected void onResume()
	{
        super.onResume();
		loadData();
    }

	/**
	 * Called by the Otto bus for each posted UserLoadedEvent; it covers the case where no user was
	 * in the session when the screen opened.
	 */
	@Subscribe
	public void onUserLoadEvent(UserLoadedEvent event)
	{
		loadData();
	}

	@Override
	public void showLocal(ProfileSettings profileSettings)
	{
		// A null result leaves the current model and views as they are.
		if(profileSettings == null)
		{
			return;
		}
		model.setShortDescription(profileSettings.getShortDescription().getValue());
		model.setTourDescription(profileSettings.getTourDescription().getValue());
        model.setActivities(profileSettings.getActivities().getValue());
        // A free price is shown as a zero amount with the currency "Eur". Otherwise the price and
        // currency from the response are formatted through Utils.formatPriceBox.
        if(profileSettings.getPrice().getValue().isFree())
	    {
	        PriceInfo priceInfo = new PriceInfo(0d, "Eur");
	        model.setHourlyRate(Utils.formatPriceBox(priceInfo));
	    }
	    else
	    {
	        PriceInfo priceInfo = new PriceInfo(profileSettings.getPrice().getValue().getPrice(), profileSettings.getPrice().getValue().getCurrency());
	        model.setHourlyRate(Utils.formatPriceBox(priceInfo));
	    }
		refreshViews();
	}

	@Override
	public void showProgress(boolean doShow)
	{
		progressView.setVisibility(doShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(Throwable e)
	{
		// Progress is not hidden here; doAfterTerminate in loadLocal does that after the error is
		// delivered.
		Timber.e(e);
		showErrorMessage("Could not load host information");
	}

	@Override
	public void showErrorMessage(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
