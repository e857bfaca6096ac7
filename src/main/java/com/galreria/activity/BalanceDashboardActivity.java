/*
 * Shows a balance dashboard with pull-to-refresh. A header view holding balance figures and action
 * buttons sits above a history list, and both live in one RecyclerView. onCreate binds the views
 * and builds the presenter from application-wide session, API, scheduler and navigation objects.
 * It then assembles the adapters, which must come after the presenter because the history adapter
 * receives it. The presenter drives the screen through the view-interface methods, which forward
 * to the header view or the history adapter. onStart attaches the presenter and onStop detaches
 * it, so updates arrive only while the activity is visible.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.adapter.BalanceDashboardHistoryAdapter;
import com.galreria.adapter.toolbox.MergeAdapter;
import com.galreria.adapter.toolbox.ViewAdapter;
import com.galreria.api.entity.AccountHistoryEvent;
import com.galreria.mvp.presenter.BalanceDashboardActivityPresenter;
import com.galreria.mvp.presenter.BalanceDashboardActivityPresenterImpl;
import com.galreria.mvp.view.BalanceDashboardActivityView;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BalanceDashboardTopView;

import java.util.List;

public class BalanceDashboardActivity extends AppCompatActivity implements BalanceDashboardActivityView {
    BalanceDashboardActivityPresenter presenter;
    private BalanceDashboardTopView topView;
    private BalanceDashboardHistoryAdapter historyAdapter;

    @BindView(R.id.activity_balance_refresh_view) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.activity_balance_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.balance_dashboard_container) CoordinatorLayout containerView;
    @BindView(R.id.balance_dashboard_toolbar) Toolbar toolbar;

    /**
     * Launches the dashboard with no extras. The caller's context is used for both the intent and
     * the start.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BalanceDashboardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_dashboard);
        // Binding must follow setContentView, because the view lookups search the window's views.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must run before initRecyclerViewAdapters, since getHistoryAdapter passes this presenter
        // to the adapter.
        presenter = new BalanceDashboardActivityPresenterImpl(
                this,
                MainApplication.userSession,
                MainApplication.galreRiaApiV1,
                MainApplication.rxSchedulers,
                new NavigationImpl(this)
        );
        initRecyclerViewAdapters();
        // A pull-to-refresh gesture is forwarded to the presenter.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void onRefreshRequested() {
        presenter.onRefreshRequested();
    }

    private void initRecyclerViewAdapters() {
        // Vertical and not reversed, so the header is drawn at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The merge adapter lists the header view as the first item, followed by the history rows.
        MergeAdapter mergeAdapter = new MergeAdapter();
        topView = new BalanceDashboardTopView(recyclerView.getContext());
        mergeAdapter.addAdapter(new ViewAdapter(topView));
        mergeAdapter.addAdapter(getHistoryAdapter());
        recyclerView.setAdapter(mergeAdapter);
    }

    /**
     * Creates the adapter lazily and returns the same instance on later calls. showHistory reads
     * the field directly, so it depends on initRecyclerViewAdapters having run first.
     */
    private BalanceDashboardHistoryAdapter getHistoryAdapter() {
        if (historyAdapter == null) {
            historyAdapter = new BalanceDashboardHistoryAdapter(presenter);
        }
        return historyAdapter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar's Up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showMessage(String message) {
        SnackbarHelper.showSuccess(containerView, message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
        // The list is hidden while loading, leaving only the refresh spinner visible.
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAddBankAccountButton(boolean visible) {
        topView.showAddBankAccountButton(visible);
    }

    @Override
    public void showPayoutButton(boolean visible, boolean enabled, String paymentAmount, CharSequence accountDetails) {
        topView.showPayoutButton(visible, enabled, paymentAmount, accountDetails);
    }

    @Override
    public void showHistory(List<AccountHistoryEvent> events) {
        historyAdapter.showHistory(events);
    }

    @Override
    public void showEmptyHistoryMessage(boolean visible) {
        topView.showEmptyHistoryMessage(visible);
    }

    @Override
    public void showBalance(String balance, String available, String pending) {
        topView.showBalance(balance, available, pending);
    }
}
