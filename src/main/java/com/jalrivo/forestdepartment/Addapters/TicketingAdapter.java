/*
 * Sells eco-tourism tickets from a list of activities, keeps a running total price, and posts the
 * order to a web service. Typing a ticket count in a row updates that row's model, and the total
 * is then summed again over every model and shown in totalView. The proceed button opens a dialog
 * that collects a name and a mobile number. Submitting that dialog builds a JSON order from the
 * rows with a non-zero count and sends it with Volley. A success closes the hosting Activity.
 */
package com.jalrivo.forestdepartment.Addapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.Bean.TicketingModel;
import com.jalrivo.forestdepartment.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketingAdapter extends RecyclerView.Adapter<TicketingAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    public List<TicketingModel> editModelArrayList;
    TextView totalView,proceed;
    int counted=0;
    /**
     * The last sum of every row's ttlcountvalue, set by GetTotalcountValue; zero keeps the proceed
     * button from opening the checkout dialog.
     */
    int TotalPrice=0;
    Context context;

    /**
     * The two TextViews belong to the hosting screen and are shared by all rows; the adapter keeps
     * the caller's list and changes its models as the user types.
     */
    public TicketingAdapter(List<TicketingModel> editModelArrayList,TextView totalView,TextView proceed, Context ctx) {
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
        this.totalView=totalView;
        this.proceed=proceed;
        this.context=ctx;
    }

    @Override
    public TicketingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ticket_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketingAdapter.MyViewHolder holder, final int position) {
        holder.activitname.setText(editModelArrayList.get(position).getActivity_name());
        holder.price.setText(editModelArrayList.get(position).getActivity_price()+" /-");
        int tickets = editModelArrayList.get(position).getTickets();
        holder.editText.setText(tickets == 0 ? "" : "" + tickets); // a recycled row shows this item's count
        // The listener is set again on every bind, and each one does the same thing, so the most
        // recent one handles the click.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TotalPrice==0)
                {
                    Toast.makeText(context,"Please select any one of the above",Toast.LENGTH_SHORT).show();
                }
                else {
                    UploadTicketingDetails();

                }

            }
        });
        Log.d("print","yes");
    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView activitname,price;
        protected EditText editText;

        public MyViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.editid);
            activitname = itemView.findViewById(R.id.activitname);
            price=itemView.findViewById(R.id.price) ;
            // One watcher per holder, added once at creation; because the holder is recycled, it
            // finds its row through getAdapterPosition at the moment the text changes.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return; // the row is being bound: its text comes from the model
                    }
                    // Clearing the field resets the row to zero tickets and zero cost, so the row
                    // drops out of both the total and the submitted order.
                    if(s.length()==0)
                    {
                        editModelArrayList.get(getAdapterPosition()).setTtlcountvalue(0);
                        editModelArrayList.get(getAdapterPosition()).setTickets(0);
                        GetTotalcountValue(editModelArrayList);
                    }
                    else {
                        // Both the typed text and the activity price are read as integers; for
                        // example, 3 tickets at a price of 50 store tickets 3, countvalue "150"
                        // and ttlcountvalue 150.
                        editModelArrayList.get(getAdapterPosition()).setTickets(Integer.valueOf(editText.getText().toString()));
                        editModelArrayList.get(getAdapterPosition()).setCountvalue(""+Integer.valueOf(editText.getText().toString())*Integer.valueOf(editModelArrayList.get(getAdapterPosition()).getActivity_price()));
                        int countt=Integer.valueOf(editText.getText().toString())*Integer.valueOf(editModelArrayList.get(getAdapterPosition()).getActivity_price());
                        editModelArrayList.get(getAdapterPosition()).setTtlcountvalue(countt);
                        GetTotalcountValue(editModelArrayList);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Recomputes the total from scratch on each change rather than adjusting it, so an edited row
     * replaces its old value; for example, rows of 150 and 40 show "190" and set TotalPrice to
     * 190.
     */
    private void GetTotalcountValue(List<TicketingModel> editModelArrayList)
    {
        TotalPrice=0;
        int total=0;
        for (int i=0;i<editModelArrayList.size();i++)
        {
            total+=editModelArrayList.get(i).getTtlcountvalue();
        }
        totalView.setText(""+total);
        TotalPrice=total;
    }

////////////ticketing details upload///////////

    private void UploadTicketingDetails()
    {
        // The price field is filled from TotalPrice, but only the name and mobile fields are read
        // on Submit; the price that is sent is always TotalPrice.
        final LayoutInflater li = (LayoutInflater) context .getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
        View promptsView = li.inflate ( R.layout.ticketdetails, null );
        final EditText etUsername=promptsView.findViewById(R.id.et_username);
        final EditText etmobile=promptsView.findViewById(R.id.et_mobile);
        final EditText etprice=promptsView.findViewById(R.id.et_price);
        etprice.setText(""+TotalPrice);
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder ( context );
        alertDialogBuilder.setTitle ( "Ticketing Info" );
        alertDialogBuilder.setView ( promptsView );
        // The dialog can't be dismissed by tapping outside it or by pressing back, so the user has
        // to pick Modify or Submit.
        alertDialogBuilder.setCancelable ( false );
        // Modify does nothing beyond the dialog's own dismissal, which returns the user to the
        // list with their counts unchanged.
        alertDialogBuilder.setNegativeButton ( "Modify", new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int id) {

            }
        } );
        alertDialogBuilder.setPositiveButton ( "Submit", new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckOutDetails(etUsername.getText().toString(),etmobile.getText().toString());

            }
        } );
        android.app.AlertDialog alertDialog = alertDialogBuilder.create ();
        alertDialog.show ();

    }

    /**
     * Sends a body of the form
     * {"ticketDetails":[{"ecotourism_activity_id","no_of_persons"}...],"total_price","name","mobile"},
     * with one array entry for each row whose ticket count is not zero.
     */
    private void CheckOutDetails(String username,String mobile)
    {
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        JSONObject jsonObject1=new JSONObject();
        // An empty activity list sends nothing.
        if(editModelArrayList.size()==0){
            return;
        }
        for(int i=0;i<editModelArrayList.size();i++)
        {
            if(editModelArrayList.get(i).getTickets()!=0){
                try {
                    JSONObject ticket=new JSONObject();
                    ticket.put("ecotourism_activity_id",editModelArrayList.get(i).getId());
                    ticket.put("no_of_persons",editModelArrayList.get(i).getTickets());
                    jsonArray.put(ticket);
                    jsonObject1.put("",jsonArray);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        try {
            jsonObject.put("ticketDetails",jsonArray);
            jsonObject.put("total_price",TotalPrice);
            jsonObject.put("name",username);
            jsonObject.put("mobile",mobile);

        }catch (Exception e){
            e.printStackTrace();
        }
        // The user token from StoreData goes in the query string instead of a header.
        String URL="http://api.forest.example/api/postEcotourismTicket?token="+new StoreData(context).getUsertoken();
        RequestQueue requestQueue=Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The cast needs the adapter to have been built with an Activity context, because
                // a success closes that screen.
                Toast.makeText(context," Saved Successfully",Toast.LENGTH_SHORT).show();
                ((Activity)context).finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"Please try again later",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String ,String> headers=new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
        // Each call makes its own queue, and the queue is stopped once its single request
        // finishes, whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
    }

}
