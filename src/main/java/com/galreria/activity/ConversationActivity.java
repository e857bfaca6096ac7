/*
 * Shows one conversation's messages and a text entry field, delegating loading, sending and
 * navigation to a ConversationPresenter that calls back through the ConversationView methods. The
 * conversation id travels in the launch Intent's extras, is read in onCreate and is announced on
 * the bus with a ConversationOpenEvent. The presenter is attached in onResume and detached in
 * onPause, together with a socket subscription for new-message events. An incoming message from
 * another user clears the list and reloads it. The list uses a reversed layout, so position 0 is
 * the newest message and sits at the bottom.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.adapter.MessagesAdapter;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Message;
import com.galreria.api.entity.MessageBody;
import com.galreria.api.entity.Messages;
import com.galreria.event.ConversationOpenEvent;
import com.galreria.mvp.model.ConversationBookingDetailsModel;
import com.galreria.mvp.presenter.ConversationPresenter;
import com.galreria.mvp.presenter.ConversationPresenterImpl;
import com.galreria.mvp.view.ConversationBookingDetailsView;
import com.galreria.mvp.view.ConversationView;
import com.galreria.socketio.EventNewMessage;
import com.galreria.socketio.SocketSubscription;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ToolbarUtil;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ConversationActivity extends BaseActivity implements ConversationView {
    /**
     * conversationId is unboxed into the long parameter, so passing null throws
     * NullPointerException.
     */
    public static void startConversationActivity(Context context, Long conversationId) {
        context.startActivity(getConversationActivityIntent(context, conversationId));
    }

    public static Intent getConversationActivityIntent(Context context, long conversationId) {
        // The id is written through ArgumentsProviderImpl so onCreate can read it back with the
        // same provider and key.
        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putConversationId(conversationId);
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtras(argumentsProvider.getBundle());
        return intent;
    }

    private long conversationId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.conversation_list)
    RecyclerView recyclerView;

    @BindView(R.id.conversation_message_entry_field)
    EditText messageInput;

    @BindView(R.id.conversation_send_button)
    View sendButton;

    @BindView(R.id.conversation_booking_details)
    ConversationBookingDetailsView bookingDetailsButton;

    private MessagesAdapter adapter;
    private ToolbarUtil.ToolbarViewHolder toolbarPhotoHolder;

    private ConversationPresenter presenter;
    private SocketSubscription socketSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);

        // Reads the extras with the same provider that wrote them in
        // getConversationActivityIntent.
        ArgumentsProviderImpl arguments = new ArgumentsProviderImpl(getIntent().getExtras());
        conversationId = arguments.getConversationId();

        // Posted on every creation, including when the activity is recreated after a configuration
        // change.
        postConversationOpenEvent();

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolbarPhotoHolder = new ToolbarUtil.ToolbarViewHolder(toolbar);
        // Hidden until setConversation has loaded a photo into it.
        toolbarPhotoHolder.getAvatar().setVisibility(View.INVISIBLE);
        toolbar.addView(toolbarPhotoHolder.getView());
        // The lambda dereferences presenter, which is assigned later in onCreate; clicks can only
        // arrive after onCreate returns, so it is set by then.
        toolbarPhotoHolder.getAvatar().setOnClickListener(v -> presenter.onToolbarAvatarClick());

        initRecyclerView();
        initMessageInput();
        // The presenter receives this activity as its view, along with the shared API, schedulers,
        // session and conversation id.
        presenter = new ConversationPresenterImpl(this, MainApplication.galreRiaApiV2, MainApplication.rxSchedulers, MainApplication.userSession, conversationId, new NavigationImpl(this));
        subscribeNewMessages();
    }

    @Override
    protected void logContentView() {
        MainApplication.analytics.logContentViewEvent("Conversation", "MESSAGING", String.valueOf(conversationId));
    }

    private void postConversationOpenEvent() {
        MainApplication.bus.post(new ConversationOpenEvent(conversationId));
    }

    private void initRecyclerView() {
        adapter = new MessagesAdapter();
        adapter.setActivity(this);
        recyclerView.setHasFixedSize(false);
        // Reverse layout with stackFromEnd draws adapter position 0 at the bottom. That is why
        // showNewMessage inserts at 0 and scrollToBottom targets position 0.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter calls this listener when it wants more items, and each call asks the
        // presenter to load messages.
        adapter.setPaginationListener(() -> {
            presenter.loadMessages();
            return true;
        });
    }

    private void initMessageInput() {
        // Any editor action, such as the keyboard's send or done key, takes the same path as the
        // send button, and the event is always reported as consumed.
        messageInput.setOnEditorActionListener((v, actionId, event) -> {
            onSendButtonClick(v);
            return true;
        });
    }

    private void subscribeNewMessages() {
        // Only one subscription object is ever created. onResume and onPause subscribe and
        // unsubscribe that same object.
        if (socketSubscription == null) {
            EventNewMessage event = new EventNewMessage(conversationId);
            // The socket callback receives the raw event arguments, which onNewMessage parses.
            socketSubscription = new SocketSubscription(event, this::onNewMessage);
        }
    }

    @OnClick(R.id.conversation_send_button)
    void onSendButtonClick(View view) {
        String newMessage = messageInput.getText().toString();
        // TextUtils.isEmpty only catches null or zero length, so whitespace-only text is still
        // sent.
        if (TextUtils.isEmpty(newMessage)) {
            return;
        }
        // The message is stamped with the current user's id as sender and the device clock in
        // milliseconds.
        MessageBody body = new MessageBody(newMessage, MainApplication.userSession.getUserId(), 0L, System.currentTimeMillis());
        presenter.onSendButtonClick(body);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socketSubscription != null) {
            // Socket events and the presenter are stopped together, in the reverse order of
            // onResume.
            socketSubscription.unsubscribe();
        }
        presenter.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onAttach();
        // Keeps the keyboard hidden when the screen comes back to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (socketSubscription != null) {
            socketSubscription.subscribe();
        }
    }

    private void onNewMessage(Object... args) {
        // Only the first argument is inspected, and only a JSONObject is handled; any other type
        // is ignored.
        Object arg = args[0];
        if (arg instanceof JSONObject) {
            try {
                JSONObject jsonObject = (JSONObject) arg;
                // getInt throws JSONException when "sender" is missing or not numeric, which the
                // catch below logs.
                int sender = jsonObject.getInt("sender");
                if (!isFinishing()) {
                    // Adapter and views may only be touched on the main thread, while the socket
                    // callback may run on another thread.
                    runOnUiThread(() -> {
                        // Messages whose sender is the current user are skipped, so only other
                        // users' messages trigger a reload.
                        if (sender != MainApplication.userSession.getUserId().intValue()) {
                            reload();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Timber.e(e, "Could not get sender id");
            }
        }
    }

    private void reload() {
        // The list is cleared first so the reload starts from an empty adapter.
        adapter.clear();
        presenter.loadData();
    }

    @Override
    public void setConversation(Conversation conversation) {
        // A null sendButton means the views are not bound, and the update is skipped.
        if (sendButton == null) {
            return;
        }
        setTitle(conversation.getName());
        adapter.setConversation(conversation);

        // A locked conversation disables both the input and the send button and switches the hint
        // text.
        boolean isLocked = conversation.isLocked();
        sendButton.setEnabled(!isLocked);
        messageInput.setHint(isLocked ? R.string.conversation_write_message_disabled_hint : R.string.conversation_write_message_hint);
        messageInput.setEnabled(!isLocked);

        int avatarSize = MainApplication.resources.getDimensionPixelSize(R.dimen.item_avatar);
        // The photo URL is requested at the avatar's pixel size in both dimensions.
        PhotoUtils.loadAvatar(this, PhotoUtils.getPhotoUrl(conversation.getProfilePhoto(), avatarSize, avatarSize), toolbarPhotoHolder.getAvatar());
        toolbarPhotoHolder.getAvatar().setVisibility(View.VISIBLE);

        toolbarPhotoHolder.getTitle().setText(conversation.getName());
    }

    @Override
    public void showAdapterProgress(boolean show) {
        adapter.showLoading(show);
    }

    @Override
    public void showMessages(Messages messages, boolean firstPage) {
        // When firstPage is true the list is replaced. Otherwise the page is appended to what
        // is shown.
        if (firstPage) {
            adapter.clear();
        }
        adapter.addMessages(messages.getMessages());
    }

    private void scrollToBottom() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.smoothScrollToPosition(0);
            // The immediate scroll can run before the new row is laid out, so it is repeated after
            // 300 ms. recyclerView is checked again in case the views were released in the
            // meantime.
            recyclerView.getHandler().postDelayed(() -> {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.scrollToPosition(0);
            }, 300);
            recyclerView.getHandler().postDelayed(() -> {
                if (recyclerView == null) {
                    return;
                }
                //noinspection SuspiciousNameCombination
                recyclerView.smoothScrollBy(0, Integer.MAX_VALUE);
            }, 300);
        }
    }

    @Override
    public void showConversationBookingDetails(ConversationBookingDetailsModel conversationBookingDetails) {
        bookingDetailsButton.show(conversationBookingDetails.isVisible());

        bookingDetailsButton.setTitle(conversationBookingDetails.getTitle(MainApplication.resources));

        bookingDetailsButton.showStatus(conversationBookingDetails.isPaidStatusVisible());
        // The status label is resolved only when the paid status is visible; the icon and colours
        // are set either way.
        if (conversationBookingDetails.isPaidStatusVisible()) {
            bookingDetailsButton.setBookingStatusLabel(MainApplication.resources.getString(conversationBookingDetails.getPaidStatusLabel()));
        }
        bookingDetailsButton.setStatusIcon(conversationBookingDetails.getPaidStatusIcon());

        bookingDetailsButton.setSubtitle(conversationBookingDetails.getLocationAndDate(MainApplication.resources));

        bookingDetailsButton.setActionLabel(MainApplication.resources.getString(conversationBookingDetails.getActionLabel()));
        bookingDetailsButton.setActionColor(conversationBookingDetails.getActionColor());
        bookingDetailsButton.setStatusColor(conversationBookingDetails.getPaidStatusColor());

        bookingDetailsButton.showLeaveReviewButton(conversationBookingDetails.isLeaveReviewVisible());
        // Set on every call, replacing any earlier listener.
        bookingDetailsButton.setOnLeaveReviewClickListener(presenter::onLeaveReviewButtonClicked);
    }

    @Override
    public void showProgress(boolean show) {
        // General progress reuses the adapter's loading row rather than a separate view.
        showAdapterProgress(show);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableSendButton(boolean enable) {
        sendButton.setEnabled(enable);
    }

    @Override
    public void showNewMessage(Message message) {
        // Inserted at position 0, which the reversed layout draws at the bottom.
        adapter.addMessage(message, 0);
        scrollToBottom();
    }

    @Override
    public void clearTextInput() {
        messageInput.setText("");
    }

    @OnClick(R.id.conversation_booking_details)
    public void onConversationBookingDetailsClick(View v) {
        presenter.onBookingDetailsClicked();
    }

}
