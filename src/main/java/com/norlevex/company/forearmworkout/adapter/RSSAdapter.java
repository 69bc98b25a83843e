/*
 * Binds RSSItem entries to rss_item rows for a ListView, filling each row's title and pubdate text
 * views.
 */
package com.norlevex.company.forearmworkout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlevex.company.forearmworkout.R;
import com.norlevex.company.forearmworkout.classes.RSSItem;

import java.util.ArrayList;

/**
 * Shows the title and date of each article. It keeps the given list itself, so items appended to
 * it show after notifyDataSetChanged.
 */
public class RSSAdapter extends ArrayAdapter<RSSItem> {

    public RSSAdapter(Activity activity, ArrayList<RSSItem> items) {
        super(activity, R.layout.rss_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows that scroll off are handed back as convertView and reused. A new row is inflated
        // only when none is given, and it is attached to nothing because the ListView adds it.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.rss_item, parent, false);
        }
        // getItem reads the backing list, so position must be below getCount.
        RSSItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.pubdate)).setText(item.getPubdate());
        return row;
    }
}
