/*
 * Uploads stored visit records, each with a photo, to the punched-location API. onCreate prepares
 * StoreData and DBHelper; onHandleIntent loads rows from getVisitedLocations, reverse-geocodes
 * those whose address is "Offline", and hands each row to PostLocations. PostLocations builds a
 * multipart POST whose form fields come from the row and whose image part is read again from the
 * row's image path. On success the row is updated through updateVisitrecord and the photo file is
 * deleted. Each request gets its own Volley queue, which stops once that request finishes.
 */
package com.jalrivo.forestdepartment.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.Camera.CameraUtils;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.VisitedEntity;
import com.jalrivo.forestdepartment.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class VisitedLocationsIntentServices extends IntentService {
    private DBHelper dbHelper;
    private List<VisitedEntity> visitedEntities;
    private RequestQueue requestQueue;
    public static final String TAG = "visited_locations";
    /**
     * Passed to CameraUtils.optimizeBitmap as the sample size for the bitmap handed to
     * PostLocations.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    StoreData storeData;
    private Geocoder geocoder;
    /**
     * geocoder, fulladdress and addresses are scratch state reused across loop iterations within
     * one intent, so they only hold the last geocoded row's values.
     */
    private String fulladdress;
    private List<Address> addresses;

    public VisitedLocationsIntentServices() {
        super(TAG);
        setIntentRedelivery(true); // redeliver the intent if the process is killed

    }

    public VisitedLocationsIntentServices(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(VisitedLocationsIntentServices.this);
        dbHelper = new DBHelper(VisitedLocationsIntentServices.this);


    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getStringExtra returns null when the extra is absent, which only shows up in the log as
        // "null".
        String dataString = intent.getStringExtra("inputExtra");

        Log.d(TAG, dataString + " - jordan");
        visitedEntities = dbHelper.getVisitedLocations(VisitedLocationsIntentServices.this);


        if (visitedEntities.size() == 0) {
            return;
        } else {
            for (VisitedEntity visitedEntity : visitedEntities) {
                Log.v("-----------", "fetch_visited_Location");

                // Rows stored with the address "Offline" are geocoded now; any other address is
                // sent as stored.
                if (visitedEntity.getFulladdress().equalsIgnoreCase("Offline")) {
                    // getting latitude ,longitude from location db

                    Double latitude = visitedEntity.getLatitude();
                    Double longitude = visitedEntity.getLongitude();

                    // getting full address from latitude,longitude

                    geocoder = new Geocoder(this, Locale.getDefault());

                    try {
                        // Asks for at most one match; an empty result makes get(0) throw, which
                        // lands in the catch below and sends the row with a fallback address.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);

                        // A blank address line sends nothing for this row in this pass; a
                        // non-blank one is also saved in StoreData before the row goes out.
                        if (!fulladdress.equalsIgnoreCase("")) {

                            storeData.setFulladdress(fulladdress);
                            visitedEntity.setFulladdress(fulladdress);

                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visitedEntity.getImagepath());
                            PostLocations(bitmap, visitedEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback text only changes the in-memory entity that getParams
                        // reads; the stored row is not touched here.
                        visitedEntity.setFulladdress("Sorry, Unable to fetch your address");
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visitedEntity.getImagepath());
                        PostLocations(bitmap, visitedEntity);

                    }

                } else {
                    // If optimizeBitmap or the request setup fails, the trace is printed and the
                    // loop moves on to the next row.
                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, visitedEntity.getImagepath());
                        PostLocations(bitmap, visitedEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }
        }
    }

    private void PostLocations(final Bitmap bitmap, final VisitedEntity entity) {

        String url = "https://portal.example/api/punchedlocation?token=" + storeData.getUsertoken();

        // The callbacks run after the request completes, possibly after onHandleIntent has
        // returned, so they use the final entity captured here rather than the loop fields.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The photo is deleted only after a success response, because getByteData reads it
                // from disk when the body is built.
                dbHelper.updateVisitrecord(entity.get_id());
                try {
                    File currentFile = new File(entity.getImagepath());
                    if (currentFile.exists()) {
                        currentFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only a 505 reply with a body shows anything: its "msg" field as a toast, or
                    // a generic toast if the body is not JSON; 500, 400 and other codes are
                    // ignored.
                    switch (networkResponse.statusCode) {
                        case 500:
                            break;
                        case 400:

                            break;

                        case 505:
                            String bodyString = new String(networkResponse.data);

                            try {

                                JSONObject object = new JSONObject(bodyString);
                                Toast.makeText(VisitedLocationsIntentServices.this, object.optString("msg"), Toast.LENGTH_LONG).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(VisitedLocationsIntentServices.this, "Please try again later!", Toast.LENGTH_LONG).show();

                            }
                            break;
                    }

                }
            }
        }) {

            // These form fields are read when Volley builds the body, so they reflect the entity
            // at send time, including an address set in onHandleIntent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("client_type_id", entity.getClient_type_id());
                map.put("location", entity.getFulladdress());
                map.put("client_id", entity.getClients_id());
                map.put("punched_time", entity.getTime());
                map.put("comments", entity.getComments());

                return map;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The image part is decoded again from the file, scaled to 360 px wide and
                // re-encoded as JPEG at quality 70.
                Bitmap scaledBitmap = reSize(entity.getImagepath());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                byte[] byteArray = baos.toByteArray();
                if (byteArray != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                    String now = formatter.format(new Date());

                    // The file name joins the user id, the GMT time as yyyy-MM-dd-HH-mm-ss and a
                    // number from 1 to 100 with underscores, ending in .jpg.
                    params.put("image", new DataPart(storeData.getUserid() + "_" + now + "_" + getRandomIntBetweenRange(1, 100) + ".jpg", byteArray, "image/jpeg"));

                }
                return params;
            }
        };
        // A 5000 ms initial timeout with one retry; on a retry Volley adds the timeout times the
        // 1.0 multiplier, so the second try waits up to 10000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext()); // one per row
        queue.add(multipartRequest);
        queue.addRequestFinishedListener(request -> queue.stop()); // its threads end with the request
    }

    /**
     * Returns a value in [min, max]: for min 1 and max 100, Math.random() in [0,1) times 100 plus
     * 1 gives [1, 101), and the cast truncates this to 1..100.
     */
    public static int getRandomIntBetweenRange(int min, int max) {

        double x = (Math.random() * ((max - min) + 1)) + min;
        return (int) x;
    }

    private Bitmap reSize(String Imagefilepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap croppedImage = BitmapFactory.decodeFile(Imagefilepath, options);
        // For a 1080x1920 photo the height becomes (int)(1920 * (360/1080.0)) = 640, keeping the
        // 9:16 shape.
        int newWidth = 360;

        // scale to a fixed width, keeping the aspect ratio
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedImage, newWidth, (int) (croppedImage.getHeight() * ((double) newWidth / croppedImage.getWidth())), true);
        if (croppedImage != null) {
            croppedImage.recycle();
        }
        return scaledBitmap;
    }
}
