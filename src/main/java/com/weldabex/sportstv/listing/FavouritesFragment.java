/*
 * Keeps the favourite channels in a static Vector shared by all instances. The Vector is loaded
 * lazily from fav.json in the cache directory and rewritten after each add or removal. init must
 * supply the activity first, because loading and saving both need its cache directory; until then
 * the lazy checks return false or do nothing. refreshList rebuilds the list view wholesale from
 * the Vector, and a row tap plays the stored favourite by looking up its key in the data model.
 */
package com.weldabex.sportstv.listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldabex.sportstv.AppConfig;
import com.weldabex.sportstv.ChannelPlayer;
import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.util.ArrayList;
import java.util.Vector;

public class FavouritesFragment extends Fragment {
    static MainActivity activity;
    static Vector<ChannelEntry> favourites;
    static ListView favouritesList;
    String key;

    public void init(final String key, final MainActivity mainActivity) {
        this.key = key;
        activity = mainActivity;
    }

    /**
     * Returns false without touching the list when no activity is set, so callers can bail out.
     */
    public boolean loadFavourites() {
        if (activity != null) {
            String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
            favourites = AppConfig.readFavourites(path);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFavourites();
    }

    public void refreshList() {
        if (favourites == null && !loadFavourites()) return;

        favouritesList.setAdapter(null);

        // A fresh adapter in favourites mode, so its heart buttons remove rather than toggle; rows
        // follow the Vector's order.
        final ChannelAdapter adapter = new ChannelAdapter(activity, R.layout.new_row_element, new ArrayList<ChannelEntry>(), this, true);

        for (int i = 0; i < favourites.size(); ++i) {
            ChannelEntry entry = favourites.get(i);
            adapter.add(entry);
        }

        favouritesList.setAdapter(adapter);
    }

    /**
     * Linear scan by key; the first match wins.
     */
    public boolean isFavourite(final String channelKey) {
        if (favourites == null && !loadFavourites()) return false;

        for (int i = 0; i < favourites.size(); ++i) {
            ChannelEntry entry = favourites.get(i);
            if (channelKey.equals(entry.key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the other methods, this one does not lazy-load, so favourites must already be loaded.
     * Only the first entry with the key is removed, and then the file is rewritten.
     */
    public boolean removeFavourite(final String channelKey) {
        for (int i = 0; i < favourites.size(); ++i) {
            ChannelEntry entry = favourites.get(i);
            if (channelKey.equals(entry.key)) {
                favourites.remove(i);
                String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
                AppConfig.writeFavourites(favourites, path);
                return true;
            }
        }

        return false;
    }

    public void addFavourite(final ChannelEntry entry) {
        // There is no duplicate check here; the source list calls isFavourite before adding.
        if (favourites == null && !loadFavourites()) return;

        favourites.add(entry);
        String path = activity.getCacheDir().getAbsolutePath() + "/fav.json";
        AppConfig.writeFavourites(favourites, path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favourite_fragment, container, false);
        favouritesList = (ListView) view.findViewById(R.id.fav_list);

        refreshList();

        favouritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the Vector directly, which holds because refreshList
                // adds entries in Vector order.
                final String key = favourites.get(position).key;
                final String streamUrl = activity.dataModel.getChannelInfo2(true, key);
                ChannelPlayer.play(streamUrl, favourites.get(position).title, activity);
            }
        });

        return view;
    }
}
