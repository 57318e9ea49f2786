/*
 * Runs as a Firebase JobDispatcher job. onStartJob starts an AsyncTask whose onPostExecute, on the
 * main thread, does the real work: it schedules the next one-shot run, wakes the screen, writes
 * one row to the local DBHelper table and uploads every stored row. fetchLocation posts the rows
 * as JSON with Volley. A success calls DeleteTrackrecord, and both outcomes reach finishJob, which
 * drops the screen lock and reports the job done. jobParameters and screenWakeLock are fields
 * because the Volley callbacks run after onStartJob has returned.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.TrackEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobMyService extends JobService {
    private static final String TAG = "TrackService";
    /**
     * Holds the AsyncTask of the current run. Each onStartJob replaces it.
     */
    JobMyService.BackgroundTask backgroundTask;

    private List<TrackEntity> locationEntities;
    /**
     * Created in StoreDatatoOffline, so it stays null until a run gets that far. fetchLocation
     * relies on it already being set.
     */
    private DBHelper dbHelper;
    /**
     * Acquired in onPostExecute only while null, and released in finishJob when held.
     */
    private PowerManager.WakeLock screenWakeLock;
    private JobParameters jobParameters; // the running job, finished once its upload is answered


    /**
     * Returning true tells the dispatcher the work goes on after this method returns. The job
     * stays open until finishJob calls jobFinished.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParameters = jobParameters;
        backgroundTask = new JobMyService.BackgroundTask() {
            @Override
            protected void onPostExecute(Void aVoid) {
                // The next run is scheduled before this run's work. It is a non-recurring job that
                // may run 10 to 15 seconds from now, and only while the device is idle.
                // setReplaceCurrent(false) keeps a job with tag bg_task that is already pending,
                // and mustSchedule throws if scheduling fails.
                FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(JobMyService.this));
                Job myJob = dispatcher.newJobBuilder()
                        .setService(JobMyService.class)
                        .setTag("bg_task")
                        .setLifetime(Lifetime.FOREVER)
                        .setTrigger(Trigger.executionWindow(10, 15))
                        .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                        .setRecurring(false)
                        .setReplaceCurrent(false)
                        .setConstraints(Constraint.DEVICE_IDLE)
                        .build();
                dispatcher.mustSchedule(myJob);
                // This must run before StoreDatatoOffline. An empty table makes fetchLocation call
                // finishJob at once, and finishJob calls isHeld on this field.
                if (screenWakeLock == null) {
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenLock tag from AlarmListener");
                    screenWakeLock.acquire();
                }
                // Records the fixed coordinates 123 and 456, then starts the upload.
                StoreDatatoOffline(123, 456);
            }
        };
        backgroundTask.execute();
        return true;
    }

    private void StoreDatatoOffline(double latitude, double longitude) {
        // Formats the current local time as year-month-day hours:minutes:seconds, and the row is
        // stored with that text.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String imei = "123";
        // A new helper is created on each run and kept in the field for the Volley callbacks.
        dbHelper = new DBHelper(this);
        TrackEntity trackEntity = new TrackEntity(latitude, longitude, imei);
        dbHelper.addTrackLocation(trackEntity, time);
        fetchLocation();
    }

    private void fetchLocation() {
        Toast.makeText(this, "inserted record", Toast.LENGTH_SHORT).show();
        JSONObject requestBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // This sends all stored rows, including ones left by earlier failed uploads. An empty
        // table finishes the job here and no request is made.
        locationEntities = dbHelper.getAllTrackLocation();
        if (locationEntities.size() == 0) {
            finishJob();
            return;
        }
        // Each row becomes an object with latitude, longitude and time. The try sits inside the
        // loop, so a failing put drops only that row.
        for (int i = 0; i < locationEntities.size(); i++) {
            try {
                JSONObject location = new JSONObject();
                location.put("latitude", locationEntities.get(i).getLatitude());
                location.put("longitude", locationEntities.get(i).getLongitude());
                location.put("time", locationEntities.get(i).getTime());

                jsonArray.put(location);
                jsonObject.put("", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        try {
            // The body takes the shape {"locations": [ ... ]}.
            requestBody.put("locations", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();

        }
        StoreData storeData = new StoreData(JobMyService.this);
        // The user token from StoreData travels in the query string.
        String url= "https://tracking.example/api/offlineLocation?token="+storeData.getUsertoken();
        // Volley sends a JsonObjectRequest that has a non-null body as a POST.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Rows are deleted only after a successful response. On error they stay and are
                // sent again with the next run.
                dbHelper.DeleteTrackrecord();
                finishJob();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishJob();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers mark the body as JSON and the call as an XMLHttpRequest.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }


        };
        // A new request queue is created for every upload and stopped once the upload is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

    }

    /** The run is over: the screen lock goes and the job is finished. */
    private void finishJob() {
        // Releasing a lock that is not held throws, so release happens only while it is held.
        if (screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
        // false means this job is not retried. The next run comes from the job scheduled in
        // onPostExecute.
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // A job stopped early by the dispatcher is not rescheduled.
        return false;
    }


    /**
     * doInBackground only logs. The callers override onPostExecute, which runs on the main thread
     * after it.
     */
    public static class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("bgtaskcheck", "Do in BG");
            return null;
        }

    }
}
