/*
 * Collects a visitor's feedback. onCreate styles the status bar, builds the progress dialog for
 * the API level, sets up a toolbar whose back arrow finishes the screen and wires the submit text
 * to ValiateData. ValiateData checks the fields in form order and stops at the first failure, then
 * checks the connection before SendData posts the name, mobile, email, comments and a fixed
 * organization id to the feedback endpoint. On success it shows a toast and opens EcotourismHome;
 * on failure it shows a toast; both paths dismiss whichever dialog the SDK check created.
 */
package com.jalrivo.forestdepartment.Ecotourism;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.forestdepartment.InternetConnet;
import com.jalrivo.forestdepartment.R;

import org.json.JSONObject;

public class Feedback extends AppCompatActivity {

    private Toolbar toolbar;
    TextView submit;
    EditText first_name,last_name,mobile,email,comments;
    Dialog dialog;
    ProgressDialog dialogp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        final Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(Feedback.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable here, so the user may close the spinner; the request keeps running
                // and its listener still dismisses the dialog and shows a toast.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(Feedback.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Visited Location");
        setSupportActionBar(toolbar);
        initToolbar();

         first_name=findViewById(R.id.first_name);
         last_name=findViewById(R.id.last_name);
         mobile=findViewById(R.id.mobile);
         email=findViewById(R.id.email);
         comments=findViewById(R.id.comments);
         submit=findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValiateData();
            }
        });
    }

    /**
     * Tints the back arrow with the primary color and makes it finish this screen, returning to
     * the previous one.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void ValiateData(){

        // Each check marks only the first failing field and returns, so one error shows at a time;
        // trimming means a field holding only spaces counts as empty.
        if (first_name.getText().toString().trim().equalsIgnoreCase("")){
            first_name.setError("field should not be empty");
            return;
        }
        if (last_name.getText().toString().trim().equalsIgnoreCase("")){
            last_name.setError("field should not be empty");
            return;
        }
        // The mobile number is only required to be non-empty here, with no length or first-digit
        // rule.
        if (mobile.getText().toString().trim().equalsIgnoreCase("")){
            mobile.setError("field should not be empty");
            return;
        }
        if (!validateEmail()){
            return;
        }
        if (comments.getText().toString().trim().equalsIgnoreCase("")){
            comments.setError("field should not be empty");
            return;
        }

        if (InternetConnet.InternetConnection.checkConnection(Feedback.this)){
            SendData();
        }else {
            nointernet();
        }
    }

    private boolean validateEmail() {
        String email_id = email.getText().toString().trim();

        if (email_id.isEmpty() || !isValidEmail(email_id)) {
            email.setError("enter valid email");
            return false;
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private void SendData(){
        final JSONObject jsonObject = new JSONObject();
        try {
            // The name joins the untrimmed first and last names with one space, so first A and
            // last B are sent as A B.
            jsonObject.put("name",(first_name.getText().toString()+" "+last_name.getText().toString()));
            jsonObject.put("mobile",mobile.getText().toString());
            jsonObject.put("email",email.getText().toString());
            jsonObject.put("description",comments.getText().toString());
            // organization_id is fixed at 1 here rather than read from stored data.
            jsonObject.put("organization_id", 1);
        }catch (Exception je){
            je.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        // A fresh queue is made for each submission and is stopped by the finished listener once
        // its request completes.
        RequestQueue requestQueue=Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest myRequest=new JsonObjectRequest("http://ecotourism.example/api/postFeedback", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }

                Toast.makeText(Feedback.this, "Feedback Saved Successfully!", Toast.LENGTH_LONG).show();
                // EcotourismHome is started on success without finishing this screen.
                Intent intent = new Intent(Feedback.this, EcotourismHome.class);
                startActivity(intent);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure toast comes before the dialog is dismissed, and the form keeps its
                // contents so it can be submitted again.
                Toast.makeText(Feedback.this, "Feedback Saved Failed" , Toast.LENGTH_LONG).show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
            }
        });
        requestQueue.add(myRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
    }
    private void nointernet() {
        // The Snackbar anchors to the view with id internet, looked up again on each call.
        RelativeLayout rootlayout = findViewById(R.id.internet);
        Snackbar snackbar = Snackbar.make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
