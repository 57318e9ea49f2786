/*
 * Fills a ListView with time-off entries, each showing a date, a name and a start and end time.
 * Row views are reused when the ListView hands one back. A time the model holds as the text "null"
 * is shown as a blank.
 */
package com.jalrivo.forestdepartment.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.forestdepartment.Bean.TimeOffSummaryModel;
import com.jalrivo.forestdepartment.R;

import java.util.ArrayList;
import java.util.List;

public class TimeOffAdapter extends BaseAdapter {
    List<TimeOffSummaryModel> timeOffList;

    /**
     * The count, the item and the view all read timeOffList directly, so the list passed to the
     * constructor is the one shown.
     */
    public int getCount() {
        return timeOffList.size();
    }

    private ArrayList<TimeOffSummaryModel> departlist;

    public TimeOffAdapter(List<TimeOffSummaryModel> timeOffList, Context context) {
        this.timeOffList = timeOffList;
        departlist = new ArrayList<TimeOffSummaryModel>();
        this.context = context;

    }

    public Object getItem(int position) {
        return timeOffList.get(position);
    }

    /**
     * Positions act as ids, so an id is stable only while the list order doesn't change.
     */
    public long getItemId(int position) {
        return position;
    }

    private Context context;


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled view to pass in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.timeoflistadapter, parent, false);

        }


        TextView date = view.findViewById(R.id.date);
        TextView from = view.findViewById(R.id.from);
        TextView to = view.findViewById(R.id.to);

        TextView name = view.findViewById(R.id.name);
        date.setText(timeOffList.get(position).getDate());

        name.setText(timeOffList.get(position).getName());
        // The comparison ignores case, so "NULL" or "Null" also gives a blank; a real Java null
        // here would throw instead.
        if (!timeOffList.get(position).getStart_time().equalsIgnoreCase("null")) {
            from.setText(timeOffList.get(position).getStart_time());
        } else {
            from.setText(" ");
        }

        if (!timeOffList.get(position).getEnd_time().equalsIgnoreCase("null")) {
            to.setText(timeOffList.get(position).getEnd_time());
        } else {
            to.setText(" ");
        }



        return view;
    }


}
