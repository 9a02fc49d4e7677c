/*
 * Fills the channel list for the activity's current playlist from the shared data model and plays
 * a channel when its row is tapped. init must run first, since it sets the static activity and
 * data wrapper that loadChannels reads. Each row is marked restricted unless its stream string
 * starts with the configured STREAM_PREFIX or with http. A row is marked favourite when the
 * favourites fragment already holds playlist#channelId. A failed play triggers a reload of the
 * list.
 */
package com.weldabex.sportstv.listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldabex.sportstv.ChannelPlayer;
import com.weldabex.sportstv.DataModelWrapper;
import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.util.ArrayList;

public class SourceFragment extends Fragment {
    static MainActivity activity;
    public static ListView sourceList;
    String key;
    static DataModelWrapper dataWrapper;

    public void init(final String key, final MainActivity mainActivity) {
        this.key = key;
        activity = mainActivity;
        dataWrapper = activity.dataModel;
    }

    public void loadChannels() {
        long size = dataWrapper.getSize(activity.currentPlaylist);

        if (sourceList == null) {
            return;
        }

        sourceList.setAdapter(null);

        // Create adapter
        final ChannelAdapter adapter = new ChannelAdapter(activity, R.layout.new_row_element, new ArrayList<ChannelEntry>(), this, false);
        String formatNumber = "%02d: %s",
                formatNumber_100 = "%03d: %s";

        // Write list
        for (long i = 0; i < size; ++i) {
            // Fields 1, 2 and 0 are read as the id, title and stream string for index i of the
            // playlist.
            String channelId = dataWrapper.getChannelInfo(1, activity.currentPlaylist, i);
            String channelTitle = dataWrapper.getChannelInfo(2, activity.currentPlaylist, i);
            String streamUrl = dataWrapper.getChannelInfo(0, activity.currentPlaylist, i);
            boolean prefixed = streamUrl.startsWith(dataWrapper.getStrConfig("STREAM_PREFIX")),
                    webStream = streamUrl.startsWith("http"),
                    acelive = streamUrl.endsWith(".acelive");
            // For example, a stream string starting with rtmp: that does not match the prefix is
            // restricted, and ChannelAdapter then hides its heart.
            boolean restricted = !prefixed && !webStream;
            String channelTitleFinal = (size > 300 ? String.format(formatNumber_100, i+1, streamUrl) : String.format(formatNumber, i+1, streamUrl));
            boolean fav = false;

            if (activity.favouritesFragment != null) {
                // Set favourite icon depending on channel being added to favourites
                String channelKey = activity.currentPlaylist + "#" + channelId;
                fav = activity.favouritesFragment.isFavourite(channelKey);
            }
            adapter.add(new ChannelEntry(channelId, channelTitle, fav, restricted));
        }

        sourceList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.source_fragment, container, false);
        sourceList = (ListView) view.findViewById(R.id.EnterPays_atomPaysList);

        loadChannels();

        sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as the playlist index, which matches the order in which
                // loadChannels added rows.
                String channelTitle = activity.dataModel.getChannelInfo(2, activity.currentPlaylist, position);
                String url = activity.dataModel.getChannelInfo(0, activity.currentPlaylist, position);
                if (!ChannelPlayer.play(url, channelTitle, activity)) {
                    // Reload the list when playback did not start
                    loadChannels();
                }
            }
        });

        sourceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return view;
    }
}
