/*
 * Shows an account's history as a list. The presenter passes a list of events to showHistory,
 * which copies it into the adapter's own list and redraws all rows, and onBindViewHolder fills
 * each row from one event. The event type decides the title and whether the account line shows,
 * and the presence of a user decides whether the avatar shows.
 */
package com.galreria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.AccountHistoryEvent;
import com.galreria.mvp.presenter.BalanceDashboardActivityPresenter;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per account history event: a payment received from a traveller (with their avatar) or
 * a payout to the bank account, with date and amount.
 */
public class BalanceDashboardHistoryAdapter extends RecyclerView.Adapter<BalanceDashboardHistoryAdapter.ViewHolder> {

    /**
     * Kept for row actions; the rows have none yet.
     */
    private final BalanceDashboardActivityPresenter presenter;
    /**
     * Owned by the adapter; showHistory copies into it, so later changes to the caller's list
     * leave the rows as they are until showHistory runs again.
     */
    private final List<AccountHistoryEvent> events = new ArrayList<>();

    public BalanceDashboardHistoryAdapter(BalanceDashboardActivityPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void showHistory(List<AccountHistoryEvent> history) {
        events.clear();
        if (history != null) {
            events.addAll(history);
        }
        // notifyDataSetChanged redraws every row, since no item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AccountHistoryEvent event = events.get(position);
        // Any type other than payout, including null, is treated as a payment.
        final boolean payout = event.getType() == AccountHistoryEvent.EventType.payout;

        holder.title.setText(payout ? R.string.balance_history_payout : R.string.balance_history_payment);
        holder.date.setText(DateFormatUtils.formatDate(event.getDateConverted()));
        // For example, amount 12.5 and currency EUR give "12.50 EUR"; the decimal mark follows the
        // default locale.
        holder.amount.setText(String.format(Locale.getDefault(), "%.2f %s", event.getAmount(), event.getCurrency()));

        // A payout names the (masked) account it went to.
        final boolean showAccount = payout && event.getAccount() != null;
        // Visibility is set on every bind, because a recycled row may still carry the previous
        // event's state.
        holder.account.setVisibility(showAccount ? View.VISIBLE : View.GONE);
        if (showAccount) {
            holder.account.setText(Utils.obfuscateTextStart(event.getAccount(), 4));
        }

        // The same pixel size is used for the requested photo's width and height.
        final int size = MainApplication.resources.getDimensionPixelSize(R.dimen.item_avatar);
        final boolean showAvatar = event.getUser() != null;
        holder.avatar.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        if (showAvatar) {
            PhotoUtils.loadAvatar(holder.avatar.getContext(),
                    PhotoUtils.getPhotoUrl(event.getUser().getProfilePhoto(), size, size), holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title;
        final TextView account;
        final TextView date;
        final TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.balance_history_avatar);
            title = itemView.findViewById(R.id.balance_history_title);
            account = itemView.findViewById(R.id.balance_history_account);
            date = itemView.findViewById(R.id.balance_history_date);
            amount = itemView.findViewById(R.id.balance_history_amount);
        }
    }
}
