/*
 * Turns each EventItem into a schedule row, copying its day, time, sport, competition and teams
 * strings into five text views. Each getView inflates a fresh row, fills a holder and binds it. A
 * row's position matches the order in which the caller added events, which LiveFootballFragment
 * relies on when a row is clicked.
 */
package com.weldabex.sportstv.listing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;

import java.util.List;

/**
 * List adapter for scheduled events.
 */
public class EventAdapter extends ArrayAdapter<EventItem> {
    private List<EventItem> items;
    private int layoutRes;
    private Context context;
    private MainActivity activity;

    public EventAdapter(Context context, int layoutRes, List<EventItem> items) {
        super(context, layoutRes, items);

        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
        this.activity = (MainActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new row.
        View rowView = ((Activity) context).getLayoutInflater().inflate(this.layoutRes, parent, false);

        EventViewHolder holder = new EventViewHolder();
        holder.event = items.get(position);
        holder.dayView = (TextView) rowView.findViewById(R.id.sc_day);
        holder.timeView = (TextView) rowView.findViewById(R.id.sc_time);
        holder.sportView = (TextView) rowView.findViewById(R.id.sc_sport);
        holder.competitionView = (TextView) rowView.findViewById(R.id.sc_completion);
        holder.eventView = (TextView) rowView.findViewById(R.id.sc_event);
        rowView.setTag(holder);

        bind(position, holder);

        return rowView;
    }

    /**
     * A plain text copy; the teams string is the already joined A - B form or single name built in
     * LiveFootballFragment.
     */
    private void bind(int position, EventViewHolder holder) {
        holder.dayView.setText(holder.event.day);
        holder.timeView.setText(holder.event.time);
        holder.sportView.setText(holder.event.sport);
        holder.competitionView.setText(holder.event.competition);
        holder.eventView.setText(holder.event.teams);
    }


    public static class EventViewHolder {
        EventItem event;
        TextView dayView;
        TextView timeView;
        TextView sportView;
        TextView competitionView;
        TextView eventView;
    }
}
