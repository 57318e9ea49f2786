package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.BreaksEntity;
import com.jalrivo.forestdepartment.DataBase.ClientTypesEntity;
import com.jalrivo.forestdepartment.DataBase.ClientsEntity;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.VisitedEntity;
import com.jalrivo.forestdepartment.services.PostBreakServices;
import com.jalrivo.forestdepartment.services.VisitedLocationsIntentServices;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.util.List;

/** Background uploads: client sync, visit upload and break log upload. */
// The stand-in's HTTPS side (JDK TLS) cannot start a handshake while Robolectric puts Conscrypt first.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BackgroundWorkTest {

    private StubServer server;
    private final Context ctx = TestSupport.context();
    private DBHelper db;

    @Before
    public void setUp() {
        server = TestSupport.server();
        db = new DBHelper(ctx);
        // A null line makes the shadowed geocoder find no address. The visit test relies on this,
        // and resetting it keeps one test's address from leaking into the next.
        DeviceGeocoder.line = null;
    }

    /** Runs an IntentService the way the system does; its onHandleIntent runs on its own thread. */
    static void run(Class<? extends android.app.Service> service, Intent intent) {
        // create then startCommand with start id 1, as a normal start request would. Nothing waits
        // here, so callers must poll for the results.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    @Test
    public void saveClientTypesStoresTypesThenClientsAndUpdatesById() throws Exception {
        StoreData store = TestSupport.signIn(server, "11");
        Intent intent = new Intent(ctx, SaveClientTypes.class).putExtra("inputExtra", store.getUsertoken());
        run(SaveClientTypes.class, intent);
        // The test waits on clients, not types, because the service stores types first; two
        // clients therefore means both lists are in.
        TestSupport.waitFor(() -> db.getClients(ctx).size() == 2);

        List<ClientTypesEntity> types = db.getClientTypes(ctx);
        assertEquals(2, types.size());
        assertEquals("1", types.get(0).getId());
        assertEquals("School", types.get(0).getClient_type());
        ClientsEntity client = db.getClients(ctx).get(1);
        assertEquals("2", client.getId());
        assertEquals("Gram Panchayat Tadvai", client.getClient_name());
        assertEquals("2", client.getClient_type());
        // Latitude is kept as text exactly as sent, so the trailing zero of "18.3780" survives.
        assertEquals("18.3780", client.getLatitude());
        assertEquals("Tadvai, Mulugu", client.getAddress());
        assertEquals("Panchayat Secretary", client.getContact_person());

        // stale local copies are overwritten by id on the next run, not doubled
        db.AddClientTypes(new ClientTypesEntity("1", "Old"));
        db.AddClients(new ClientsEntity("2", "Old", "2", "1", "1", "0", "0", "-", "-", "-", "-"));
        run(SaveClientTypes.class, intent);
        // Waits until client 2's name is restored, then checks that both tables still hold exactly
        // two rows.
        TestSupport.waitFor(() -> "Gram Panchayat Tadvai".equals(db.getClients(ctx).get(1).getClient_name()));
        assertEquals("School", db.getClientTypes(ctx).get(0).getClient_type());
        assertEquals(2, db.getClientTypes(ctx).size());
        assertEquals(2, db.getClients(ctx).size());
        assertEquals("Gram Panchayat Tadvai", db.getClients(ctx).get(1).getClient_name());
    }

    @Test
    public void pendingVisitsAreUploadedWithPhotoThenMarkedSentAndPhotoDeleted() throws Exception {
        StoreData store = TestSupport.signIn(server, "12");
        // Thread count before the upload, compared at the end so that every Volley worker started
        // by the service is shown to be gone.
        long threads = TestSupport.volleyThreads();
        File first = TestSupport.photo("visit1.jpg");
        File second = TestSupport.photo("visit2.jpg");
        db.visited_locations(visit(first, "Palampet, Mulugu", "1", "1", "Met the headmaster"));
        // saved without a connection: the device finds no address for it
        db.visited_locations(visit(second, "Offline", "2", "2", "Gram sabha"));

        run(VisitedLocationsIntentServices.class,
                new Intent(ctx, VisitedLocationsIntentServices.class).putExtra("inputExtra", store.getUsertoken()));
        // Waits on all three conditions because the photos are deleted after the visits are marked
        // sent. Checking the empty pending list alone could pass before the files are gone.
        TestSupport.waitFor(() -> db.getVisitedLocations(ctx).isEmpty() && !first.exists() && !second.exists());

        assertTrue(db.getVisitedLocations(ctx).isEmpty());
        assertFalse(first.exists());
        assertFalse(second.exists());
        // One multipart post per pending visit, both for employee 12.
        List<JSONObject> sent = server.received("punchedlocation");
        assertEquals(2, sent.size());
        // Upload order is not fixed, so the school visit is picked by client_id and the other
        // visit is whichever remains.
        JSONObject school = sent.get(0).getString("client_id").equals("1") ? sent.get(0) : sent.get(1);
        JSONObject office = school == sent.get(0) ? sent.get(1) : sent.get(0);
        assertEquals("12", school.getString("user_id"));
        assertEquals("1", school.getString("client_type_id"));
        assertEquals("Palampet, Mulugu", school.getString("location"));
        assertEquals("2026-01-10 10:15:00", school.getString("punched_time"));
        assertEquals("Met the headmaster", school.getString("comments"));
        assertEquals("image/jpeg", school.getJSONObject("image").getString("content_type"));
        assertTrue(school.getJSONObject("image").getInt("size") > 0);
        assertEquals("2", office.getString("client_type_id"));
        // The "Offline" visit, with no geocoder line, is sent with this fallback text in place of
        // an address.
        assertEquals("Sorry, Unable to fetch your address", office.getString("location"));
        TestSupport.assertVolleyThreadsBackTo(threads);

        // where the device's geocoder finds the place, its line is sent instead
        DeviceGeocoder.line = "Tadvai, Mulugu";
        db.visited_locations(visit(TestSupport.photo("visit3.jpg"), "Offline", "2", "2", "Second visit"));
        run(VisitedLocationsIntentServices.class,
                new Intent(ctx, VisitedLocationsIntentServices.class).putExtra("inputExtra", store.getUsertoken()));
        // The server's list keeps the first run's two posts, so the third visit is the one at
        // index 2.
        TestSupport.waitFor(() -> server.received("punchedlocation").size() == 3);
        assertEquals("Tadvai, Mulugu", server.received("punchedlocation").get(2).getString("location"));
    }

    @Test
    public void finishedBreaksOfTheUserArePostedAndMarkedOpenOnesWait() throws Exception {
        TestSupport.signIn(server, "12");
        long threads = TestSupport.volleyThreads();
        // Three logs: a finished one for employee 12, an open one for employee 12 (time-out "0"),
        // and a finished one for employee 13.
        db.addBreakLogs(breakLog("12", "13:00:00", "13:30:00", "Lunch"));
        db.addBreakLogs(breakLog("12", "16:00:00", "0", "Tea"));
        db.addBreakLogs(breakLog("13", "11:00:00", "11:20:00", "Other user"));
        Intent intent = new Intent(ctx, PostBreakServices.class);
        // Makes sure the manifest declares the service, which run does not check.
        assertNotNull(ctx.getPackageManager().resolveService(intent, 0));

        run(PostBreakServices.class, intent);
        // PostAllBreakLogs lists the signed-in user's unposted logs. One left means the finished
        // lunch was posted and marked, while employee 13's log is not counted.
        TestSupport.waitFor(() -> db.PostAllBreakLogs(ctx).size() == 1);

        List<BreaksEntity> unposted = db.PostAllBreakLogs(ctx);
        assertEquals(1, unposted.size());
        // The open break, whose time-out is still "0", is held back until it ends.
        assertEquals("0", unposted.get(0).getBreak_timeout());
        List<JSONObject> sent = server.received("timeoffV1");
        assertEquals(1, sent.size());
        assertEquals("12", sent.get(0).getString("user_id"));
        // The date comes from the log's break_date, not from the time of the upload.
        assertEquals("2026-01-10", sent.get(0).getString("date"));
        assertEquals("13:00:00", sent.get(0).getString("time_off_start"));
        assertEquals("13:30:00", sent.get(0).getString("time_off_stop"));
        assertEquals("Lunch", sent.get(0).getString("reason"));
        assertEquals("ended", sent.get(0).getString("status"));
        TestSupport.assertVolleyThreadsBackTo(threads);
    }

    /**
     * Every visit is for employee 12 at the same place and time; only the photo, address, client
     * and comments differ.
     */
    private static VisitedEntity visit(File photo, String address, String clientType, String client, String comments) {
        VisitedEntity visit = new VisitedEntity();
        visit.setEmp_id("12");
        visit.setLatitude(18.2593);
        visit.setLongitude(79.9431);
        visit.setFulladdress(address);
        visit.setImagepath(photo.getAbsolutePath());
        visit.setTime("2026-01-10 10:15:00");
        visit.setClient_type_id(clientType);
        visit.setClients_id(client);
        visit.setComments(comments);
        return visit;
    }

    private static BreaksEntity breakLog(String employee, String in, String out, String reason) {
        BreaksEntity log = new BreaksEntity();
        log.setEmp_id(employee);
        log.setBreak_timein(in);
        log.setBreak_timeout(out);
        log.setBreak_ttltime("30");
        // "started" pairs with an open break (time-out "0") and "ended" with a finished one.
        log.setBreak_status("0".equals(out) ? "started" : "ended");
        log.setBreak_date("2026-01-10");
        log.setBreak_reason(reason);
        log.setBreak_post("0");
        return log;
    }
}
