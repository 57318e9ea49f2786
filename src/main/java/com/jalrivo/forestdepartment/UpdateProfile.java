/*
 * Runs the profile editing screen for the employee. On creation it fetches the profile with the
 * stored token, fills the name, email and mobile fields and the designation and shift spinners,
 * then chains requests for divisions, ranges, sections and beats, where each level's spinner
 * selection requests the next level. The selected ids live in fields shared by the spinner
 * listeners and updatedata, which posts them with the text fields and then returns to
 * MainActivity. All requests go through one lazily created Volley queue that is stopped in
 * onDestroy. A custom Dialog shows progress on Lollipop and later, and a ProgressDialog does so on
 * older versions.
 */
package com.jalrivo.forestdepartment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Bean.BeatsModel;
import com.jalrivo.forestdepartment.Bean.Designationbean;
import com.jalrivo.forestdepartment.Bean.Details;
import com.jalrivo.forestdepartment.Bean.DivisionModel;
import com.jalrivo.forestdepartment.Bean.RangesModel;
import com.jalrivo.forestdepartment.Bean.SectionModel;
import com.jalrivo.forestdepartment.Bean.Shiftbean;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.Bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each list response is parsed into model objects, shown in a spinner by name, and then indexed by
 * spinner position in the listener. A name from the profile response picks the initial entry by
 * case-insensitive comparison.
 */
public class UpdateProfile extends AppCompatActivity {
    Button updatebtn;
    StoreData storeData;
    /**
     * Filled from the profile response in getlist and read back by the update button's validation
     * and by updatedata.
     */
    EditText email, firstName, lastName, phone_num, name_of_the_office, emp_code;
    Button cancel;
    TextView DatePicker;
    RequestQueue requestQueue;
    String FirstName, LastName, Mobile, Email;
    Spinner spin_beats, spin_range, spin_section, shiftsp, spin_designation, spin_division;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private List<RangesModel> rangesmodels;
    private List<SectionModel> sectionModels;
    private List<BeatsModel> beatsmodel;
    /**
     * Rebuilt from the profile response. Its order matches the spinner's labels, so the selection
     * listeners can index it directly by position.
     */
    private List<Shiftbean> shift;
    private List<Designationbean> designation;

    /**
     * Only one of dialog and dialogp is ever created, chosen by SDK level in onCreate. Every show
     * and dismiss repeats the same SDK check, so only the one that exists is touched.
     */
    Dialog dialog, noInternetDialog;
    ProgressDialog dialogp;
    /**
     * shift_id is set only by the shift spinner listener and stays 0 until that spinner reports a
     * selection.
     */
    int department_id, shift_id, quarter_id;
    /**
     * Names taken from the profile response in getlist and compared later, in the list callbacks,
     * to choose each spinner's starting entry.
     */
    private String department_name = "", shift_name = "", beat_name = "", range_name = "", section_name = "", present_name = "";
    private int place_id = -1;
    /**
     * Hold the spinner index of the matching shift or designation. The value -1 means no entry
     * matched, and the spinner is then left at its default position.
     */
    private int shi_id = -1;
    private int dest_id = -1;
    private String designation_name = "";
    private String division_name;
    private List<DivisionModel> devisions;
    List<User> user;
    /**
     * Each of these lists is replaced whenever its level's response arrives. The matching spinner
     * listener reads whichever list is current at the moment of selection.
     */
    List<DivisionModel> div_List;
    List<RangesModel> ranegs_List;
    List<SectionModel> section_List;
    List<BeatsModel> beats_List;
    /**
     * Selected ids, stored as strings and sent by updatedata. Each stays null until its spinner
     * reports a selection, and org.json's put drops a key whose value is null.
     */
    String division_id;
    String ranges_id;
    String section_id;
    String beat_id;
    int designation_id;
    /**
     * Only getlist uses this field. The other fetch methods declare a local URL that hides it.
     */
    String URL;

    /**
     * Binds the views, sets up the status bar and progress dialog, wires the update button, and
     * starts loading the profile if the device is online.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_update_profile);

        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        phone_num =  findViewById(R.id.mobile);
        shiftsp = findViewById(R.id.spin_shit);
        spin_designation = findViewById(R.id.spin_designation);
        spin_division = findViewById(R.id.spin_division);
        spin_range = findViewById(R.id.spin_range1);
        spin_section = findViewById(R.id.spin_section);
        spin_beats = findViewById(R.id.spin_beats);

        // The token and organization id read from storeData are put into every request URL or body
        // on this screen.
        storeData = new StoreData(this);
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect. setStatusBarColor exists only from API 21, hence the
        // version check below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The choice of progress UI made here decides which of dialog or dialogp every later show
        // and dismiss uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(UpdateProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                // set the background transparent
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Being cancelable lets the user close the spinner with back. The request itself
                // keeps running and its callback still dismisses the dialog.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(UpdateProfile.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        updatebtn = findViewById(R.id.update);
        // Fields are checked in order: first name, then last name, then mobile. Only the first
        // empty one gets an error and nothing is sent. Text equal to "null" in any case counts as
        // empty. Email is not checked here.
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Internet Connection
                if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {

                    if (firstName.getText().toString().equalsIgnoreCase("") || firstName.getText().toString().equalsIgnoreCase("null") || firstName.getText().toString().equalsIgnoreCase(null)) {
                        firstName.setError("please enter your first name");
                    } else if (lastName.getText().toString().equalsIgnoreCase("") || lastName.getText().toString().equalsIgnoreCase("null") || lastName.getText().toString().equalsIgnoreCase(null)) {
                        lastName.setError("please enter your last name");
                    } else if (phone_num.getText().toString().equalsIgnoreCase("") || phone_num.getText().toString().equalsIgnoreCase("null") || phone_num.getText().toString().equalsIgnoreCase(null)) {
                        phone_num.setError("please enter your phone number");
                    } else {
                        // Sends whatever ids the spinners have selected so far, which may still be
                        // null if a level never loaded.
                        updatedata();
                    }
                } else {
                    nointernet();
                }
            }
        });


        // Without a connection the form stays empty and no spinner is filled until the screen is
        // opened again.
        if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {
            getlist();
        } else {
            nointernet();
        }

    }

    /**
     * Sends the edited profile to the server and returns to the main screen.
     */
    private void updatedata() {
        // Values are read at click time, so they reflect the latest edits and spinner selections.
        JSONObject main = new JSONObject();

        try {
            main.put("first_name", firstName.getText().toString());
            main.put("last_name", lastName.getText().toString());
            main.put("email", email.getText().toString());
            main.put("mobile", phone_num.getText().toString());
            // These ids come from the spinner listeners. designation_id and shift_id are ints that
            // default to 0, while the string ids may be null and then leave out their keys.
            main.put("division_id", division_id);
            main.put("designation", designation_id);
            main.put("shift", shift_id);
            main.put("range_id", ranges_id);
            main.put("section_id", section_id);
            main.put("beat_id", beat_id);
            // A JSONException from any put jumps to the catch, which skips the remaining puts, but
            // the request is still sent with the keys added so far.
            main.put("organization_id", storeData.getOrganization_id());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session token travels in the query string, while the profile data goes in the POST
        // body.
        String url = "http://attendance-api.example/api/editprofile?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // The JSONObject passed here becomes the POST body, and Volley parses the reply as a
        // JSONObject before onResponse runs.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, main, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Process the JSON
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }

                // The Details block is optional. When present, the geo-fencing area is read from
                // the top level of the response and the first name from inside Details, and the
                // stored image path is reset to an empty string.
                if (response.has("Details")) {

                    try {

                        JSONObject resp_obj = response.getJSONObject("Details");

                        // If geo_fencing_area is missing, getDouble throws and the name and image
                        // path are not updated. The success toast and navigation below still run.
                        storeData.setEmp_fenced_area((float) response.getDouble("geo_fencing_area"));
                        storeData.setEmp_name(resp_obj.getString("first_name"));
                        storeData.setImage_path("");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every successful HTTP reply, whether or not it contains Details.
                Toast.makeText(UpdateProfile.this, "Updated Successfully!", Toast.LENGTH_LONG).show();

                Intent i = new Intent(UpdateProfile.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back from
                // MainActivity cannot return here. finish() also ends this activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // clearing needs a new task
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();

            }
        }, new com.android.volley.Response.ErrorListener() {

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
                // The form keeps its contents, so the user can press update again.
                Toast.makeText(UpdateProfile.this, "Please try again later", Toast.LENGTH_LONG).show();
            }
        }) {
            // The same two headers are added to every request on this screen.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // The queue is usually created already by getlist. It is created here too, because getlist
        // is skipped when the screen opens offline.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsObjRequest);
    }



    /**
     * Shows a dialog telling the user there is no data/WiFi connection.
     */
    private void nointernet() {
        // Before Lollipop a standard AlertDialog is shown. From Lollipop on, a custom layout is
        // shown in a Dialog that uses a Material theme, which exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpdateProfile.this);
                alertDialogBuilder.setMessage("Please check your data/WiFi  connection and try again later");
                alertDialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here keeps the older path from falling into the custom dialog code.
            return;
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfile.this);
            // A new dialog is made on every call and replaces the previous reference in the field.
            noInternetDialog = new Dialog(UpdateProfile.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            noInternetDialog.setContentView(R.layout.internetconnection);
            // Touching outside does not close the dialog. The positive button cancels it.
            noInternetDialog.setCanceledOnTouchOutside(false);
            TextView title = noInternetDialog.findViewById(R.id.title);
            title.setText("Attendance");
            TextView text = noInternetDialog.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");
            Button button = noInternetDialog.findViewById(R.id.positive_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noInternetDialog.cancel();
                }
            });
            noInternetDialog.show();
        }
    }

    private boolean checkValidation() {
        String getEmail = email.getText().toString();
        return getEmail.contains("@") ? Patterns.EMAIL_ADDRESS.matcher(getEmail).matches() : false;
    }

    /**
     * Loads the profile and the designation and shift lists in one GET. On success it fills the
     * form and then calls getDivisions, which starts the division, range, section and beat chain.
     */
    private void getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        // Stored in the URL field, unlike the other fetch methods, which use a local variable.
        URL = "http://attendance-api.example/api/employeeprofile?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Process the JSON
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
                    // getJSONObject throws if Details is missing. The catch then skips everything
                    // below, so no field is filled and getDivisions is never called.
                    JSONObject resp_obj = response.getJSONObject("Details");
                    Details details = new Details();
                    details.setId(resp_obj.getString("id"));
                    details.setFirst_name(resp_obj.getString("first_name"));
                    details.setLast_name(resp_obj.getString("last_name"));
                    details.setEmail(resp_obj.getString("email"));
                    details.setMobile_no(resp_obj.getString("mobile_no"));
                    details.setDesignation(resp_obj.getString("designation"));
                    details.setShift(resp_obj.getString("shift"));

                    // Kept in fields because the division, range, section and beat lists arrive in
                    // later callbacks that compare against these names.
                    shift_name = resp_obj.getString("shift");
                    division_name = resp_obj.getString("division_name");
                    beat_name = resp_obj.getString("beat_name");
                    range_name = resp_obj.getString("range_name");
                    section_name = resp_obj.getString("section_name");
                    designation_name = resp_obj.getString("designation");

                    storeData.setEmail(resp_obj.getString("email"));
                    // Stores first and last name joined by one space. For example, "A" and "B" are
                    // stored as "A B".
                    storeData.setLast_name(resp_obj.getString("first_name") + " " +resp_obj.getString("last_name"));

                    // org.json's getString returns the text "null" for a JSON null, so such values
                    // are shown as an empty field.
                    if (resp_obj.getString("first_name").equalsIgnoreCase("null")) {
                        firstName.setText("");
                    } else {
                        firstName.setText(resp_obj.getString("first_name"));
                    }

                    if (resp_obj.getString("last_name").equalsIgnoreCase("null")) {
                        lastName.setText("");
                    } else {
                        lastName.setText(resp_obj.getString("last_name"));
                    }

                    if (resp_obj.getString("email").equalsIgnoreCase("null")) {
                        email.setText("");
                    } else {
                        email.setText(resp_obj.getString("email"));
                    }

                    if (resp_obj.getString("mobile_no").equalsIgnoreCase("null")) {
                        phone_num.setText("");
                    } else {
                        phone_num.setText(resp_obj.getString("mobile_no"));
                    }
// Spinner Drop down elements

                    if(response.has("designations")){

                        JSONArray designation_Array = response.getJSONArray("designations");

                        designation = new ArrayList<Designationbean>();
                        for (int i = 0; i < designation_Array.length(); i++) {
                            JSONObject object = designation_Array.getJSONObject(i);
                            Designationbean designationmodel = new Designationbean();
                            designationmodel.setId(object.getInt("id"));
                            designationmodel.setDesignation(object.getString("designation"));
                            designation.add(designationmodel);
                        }
                        // Builds the labels in the same order as the list. dest_id ends at the
                        // last matching index, so with [Guard, Forester, Guard] and the name
                        // "guard" it becomes 2.
                        String[] des = new String[designation.size()];
                        for (int i = 0; i < des.length; i++){
                            des[i] = designation.get(i).getDesignation();

                            if(designation.get(i).getDesignation().equalsIgnoreCase(designation_name)){
                                dest_id =i;
                            }

                        }

                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, des);

                        // Drop down layout style - list view with radio button
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        spin_designation.setAdapter(dataAdapter);

                        // A Spinner reports its initial selection to the listener after layout, so
                        // designation_id is set even if the user never touches it.
                        if(dest_id != -1){
                            spin_designation.setSelection(dest_id);
                        }

                        spin_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                // The position matches the designation list index, because the
                                // labels were built from that list in the same order.
                                designation_id = designation.get(position).getId();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }

                    // Follows the same pattern as designations. The shift name from Details
                    // selects the start entry, and the listener fills shift_id.
                    if (response.has("shifts")) {

                        JSONArray shift_array = response.getJSONArray("shifts");

                        shift = new ArrayList<Shiftbean>();

                        for (int i = 0; i < shift_array.length(); i++) {


                            JSONObject object = shift_array.getJSONObject(i);

                            Shiftbean shiftbean = new Shiftbean();

                            shiftbean.setId(object.getInt("id"));

                            shiftbean.setShift(object.getString("shift"));

                            shiftbean.setOrganizationId(object.getInt("organization_id"));

                            shiftbean.setStatus(object.getInt("status"));

                            shift.add(shiftbean);
                        }

                        String[] spinnerArray = new String[shift.size()];

                        for (int i = 0; i < spinnerArray.length; i++) {
                            spinnerArray[i] = shift.get(i).getShift();

                            // Matching uses case-insensitive equality without trimming, and the
                            // last matching shift wins.
                            if (shift.get(i).getShift().equalsIgnoreCase(shift_name)) {

                                shi_id = i;

                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this,
                                android.R.layout.simple_spinner_item, spinnerArray);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        shiftsp.setAdapter(adapter);

                        if (shi_id != -1) {

                            shiftsp.setSelection(shi_id);

                        }

                        shiftsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {


                                // Takes the server id of the shift, not its position.
                                shift_id = shift.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                    // Runs only if everything above succeeded without an exception.
                    getDivisions(division_name);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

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
                Log.e("Volley", "Error");

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches the organization's divisions, fills the division spinner and preselects the stored
     * division. Each division selection then loads its ranges.
     */
    public void getDivisions(String div_name) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        // This local URL hides the field of the same name.
        String URL = "http://attendance-api.example/api/getDivisions?organization_id=" + storeData.getOrganization_id();
        // Unlike the range, section and beat requests, this one shows the progress dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {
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
                    // If the divisions key is missing, getJSONArray throws and the spinner keeps
                    // its previous contents.
                    JSONArray Div_Array = response.getJSONArray("divisions");
                    div_List = new ArrayList<DivisionModel>();
                    for (int i = 0; i < Div_Array.length(); i++) {
                        JSONObject object = Div_Array.getJSONObject(i);
                        DivisionModel model = new DivisionModel();
                        model.setDiv_id(object.getString("id"));
                        model.setDivision_name(object.getString("division_name"));
                        model.setOrganization_id(object.getString("organization_id"));
                        model.setStatus(object.getString("status"));

                        div_List.add(model);
                    }
                    // An empty list leaves the spinner, its adapter and its listener as they were.
                    if (div_List.size() == 0) {
                        // nothing to show
                    } else {
                        String[] div = new String[div_List.size()];
                        for (int i = 0; i < div.length; i++) {
                            div[i] = div_List.get(i).getDivision_name();
                            // Only the server's name is trimmed before matching. div_name is
                            // compared as it came from the profile.
                            if(div_List.get(i).getDivision_name().trim().equalsIgnoreCase(div_name)){
                                // storeData's division is written only on a match. Without one,
                                // whatever getDivision already returns is used for preselection
                                // below.
                                storeData.setDivision(div_List.get(i).getDivision_name());

                            }

                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, div);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_division.setAdapter(dataAdapter);

                        if(!storeData.getDivision() .equalsIgnoreCase("")){
                            // getPosition looks up the stored name in this adapter by exact
                            // equality, not by the case-insensitive test used above.
                            int spinnerPosition = dataAdapter.getPosition(storeData.getDivision());
                            spin_division.setSelection(spinnerPosition);
                        }

                        // Each reported selection, including the spinner's initial one, sets
                        // division_id and requests that division's ranges. A new division
                        // therefore refills the ranges, then the sections, then the beats.
                        spin_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                division_id = div_List.get(position).getDiv_id();
                                getRanges(division_id);


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed here, as on success, so it does not stay on
                // screen after a failure.
                NetworkResponse response = error.networkResponse;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches the ranges of the given division and fills the range spinner, preselecting the
     * profile's range. Each range selection loads its sections. No progress dialog is shown for
     * this request.
     */
    public void getRanges(String division_id) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        // The parameter hides the division_id field. Both hold the same value when this is called
        // from the division listener.
        String URL = "http://attendance-api.example/api/getRanges?organization_id=" + storeData.getOrganization_id() + "&division_id=" + division_id;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Process the JSON
                try {

                    JSONArray Range_Array = response.getJSONArray("ranges");

                    ranegs_List = new ArrayList<RangesModel>();
                    for (int i = 0; i < Range_Array.length(); i++) {

                        JSONObject object = Range_Array.getJSONObject(i);

                        RangesModel model = new RangesModel();

                        model.setId(object.getString("id"));
                        model.setRange_name(object.getString("range_name"));
                        model.setDivision_id(object.getString("division_id"));
                        model.setOrganization_id(object.getString("organization_id"));
                        model.setStatus(object.getString("status"));

                        ranegs_List.add(model);


                    }
                    if (ranegs_List.size() == 0) {
                        // nothing to show
                    } else {
                        String[] ranges = new String[ranegs_List.size()];
                        for (int i = 0; i < ranges.length; i++) {


                            ranges[i] = ranegs_List.get(i).getRange_name();

                            // A match copies the server's untrimmed name into storeData so
                            // getPosition below can find it exactly.
                            if(ranegs_List.get(i).getRange_name().trim().equalsIgnoreCase(range_name)){

                                storeData.setRange(ranegs_List.get(i).getRange_name());
                            }
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, ranges);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_range.setAdapter(dataAdapter);



                        // Without a stored range the spinner stays on its first entry, which the
                        // listener still reports.
                        if(!storeData.getRange().equalsIgnoreCase("")){
                            int spinnerPosition = dataAdapter.getPosition(storeData.getRange());
                            spin_range.setSelection(spinnerPosition);
                        }
                        // Each reported selection sets ranges_id and requests the sections for
                        // that range.
                        spin_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                ranges_id = ranegs_List.get(position).getId();
                                getSections(ranges_id);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the range spinner keeps whatever it showed before.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };

        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches the sections of the given range and fills the section spinner, preselecting the
     * profile's section. Each section selection loads its beats.
     */
    public void getSections(String range_id) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        String URL = "http://attendance-api.example/api/getSections?organization_id=" + storeData.getOrganization_id() + "&range_id=" + range_id;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Process the JSON
                try {

                    JSONArray Section_Array = response.getJSONArray("sections");

                    // A new list replaces the old one, so the listener always indexes the sections
                    // of the current range.
                    section_List = new ArrayList<SectionModel>();
                    for (int i = 0; i < Section_Array.length(); i++) {

                        JSONObject object = Section_Array.getJSONObject(i);

                        SectionModel model = new SectionModel();

                        model.setId(object.getString("id"));
                        model.setSectionname(object.getString("section_name"));
                        model.setRangeid(object.getString("range_id"));
                        model.setOrganization_id(object.getString("organization_id"));
                        model.setStatus(object.getString("status"));

                        section_List.add(model);
                    }
                    if (section_List.size() == 0) {
                        // nothing to show
                    } else {
                        String[] sections = new String[section_List.size()];
                        for (int i = 0; i < sections.length; i++) {
                            sections[i] = section_List.get(i).getSectionname();
                            // The comparison is case-insensitive on the trimmed server name, and a
                            // match updates the stored section used for preselection.
                            if(section_List.get(i).getSectionname().trim().equalsIgnoreCase(section_name)){
                                storeData.setSection(section_List.get(i).getSectionname());
                            }

                        }
                        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, sections);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_section.setAdapter(dataAdapter);


                        // getPosition needs the exact label text, which the match above copied
                        // from the server's list.
                        if(!storeData.getSection().equalsIgnoreCase("")){
                            int spinnerPosition = dataAdapter.getPosition(storeData.getSection());
                            spin_section.setSelection(spinnerPosition);
                        }

                        // Each reported selection sets section_id and requests the beats for that
                        // section.
                        spin_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                section_id = section_List.get(position).getId();
                                getBeats(section_id);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the section spinner and section_id keep their
                // previous values.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };

        requestQueue.add(jsObjRequest);
    }

    /**
     * Fetches the beats of the given section and fills the last spinner of the chain, preselecting
     * the profile's beat. Beat selection requests nothing further.
     */
    public void getBeats(String section_id) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        String URL = "http://attendance-api.example/api/getBeats?organization_id=" + storeData.getOrganization_id() + "&section_id=" + section_id;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Process the JSON
                try {

                    JSONArray Beats_Array = response.getJSONArray("beats");

                    // A new list replaces the old one, so the listener indexes the beats of the
                    // current section.
                    beats_List = new ArrayList<BeatsModel>();
                    for (int i = 0; i < Beats_Array.length(); i++) {

                        JSONObject object = Beats_Array.getJSONObject(i);

                        BeatsModel model = new BeatsModel();

                        model.setId(object.getString("id"));
                        model.setBeat_name(object.getString("beat_name"));
                        model.setSection_id(object.getString("section_id"));
                        model.setOrganization_id(object.getString("organization_id"));
                        model.setStatus(object.getString("status"));

                        beats_List.add(model);
                    }
                    if (beats_List.size() == 0) {
                        // nothing to show
                    } else {
                        String[] beats = new String[beats_List.size()];
                        for (int i = 0; i < beats.length; i++) {
                            beats[i] = beats_List.get(i).getBeat_name();
                            beat_id = String.valueOf(i);
                            if(beats_List.get(i).getBeat_name().trim().equalsIgnoreCase(beat_name)){
                                storeData.setBeat(beats_List.get(i).getBeat_name());
                            }
                        }
                        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, beats);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_beats.setAdapter(dataAdapter);


                        // With a stored beat, the spinner starts on that entry. Otherwise it
                        // starts on the first one.
                        if(!storeData.getBeat().equalsIgnoreCase("")){
                            int spinnerPosition = dataAdapter.getPosition(storeData.getBeat());
                            spin_beats.setSelection(spinnerPosition);
                        }

                        spin_beats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The server id of the chosen beat replaces any earlier value of
                                // beat_id and is what updatedata sends.
                                beat_id = beats_List.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the beat spinner keeps its previous contents.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };

        requestQueue.add(jsObjRequest);
    }



    /**
     * Stopping the shared queue halts its dispatchers, so queued requests are not dispatched after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Applies a background tint to a button. On exactly API 21, an AppCompatButton uses its
     * support tint method. Every other case goes through ViewCompat. For example, on API 22
     * ViewCompat is used even for an AppCompatButton.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton)
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        else
            ViewCompat.setBackgroundTintList(button, tint);
    }

}
