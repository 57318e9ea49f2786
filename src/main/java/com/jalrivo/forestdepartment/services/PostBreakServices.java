/*
 * Uploads stored break records to the time-off API when the service handles an intent. onCreate
 * builds the StoreData and DBHelper that the later steps share. onHandleIntent reads rows from the
 * database on the worker thread and passes each row whose timeout is not "0" to PostAllbreakLogs.
 * PostAllbreakLogs sends the row as a JSON POST, and its success callback tells DBHelper that the
 * row was posted.
 */
package com.jalrivo.forestdepartment.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.BreaksEntity;
import com.jalrivo.forestdepartment.DataBase.DBHelper;

import java.util.List;

import org.json.JSONObject;

public class PostBreakServices extends IntentService {
    private StoreData storeData;
    private DBHelper dbHelper;

    private List<BreaksEntity> breakEntities;
    private List<BreaksEntity> getbreaks;

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(PostBreakServices.this);
        dbHelper = new DBHelper(PostBreakServices.this);

    }

    public PostBreakServices(String name) {
        super(name);
    }

    public PostBreakServices() {
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The list is re-read on every intent, replacing the field's previous contents; an empty
        // list ends the call without sending any request.
        breakEntities = dbHelper.PostAllBreakLogs(this);
        if (breakEntities.size() == 0) {
            return;
        } else {

            for (BreaksEntity breaksEntity : breakEntities) {
                // Rows whose timeout is "0" are skipped, so only rows with a stop time are sent; a
                // null timeout would throw here.
                if (!breaksEntity.getBreak_timeout().equalsIgnoreCase("0")) {

                    PostAllbreakLogs(breaksEntity);
                }
            }
        }
    }
    private void PostAllbreakLogs(final BreaksEntity breaksEntity){



        // Each put can throw JSONException; a failure is only printed, and the request still goes
        // out with whatever keys were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", breaksEntity.getBreak_date());
            jsonObject.put("time_off_start", breaksEntity.getBreak_timein());
            jsonObject.put("reason", breaksEntity.getBreak_reason());
            jsonObject.put("time_off_stop", breaksEntity.getBreak_timeout());
            jsonObject.put("status", breaksEntity.getBreak_status());

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://portal.example/api/timeoffV1?token=" + storeData.getUsertoken();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // With a non-null body this constructor sends a POST; the error listener is empty, so only
        // a successful response marks the row through PostedBreakLogs, using the id of the entity
        // captured in the final parameter.
        requestQueue.add(new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dbHelper.PostedBreakLogs(breaksEntity.get_id());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop()); // its threads end with the request


    }
}
