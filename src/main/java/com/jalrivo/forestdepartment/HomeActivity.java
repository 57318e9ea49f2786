/*
 * Home screen fragment that sends device build info whenever its view is created and, when the
 * device is online, uploads attendance records queued in the local database, posts a pending
 * office location and starts background services that sync client types and visited locations. The
 * tiles open the attendance, visit, info and reports screens, and the profile-photo area captures
 * a photo with the camera and uploads it. Each queued attendance row is geocoded if it has no
 * address, then sent as a multipart POST; a successful response deletes the row and its image
 * file, so a failed row stays queued for the next pass. storeData holds the token, user id and
 * flags that every request reads, so onCreateView must create it before anything else runs.
 * onResume reloads the profile picture, saves the server copy to a local file once, and repeats
 * the pending uploads except on the first resume after onCreateView has just sent them.
 */
package com.jalrivo.forestdepartment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrivo.forestdepartment.Attendance.MarkAttendanceNew;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.Camera.CameraUtils;
import com.jalrivo.forestdepartment.DataBase.ClientTypesEntity;
import com.jalrivo.forestdepartment.DataBase.ClientsEntity;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.LocationEntity;
import com.jalrivo.forestdepartment.DataBase.TrackEntity;
import com.jalrivo.forestdepartment.DataBase.VisitedEntity;
import com.jalrivo.forestdepartment.ImgPdf.FileUtils;
import com.jalrivo.forestdepartment.services.VisitedLocationsIntentServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Fragment behind the home tiles; dbHelper and storeData are created in onCreateView, and every
 * upload path after that reads them.
 */
public class HomeActivity extends Fragment {
    ImageView imageView;
    private String fulladdress;
    /**
     * Request code passed to startResolutionForResult with the host activity, so the answer to the
     * location-settings dialog goes to that activity, not to this fragment's onActivityResult.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    private FileUtils mFileUtils;
    private String versionName;
    /**
     * The geocoder, address list and fulladdress fields are overwritten by each geocoding method,
     * so they only hold the result of the latest lookup.
     */
    private Geocoder geocoder;
    private List<Address> addresses;

    Dialog dialog;
    ProgressDialog dialogp;
    /**
     * Queue of attendance rows read from the database by fetchLocation or fetchStaff; it is
     * reloaded on every pass rather than kept in sync.
     */
    private List<LocationEntity> locationEntities;
    private List<TrackEntity> trackEntities;
    private List<ClientsEntity> clientsEntities;
    private List<ClientTypesEntity> clientTypesEntities;
    DBHelper dbHelper;


    /**
     * Filled by syncVisitedlocations only to decide whether the visited-locations service needs to
     * start.
     */
    private List<VisitedEntity> visitedEntities;

    /**
     * Passed to requestCameraPermission so that, once permissions are granted, the callback knows
     * to start a photo capture.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the camera intent; onActivityResult uploads the photo only when this code
     * comes back with RESULT_OK.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Passed to CameraUtils.optimizeBitmap for each queued attendance image before that image is
     * uploaded.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    /**
     * pictureFilePath is written both by getPictureFile and by the Picasso save thread, so readers
     * get the path from whichever of the two ran last.
     */
    String pictureFilePath,profileimg_name;
    LinearLayout rootlayout;
    //DeviceInfo
    String API_Level, Device, model, Product, MANUFACTURER, BRAND;
    /**
     * Preference wrapper holding the token, user id, image paths and sync flags; it is built first
     * in onCreateView because postDeviceInfo, called a few lines later, already reads the token.
     */
    StoreData storeData;
    private String pdfpath;
    /**
     * Single builder reused by ShowAlert; every call sets the message and button again before
     * creating a dialog from it.
     */
    AlertDialog.Builder builder ;
    private Target profileTarget; // Picasso holds targets weakly
    private boolean uploadsJustSent; // onCreateView has sent the pending uploads, so the first onResume doesn't again

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.home_dfo, container, false);

        storeData = new StoreData(getContext());
        RelativeLayout onduty = linearLayout.findViewById(R.id.onduty);
        RelativeLayout visit = linearLayout.findViewById(R.id.visit);
        RelativeLayout info = linearLayout.findViewById(R.id.info);
        RelativeLayout works = linearLayout.findViewById(R.id.works);
        RelativeLayout reports = linearLayout.findViewById(R.id.reports);
        RelativeLayout ticket = linearLayout.findViewById(R.id.ticket);
        // The ticket and works tiles are hidden here, so their click listeners below can only fire
        // if the visibility is changed elsewhere.
        ticket.setVisibility(View.GONE);
        works.setVisibility(View.GONE);
        rootlayout = linearLayout.findViewById(R.id.internet);
        System.getProperty("os.version");
        // Build.VERSION.SDK is the API level as a string, which is the form the device-info JSON
        // sends.
        API_Level = android.os.Build.VERSION.SDK;
        Device = android.os.Build.DEVICE;
        model = android.os.Build.MODEL;
        Product = android.os.Build.PRODUCT;
        MANUFACTURER = android.os.Build.MANUFACTURER;
        BRAND = android.os.Build.BRAND;
        // Runs on every view creation without a connectivity check; a failed post only dismisses
        // the progress dialog, or sends the user to login on a 401.
        postDeviceInfo();

        mFileUtils = new FileUtils(getActivity());
        dbHelper = new DBHelper(getActivity());
        // Stored track points are read here; this method only checks whether the list is empty.
        trackEntities = dbHelper.getAllTrackLocation();



        if (trackEntities.size() != 0) {
            trackEntities.get(0).getLatitude();
        }

        final TextView nextlist1 = linearLayout.findViewById(R.id.nextlist1);
        final TextView nextlist2 = linearLayout.findViewById(R.id.nextlist2);
        final TextView nextlist3 = linearLayout.findViewById(R.id.nextlist3);
        final TextView nextlist4 = linearLayout.findViewById(R.id.nextlist4);
        final TextView nextlist5 = linearLayout.findViewById(R.id.nextlist5);
        final TextView nextlist6 = linearLayout.findViewById(R.id.nextlist6);

        builder = new AlertDialog.Builder(getActivity());

        // One Typeface loaded from assets is shared by all six nextlist labels rather than loaded
        // once per view.
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        nextlist1.setTypeface(fontAwesomeFont);
        nextlist2.setTypeface(fontAwesomeFont);
        nextlist3.setTypeface(fontAwesomeFont);
        nextlist4.setTypeface(fontAwesomeFont);
        nextlist5.setTypeface(fontAwesomeFont);
        nextlist6.setTypeface(fontAwesomeFont);


        onduty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LOCATION_PROVIDERS_ALLOWED lists the enabled location providers; null or empty
                // means location is off, so the user is sent to the system location settings
                // instead of the attendance screen.
                String provider = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                if (provider != null && !provider.equals("")) {
                    // The attendance screen only opens from this check's callback, after Play
                    // services report that the location settings are satisfied.
                    displayGpsLocationSettingsRequest(getActivity());
                } else {
                    Toast.makeText(getActivity(), "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

            }
        });

        // The profile ImageView and its tap layout are looked up in the host activity's layout,
        // not in the fragment view, so that activity must contain these ids.
        imageView = getActivity().findViewById(R.id.imageView);

        // An empty stored path means no local profile picture exists yet; a load exception, for
        // example from a bad path, is swallowed so the screen still opens.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);
            } catch (Exception e) {

            }
        }
        LinearLayout setImageLayout = getActivity().findViewById(R.id.setemp_img);
        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visit and reports open without a connectivity check, unlike info, which needs a
                // connection.
                Intent i = new Intent(getActivity(), VisitLocation.class);
                startActivity(i);
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    Intent intent = new Intent(getActivity(), ActInfoActivity.class);
                    startActivity(intent);
                } else {
                    nointernet();
                }

            }
        });
        works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    Intent works = new Intent(getActivity(),ForestWorksActivity.class);
                    startActivity(works);
                } else {
                    nointernet();
                }
            }
        });

        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent reports = new Intent(getActivity(),Reports.class);
                startActivity(reports);
            }
        });
        ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    Intent ticketing = new Intent(getActivity(),Ticketing.class);
                    startActivity(ticketing);
                } else {
                    nointernet();
                }
            }
        });

        //====== Image set=======
        setImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Capture requires, in order, a connection, camera permissions, a camera
                    // feature and automatic date/time; without a connection the snackbar shows,
                    // and without permissions the permission flow starts and captures after a
                    // grant.
                    if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                        if (CameraUtils.checkPermissions(getActivity().getApplicationContext())) {
                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                // An AUTO_TIME value of "0" means the clock is set by hand, and
                                // then capture is refused with a toast; any exception in this
                                // chain, such as a null setting, is caught below and nothing
                                // happens.
                                if(Settings.System.getString(getActivity().getContentResolver(), Settings.System.AUTO_TIME).contentEquals("0")) {
                                    Toast.makeText(getActivity(),"turn on automatic date/time settings to Proceed",Toast.LENGTH_LONG).show();
                                }else {
                                    CaptureImagePopup();
                                }
                            }
                        } else {
                            requestCameraPermission(MEDIA_TYPE_IMAGE);
                        }
                    } else {
                        nointernet();
                    }
                } catch (Exception e) {

                }

            }
        });
        InternetConnet.InternetConnection.checkConnection(getActivity());
        // The picked office location, queued attendance rows and visited locations are only sent
        // when online; setting uploadsJustSent tells the onResume that follows view creation not
        // to send the first two again.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            sendpickedloc();
            fetchLocation();
            syncVisitedlocations();
            uploadsJustSent = true;
        }
        return linearLayout;

    }

    private void displayGpsLocationSettingsRequest(Context context) {
        // A new client is built and connected for every tap and is disconnected in the result
        // callback.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy with 10 s and 5 s intervals only describes the accuracy the settings check
        // requires; no location updates are requested here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks Play services to show the resolution dialog when settings need
        // a change.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect(); // a new client is made for each check
                final Status status = result.getStatus();
                // SUCCESS opens the attendance screen; RESOLUTION_REQUIRED shows the system
                // dialog, and since nothing here listens for its result, the user must tap the
                // tile again after accepting; SETTINGS_CHANGE_UNAVAILABLE only logs.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Intent i = new Intent(getActivity(), MarkAttendanceNew.class);
                        startActivity(i);
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    /**
     * The client-types service always starts with the user token, while the visited-locations
     * service starts only when the database holds at least one visited row, so an empty queue
     * starts no upload.
     */
    private void syncVisitedlocations() {

        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            Intent serviceIntent = new Intent(getActivity(), SaveClientTypes.class);
            serviceIntent.putExtra("inputExtra", storeData.getUsertoken());
            getActivity().startService(serviceIntent);
            visitedEntities = dbHelper.getVisitedLocations(getActivity());

            if (visitedEntities.size() != 0) {


                Intent visitservices = new Intent(getActivity(), VisitedLocationsIntentServices.class);
                visitservices.putExtra("inputExtra", storeData.getUsertoken());
                getActivity().startService(visitservices);
            }
        }
    }


    /**
     * Non-cancelable alert shown when the office location can't be geocoded; the second setMessage
     * replaces the first, and Ok just closes it.
     */
    private void ShowAlert() {

        builder.setMessage(R.string.app_name).setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();

    }

    /**
     * A picked office location is pending while the offline_loc flag reads "Offline" (any case);
     * postLocation's success sets the flag to "online", which stops this method from posting it
     * again.
     */
    private void sendpickedloc() {

        if (storeData.getOffline_loc().equalsIgnoreCase("Offline")) {

            // Both an empty latitude and the literal text "null" count as no office location, and
            // in either case nothing is posted.
            if (!storeData.getOffice_lat().equalsIgnoreCase("") && !storeData.getOffice_lat().equalsIgnoreCase("null") && !storeData.getOffice_lat().equalsIgnoreCase(null)) {

                try {

                    // A non-numeric stored coordinate makes valueOf throw, which goes to the catch
                    // below: the alert shows and the location is posted with the fallback address.
                    Double lat = Double.valueOf(storeData.getOffice_lat());
                    Double lon = Double.valueOf(storeData.getOffice_lng());
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());

                    // maxResults is 1; an empty result makes get(0) throw, so "no address found"
                    // also takes the fallback path in the catch.
                    addresses = geocoder.getFromLocation(lat, lon, 1);
                    fulladdress = addresses.get(0).getAddressLine(0);

                    // An empty address or the text "offline" posts nothing and leaves the flag
                    // unchanged, so the location is tried again on the next pass.
                    if (!fulladdress.equalsIgnoreCase("") && !fulladdress.equalsIgnoreCase("offline")) {
                        postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), fulladdress);
                    }

                } catch (Exception e) {

                    e.printStackTrace(); // getFromLocation() may sometimes fail

                    ShowAlert();
                    // Even when geocoding fails the coordinates are still posted, with a fixed
                    // message in place of the address, so the flag can still become "online".
                    postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), "Sorry, Unable to fetch your address");


                }

            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity title and its color are set on every view creation, because other fragments
        // in the same activity can change them.
        getActivity().setTitle(getString(R.string.app_name));
        getActivity().setTitleColor(getActivity().getResources().getColor(R.color.white));

    }

    /**
     * Geocodes one point and saves the first address line in storeData only when it is non-empty;
     * on any failure the error is logged and the previously stored address is kept.
     */
    public void getAddressloc(Double lat, Double lon) {

        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
            fulladdress = addresses.get(0).getAddressLine(0);

            if (!fulladdress.equalsIgnoreCase("")) {
                storeData.setFulladdress(fulladdress);
            }
        } catch (Exception e) {
            e.printStackTrace(); // getFromLocation() may sometimes fail

        }
    }

    /**
     * The snackbar is anchored to the internet layout from the fragment view, and its text view is
     * colored red by looking up the Material snackbar_text id.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar
                .make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Same pass as fetchLocation, but over the supervisor-staff rows and through
     * uploadStaffAttendance; only rows whose address is "offline" are geocoded, and a geocoding
     * failure skips that row, leaving it queued instead of sending a fallback address.
     */
    private void fetchStaff() {

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first query only tests for an empty queue; when rows exist the list is read again
        // and each row becomes its own request, so the requests run at the same time.
        locationEntities = dbHelper.getSuperStaff(getActivity());

        if (locationEntities.size() == 0) {
            return;
        } else {
            locationEntities = dbHelper.getSuperStaff(getActivity());
            for (LocationEntity locationEntity : locationEntities) {

                Log.v("-----------", "fetchLocation");


                if (locationEntity.getFulladdress().equalsIgnoreCase("offline")) {
                    Double lat = locationEntity.getLatitude();
                    Double lon = locationEntity.getLongitude();
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    try {
                        addresses = geocoder.getFromLocation(lat, lon, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);

                        // A row whose geocoded address is empty is neither updated nor uploaded on
                        // this pass.
                        if (!fulladdress.equalsIgnoreCase("")) {
                            storeData.setFulladdress(fulladdress);
                            locationEntity.setFulladdress(fulladdress);

                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());

                            uploadStaffAttendance(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace(); // getFromLocation() may sometimes fail

                    }

                } else {


                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());

                        uploadStaffAttendance(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Uploads one supervisor-marked attendance row: getType() 0 selects the time-in endpoint and
     * fields, anything else selects time-out, and is_supervisor plus dropdown_employee_id identify
     * the employee being marked.
     */
    private void uploadStaffAttendance(Bitmap bitmap, final LocationEntity locationEntity, final String imagepath, final String curr_version) {

        String type = "timeinV3";
        if (locationEntity.getType() == 0) {
            type = "timeinV3";
        } else {
            type = "timeoutV3";
        }
        // The token travels as a query parameter; the type string picks the endpoint, for example
        // "timeinV3" for a row whose getType() is 0.
        String RegUrl = "http://api.forestapp.example/api/" + type + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, RegUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The row is removed by its id only after the server accepts it; a
                        // time-out also resets refresh_date to "0", and the local photo file is
                        // deleted because it is no longer needed.
                        dbHelper.deletesinglerecord(locationEntity.get_id());
                        if (locationEntity.getType() != 0) {
                            storeData.setRefresh_date("0");
                        }

                        try {
                            File file = new File(imagepath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only 505 responses with a body are shown to the user; other failures are
                        // silent, and the row stays in the database for the next pass.
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 400:
                                    break;
                                // Unlike postLocation, a 401 here does not send the user to login.
                                case 401:

                                    break;
                                case 505:
                                    try {
                                        // The body is decoded with the platform charset and parsed
                                        // as JSON; optString returns "" when "msg" is missing, so
                                        // an empty toast can appear, and a body that isn't JSON
                                        // shows the generic retry message.
                                        String errorMessages = new String(networkResponse.data);

                                        try {
                                            JSONObject jsonObject = new JSONObject(errorMessages);
                                            String errormsg = jsonObject.optString("msg");

                                            Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                if (locationEntity.getType() == 0) {
                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    params.put("version", curr_version);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());
                } else {

                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("version", curr_version);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());

                }
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    Bitmap imagebitmap = reSize(imagepath);

                    // compress the resized image for upload
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    imagebitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    byte[] data = byteArrayOutputStream.toByteArray();

                    if (data != null) {
                        // The timestamp is formatted in GMT with dashes only, so the file name
                        // user id + "_" + timestamp + ".jpg" contains no path or colon characters.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String gmtTime = sdf.format(new Date());
                        String filename = storeData.getUserid() + "_" + gmtTime + ".jpg";


                        // The image part key follows the same in/out test as the text fields, so
                        // the server gets time_in_image with time_in_* and time_out_image with
                        // time_out_*.
                        if (locationEntity.getType() == 0) {
                            params.put("time_in_image", new VolleyMultipartRequest.DataPart(filename, data, "image/jpeg"));
                        } else {
                            params.put("time_out_image", new VolleyMultipartRequest.DataPart(filename, data, "image/jpeg"));

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };


        // 5000 ms initial timeout with one retry; under Volley's default backoff multiplier of 1
        // the retry timeout doubles, so a silent server gets 5000 ms and then 10000 ms before the
        // error listener runs.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each upload gets its own request queue, which is stopped once a request finishes so its
        // dispatcher threads don't keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(volleyMultipartRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

    }

    /**
     * Reads every queued attendance row; rows with an "offline" or empty address are geocoded
     * first, and the rest are uploaded as stored, each through its own uploadmultipart request.
     */
    private void fetchLocation() {
        try {
            // The app's versionName is read once per pass and sent with each row; if the lookup
            // fails it keeps its previous value, which is null on the first pass.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        locationEntities = dbHelper.getAllAttendance(getActivity());

        if (locationEntities.size() == 0) {
            return;
        } else {
            locationEntities = dbHelper.getAllAttendance(getActivity());
            for (LocationEntity locationEntity : locationEntities) {

                Log.v("-----------", "fetchLocation");

                // Both "offline" and an empty address mean the row was saved without a usable
                // address, so it is geocoded before sending.
                if (locationEntity.getFulladdress().equalsIgnoreCase("offline") || locationEntity.getFulladdress().equalsIgnoreCase("")) {
                    Double lat = locationEntity.getLatitude();
                    Double lon = locationEntity.getLongitude();
                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    try {
                        addresses = geocoder.getFromLocation(lat, lon, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);

                        if (!fulladdress.equalsIgnoreCase("")) {
                            storeData.setFulladdress(fulladdress);
                            locationEntity.setFulladdress(fulladdress);

                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());

                            uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace(); // getFromLocation() may sometimes fail

                        // When geocoding throws, the row is still uploaded with a fixed address
                        // message, so a device with a failing geocoder does not keep the row
                        // queued forever.
                        locationEntity.setFulladdress("Sorry, Unable to fetch your address");
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                        uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                    }

                } else {


                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());

                        uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    /**
     * Decodes the full image and scales it to 360 px wide, keeping the aspect ratio: a 3000×4000
     * photo gives 4000 × (360 / 3000) = 480, so 360×480; a narrower photo is scaled up.
     */
    private Bitmap reSize(String imagepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null for a missing or unreadable file, and getHeight then throws a
        // NullPointerException to the caller.
        Bitmap imageBitmap = BitmapFactory.decodeFile(imagepath, options);
        int origHeight = imageBitmap.getHeight();
        int origWidth = imageBitmap.getWidth();
        int reqWidth = 360;
        int reqHeight = (int) (origHeight * ((double) reqWidth / origWidth));
        Bitmap newImageBitmap = Bitmap.createScaledBitmap(imageBitmap, reqWidth, reqHeight, true);
        if (imageBitmap != null) {
            // The full-size decode is recycled right after scaling so that only the small bitmap
            // stays in memory.
            imageBitmap.recycle();
        }
        return newImageBitmap;
    }


    /**
     * Uploads one self-marked attendance row to the V2 endpoints; it works like
     * uploadStaffAttendance but sends no supervisor fields, adds a random suffix to the file name
     * and uses Volley's default retry count.
     */
    private void uploadmultipart(Bitmap bitmap, final LocationEntity locationEntity, final String imagepath, final String curr_version) {

        String type = "timeinV2";
        if (locationEntity.getType() == 0) {
            type = "timeinV2";
        } else {
            type = "timeoutV2";
        }
        String RegUrl = "http://api.forestapp.example/api/" + type + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, RegUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Success deletes the database row and the photo; on any error nothing
                        // changes, so fetchLocation finds the row again on the next onResume or
                        // view creation.
                        dbHelper.deletesinglerecord(locationEntity.get_id());
                        if (locationEntity.getType() != 0) {
                            storeData.setRefresh_date("0");
                        }

                        try {
                            File file = new File(imagepath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 400:
                                    break;
                                case 401:

                                    break;
                                case 505:
                                    try {
                                        String errorMessages = new String(networkResponse.data);

                                        try {
                                            JSONObject jsonObject = new JSONObject(errorMessages);
                                            String errormsg = jsonObject.optString("msg");

                                            Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }


                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                if (locationEntity.getType() == 0) {
                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    params.put("version", curr_version);
                } else {

                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("version", curr_version);

                }
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    Bitmap imagebitmap = reSize(imagepath);

                    // compress the resized image for upload
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    imagebitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    byte[] data = byteArrayOutputStream.toByteArray();

                    if (data != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String gmtTime = sdf.format(new Date());
                        // The random suffix 1 to 100, for example "_57", makes it less likely that
                        // two rows uploaded in the same second produce the same file name.
                        String filename = storeData.getUserid() + "_" + gmtTime + "_" + getRandomIntBetweenRange(1, 100) + ".jpg";


                        if (locationEntity.getType() == 0) {
                            params.put("time_in_image", new VolleyMultipartRequest.DataPart(filename, data, "image/jpeg"));
                        } else {
                            params.put("time_out_image", new VolleyMultipartRequest.DataPart(filename, data, "image/jpeg"));

                        }
                    }

                } catch (Exception e) {
                }


                return params;
            }
        };


        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(volleyMultipartRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

    }


    /**
     * Math.random() is in [0, 1); for min 1 and max 100 it is multiplied by 100 and 1 is added,
     * giving [1, 101), and the int cast truncates this to 1–100 inclusive.
     */
    public static int getRandomIntBetweenRange(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1) + min);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The server profile picture is fetched only while a local image path exists and
        // loginprofile_path doesn't read "stored"; the target then saves it and sets "stored", so
        // the download happens once.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            if (!storeData.getLoginprofile_path().equalsIgnoreCase("stored")) {
                // The Target is kept in a field so it lives until Picasso delivers the bitmap.
                profileTarget = picassoImageTarget(getActivity().getApplicationContext(), "imageDir", "my_image.jpeg");
                Picasso.with(getActivity()).load("http://api.forestapp.example/public/storage/profile_images/" + storeData.getLoginprofile_path()).into(profileTarget);
            }
            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);
            } catch (Exception e) {

            }
        }
        // After the first resume the flag is cleared, so returning from any other screen repeats
        // the office-location and attendance uploads; the visited-location sync only runs from
        // onCreateView.
        if (!uploadsJustSent && InternetConnet.InternetConnection.checkConnection(getActivity())) {
            sendpickedloc();
            fetchLocation();
        }
        uploadsJustSent = false;
    }

    /**
     * Posts the picked office coordinates and address as JSON; success sets offline_loc to
     * "online" so sendpickedloc stops resending them, and a 401 sends the user to login.
     */
    private void postLocation(String latitude, String longitde, String address) {

        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitde);
            object.put("geolocation", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Url = "http://api.forestapp.example/api/" + "storePickedLocation" + "?token=" + storeData.getUsertoken();
        // API 21 and later use the Dialog field, inside a try so a show failure is only logged;
        // older versions use the ProgressDialog field, and each callback dismisses the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        // A queue is created for this one request and stopped by the finished listener added after
        // it.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, object, new Response.Listener<JSONObject>() {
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

                storeData.setOffline_loc("online");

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


                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            break;


                        case 401:
                            RedirectToLoin();
                            break;

                        default:
                            break;
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The JSON content type and X-Requested-With headers are sent with the request.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

    }

    /**
     * Sends the build fields read in onCreateView as JSON; a success only dismisses the progress
     * dialog, and a 401 sends the user to login like the other token requests.
     */
    public void postDeviceInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("api_level", API_Level);
            object.put("device", Device);
            object.put("model", model);
            object.put("product", Product);
            object.put("manufacture", MANUFACTURER);
            object.put("brand", BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Url = "http://api.forestapp.example/api/" + "postDeviceInfo" + "?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, object, new Response.Listener<JSONObject>() {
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


                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            break;


                        case 401:
                            RedirectToLoin();
                            break;

                        default:
                            break;
                    }
                }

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
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());


    }

    // asks for camera and storage permissions, then opens the camera
    private void requestCameraPermission(final int type) {

        // CAMERA and WRITE_EXTERNAL_STORAGE are requested together; capture starts only when every
        // one is granted, the type is MEDIA_TYPE_IMAGE and the device has a camera.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            if (type == MEDIA_TYPE_IMAGE) {
                                if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                                    CaptureImagePopup();
                                }
                            }

                        }

                        // This check also runs after a partial grant, so a permanently denied
                        // permission always shows the alert that leads to app settings.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }

    /**
     * The positive button opens the app's settings page through CameraUtils so the user can grant
     * the denied permissions; CANCEL just closes the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CameraUtils.openSettings(getActivity());
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * Builds an image-capture intent and continues only if some app can handle it; the target file
     * is created first and shared through a FileProvider content URI, so the camera app writes the
     * full-size photo to it.
     */
    private void CaptureImagePopup() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = getPictureFile();
            } catch (IOException ex) {
                // If the file can't be created the capture is abandoned and nothing is launched.
                Toast.makeText(getActivity(), "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            Uri uri = FileProvider.getUriForFile(getActivity(),
                    "com.jalrivo.dfo.bhupalpally.fileprovider",
                    imageFile
            );
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with REQUEST_PICTURE_CAPTURE.
            startActivityForResult(cameraIntent, REQUEST_PICTURE_CAPTURE);
        }
    }

    /**
     * Creates a file in the app's external Pictures folder; createTempFile appends its own random
     * digits to the user-based prefix, so repeated captures in the same second still get distinct
     * names.
     */
    private File getPictureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFileName = "vivo" + storeData.getUserid() + timeStamp;
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(pictureFileName, ".jpg", storageDir);
        // The path is saved so onActivityResult can upload this file, since the camera result
        // intent carries no path when EXTRA_OUTPUT is used.
        pictureFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed capture is uploaded; a cancelled one leaves the empty file that
        // createTempFile made.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == Activity.RESULT_OK) {
            uploadprofile(pictureFilePath);
        }

    }

    /**
     * Picasso target that writes the downloaded profile bitmap to a new file in external Pictures,
     * then saves that path and marks loginprofile_path "stored" so onResume stops downloading it.
     */
    private Target picassoImageTarget(final Context context, final String imageDir, final String imageName) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file write runs on a new thread because onBitmapLoaded is called on the main
                // thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String pictureFileName = "vivo" + storeData.getUserid() + timeStamp;
                        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File imageFile = null;
                        try {
                            imageFile = File.createTempFile(pictureFileName, ".jpg", storageDir);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Without a file there is no path to save, so the "stored" flag stays
                            // unset and the next onResume downloads the picture again.
                            return; // no file to save the picture in
                        }
                        pictureFilePath = imageFile.getAbsolutePath();


                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(pictureFilePath);
                            // Use the compress method on the BitMap object to write image to the OutputStream
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // If the stream was never opened this close throws a
                                // NullPointerException, which the catch logs.
                                fileOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        storeData.setImage_path(pictureFilePath);
                        storeData.setLoginprofile_path("stored");


                    }
                });

                thread.start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    private void uploadprofile(final String imagepath) {
        // The part's file name is "_" followed by the current milliseconds, so each capture
        // uploads under a new name.
        profileimg_name = "_"+System.currentTimeMillis()+".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        String RegUrl = "http://api.forestapp.example/api/"+"storeProfilePic" + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, RegUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }

                        // The success handler reads pictureFilePath at response time rather than
                        // the imagepath argument, then shows the new picture and starts
                        // MainActivity.
                        storeData.setImage_path(pictureFilePath);
                        Toast.makeText(getActivity(), "saved Successfully!", Toast.LENGTH_LONG).show();
                        Picasso.with(getActivity()).load(new File(pictureFilePath)).skipMemoryCache().into(imageView);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);

                    }
                },
                new Response.ErrorListener() {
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

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {
                                case 400:
                                    break;


                                case 401:
                                    RedirectToLoin();
                                    break;

                                default:
                                    break;
                            }
                        }

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // The profile picture request sends no text fields; the token in the URL and the
                // image part are the whole payload.
                Map<String, String> params = new HashMap<>();

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // reSize runs here without a try block, so an unreadable file makes the exception
                // escape into Volley while the body is being built.
                Bitmap imagebitmap = reSize(imagepath);

                // compress the resized image for upload
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                imagebitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] data = byteArrayOutputStream.toByteArray();

                if (data != null) {
                    params.put("profile_image", new VolleyMultipartRequest.DataPart(profileimg_name, data, "image/jpeg"));
                }
                return params;
            }
        };

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(volleyMultipartRequest);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
    }


    /**
     * Shows the expiry toast, opens the login screen and finishes the host activity so Back does
     * not return to the signed-in screens.
     */
    private void RedirectToLoin() {
        Toast.makeText(getActivity(), "Your session has expired.  Please relogin",
                Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }


}
