/*
 * Shows timber depots as cards, each with a name, email, mobile and auction date, taken from
 * TimberDeposModel objects. The address is HTML and is drawn in a WebView rather than a TextView.
 * Its text is styled light, and the WebView background is tinted once the page has loaded.
 */
package com.jalrivo.forestdepartment.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.forestdepartment.Bean.TimberDeposModel;
import com.jalrivo.forestdepartment.R;

import java.util.List;

public class TimberDepoAdapter extends RecyclerView.Adapter<TimberDepoAdapter.MyViewHolder> {

    private List<TimberDeposModel> dataSet;
    private Context ctx;

    /**
     * View holder class
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView deponame,depo_email,depo_mobile,auction;
        WebView web_address;
        LinearLayout card_layout;

        public MyViewHolder(View v) {
            super(v);
            deponame = v.findViewById(R.id.depo_name);
            depo_email=v.findViewById(R.id.depo_email);
            depo_mobile=v.findViewById(R.id.depo_mobile);
            auction=v.findViewById(R.id.auction_date);
            web_address=v.findViewById(R.id.web_address);

        }
    }

    /**
     * Constructor
     *
     * @param data
     */
    public TimberDepoAdapter(List<TimberDeposModel> data, Context ctx) {
        dataSet = data;
        this.ctx = ctx;
    }

    @Override
    public TimberDepoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timberdepo_adapter, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        // The model is fetched by position on every bind, so changes to dataSet show up only after
        // the RecyclerView is told about them.
        final TimberDeposModel timberDeposModel  = dataSet.get(position);
        TextView depo=holder.deponame;
        TextView email = holder.depo_email;
        TextView mobile = holder.depo_mobile;
        TextView auction = holder.auction;
      final  WebView add = holder.web_address;
        depo.setText(timberDeposModel.getName());
        email.setText("Email  "+timberDeposModel.getEmail());
        mobile.setText("For more info Contact @  "+timberDeposModel.getMobile());
        auction.setText("Auction On  "+timberDeposModel.getAuction_on());
        // Script is turned off before the depot's address HTML is loaded into the recycled
        // WebView.
        add.getSettings().setJavaScriptEnabled(false);
        // Line breaks written as CR LF are removed from the address, and a style rule that sets
        // the body text color is put in front of it before the page is loaded.
        add.loadData("<style>body{color:#d1d1d1;}</style>" + (timberDeposModel.getAddress().replace("\r\n","")), "text/html; charset=UTF-8", null);
        // A new client on each bind replaces the one from the row's earlier use, and the
        // background color is applied only after loading ends.
        add.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                add.setBackgroundColor(ctx.getResources().getColor(R.color.dfo_color));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

}
