/*
 * Backs a list view with AppsListItem rows, inflating apps_list_item and filling its icon and name
 * views. Callers replace the whole list through setItems, which notifies observers so attached
 * views redraw.
 */
package com.sollefen.security.antivirus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollefen.security.antivirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each app's icon and name.
 */
public class AppsListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setItems is called.
     */
    private List<AppsListItem> items = new ArrayList<AppsListItem>();

    public AppsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object, not a copy; passing null would make getCount throw.
     */
    public void setItems(List<AppsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates only otherwise; either way
        // both views are rewritten, so no stale icon or name from an earlier item remains.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.apps_list_item, parent, false);
        }
        AppsListItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_app_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(item.getApplicationName());
        return row;
    }
}
