/*
 * Shows one organization's attendance lists (present, absent, late and early-leaving employees),
 * either with no date or for a day picked in a date dialog. Four tab views choose which list is
 * shown: each tab's click handler recolors the tabs, records itself in selectedTab and calls the
 * matching fetch method. Each fetch method builds a GET URL from StoreData's organization id and
 * token, plus picked_date when the date field has text. It shows a progress dialog, sends the
 * request on one shared Volley queue and fills the single employeepresentlist ListView from the
 * response's Details array. Picking a date replays the selected tab's click so its list is fetched
 * again for that day, and onDestroy stops the queue.
 */
package com.jalrivo.forestdepartment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.forestdepartment.Bean.EmployeePresentModel;
import com.jalrivo.forestdepartment.Bean.StoreData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for date-specific attendance reports. Its state is the picked date (kept both as field
 * text and as picked_date), the selected tab, and one of two progress dialogs chosen by platform
 * level.
 */
public class EmployeeCustomDate extends AppCompatActivity {
    /**
     * Date field; it is only set by the date dialog, and its text being non-empty is what makes
     * every fetch add requestedDate.
     */
    EditText pickdate;
    /**
     * Built lazily by the first fetch and shared by all four fetch methods, so it is created once
     * for the activity and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    private StoreData storeData;
    /**
     * Holds only the most recently built URL. Each request receives the string when it is
     * constructed, so rebuilding it later does not change a request already queued.
     */
    private String URLs;
    /**
     * Progress dialog used only below Lollipop; on Lollipop and above it stays null and the custom
     * dialog is used instead, with every show and dismiss taking the same version branch.
     */
    ProgressDialog dialogp;

    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Same text as pickdate, in the form year-month-day with a 1-based month and no zero padding;
     * it stays null until a date is picked.
     */
    String picked_date;
    Toolbar toolbar;

    /**
     * Tab views; at any moment exactly one has a white background and black text, while the others
     * have the title_layout background and white text.
     */
    TextView present, early,late,absent;
    View selectedTab; // the highlighted tab, whose list a picked date reloads
    /**
     * Custom progress dialog with a transparent background, used on Lollipop and above; it is null
     * on older platforms.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: storeData, pickdate and the progress dialog must all exist before
        // the first GetPresentlist call, since that call reads all three.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdate);
        storeData = new StoreData(this);
        Window window = getWindow();
        // Translucent status is cleared and bar-background drawing added so the status bar color
        // set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The title is set before setSupportActionBar so the action bar shows it; initToolbar then
        // sets the same toolbar again and adds the back arrow.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Custom Date Reports ");
        setSupportActionBar(toolbar);
        initToolbar();

        // The date field and the pick button both open the same date dialog; neither starts a
        // fetch itself, since the fetch happens once a date is chosen.
        pickdate = findViewById(R.id.pickdate);
        pickdate.setOnClickListener(v -> {
            DatePicker();
        });

        Button pick = findViewById(R.id.pick);
        pick.setOnClickListener(v -> {
            DatePicker();
        });

        // Only one of the two dialog fields is created, based on the platform level. The fetch
        // methods repeat this exact check, so they never touch the null one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(EmployeeCustomDate.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Cancelable, so back or an outside tap can close the spinner while the request
                // keeps running; the response then dismisses a dialog that is already gone.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        // First load: the date field is still empty here, so the present list is fetched without
        // requestedDate.
        GetPresentlist();

        present = findViewById(R.id.present);
        absent = findViewById(R.id.absent);
        late = findViewById(R.id.late);
        early = findViewById(R.id.early);
        // Present is the starting tab, which matches the first fetch above and gives DatePicker a
        // tab to replay before the user has tapped any.
        selectedTab = present;

        // Starting colors: present is highlighted and the other three tabs are not, the same as
        // the state the present click handler produces.
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));

        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));


        // Every tab handler follows the same pattern: it records the tapped view as selectedTab,
        // starts its fetch and sets all four tab colors, so any earlier highlight is cleared.
        present.setOnClickListener(v -> {
            // Recording the tab first means a later date pick replays this handler, which fetches
            // this list again and repeats the same coloring.
            selectedTab = v;
            GetPresentlist();

            present.setBackgroundColor(getResources().getColor(R.color.white));
            absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
            late.setBackgroundColor(getResources().getColor(R.color.title_layout));
            early.setBackgroundColor(getResources().getColor(R.color.title_layout));

            present.setTextColor(getResources().getColor(R.color.black));
            early.setTextColor(getResources().getColor(R.color.white));
            late.setTextColor(getResources().getColor(R.color.white));
            absent.setTextColor(getResources().getColor(R.color.white));

        });

        absent.setOnClickListener(v -> {
            selectedTab = v;
            GetAbsentlist();

            present.setBackgroundColor(getResources().getColor(R.color.title_layout));
            absent.setBackgroundColor(getResources().getColor(R.color.white));
            late.setBackgroundColor(getResources().getColor(R.color.title_layout));
            early.setBackgroundColor(getResources().getColor(R.color.title_layout));

            present.setTextColor(getResources().getColor(R.color.white));
            early.setTextColor(getResources().getColor(R.color.white));
            late.setTextColor(getResources().getColor(R.color.white));
            absent.setTextColor(getResources().getColor(R.color.black));


        });

        late.setOnClickListener(v -> {
            selectedTab = v;
            GetLatelist();

            present.setBackgroundColor(getResources().getColor(R.color.title_layout));
            absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
            late.setBackgroundColor(getResources().getColor(R.color.white));
            early.setBackgroundColor(getResources().getColor(R.color.title_layout));

            present.setTextColor(getResources().getColor(R.color.white));
            early.setTextColor(getResources().getColor(R.color.white));
            late.setTextColor(getResources().getColor(R.color.black));
            absent.setTextColor(getResources().getColor(R.color.white));

        });


        // In this handler the fetch comes after the recoloring; since the fetch is asynchronous,
        // the order makes no visible difference.
        early.setOnClickListener(v -> {
            selectedTab = v;

            present.setBackgroundColor(getResources().getColor(R.color.title_layout));
            absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
            late.setBackgroundColor(getResources().getColor(R.color.title_layout));
            early.setBackgroundColor(getResources().getColor(R.color.white));

            present.setTextColor(getResources().getColor(R.color.white));
            early.setTextColor(getResources().getColor(R.color.black));
            late.setTextColor(getResources().getColor(R.color.white));
            absent.setTextColor(getResources().getColor(R.color.white));

            GetEarlylist();

        });

    }


    /**
     * Adds the up arrow to the toolbar and makes it close this screen.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon only exists once home-as-up is enabled on the line above, so this
        // tint must come after that call.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Fetches present employees and is the only fetch that fills all seven fields, including id
     * and employee_id. The request flow is to pick the URL, show the spinner, queue the GET, and
     * on success or error first dismiss the spinner before anything else.
     */
    private void GetPresentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        // The request is dated only when the date field has text; while it is still empty the URL
        // carries just the organization id and token.
        if (!pickdate.getText().toString().equalsIgnoreCase("") && !pickdate.getText().toString().equalsIgnoreCase(null)) {
            URLs = "http://attendance-server.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&requestedDate=" + picked_date;
        } else {
            URLs = "http://attendance-server.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        }

        // The spinner is shown before the request is queued, and both the success and error
        // callbacks dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // The third argument is null, so the GET has no body; Volley runs both callbacks on the
        // main thread, which lets them touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is dismissed before parsing, so a parse failure below still closes
                // it.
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
                    // A missing Details key or any missing field in a row throws JSONException.
                    // The whole response is then dropped and only a stack trace is printed,
                    // leaving the list as it was.
                    JSONArray dataAry = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<>();
                    // Each row becomes one model object in server order; getString returns values
                    // that are not strings, such as numbers, as their text.
                    for (int i = 0; i < dataAry.length(); i++) {
                        JSONObject dataObj = dataAry.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        employee.setId(dataObj.getString("id"));
                        employee.setEmployee_id(dataObj.getString("employee_id"));
                        employee.setDate(dataObj.getString("date"));
                        employee.setTime_in(dataObj.getString("time_in"));
                        employee.setTime_out(dataObj.getString("time_out"));
                        employee.setName(dataObj.getString("name"));
                        employee.setShift(dataObj.getString("shift"));
                        employees.add(employee);
                    }
                    // An empty Details array detaches the adapter so no rows from the previous tab
                    // or date stay on screen, then shows a toast.
                    if (employees.size() == 0) {
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null); // no rows of the last list stay
                        Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new adapter is made for every response. Since all four tabs share this
                        // ListView, whichever response arrives last decides what is shown.
                        ListView listView = findViewById(R.id.employeepresentlist);
                        listView.setAdapter(new EmployeeLastSevenAdapter(employees, EmployeeCustomDate.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On network or HTTP failure the spinner is closed and only a generic log line is
            // written, so the list keeps its earlier contents and the user sees no message.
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
        }) {
            // Adds these two headers to every request from this method; the endpoints' use of them
            // is not shown here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // The request is only queued here; onResponse or onErrorResponse runs later, after this
        // method has already returned.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches absent employees the same way GetPresentlist does, but from the employeesabsent
     * endpoint.
     */
    private void GetAbsentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        if (!pickdate.getText().toString().equalsIgnoreCase("") && !pickdate.getText().toString().equalsIgnoreCase(null)) {
            URLs = "http://attendance-server.example/api/employeesabsent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&requestedDate=" + picked_date;
        } else {
            URLs = "http://attendance-server.example/api/employeesabsent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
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

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    JSONArray dataAry = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < dataAry.length(); i++) {
                        JSONObject dataObj = dataAry.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // Absent rows fill only time_in, time_out, name and shift. id, employee_id
                        // and date are never read, so a response without them still parses, while
                        // any of these four keys missing drops the whole response.
                        employee.setTime_in(dataObj.getString("time_in"));
                        employee.setTime_out(dataObj.getString("time_out"));
                        employee.setName(dataObj.getString("name"));
                        employee.setShift(dataObj.getString("shift"));
                        employees.add(employee);
                    }
                    // Same empty handling as the present list: the shared ListView is cleared and
                    // a toast is shown.
                    if (employees.size() == 0) {
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null); // no rows of the last list stay
                        Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        listView.setAdapter(new EmployeeLastSevenAdapter(employees, EmployeeCustomDate.this));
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
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches late arrivals from the latecomers endpoint, using the same flow and the same shared
     * ListView as the other tabs.
     */
    private void GetLatelist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        if (!pickdate.getText().toString().equalsIgnoreCase("") && !pickdate.getText().toString().equalsIgnoreCase(null)) {
            URLs = "http://attendance-server.example/api/latecomers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&requestedDate=" + picked_date;
        } else {
            URLs = "http://attendance-server.example/api/latecomers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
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

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    JSONArray dataAry = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < dataAry.length(); i++) {
                        JSONObject dataObj = dataAry.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // Late rows fill date plus the four time and identity fields, but not id
                        // or employee_id.
                        employee.setDate(dataObj.getString("date"));
                        employee.setTime_in(dataObj.getString("time_in"));
                        employee.setTime_out(dataObj.getString("time_out"));
                        employee.setName(dataObj.getString("name"));
                        employee.setShift(dataObj.getString("shift"));
                        employees.add(employee);
                    }
                    if (employees.size() == 0) {
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null); // no rows of the last list stay
                        Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        listView.setAdapter(new EmployeeLastSevenAdapter(employees, EmployeeCustomDate.this));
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
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Fetches early leavers from the earlyleavers endpoint; rows are parsed with the same five
     * fields as the late list.
     */
    private void GetEarlylist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // one queue for the screen
        if (!pickdate.getText().toString().equalsIgnoreCase("") && !pickdate.getText().toString().equalsIgnoreCase(null)) {
            URLs = "http://attendance-server.example/api/earlyleavers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&requestedDate=" + picked_date;
        } else {
            URLs = "http://attendance-server.example/api/earlyleavers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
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

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    // The key is case-sensitive. A response without Details lands in the catch
                    // below, with the spinner already dismissed.
                    JSONArray dataAry = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < dataAry.length(); i++) {
                        JSONObject dataObj = dataAry.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        employee.setDate(dataObj.getString("date"));
                        employee.setTime_in(dataObj.getString("time_in"));
                        employee.setTime_out(dataObj.getString("time_out"));
                        employee.setName(dataObj.getString("name"));
                        employee.setShift(dataObj.getString("shift"));
                        employees.add(employee);
                    }
                    if (employees.size() == 0) {
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null); // no rows of the last list stay
                        Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        listView.setAdapter(new EmployeeLastSevenAdapter(employees, EmployeeCustomDate.this));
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
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Stopping the queue when the screen is destroyed halts its dispatch, so pending requests are
     * not sent for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before any fetch created the queue.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Opens a date dialog that starts on today. A chosen date is written to both pickdate and
     * picked_date, then the selected tab's click handler is replayed, so that list is refetched
     * with requestedDate and the tab coloring is set again.
     */
    public void DatePicker() {
        // Today's year, month index and day only set where the dialog opens; the mYear, mMonth and
        // mDay fields are not read anywhere else.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The dialog's month is 0-based, so one is added. For example, month index 2
                    // and day 5 give text ending in -3-5, with no zero padding for the server to
                    // parse.
                    pickdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    picked_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    // The text was just set from the picked numbers, so it is never empty here and
                    // the selected tab is always replayed after a pick.
                    if (!pickdate.getText().toString().equalsIgnoreCase("") || !pickdate.getText().toString().equalsIgnoreCase(null)) {
                        // callOnClick runs the same handler a tap would, including the fetch, and
                        // selectedTab is never null because onCreate sets it to present.
                        selectedTab.callOnClick();
                    }

                }, mYear, mMonth, mDay);
        // The latest allowed date is one second before now, which still includes today but blocks
        // every future day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

}
