/*
 * Inbox fragment arranged as a view for a presenter. onCreate builds a TabInboxPresenter and a
 * ConversationsAdapter, onCreateView binds the views, and onActivityCreated wires up the list,
 * swipe refresh and toolbar. Between onStart and onStop the fragment is registered on the shared
 * Otto bus and the presenter is attached, so unread and opened conversation events reach the
 * presenter only while the fragment is started. The presenter pushes state back through the
 * TabInboxView methods, mainly showInbox, which applies a whole TabInboxModel to the views. Views
 * are unbound in onDestroyView, while the presenter and adapter live as long as the fragment.
 */
package com.galreria.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.MainActivity;
import com.galreria.adapter.ConversationsAdapter;
import com.galreria.api.entity.Conversation;
import com.galreria.event.ChangeMainTabEvent;
import com.galreria.event.ConversationOpenEvent;
import com.galreria.event.UnreadConversationEvent;
import com.galreria.listener.MoreItemsListener;
import com.galreria.mvp.model.TabInboxModel;
import com.galreria.mvp.presenter.TabInboxPresenter;
import com.galreria.mvp.presenter.TabInboxPresenterImpl;
import com.galreria.mvp.view.TabInboxView;
import com.galreria.util.navigation.NavigationImpl;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TabInboxFragment extends Fragment implements Titleable, TabInboxView {

    @BindView(R.id.tab_inbox_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_inbox_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tab_inbox_errorMessage)
    TextView errorView;
    @BindView(R.id.tab_inbox_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tab_inbox_no_conversations_message)
    View noConversationMessage;
    @BindView(R.id.tab_inbox_no_conversations_button)
    View noConversationButton;
    @BindView(R.id.tab_inbox_conversation_list)
    RecyclerView conversationsList;

    /**
     * Created in onCreate before any view exists and reused across view recreations; every
     * lifecycle, bus and click path below delegates to it.
     */
    private TabInboxPresenter presenter;
    private Unbinder unbinder;
    /**
     * Receives the presenter at construction and is reattached to each new list in
     * initRecyclerView.
     */
    private ConversationsAdapter adapter;

    public static TabInboxFragment newInstance() {
        return new TabInboxFragment();
    }

    @AddTrace(name = "TabInboxFragment.onCreate")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This manual trace runs alongside @AddTrace and is stopped before the method returns, so
        // it covers only presenter and adapter setup.
        Trace tabInboxFragmentOnCreateTrace = FirebasePerformance.startTrace("TabInboxFragment.onCreate");
        super.onCreate(savedInstanceState);

        // getActivity() is safe to call here because onCreate runs after the fragment is attached
        // to its activity.
        presenter = new TabInboxPresenterImpl(
                this,
                MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers,
                MainApplication.userSession,
                new NavigationImpl(getActivity())
        );

        adapter = new ConversationsAdapter(getActivity(), presenter);

        tabInboxFragmentOnCreateTrace.stop();
    }

    @AddTrace(name = "TabInboxFragment.onCreateView")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Trace tabInboxFragmentOnCreateViewTrace = FirebasePerformance.startTrace("TabInboxFragment.onCreateView");

        View view = inflater.inflate(R.layout.fragment_tab_inbox, container, false);
        // Binding must happen before addDividerDecoration, which reads conversationsList.
        unbinder = ButterKnife.bind(this, view);
        addDividerDecoration();

        tabInboxFragmentOnCreateViewTrace.stop();
        return view;
    }

    /**
     * The LinearLayoutManager here is used for its default vertical orientation when building the
     * divider. initRecyclerView later sets a new manager, but the decoration added here stays on
     * the list.
     */
    private void addDividerDecoration() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(conversationsList.getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(conversationsList.getContext(), layoutManager.getOrientation());

        conversationsList.setLayoutManager(layoutManager);
        conversationsList.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainApplication.analytics.logContentViewEvent("TabInbox", "MESSAGING", "");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and the presenter both exist by now.
        initRecyclerView();
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister and detach calls in onStop. Otto's unregister throws for an
        // object that is not registered, so these two calls must stay balanced.
        MainApplication.bus.register(this);
        presenter.onAttach();
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.bus.unregister(this);
        presenter.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; the next onCreateView binds fresh views.
        unbinder.unbind();
    }

    private void initRecyclerView() {
        // Both swipe-to-refresh and end-of-list scrolling go to the presenter. MoreItemsListener
        // gets the same layout manager that is set on the list below.
        swipeRefresh.setOnRefreshListener(presenter::onRefresh);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(conversationsList.getContext());
        conversationsList.addOnScrollListener(new MoreItemsListener(presenter::loadNextPage, linearLayoutManager));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself.
        conversationsList.setHasFixedSize(true);

        conversationsList.setLayoutManager(linearLayoutManager);

        // The same adapter from onCreate is attached each time the view is created.
        conversationsList.setAdapter(getAdapter());
    }

    /**
     * Casts the host to AppCompatActivity, so any other kind of host throws ClassCastException
     * here.
     */
    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.inbox));
    }

    private ConversationsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Otto calls these only while the fragment is registered, between onStart and onStop; each one
     * just hands the event to the presenter.
     */
    @Subscribe
    public void onUnreadConversationEvent(UnreadConversationEvent event) {
        presenter.onUnreadConversationEvent(event);
    }

    @Subscribe
    public void onConversationOpenEvent(ConversationOpenEvent event) {
        presenter.onConversationOpenEvent(event);
    }

    @OnClick(R.id.tab_inbox_no_conversations_button)
    public void onNoConversationsButtonClicked(View view) {
        // Posts a tab change carrying MainActivity.TAB_LOCALS on the shared bus.
        MainApplication.bus.post(new ChangeMainTabEvent(MainActivity.TAB_LOCALS));
    }

    @Override
    public String getTitle() {
        // Reads through the application context, so the title is available even when the fragment
        // is not attached.
        return MainApplication.context.getString(R.string.bottombar_label_inbox);
    }

    @Override
    public void showInbox(TabInboxModel model) {
        // Applies every field of the model in one pass, so each call replaces the whole previous
        // view state. For example, a model with loadingConversations true and emptyInbox false
        // shows the progress bar and hides the empty-inbox message and button.
        showProgressBar(model.isLoadingConversations());
        showEmptyInboxViews(model.isEmptyInbox());
        showConversationsViews(model.isConversationsVisible());
        showRefreshing(model.isRefreshing());
        showConversations(model.getConversations());
        showLoadingNextPage(model.isLoadingNextPage());
        showErrorMessage(model.getErrorMessage());
    }

    private void showConversationsViews(boolean visible) {
        conversationsList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // TextUtils.isEmpty treats null and "" alike. Both hide the error view, and because
        // setText is skipped, the old text stays in place while hidden.
        boolean noErrorMessage = TextUtils.isEmpty(errorMessage);
        if (!noErrorMessage) {
            errorView.setText(errorMessage);
        }
        errorView.setVisibility(noErrorMessage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoadingNextPage(boolean loadingNextPage) {
        adapter.showLoading(loadingNextPage);
    }

    @Override
    public void showConversations(List<Conversation> conversations) {
        adapter.setConversations(conversations);
        // Rebinds the entire list with no item-level change animations, and this happens on every
        // showInbox call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public void showEmptyInboxViews(boolean visible) {
        noConversationMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        noConversationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgressBar(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
