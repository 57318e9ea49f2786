/*
 * Lists submitted expenses in a RecyclerView, one card each with the date, project, expense head,
 * amounts, remarks, number of persons and date range. Binding and the count both read
 * subListFiltered, which the constructor points at the same list as sublist. The file also holds a
 * static helper for tinting a button's background and a callback interface for a chosen expense.
 */
package com.jalrivo.forestdepartment.Addapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.forestdepartment.Bean.Expense;
import com.jalrivo.forestdepartment.R;

import java.util.List;

public class ViewSubmittedExpenseAdapter extends RecyclerView.Adapter<ViewSubmittedExpenseAdapter.MyViewHolder> {
    private Context context;

    Dialog dialog1;
    List<Expense> sublist;
    List<Expense> subListFiltered;
    Typeface fontAwesomeFont;

    public ViewSubmittedExpenseAdapter(List<Expense> sublist, Context context) {
        this.context = context;
        this.sublist = sublist;
        // Both fields hold the same list object, so until subListFiltered is replaced, changes to
        // the caller's list show up in the count and in the bindings.
        this.subListFiltered = sublist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewsubexpenseadapter, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView datetxt,project_codetit,exp_headtxt,adv_amounttxt,amounttxt,remarkstxt,pesonstxt,fromdatetxt,todatetxt;




        /**
         * All nine fields are looked up once per holder, and onBindViewHolder only sets their
         * text.
         */
        public MyViewHolder(View view) {
            super(view);
            datetxt=view.findViewById(R.id.datetxt);
            project_codetit=view.findViewById(R.id.project_codetxt);
            exp_headtxt=view.findViewById(R.id.exp_headtxt);
            adv_amounttxt=view.findViewById(R.id.adv_amounttxt);
            amounttxt=view.findViewById(R.id.amounttxt);
            remarkstxt=view.findViewById(R.id.remarkstxt);
            pesonstxt=view.findViewById(R.id.pesonstxt);
            fromdatetxt=view.findViewById(R.id.fromdatetxt);
            todatetxt=view.findViewById(R.id.todatetxt);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }


    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        // The row's model comes from subListFiltered, the same list that getItemCount reads, so
        // position and count always refer to one list.
        final Expense list = subListFiltered.get(position);
        // The font is loaded from the app's assets on every bind, and the field keeps the most
        // recent one.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.datetxt.setText(list.getDate_of_expense());
        holder.project_codetit.setText(list.getProject_name());
        // The amounts and the person count are passed to setText as the model returns them.
        holder.amounttxt.setText(list.getAmount());
        holder.adv_amounttxt.setText(list.getAdvance_amount());
        holder.remarkstxt.setText(list.getRemarks());
        holder.exp_headtxt.setText(list.getExpense_head());
        holder.pesonstxt.setText(list.getNo_of_persons());
        holder.fromdatetxt.setText(list.getFrom_date());
        holder.todatetxt.setText(list.getTo_date());
    }


    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    /**
     * At API level 21 exactly, an AppCompatButton gets its tint through the support method; any
     * other level or view type goes through ViewCompat, which chooses the right path for the
     * running platform.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }



    /**
     * A callback for handing one selected Expense to a listener.
     */
    public interface SubmitExpenseAdapterListener {
        void onContactSelected(Expense dstData);
    }
}
