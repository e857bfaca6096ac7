/*
 * Fills one inbox row from a Conversation. bind sets the name, the last message, a colored booking
 * status when there is one, the last message's date and the recipient's avatar, then gives the row
 * surface the click listener. Views are bound by ButterKnife in the constructor, so the layout
 * must contain every bound id.
 */
package com.galreria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Message;
import com.galreria.util.ConversationUtils;
import com.galreria.util.PhotoUtils;

/**
 * Inbox row of one conversation: avatar, name, last message, booking status and date. The row is
 * a swipe layout whose delete action lies under it; the adapter decides whether swiping is
 * enabled. Sibling of TripsViewHolder, the inbox's trips row.
 */
class ConversationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.swipeLayout)
    SwipeLayout swipelayout;
    @BindView(R.id.item_conversation_delete)
    View deleteLayout;
    @BindView(R.id.item_conversation_surface)
    View surface;
    @BindView(R.id.item_conversation_avatar)
    ImageView avatar;
    @BindView(R.id.item_conversation_name)
    TextView name;
    @BindView(R.id.item_conversation_message)
    TextView message;
    @BindView(R.id.item_conversation_status)
    TextView status;
    @BindView(R.id.item_conversation_date)
    TextView date;

    ConversationViewHolder(View itemView) {
        super(itemView);
        // Binding once here lets bind run on every recycle without looking the views up again.
        ButterKnife.bind(this, itemView);
    }

    /**
     * The conversation is stored under R.id.conversation on the clicked view, where the adapter's
     * listener reads it back.
     */
    public void bind(Activity activity, Conversation conversation, View.OnClickListener onClickListener) {
        final ConversationUtils conversationUtils = MainApplication.conversationUtils;

        name.setText(conversation.getName());
        message.setText(ConversationUtils.getLastMessage(conversation));
        // Unread conversations stand out in bold.
        message.setTypeface(null, conversation.isUnread() ? Typeface.BOLD : Typeface.NORMAL);

        // Only a conversation with a booking has a status.
        final boolean hasStatus = conversation.getBooking() != null && conversation.getBooking().getStatus() != null;
        // Visibility is reset on each bind, because a recycled row may still show the previous
        // conversation's status.
        status.setVisibility(hasStatus ? View.VISIBLE : View.GONE);
        if (hasStatus) {
            status.setText(conversationUtils.getStatusLabel(conversation));
            // getStatusColor returns a color resource id, which is resolved to a color int against
            // the status view's context.
            status.setTextColor(ContextCompat.getColor(status.getContext(), conversationUtils.getStatusColor(conversation)));
        }

        // sentAt is in epoch seconds.
        final Message lastMessage = conversation.getLastMessage();
        final Long sentAt = lastMessage != null ? lastMessage.getSentAt() : null;
        // For example, sentAt 1700000000 becomes 1700000000000 ms and is shown as a date with an
        // abbreviated month. A null, zero or negative value leaves the date empty.
        date.setText(sentAt == null || sentAt <= 0 ? "" : DateUtils.formatDateTime(date.getContext(),
                sentAt * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));

        final int avatarSize = MainApplication.resources.getDimensionPixelSize(R.dimen.item_avatar);
        // Unlike the status, the avatar is loaded for every conversation with no visibility check.
        PhotoUtils.loadAvatar(activity,
                PhotoUtils.getPhotoUrl(conversationUtils.getRecipientPhoto(conversation), avatarSize, avatarSize),
                avatar);

        // The tag and listener are set on surface, not on the swipe layout, so the delete area
        // under it gets neither from here.
        surface.setTag(R.id.conversation, conversation);
        surface.setOnClickListener(onClickListener);
    }
}
