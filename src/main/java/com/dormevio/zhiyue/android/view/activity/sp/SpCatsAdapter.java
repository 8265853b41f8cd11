/*
 * Adapts a list of SpCats to two-line rows. Each row shows the category name, with its
 * sub-category names joined by " / " below it. Tapping a row records its position and opens
 * VelvaLinActivity for that category id with an empty filter.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.sp.SpCats;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.VelvaLinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of local shops and service points, with the names of their sub-categories;
 * a tap opens the services of the category and is remembered as the current position.
 */
public class SpCatsAdapter extends BaseAdapter {
    /**
     * Null input becomes an empty list, so getCount returns 0. A non-null list is held as given,
     * not copied.
     */
    private final List<SpCats> cats;
    private final boolean editable;
    private final LayoutInflater inflater;
    private final Activity activity;
    /**
     * Starts at 0 before any tap; each row click sets it to that row's position.
     */
    private int currentPosition;

    public SpCatsAdapter(List<SpCats> cats, boolean editable, LayoutInflater inflater, Activity activity) {
        this.cats = cats == null ? new ArrayList<>() : cats;
        this.editable = editable;
        this.inflater = inflater;
        this.activity = activity;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return cats.size();
    }

    @Override
    public Object getItem(int position) {
        return cats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every row uses the same simple_list_item_2 layout.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        final SpCats cat = cats.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(cat.getName());
        // For sub-categories A, B and C the second line reads "A / B / C"; with null or no
        // sub-categories it is empty.
        StringBuilder sons = new StringBuilder();
        if (cat.getSons() != null) {
            for (SpCats son : cat.getSons()) {
                if (sons.length() > 0) {
                    sons.append(" / ");
                }
                sons.append(son.getName());
            }
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(sons);
        // The listener is set again on every bind, so a recycled row opens the category it
        // currently shows.
        view.setOnClickListener(v -> {
            currentPosition = position;
            List<String> ids = new ArrayList<>();
            ids.add(cat.getId());
            // A list with the single category id is passed; startWithCategory starts the screen
            // without a request code.
            VelvaLinActivity.startWithCategory(activity, ids, "");
        });
        return view;
    }
}
