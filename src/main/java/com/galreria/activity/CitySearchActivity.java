/*
 * Lets the user pick a place by typing into a search box. Each text change asks the shared
 * autocomplete router for matches, the callback stores the list in a LiveData, and an observer
 * tied to this activity's lifecycle pushes it into the RecyclerView adapter. Tapping a row returns
 * the place to the caller under PLACE_EXTRA with RESULT_OK and finishes. Callers launch it through
 * one of the startCitySearchActivity overloads, which use startActivityForResult so that the
 * result can come back.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.adapter.AutocompleteResultListViewAdapter;
import com.galreria.util.autocomplete.AutocompleteApiRouter;
import com.galreria.util.autocomplete.AutocompletePlace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CitySearchActivity extends BaseActivity {

    /**
     * Key under which the chosen AutocompletePlace is returned in the result Intent; the caller
     * reads the same key in onActivityResult.
     */
    public static final String PLACE_EXTRA = "place";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.searchBox)
    EditText searchBox;

    AutocompleteResultListViewAdapter adapter;
    /**
     * Holds the latest autocomplete results between the Retrofit callback and the list; the
     * observer only receives values while the activity is at least started.
     */
    MutableLiveData<List<AutocompletePlace>> places = new MutableLiveData<>();

    /**
     * Start city search activity
     * @param activity to start from
     * @param requestCode to use
     */
    public static void startCitySearchActivity(Activity activity, Integer requestCode) {
        // A null activity is ignored silently, so nothing is launched and no result ever arrives
        // for requestCode.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CitySearchActivity.class);
        // requestCode must be non-null, because it is unboxed to int here and a null would throw
        // NullPointerException.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Start city search activity
     * @param fragment to start from
     * @param requestCode to use
     */
    public static void startCitySearchActivity(Fragment fragment, Integer requestCode){
        if (fragment == null) {
            return;
        }

        // Launching through the fragment routes the result to the fragment's onActivityResult
        // rather than to its host activity.
        Intent intent = new Intent(fragment.getContext(), CitySearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_city_search);
        ButterKnife.bind(this);

        // The adapter starts empty; rows appear only after the first search response arrives.
        adapter = new AutocompleteResultListViewAdapter(new ArrayList<>(),
                new AutocompleteResultListViewAdapter.PlaceSelectionListener() {
                    @Override
                    public void onPlaceSelected(@NotNull AutocompletePlace place) {
                        // Qualified with CitySearchActivity.this because the listener's own method
                        // has the same name and would otherwise call itself.
                        CitySearchActivity.this.onPlaceSelected(place);
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        initActionBar();
        // Must run after the adapter is created, because the observer calls adapter methods.
        observePlaces();
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void onPlaceSelected(AutocompletePlace place) {
        Timber.d("place selected" + place);
        Intent data = new Intent();
        data.putExtra(PLACE_EXTRA, place);
        // RESULT_OK plus the place under PLACE_EXTRA is what the caller receives, and finish()
        // then returns control to it.
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back and sets no result, so the caller sees RESULT_CANCELED.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnTextChanged(R.id.searchBox)
    void onSearchChanged(CharSequence charSequence) {
        // Each change starts its own request with the full current text, and responses are applied
        // in arrival order, so the list shows whichever response lands last.
        AutocompleteApiRouter.getSharedInstance().getAutoComplete(charSequence.toString(), new Callback<List<AutocompletePlace>>() {
            @Override
            public void onResponse(Call<List<AutocompletePlace>> call, Response<List<AutocompletePlace>> response) {
                // For an unsuccessful HTTP status Retrofit gives a null body, which the observer
                // ignores, leaving the previous list on screen.
                places.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<AutocompletePlace>> call, Throwable t) {
                Timber.e(t, "Failed to load autocomplete places.");
            }
        });
    }

    private void observePlaces() {
        places.observe(this, updatedList -> {
            if (updatedList != null) {
                // The whole list is replaced and every row is redrawn, since no diffing is done.
                adapter.setPlaces(updatedList);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
