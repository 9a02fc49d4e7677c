/*
 * Lists upcoming and recent sports events from a static JSON array and lets the user pick one of
 * an event's channels to play. loadEvents parses each entry into an EventItem and drops malformed
 * entries and any event that started more than three hours ago. It formats day and time with
 * patterns from the data model, sorts by timestamp and rebuilds the list. Row clicks index into
 * the static events list, so it must stay in the same order as the adapter. Tapping a row opens a
 * dialog of the event's channels, and picking one hands its key and label to ChannelPlayer.
 */
package com.weldabex.sportstv.listing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldabex.sportstv.ChannelPlayer;
import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFootballFragment extends Fragment {
    public static MainActivity activity;
    static ListView listView;
    public static JSONArray eventsJson;
    public static ArrayList<EventItem> events;

    public void loadEvents() {
        if (listView == null) {
            // The view has not been created yet
            return;
        }
        listView.setAdapter(null);

        final EventAdapter adapter = new EventAdapter(activity, R.layout.sc_row_element, new ArrayList<EventItem>());
        // events is cleared before the null check, so with no JSON the list is left empty and
        // clicks never see stale items.
        events = new ArrayList<>();

        if (eventsJson == null) {
            return;
        }

        for (int i = 0; i < eventsJson.length(); ++i) {
            try {
                JSONObject e = eventsJson.getJSONObject(i);
                // date_value is read as a string holding epoch milliseconds; other text skips the
                // event.
                long timestamp = Long.parseLong(e.getString("date_value"));
                String competition = e.getString("compettion");
                JSONArray teams = e.getJSONArray("team");
                String sport = e.getString("sport");
                JSONArray channels = e.getJSONArray("available_channels");

                Date date = new Date(timestamp);
                Date today = Calendar.getInstance().getTime();

                // Skip events that started more than three hours ago
                if ((today.getTime() - date.getTime()) / 3600000.0 > 3) {
                   continue;
                }

                // The patterns come from the data model's fm_time and fm_day string config.
                SimpleDateFormat timeFormat = new SimpleDateFormat(activity.dataModel.getStrConfig("fm_time"));
                SimpleDateFormat dayFormat = new SimpleDateFormat(activity.dataModel.getStrConfig("fm_day"));

                String timeStr = timeFormat.format(date);
                String dayStr = dayFormat.format(date);

                String eventTeams;
                String t1;
                String t2;
                // teams needs two elements; a shorter array throws JSONException and the event is
                // skipped. A second team of a single space shows only the first name.
                t1 = teams.get(0).toString();
                t2 = teams.get(1).toString();
                eventTeams = t1 + " - " + t2;
                if (t2.equals(" ")) {
                    eventTeams = t1;
                }

                EventItem event = new EventItem(timeStr, dayStr, sport, competition, eventTeams, "");
                event.timestamp = timestamp;
                event.channels = channels;
                events.add(event);

            } catch (JSONException | NumberFormatException e) {
                // Skip malformed entries
            }
        }

        // Sorting before filling the adapter keeps events and adapter rows in the same order for
        // the click handler.
        Collections.sort(events, new EventTimeComparator());
        for (int i = 0; i < events.size(); ++i)
            adapter.add(events.get(i));

        listView.setAdapter(adapter);
    }

    public void setActivity(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_football_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.live_football_list);

        loadEvents();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventItem event = events.get(position);
                JSONArray channels = event.channels;
                int channelsCount = channels.length();

                // Bails out while the activity is finishing, since showing a dialog at that point
                // can fail.
                if (activity.isFinishing()) {
                    return;
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                if (channels != null && channels.length() > 0) {
                    dialog.setTitle(event.teams + ":");
                } else {
                    dialog.setTitle(event.teams + "No channel avaiable !");
                }

                // Show dialog with channels for user to choose
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
                final ArrayList<String> keys = new ArrayList<>();
                for(int i = 0; i < channelsCount; ++i) {
                    try {
                        // Each channel is an array of label, key and info. All three are read
                        // before anything is added, so a malformed entry is skipped in both lists
                        // and they stay aligned by index.
                        JSONArray channel = channels.getJSONArray(i);
                        String label = channel.get(0).toString();
                        String key = channel.get(1).toString();
                        String infoStr = channel.get(2).toString();

                        adapter.add(label + " (" + infoStr + ")");
                        keys.add(key);

                    } catch (JSONException e) {
                        // Skip malformed channel entries
                    }
                }

                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both the adapter and keys; the title passed on includes
                        // the info in parentheses.
                        final String title = adapter.getItem(which);
                        final String url = keys.get(which);
                        ChannelPlayer.play(url, title, activity);
                    }
                });

                dialog.show();
            }
        });

        return view;
    }
}
