/*
 * Drives MainActivity and its home fragment under Robolectric against the StubServer, checking the
 * whole home screen: which tiles show, the profile picture, the uploads of device info, attendance
 * and picked location, the services started at launch, where each tile leads, and the camera flow.
 * setUp resets the server, stores a signed-in session for employee 11 and clears the geocoder
 * result. Each test then seeds StoreData fields or DBHelper rows, builds the activity with open(),
 * and polls with TestSupport.waitFor until the Volley or Picasso work has reached the main looper.
 * StoreData and the database are both reached through the application context, so values written
 * before open() steer the launch and values read afterwards show what it stored.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.R.id;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.LocationEntity;
import com.jalrivo.forestdepartment.DataBase.VisitedEntity;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The main screen's jobs: MainActivity with the home fragment, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MainScreenTest {

    /**
     * Reset for each test; received(endpoint) gives the JSON bodies posted to an endpoint, which
     * the assertions read with get(0), size() and last().
     */
    private StubServer server;
    /**
     * Session of the signed-in employee. Tests write fields here before open() to choose a launch
     * path, and read them afterwards to see what the activity saved.
     */
    private StoreData storeData;

    @Before
    public void setUp() throws Exception {
        // server() also clears Picasso's singleton, so a picture loaded in an earlier test cannot
        // satisfy this test's drawable checks.
        server = TestSupport.server();
        storeData = TestSupport.signIn(server, "11");
        // DeviceGeocoder is the shadow registered in @Config. A null line makes a lookup find
        // nothing, so a test only gets an address when it sets one.
        DeviceGeocoder.line = null;
    }

    /**
     * Runs MainActivity through create, start and resume. Each call makes a new instance that
     * repeats the launch work against the current StoreData and database, which several tests rely
     * on when they call it twice.
     */
    private Activity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchShowsHomeTilesStoredPictureAndPostsDeviceInfo() throws Exception {
        // The stored picture is a real 40x30 JPEG, so the width of 40 checked below can only come
        // from this file decoded into the ImageView.
        storeData.setImage_path(TestSupport.photo("me.jpg").getPath());
        // A login profile path of "stored" means the server picture is already saved locally;
        // serverProfilePictureIsSavedOnResume covers the other value, which starts a download.
        storeData.setLoginprofile_path("stored");
        Activity activity = open();

        // For this employee only these four tiles are visible; ticket and works stay hidden.
        for (int tile : new int[]{R.id.onduty, R.id.visit, R.id.info, R.id.reports}) {
            assertTrue(activity.findViewById(tile).isShown());
        }
        assertFalse(activity.findViewById(R.id.ticket).isShown());
        assertFalse(activity.findViewById(R.id.works).isShown());

        ImageView picture = activity.findViewById(R.id.imageView);
        // Picasso decodes off the main thread, so the test polls until a BitmapDrawable arrives
        // instead of checking right after launch.
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        TestSupport.waitFor(() -> !server.received("postDeviceInfo").isEmpty());
        // The device-info body carries the user id and the Build model and manufacturer.
        JSONObject info = server.received("postDeviceInfo").get(0);
        assertEquals("11", info.getString("user_id"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        assertEquals(android.os.Build.MANUFACTURER, info.getString("manufacture"));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // A token the server does not know makes the session check fail: the activity must finish,
        // show the relogin toast and start LoginActivity.
        storeData.setUsertoken("no-such-token");
        Activity activity = open();

        TestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("Your session has expired.  Please relogin", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attendanceRowsAreUploadedThenCleared() throws Exception {
        DBHelper db = new DBHelper(TestSupport.context());
        File in = TestSupport.photo("in.jpg");
        File out = TestSupport.photo("out.jpg");
        File offline = TestSupport.photo("offline.jpg");
        // A type 0 row goes to timeinV2 and a type 1 row to timeoutV2. The fifth argument reaches
        // the server as deviation, 12.5 here.
        db.addAttendance(row(0, "Palampet Range Office", in), System.currentTimeMillis(), "11", 0, "12.5", "0");
        db.addAttendance(row(1, "Palampet Range Office", out), System.currentTimeMillis(), "11", 0, "0", "0");
        open();

        // Rows are deleted only after their upload, so an empty table marks the end of the sync.
        TestSupport.waitFor(() -> db.getAllAttendance(TestSupport.context()).isEmpty());
        assertTrue(db.getAllAttendance(TestSupport.context()).isEmpty());
        Thread.sleep(500); // a second upload of the same rows would have reached the server by now
        // Exactly one post per endpoint means each of the two rows went up once.
        assertEquals(1, server.received("timeinV2").size());
        assertEquals(1, server.received("timeoutV2").size());
        JSONObject timeIn = server.received("timeinV2").get(0);
        assertEquals("Palampet Range Office", timeIn.getString("location"));
        assertEquals("12.5", timeIn.getString("deviation"));
        // The photo goes up as a part with a nonzero size, and both local image files are deleted
        // afterwards.
        assertTrue(timeIn.getJSONObject("time_in_image").getInt("size") > 0);
        assertEquals("out", server.received("timeoutV2").get(0).getString("kind"));
        assertFalse(in.exists());
        assertFalse(out.exists());
        assertEquals("0", storeData.getRefresh_date());

        // an "offline" address is geocoded first; a lookup that finds nothing sends the apology
        db.addAttendance(row(0, "offline", offline), System.currentTimeMillis(), "11", 0, "0", "0");
        // With a geocoder line set, the row's "offline" address is replaced by the looked-up line
        // before it is posted as location.
        DeviceGeocoder.line = "Palampet, Mulugu";
        open();
        TestSupport.waitFor(() -> sent("timeinV2", "Palampet, Mulugu"));
        assertTrue(sent("timeinV2", "Palampet, Mulugu"));

        // A new photo file is written for this row, and the geocoder result is cleared, so the
        // apology text is what must be sent.
        db.addAttendance(row(0, "offline", TestSupport.photo("again.jpg")), System.currentTimeMillis(), "11", 0, "0", "0");
        DeviceGeocoder.line = null;
        open();
        TestSupport.waitFor(() -> sent("timeinV2", "Sorry, Unable to fetch your address"));
        assertTrue(sent("timeinV2", "Sorry, Unable to fetch your address"));
    }

    @Test
    public void pickedOfficeLocationIsSentOnce() throws Exception {
        // An "Offline" marker plus stored office coordinates makes the launch geocode the office,
        // post it to storePickedLocation and then set the marker to "online".
        storeData.setOffline_loc("Offline");
        storeData.setOffice_lat("18.25");
        storeData.setOffice_lng("79.94");
        DeviceGeocoder.line = "Ramappa Range Office";
        open();
        TestSupport.waitFor(() -> storeData.getOffline_loc().equals("online"));
        assertEquals("online", storeData.getOffline_loc());
        // Waiting past the flip gives any duplicate post time to arrive, so the count of one shows
        // the location is sent once.
        Thread.sleep(500);
        assertEquals(1, server.received("storePickedLocation").size());
        JSONObject picked = server.received("storePickedLocation").get(0);
        assertEquals("Ramappa Range Office", picked.getString("geolocation"));
        assertEquals("18.25", picked.getString("latitude"));

        // no geocoder result: the alert shows and the fallback address is posted
        storeData.setOffline_loc("Offline");
        // Without a geocoder result the activity must still post the location, using the apology
        // text, and show an alert.
        DeviceGeocoder.line = null;
        open();
        TestSupport.waitFor(() -> storeData.getOffline_loc().equals("online"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // last() reads the post from this second launch, since the first launch's body is still in
        // the list.
        assertEquals("Sorry, Unable to fetch your address", last(server.received("storePickedLocation")).getString("geolocation"));
    }

    @Test
    public void homeStartsSyncServices() throws Exception {
        open();
        // Started services queue on the shadow Application; getNextStartedService removes them in
        // start order.
        Intent sync = shadowOf(TestSupport.context().getApplicationContext() instanceof android.app.Application
                ? (android.app.Application) TestSupport.context() : null).getNextStartedService();
        assertEquals(SaveClientTypes.class.getName(), sync.getComponent().getClassName());
        // The service receives the session token as inputExtra.
        assertEquals("tok-ravi", sync.getStringExtra("inputExtra"));
        // Null here means SaveClientTypes was the only service started while no visited rows were
        // stored.
        assertNull(shadowOf((android.app.Application) TestSupport.context()).getNextStartedService());

        // A stored visited-location row makes the next launch also start the visits upload
        // service, after SaveClientTypes.
        VisitedEntity visit = new VisitedEntity();
        visit.setEmp_id("11");
        visit.setFulladdress("Offline");
        visit.setImagepath("none.jpg");
        new DBHelper(TestSupport.context()).visited_locations(visit);
        open();
        android.app.Application app = (android.app.Application) TestSupport.context();
        assertEquals(SaveClientTypes.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent visits = shadowOf(app).getNextStartedService();
        assertEquals("com.jalrivo.forestdepartment.services.VisitedLocationsIntentServices", visits.getComponent().getClassName());
        assertEquals("tok-ravi", visits.getStringExtra("inputExtra"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        Context context = TestSupport.context();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, On Duty must show a toast and open the location
        // settings instead of going on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity activity = open();
        activity.findViewById(R.id.onduty).performClick();
        assertEquals("Turn on your location services to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // with a provider on, On Duty goes on to the GPS settings check instead
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The toast log is cleared so the null check below sees only what this click produces.
        ShadowToast.reset();
        activity.findViewById(R.id.onduty).performClick();
        assertNull(ShadowToast.getLatestToast());
        // With GPS on, the click neither toasts nor starts an activity at once.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.visit).performClick();
        assertEquals(VisitLocation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reports).performClick();
        assertEquals(Reports.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.info).performClick();
        assertEquals(ActInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no active network the info tile must not navigate and shows a red snackbar instead.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.info).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The snackbar's view is added later, so the test polls for Material's snackbar_text id.
        TestSupport.waitFor(() -> activity.findViewById(id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(id.snackbar_text);
        assertEquals("Sorry! Not connected to internet", snackbar.getText().toString());
        assertEquals(Color.RED, snackbar.getCurrentTextColor());
    }

    @Test
    public void profilePhotoIsTakenUploadedAndStored() throws Exception {
        Context context = TestSupport.context();
        // Camera and storage permission are granted, a camera feature is reported, and an activity
        // is registered for ACTION_IMAGE_CAPTURE, so the capture intent can resolve.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Settings.System.putString(context.getContentResolver(), Settings.System.AUTO_TIME, "1");
        Activity activity = open();

        activity.findViewById(R.id.setemp_img).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri must come from the app's FileProvider authority.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalrivo.dfo.bhupalpally.fileprovider", output.getAuthority());
        // Before starting the camera the app creates its target file in the pictures folder with a
        // name starting vivo11; exactly one such file must exist.
        File[] taken = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("vivo11"));
        assertEquals(1, taken.length);
        // A real JPEG is written into that same target, as the camera app would, so the upload has
        // image bytes to send.
        TestSupport.photo(taken[0].getName());

        // RESULT_OK is delivered with null data, so the app has to use the file it chose before
        // the capture.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> !server.received("storeProfilePic").isEmpty());
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(server.received("storeProfilePic").get(0).getJSONObject("profile_image").getInt("size") > 0);
        // On success the taken file's path becomes the stored image path, and the activity
        // restarts MainActivity.
        assertEquals(taken[0].getPath(), storeData.getImage_path());
        assertEquals("saved Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverProfilePictureIsSavedOnResume() throws Exception {
        // A profile path other than "stored" names a server picture. Resume downloads it, writes
        // it to a new non-empty local file and marks the path "stored".
        storeData.setImage_path(TestSupport.photo("old.jpg").getPath());
        storeData.setLoginprofile_path("ravi.jpg");
        open();
        TestSupport.waitFor(() -> storeData.getLoginprofile_path().equals("stored"));
        assertEquals("stored", storeData.getLoginprofile_path());
        assertNotEquals(TestSupport.photo("old.jpg").getPath(), storeData.getImage_path());
        assertTrue(new File(storeData.getImage_path()).length() > 0);
    }

    /**
     * Builds an attendance row at fixed coordinates; type 0 is sent to timeinV2 and type 1 to
     * timeoutV2.
     */
    private static LocationEntity row(int type, String address, File photo) {
        LocationEntity row = new LocationEntity();
        row.setLatitude(18.25);
        row.setLongitude(79.94);
        row.setFulladdress(address);
        row.setImagepath(photo.getPath());
        row.setType(type);
        return row;
    }

    private boolean sent(String endpoint, String location) {
        // True if any body posted to the endpoint carries this location. optString gives an empty
        // string for bodies without the field, so they don't match and don't throw.
        for (JSONObject record : server.received(endpoint)) {
            if (location.equals(record.optString("location"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject last(List<JSONObject> records) {
        // Takes the newest body; an empty list throws IndexOutOfBoundsException and fails the
        // test.
        return records.get(records.size() - 1);
    }
}
