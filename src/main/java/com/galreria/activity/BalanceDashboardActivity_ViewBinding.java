/*
 * Binds four views of a BalanceDashboardActivity by id, found under a root view, into its
 * annotated fields. unbind nulls those fields and throws if it is called a second time.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class BalanceDashboardActivity_ViewBinding implements Unbinder {
    private BalanceDashboardActivity target;

    @UiThread
    public BalanceDashboardActivity_ViewBinding(BalanceDashboardActivity target) {
        // Searches the whole window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BalanceDashboardActivity_ViewBinding(BalanceDashboardActivity target, View source) {
        this.target = target;

        target.containerView = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_container, "field 'containerView'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_toolbar, "field 'toolbar'", Toolbar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_balance_refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_balance_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceDashboardActivity target = this.target;
        // The target is cleared on the first unbind, so a repeat call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerView = null;
        target.toolbar = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
