/*
 * Builds channel rows with a title and a heart button for either the source list or the favourites
 * list, chosen by the favs flag. Only the matching fragment field is set, and the click handler
 * branches on which one is non-null. In favourites mode a heart tap removes the entry by key and
 * refreshes both lists. In source mode it builds the key from the current playlist and channel id,
 * toggles the favourite through the activity's favourites fragment and swaps the icon in place.
 * The context must be a MainActivity, since it is cast to one.
 */
package com.weldabex.sportstv.listing;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<ChannelEntry> {
    private List<ChannelEntry> items;
    private int layoutRes;
    private Context context;
    private SourceFragment sourceFragment;
    private FavouritesFragment favouritesFragment;
    private MainActivity activity;

    public ChannelAdapter(Context context, int layoutRes, List<ChannelEntry> items, Fragment fragment, boolean favs) {
        super(context, layoutRes, items);

        this.layoutRes = layoutRes;
        this.context = context;
        this.activity = (MainActivity)context;
        this.items = items;
        if (!favs)
            sourceFragment = (SourceFragment)fragment;
        else
            favouritesFragment = (FavouritesFragment)fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own holder and listener.
        View rowView = ((Activity) context).getLayoutInflater().inflate(this.layoutRes, parent, false);

        final ChannelViewHolder holder = new ChannelViewHolder();
        holder.item = items.get(position);
        holder.favButton = (ImageButton) rowView.findViewById(R.id.atomPay_removePay);
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured per row, so this is the entry the row was built from as
                // long as items is unchanged.
                final ChannelEntry entry = items.get(position);
                if (favouritesFragment != null) {
                    // If a favourite has been removed, then refresh the list
                    // Only a successful removal refreshes both lists, so the source list's hearts
                    // update too.
                    if (activity.favouritesFragment.removeFavourite(entry.key)) {
                        activity.favouritesFragment.refreshList();
                        activity.streamsFragment.loadChannels();
                    }
                } else if (sourceFragment != null) {
                    // Change channel image button status and favourite state in list and storage
                    String key = activity.currentPlaylist + "#" + entry.channelId;
                    entry.key = key;
                    // With no favourite under this key yet, the entry is marked, persisted, shown
                    // in the refreshed favourites list and given a filled heart; otherwise each of
                    // those steps is undone.
                    if (!activity.favouritesFragment.isFavourite(key)) {
                        entry.favourite = true;
                        activity.favouritesFragment.addFavourite(entry);
                        activity.favouritesFragment.refreshList();
                        holder.favButton.setImageResource(R.mipmap.heart);
                    } else {
                        entry.favourite = false;
                        activity.favouritesFragment.removeFavourite(key);
                        activity.favouritesFragment.refreshList();
                        holder.favButton.setImageResource(R.mipmap.heart_un);
                    }
                }
            }
        });

        if (holder.item.favourite)
            holder.favButton.setImageResource(R.mipmap.heart);
        else
            holder.favButton.setImageResource(R.mipmap.heart_un);

        holder.favButton.setTag(holder.item);

        holder.titleView = (TextView) rowView.findViewById(R.id.textView2);
        rowView.setTag(holder);

        bind(position, holder);

        return rowView;
    }

    private void bind(int position, ChannelViewHolder holder) {
        // Numbering is one-based with at least two digits: position 0 with title News gives 01:
        // News, and position 99 gives 100: News.
        String channelTitle = String.format("%02d: %s", (position + 1), holder.item.title);
        holder.titleView.setText(channelTitle);

        // Restricted channels get no heart, so they cannot be favourited from the list.
        if (holder.item.restricted)
            holder.favButton.setVisibility(View.GONE);
    }

    /**
     * Ties a row's views to its entry; the holder is stored as the row tag, and the entry is also
     * stored as the button tag.
     */
    public static class ChannelViewHolder {
        ChannelEntry item;
        TextView titleView;
        ImageButton favButton;
    }
}
