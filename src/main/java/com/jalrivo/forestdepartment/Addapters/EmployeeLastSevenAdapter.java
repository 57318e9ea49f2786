/*
 * Feeds a list view from a list of EmployeePresentModel records, one row per record in list order.
 * getView reuses a recycled row when it is given one and otherwise inflates
 * employee_last_seven_item. It then writes five text views from the record at that position.
 */
package com.jalrivo.forestdepartment.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.forestdepartment.Bean.EmployeePresentModel;
import com.jalrivo.forestdepartment.R;

import java.util.List;

/**
 * Rows of the attendance lists: each record's name, date, time in, time out and shift, as the
 * server sent them; a time the server sends as "null" shows blank.
 */
public class EmployeeLastSevenAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the row count and row content follow the caller's list as
     * it stands whenever the list view asks.
     */
    private List<EmployeePresentModel> getpost;
    private Context context;

    public EmployeeLastSevenAdapter(List<EmployeePresentModel> getpost, Context context) {
        this.getpost = getpost;
        this.context = context;
    }

    @Override
    public int getCount() {
        return getpost.size();
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when records are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and only its texts are rewritten below; inflating with
        // attachToRoot false leaves adding the row to the list view itself.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.employee_last_seven_item, parent, false);
        }

        EmployeePresentModel item = getpost.get(position);

        TextView name = view.findViewById(R.id.name);
        TextView date = view.findViewById(R.id.date);
        TextView timeIn = view.findViewById(R.id.time_in);
        TextView timeOut = view.findViewById(R.id.time_out);
        TextView shift = view.findViewById(R.id.shift);

        name.setText(item.getName());
        date.setText(item.getDate());
        // Comparing ignores case, so "NULL" and "null" both give a single space; any other text,
        // including an empty one, is shown unchanged.
        if (!item.getTime_in().equalsIgnoreCase("null")) {
            timeIn.setText(item.getTime_in());
        } else {
            timeIn.setText(" ");
        }

        if (!item.getTime_out().equalsIgnoreCase("null")) {
            timeOut.setText(item.getTime_out());
        } else {
            timeOut.setText(" ");
        }
        shift.setText(item.getShift());

        return view;
    }
}
