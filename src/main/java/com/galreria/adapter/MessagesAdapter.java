/*
 * Keeps one list that holds both the conversation's messages and, at most once, a shared
 * LoadingItem sentinel standing for the loading row. Every change (showLoading, addMessages,
 * addMessage, clear) edits that list and sends the matching fine-grained notification, so
 * RecyclerView can animate it. getItemViewType sorts rows into loading, own and other user's
 * messages, and onCreateViewHolder picks a layout for each. onBindViewHolder fills message rows
 * and, when the last real message is bound, posts a loadMore request to the pagination listener.
 * Activity and conversation are optional and only change how the avatar is loaded.
 */
package com.galreria.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Message;
import com.galreria.listener.OnMessageClickListener;
import com.galreria.listener.PaginationListener;
import com.galreria.util.MessageUtils;
import com.galreria.util.PhotoUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one conversation, newest first: the list is shown with a reversed layout, so
 * position 0 sits at the bottom. Older pages are appended at the end, and the loading row, when
 * shown, is the last (topmost) row. Binding the oldest message asks the pagination listener for
 * the next page.
 */
public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PaginatedAdapter {

    /**
     * Index 0 is the newest message. The loading sentinel, when present, is the last entry, so
     * real messages fill positions 0 to getLoadingAwareEnd() - 1.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * One shared instance is set on every message row; each row's tag holds that row's message.
     */
    private final View.OnClickListener onMessageClickListener = new OnMessageClickListener();
    /**
     * A single sentinel instance, so indexOfLoadingItem can find it by identity.
     */
    private final LoadingItem loadingItem = new LoadingItem();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter; requestNextPage posts through it.
     */
    private final Handler handler = new Handler();

    private Activity activity;
    private Conversation conversation;
    private PaginationListener paginationListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPaginationListener(PaginationListener listener) {
        this.paginationListener = listener;
    }

    /**
     * The conversation gives the other user's avatar on their messages.
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing first keeps at most one loading row; re-adding at the end puts it above the oldest
     * message.
     */
    public void showLoading(boolean loading) {
        final int position = indexOfLoadingItem();
        if (position >= 0) {
            messages.remove(position);
            notifyItemRemoved(position);
        }
        if (loading) {
            messages.add(loadingItem);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /**
     * Appends an older page below the messages already shown (above them on screen), keeping the
     * loading row last.
     */
    public void addMessages(List<Message> page) {
        if (page == null || page.isEmpty()) {
            return;
        }
        // Inserting at the sentinel's index pushes the sentinel down, so it stays last. For
        // example, with 20 messages plus the loading row, a page of 10 goes to 20..29 and the
        // sentinel moves to 30.
        final int position = getLoadingAwareEnd();
        messages.addAll(position, page);
        notifyItemRangeInserted(position, page.size());
    }

    /**
     * Position 0 is the newest message, at the bottom of the screen.
     */
    public void addMessage(Message message, int position) {
        // There is no bounds check, so position must be in 0..size(). While a loading row is
        // shown, a position of size() lands after the sentinel.
        messages.add(position, message);
        notifyItemInserted(position);
    }

    private int getLoadingAwareEnd() {
        final int loadingPosition = indexOfLoadingItem();
        // Without a loading row this is size(); either way it is one past the oldest real message.
        return loadingPosition >= 0 ? loadingPosition : messages.size();
    }

    /**
     * Compared by identity: Message's equals compares fields, so a message with empty fields would
     * otherwise match the loading row.
     */
    private int indexOfLoadingItem() {
        // Searches from the end because the sentinel is normally last; returns -1 when no loading
        // row is shown.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) == loadingItem) {
                return i;
            }
        }
        return -1;
    }

    @Type
    @Override
    public int getItemViewType(int position) {
        final Message message = messages.get(position);
        if (message instanceof LoadingItem) {
            return Type.LOADING;
        }
        // MessageUtils decides between own and other user's message, and each gets its own layout.
        return MessageUtils.getInstance().isMyMessage(message) ? Type.MY_MESSAGE : Type.THEIR_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @Type int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case Type.LOADING:
                return new LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
            case Type.MY_MESSAGE:
                return new MessageViewHolder(inflater.inflate(R.layout.item_message_mine, parent, false));
            case Type.THEIR_MESSAGE:
            // Any unknown type falls back to the other user's layout.
            default:
                return new MessageViewHolder(inflater.inflate(R.layout.item_message_theirs, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            bindMessage((MessageViewHolder) holder, messages.get(position));
            // Fires for the last real message, the oldest. For example, 20 messages with or
            // without the loading row give an end of 20, so binding position 19 asks for more. An
            // empty list never binds a message row, so it never asks.
            if (position == getLoadingAwareEnd() - 1) {
                requestNextPage();
            }
        }
    }

    private void bindMessage(MessageViewHolder holder, Message message) {
        holder.text.setText(MessageUtils.getInstance().getMessageText(message));
        final Long sentAt = message.getSentAt();
        // sentAt is in epoch seconds; a message without it shows no time.
        holder.time.setText(sentAt == null || sentAt <= 0 ? "" : DateUtils.formatDateTime(
                holder.itemView.getContext(),
                sentAt * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));
        // The tag tells the shared click listener which message the row shows; rebinding a
        // recycled row overwrites it.
        holder.itemView.setTag(message);
        holder.itemView.setOnClickListener(onMessageClickListener);
        if (holder.avatar != null) {
            // The URL is sized to the avatar dimension in pixels. With no conversation set, the
            // URL is null and PhotoUtils is given null.
            final int size = MainApplication.resources.getDimensionPixelSize(R.dimen.item_avatar);
            final String url = conversation == null ? null : PhotoUtils.getPhotoUrl(conversation.getProfilePhoto(), size, size);
            // The activity is the load context when set; otherwise the avatar view's own context
            // is used.
            if (activity != null) {
                PhotoUtils.loadAvatar(activity, url, holder.avatar);
            } else {
                PhotoUtils.loadAvatar(holder.avatar.getContext(), url, holder.avatar);
            }
        }
    }

    /**
     * The oldest message came into view. The request is posted so that the loading row it adds is
     * not inserted while the list is laying out; the listener ignores calls while a page loads.
     */
    private void requestNextPage() {
        // Without a listener, reaching the oldest message does nothing.
        if (paginationListener == null) {
            return;
        }
        handler.post(() -> paginationListener.loadMore());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView time;
        /**
         * Only the other user's rows have an avatar.
         */
        final ImageView avatar;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.message_text);
            time = itemView.findViewById(R.id.message_time);
            avatar = itemView.findViewById(R.id.message_avatar);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class LoadingItem extends Message {
    }

    /**
     * A source-only marker for the three view-type ints; it does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int LOADING = 0;
        int MY_MESSAGE = 1;
        int THEIR_MESSAGE = 2;
    }
}
