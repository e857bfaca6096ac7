/*
 * Holds one inbox row that shows a traveller count message and a strip of traveller avatars for a
 * Conversation. bind fills the count text from a string template, rebuilds the strip through
 * setAvatars, then attaches the given click listener to the whole row. Both paths through bind set
 * the text, the avatars and the listener, so nothing carries over from a reused row.
 */
package com.galreria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Photo;
import com.galreria.util.PhotoUtils;

import java.util.List;

import timber.log.Timber;

class TripsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.inbox_travellers_count_message)
    TextView travellersCount;
    @BindView(R.id.inbox_travellers_row_avatars_container)
    LinearLayout travellersAvatarsContainer;

    TripsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(Conversation conv, View.OnClickListener onClickListener) {

        final int count = conv.getCount();
        final List<Photo> photoList = conv.getPhotoList();

        // A zero count logs, clears the text, avatars and click listener a reused view may still
        // hold, and returns.
        if(count==0) {
            Timber.e("Count (%d) is 0 ", count);
            travellersCount.setText(null);
            setAvatars(travellersAvatarsContainer, null);
            itemView.setOnClickListener(null);
            return;
        }

        Context context = travellersCount.getContext();
        String template = context.getString(R.string.inbox_travellers_count_message_template);
        // String.format puts count into the template's format specifier.
        travellersCount.setText(String.format(template, count));
        setAvatars(travellersAvatarsContainer, photoList);

        itemView.setOnClickListener(onClickListener);
    }

    /**
     * Always empties the layout first, so a null list leaves no avatars. Otherwise one avatar view
     * is inflated for each Photo, added to the layout and given that photo's image.
     */
    private void setAvatars(LinearLayout layout, List<Photo> photoList) {
        layout.removeAllViews();
        Context context = layout.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if(photoList==null)
            return;

        for (Photo p : photoList) {
            // Inflated with the layout as parent but not attached, so the item layout's parameters
            // are resolved against it and addView then attaches the view.
            View view = inflater.inflate(R.layout.item_conversation_trips_traveller_avatar, layout, false);
            layout.addView(view);
            ImageView avatar = view.findViewById(R.id.inbox_trips_travellers_row_avatars);
            PhotoUtils.loadAvatar(context, PhotoUtils.getPhotoUrl(p, avatar.getWidth(), avatar.getHeight()), avatar);
        }
    }
}
