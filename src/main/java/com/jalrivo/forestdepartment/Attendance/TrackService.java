/*
 * A foreground service that takes one location fix per start, stores it in the local table and
 * uploads every stored row. onStartCommand posts the required notification and connects a
 * GoogleApiClient, and onConnected asks the fused provider for high-accuracy updates. The first
 * onLocationChanged stores the fix, or 0,0 when the location is null, starts the upload and stops
 * the service. onDestroy then removes the updates and disconnects. updateonce lets one instance
 * store at most one row even if more updates arrive before it stops.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalrivo.forestdepartment.MainActivity;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.TrackEntity;
import com.jalrivo.forestdepartment.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "TrackService";
    private static int INSERT_TIME_OUT = 300000;
    /**
     * Created in onCreate, so it is ready before any onStartCommand.
     */
    DBHelper dbHelper;
    /**
     * Rows read for the most recent upload.
     */
    private List<TrackEntity> locationEntities;
    GoogleApiClient   mLocationClient;

    /**
     * One request object, set up again on every start command.
     */
    LocationRequest mLocationRequest = new LocationRequest();
    /**
     * "1" until the first row is stored, then "2". A new service instance starts again at "1".
     */
    String updateonce="1";
    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DBHelper(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        String input = intent != null ? intent.getStringExtra("inputExtra") : null;
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);
        // From API 26 a foreground notification needs its channel to exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the id given to the builder below. Creating a channel that
            // already exists does not add a second one.
            NotificationChannel channel = new NotificationChannel("Dfo Bhupalpally", "Tracking", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, "Dfo Bhupalpally")
                .setContentText(input)
                .setContentTitle("Tracking")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // startForeground must come soon after startForegroundService, or the system stops the
        // app. The notification id is 1.
        startForeground(1, notification);

        getLocations(this);
        // START_STICKY has the system restart the service after it is killed, with a null intent.
        return START_STICKY;
    }

    private void getLocations(Context c) {

        // Callbacks come back to this service. onConnected requests updates and onLocationChanged
        // consumes them. A client from an earlier start command is let go first.
        if (mLocationClient != null) mLocationClient.disconnect();
        mLocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        // Updates are asked for every 30 s and accepted as often as every 5 s. Only the first one
        // is stored.
        mLocationRequest.setInterval(30*1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationClient.connect();


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the fix is taken: updates stop and the client lets go
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            }
            mLocationClient.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either the fine or the coarse permission is enough. With neither, no updates are
        // requested and onLocationChanged does not run for this connection.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "== Error On onConnected() Permission not granted");

            return;
        }


        try {
            // Any exception here, such as a permission being revoked, is swallowed.
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
        } catch (Exception e) {
            //ignored
        }



        Log.d(TAG, "Connected to Google API");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d(TAG, "== location != null");
            Double latitude = location.getLatitude(), longitude = location.getLongitude();

            // Only the first update of this instance is stored. Later updates skip straight to
            // stopping.
            if(updateonce.equalsIgnoreCase("1")) {
                StoreDatatoOffline(latitude, longitude);
                updateonce="2";
            }

            // The check finds this same instance while it runs, so stopService ends it and
            // onDestroy stops the updates. stopForeground(true) also removes the notification.
            if (isMyServiceRunning(TrackService.class)) {
                Intent stop = new Intent(this, TrackService.class);
                stopService(stop);
            }
            stopForeground(true);

        } else {
            Log.d(TAG, "== location != null");
            // A null fix is stored as 0.0, 0.0 so that a row is still written.
            Double latitude =  0.0, longitude = 0.0;

            if(updateonce.equalsIgnoreCase("1")) {
                StoreDatatoOffline(latitude, longitude);

                updateonce="2";
            }

            if (isMyServiceRunning(TrackService.class)) {
                Intent stop = new Intent(this, TrackService.class);
                stopService(stop);
            }
            stopForeground(true);
        }
    }

    private void StoreDatatoOffline(double latitude, double longitude) {

        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Every row gets the same fixed device id, "123".
        String imei = "123";
        TrackEntity trackEntity = new TrackEntity(latitude, longitude, imei);
        dbHelper.addTrackLocation(trackEntity, time);
        // The upload runs right after the insert, so it includes the new row.
        fetchLocation();
    }

    /**
     * Compares class names against the running services reported by ActivityManager. From API 26
     * that list still includes the caller's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void fetchLocation() {
        JSONObject requestBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        locationEntities = dbHelper.getAllTrackLocation();
        // An empty table makes no request.
        if (locationEntities.size() == 0) {
            return;
        }
        // Each row becomes an object with latitude, longitude and time. A failing put drops only
        // that row.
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
        StoreData storeData = new StoreData(TrackService.this);
        String url= "https://tracking.example/api/offlineLocation?token="+storeData.getUsertoken();
        // Volley sends this as a POST because the body is non-null. A success calls
        // DeleteTrackrecord. On error the rows stay in the table and go out with the next upload.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dbHelper.DeleteTrackrecord();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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

}
