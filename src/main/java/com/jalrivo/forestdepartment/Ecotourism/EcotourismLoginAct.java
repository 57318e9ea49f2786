/*
 * Signs a visitor in by mobile number. onCreate styles the status bar, builds the progress dialog
 * that suits the API level and wires the button. A click checks the number's format and the
 * connection, then userRegistration posts the number and the stored organization id to the sign-in
 * endpoint. A reply carrying an OTP opens OTPActivity with the code and the number; any other
 * reply shows its msg text, and a network failure shows a retry toast. Every show and dismiss
 * repeats the SDK check from onCreate, so it always uses the dialog that was actually built.
 */
package com.jalrivo.forestdepartment.Ecotourism;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.InternetConnet;
import com.jalrivo.forestdepartment.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EcotourismLoginAct extends AppCompatActivity {

    EditText mobile_num;
    Button otpbtn;
    RelativeLayout rootlayout;
    StoreData storeData;
    TextView textView;
    /**
     * Used on Lollipop and later, while dialogp is used below that; only one of the two is ever
     * created, so every show or dismiss must repeat the same SDK check.
     */
    Dialog dialog;
    ProgressDialog dialogp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecotourisam_login_act);


        final Window window = this.getWindow();
        // Clearing the translucent flag and letting the window draw system bar backgrounds is what
        // lets setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(EcotourismLoginAct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so the spinner stays up while the sign-in request is in flight
                // until the response or error listener closes it.
                dialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(EcotourismLoginAct.this);
            dialogp.setCancelable(false);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        rootlayout=findViewById(R.id.layout);
        textView=findViewById(R.id.copyright1);
        textView.setTypeface(font);

        mobile_num=findViewById(R.id.user_mobile);
        otpbtn=findViewById(R.id.btn_otp);
        // StoreData supplies the organization id sent with the sign-in request.
        storeData=new StoreData(EcotourismLoginAct.this);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary));
        setButtonTint(otpbtn, colorStateList);

        otpbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Format is checked before connectivity; an invalid number only marks the field
                // with an error and nothing is sent.
                if (!isValidPhoneNumber(mobile_num.getText().toString())) {
                    mobile_num.setError("please enter valid mobile number");
                    return;
                }

                if (InternetConnet.InternetConnection.checkConnection(EcotourismLoginAct.this)){
                    userRegistration();
                }else {
                    nointernet();
                }
            }
        });

    }

    public void userRegistration(){

        // If a put fails, the exception is only printed and the request still goes out with
        // whatever fields were added.
        final JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("mobile",mobile_num.getText().toString());
            jsonObject.put("organization_id", storeData.getOrganization_id());
        }catch (JSONException je){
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
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest myRequest=new JsonObjectRequest("http://ecotourism.example/api/publicuser/signin", jsonObject, new Response.Listener<JSONObject>() {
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

                try {
                    // A reply with an OTP key means the number was accepted; the code and the
                    // field's text at reply time are handed to OTPActivity.
                    if (response.has("OTP")){
                        String otp=response.getString("OTP");
                        Intent intent =new Intent(EcotourismLoginAct.this,OTPActivity.class);
                        intent.putExtra("otp",otp);
                        intent.putExtra("mobile",mobile_num.getText().toString());
                        startActivity(intent);
                        Toast.makeText(EcotourismLoginAct.this,"Please enter OTP",Toast.LENGTH_LONG).show();
                    }else {
                        // Without OTP the server's msg is shown; if msg is also absent, get throws
                        // a JSONException that is only printed, so the user sees no message.
                        Toast.makeText(EcotourismLoginAct.this,response.get("msg").toString(),Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                  e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                // a timeout or any other failure: the user is asked to try again
                Toast.makeText(EcotourismLoginAct.this,"Please try again later",Toast.LENGTH_LONG).show();

            }
        });

        requestQueue.add(myRequest);
        // A new queue is made for each sign-in, and this listener stops it once the single request
        // ends, whether it succeeded or failed.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
    }

    public static void setButtonTint(Button button, ColorStateList tint) {
        // Only on API 21 exactly, and only for an AppCompatButton, is the support tint list set
        // directly; every other case goes through ViewCompat.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    public final static boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // Accepts exactly ten characters whose first is 6, 7, 8 or 9: 9876543210 passes,
            // 5876543210 fails on its first digit and 987654321 fails on its length; the remaining
            // characters are not tested.
            if (target.length() > 9 && (target.length() < 11)) {
               return target.toString().startsWith("6") || target.toString().startsWith("7") || target.toString().startsWith("8") || target.toString().startsWith("9");

            } else {
                return false;
            }
        }
    }

    /**
     * Shows a long Snackbar on the root layout and turns its text red by looking up the Material
     * snackbar_text view.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
