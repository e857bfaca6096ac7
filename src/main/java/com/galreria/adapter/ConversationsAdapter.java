/*
 * Shows an inbox list of conversations in a swipeable RecyclerView, choosing each row's layout
 * from the item's delete flag and type. Row clicks, trip-offer clicks and confirmed deletions all
 * go to the TabInboxPresenter given at construction. The adapter owns one list of Conversation
 * objects. showLoading appends a placeholder item at the end of that list or takes it out again. A
 * swipe-revealed delete view opens a confirmation dialog, and its positive button calls
 * deleteItem, which removes the row before telling the presenter.
 */
package com.galreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.galreria.R;
import com.galreria.api.entity.Conversation;
import com.galreria.mvp.presenter.TabInboxPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ConversationsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Backing list for every row, including the loading placeholder; the positions passed to the
     * notify calls index into it.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private View.OnClickListener onConversationClickListener;
    private OnDeleteConversationListener onDeleteConversation;
    private View.OnClickListener onTripClickListener;

    /**
     * Created lazily and then reused, so showLoading can find and remove the same placeholder
     * instance it added earlier.
     */
    private LoadingItem loadingItem;

    public ConversationsAdapter(Activity activity, TabInboxPresenter tabInboxPresenter) {
        this.activity = activity;
        // Expects the clicked row view to carry its Conversation as a tag under the
        // R.id.conversation key; the cast yields whatever object is stored there.
        onConversationClickListener = v -> tabInboxPresenter.onConversationClicked((Conversation)v.getTag(R.id.conversation));
        onTripClickListener = v -> tabInboxPresenter.onTripOffersClicked();
        onDeleteConversation = tabInboxPresenter::deleteConversation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @Type int viewType) {
        // SUPPORT, IGNORED and any unknown type all get an empty plain View, so those items take a
        // position in the list but show nothing.
        switch (viewType) {
            case Type.CONVERSATION:
                return new ConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
            // Deletable rows reuse the conversation layout; only the holder class differs, and
            // onBindViewHolder tests that class to enable swiping.
            case Type.DELETABLE_CONVERSATION:
                return new DeletableConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
            case Type.TRIP:
                return new TripsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversations_trips, parent, false));
            case Type.LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case Type.SUPPORT:
            case Type.IGNORED:
            default:
                return new IgnoredViewHolder(parent.getContext());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows also arrive here, but their holder matches none of the branches below, so
        // nothing is bound for them.
        Conversation conversation = conversations.get(position);

        // The deletable check has to come first: DeletableConversationViewHolder extends
        // ConversationViewHolder, so the second branch would also match it and leave swiping
        // disabled.
        if (holder instanceof DeletableConversationViewHolder) {
            DeletableConversationViewHolder deletableConversationViewHolder = (DeletableConversationViewHolder)holder;
            // Holders are recycled, so each bind closes any swipe left open by the row that used
            // this holder before.
            deletableConversationViewHolder.swipelayout.close();
            deletableConversationViewHolder.swipelayout.setSwipeEnabled(true);
            // getAdapterPosition is called inside the listener, so the position is read when the
            // delete view is tapped, not when the row is bound.
            deletableConversationViewHolder.deleteLayout.setOnClickListener(v -> showConfirmationDialog(v.getContext(), holder.getAdapterPosition()));
            deletableConversationViewHolder.bind(activity, conversation, onConversationClickListener);
        } else if (holder instanceof ConversationViewHolder) {
            ConversationViewHolder conversationViewHolder = ((ConversationViewHolder) holder);
            conversationViewHolder.swipelayout.close();
            conversationViewHolder.swipelayout.setSwipeEnabled(false);
            conversationViewHolder.bind(activity, conversation, onConversationClickListener);
        } else if (holder instanceof TripsViewHolder) {
            ((TripsViewHolder) holder).bind(conversation, onTripClickListener);
        }
    }

    @Type
    @Override
    public int getItemViewType(int position) {
        // The placeholder is tested first so it is never classified by its type or its delete
        // flag.
        if (getItem(position) instanceof LoadingItem) {
            return Type.LOADING;
        } else {
            Conversation conversation = getItem(position);
            Conversation.Type type = conversation.getType();

            // The delete flag outranks the type: a deletable item of any type, trip and support
            // included, is shown as a swipeable conversation row.
            if (conversation.isCanDelete()) {
                return Type.DELETABLE_CONVERSATION;
            }

            // A switch on a null enum throws NullPointerException, so a null type is mapped to
            // IGNORED before the switch.
            if (type == null) {
                return Type.IGNORED;
            }

            switch (type) {
                case support:
                    return Type.SUPPORT;
                case conversation:
                    return Type.CONVERSATION;
                case trip:
                    return Type.TRIP;
                default:
                    return Type.IGNORED;
            }
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    private Conversation getItem(int position) {
        return conversations.get(position);
    }

    /**
     * Takes the placeholder out before any re-add, so repeated calls re-append it at the end. For
     * example, with three conversations, calling showLoading(true) twice leaves it at index 3 both
     * times.
     */
    public void showLoading(boolean loading) {
        if (loadingItem == null) {
            loadingItem = new LoadingItem();
        }
        removeConversation(loadingItem);
        if (loading) {
            addConversation(conversations.size(), loadingItem);
        }
    }

    private void removeConversation(Conversation conversation) {
        // The index is read before removal, while the item is still in the list. It is only used
        // when remove reports success, so -1 never reaches notifyItemRemoved.
        int position = conversations.indexOf(conversation);
        if (conversations.remove(conversation)) {
            notifyItemRemoved(position);
        }
    }

    private void addConversation(int position, Conversation conversation) {
        conversations.add(position, conversation);
        // Announces exactly one inserted row, at the index just used.
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Empties the list in place, placeholder included, and asks for a full redraw.
     */
    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipeLayout;
    }

    /**
     * Stores the caller's list object itself rather than a copy, so later edits by either side
     * affect the same rows. This method posts no change notification.
     */
    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Backs rows that render nothing: a bare View with no layout content.
     */
    static class IgnoredViewHolder extends RecyclerView.ViewHolder {

        IgnoredViewHolder(Context context) {
            super(new View(context));
        }
    }

    /**
     * Marker type: getItemViewType recognises the placeholder row by this class, not by any field.
     */
    private class LoadingItem extends Conversation {
    }

    /**
     * Source-only retention: the annotation only lets tools check that view-type ints come from
     * this set of six.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int LOADING = 0;
        int TRIP = 1;
        int CONVERSATION = 2;
        int SUPPORT = 3;
        int IGNORED = 4;
        int DELETABLE_CONVERSATION = 5;
    }

    /**
     * A separate class so onBindViewHolder can tell deletable rows apart by their type and turn
     * swiping on.
     */
    public static class DeletableConversationViewHolder extends ConversationViewHolder {
        DeletableConversationViewHolder(View itemView) {
            super(itemView);
        }
    }

    private interface OnDeleteConversationListener {
        void onDeleteConversation(Conversation conversation);
    }

    /**
     * Removes the row and notifies the view first, then hands the removed Conversation to the
     * presenter's deleteConversation. An out-of-range position makes List.get throw before
     * anything changes.
     */
    public void deleteItem(int position) {
        Timber.d("deleteItem works?");
        final Conversation conversation = conversations.get(position);
        conversations.remove(position);
        notifyItemRemoved(position);
        onDeleteConversation.onDeleteConversation(conversation);

    }

    /**
     * The positive button dismisses the dialog and then deletes the row at adapterPosition. The
     * neutral button only dismisses.
     */
    private void showConfirmationDialog(Context context, final int adapterPosition) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(R.string.conversation_adapter_delete_conversation_message);
        alertDialog.setPositiveButton(R.string.delete_conversation, (dialog, which) -> {
            dialog.dismiss();
            deleteItem(adapterPosition);
        });

        alertDialog.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }
}
