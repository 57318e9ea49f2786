/*
 * Exercises the background tracking chain under Robolectric: boot and alarm broadcasts, the
 * services they start, the alarms they arm, and the upload of stored track rows to the server's
 * offlineLocation endpoint. setUp resets the server, opens the database and keeps the shadow
 * AlarmManager. The tests take started services with nextStarted, read which component an alarm
 * targets with target, and deliver broadcasts with broadcast. BackgroundWorkTest.run executes the
 * intent services that receivers start. TestSupport.volleyThreads is used to check that finished
 * work leaves no extra Volley request threads.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.jalrivo.forestdepartment.Attendance.AlarmBroadCastReceiver;
import com.jalrivo.forestdepartment.Attendance.JobMyService;
import com.jalrivo.forestdepartment.Attendance.MyBroadCastReceiver;
import com.jalrivo.forestdepartment.Attendance.MyService;
import com.jalrivo.forestdepartment.Attendance.TrackService;
import com.jalrivo.forestdepartment.Attendance.WakefulService;
import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.TrackEntity;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;
import java.util.List;

/** Tracking: the alarm chain, TrackService, WakefulService and JobMyService. */
// The stand-in's HTTPS side (JDK TLS) cannot start a handshake while Robolectric puts Conscrypt first.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private StubServer server;
    /**
     * Started services, broadcasts and system services are all observed through this application's
     * shadow.
     */
    private final Application app = (Application) TestSupport.context();
    private DBHelper db;
    /**
     * Shadow of the system AlarmManager; its scheduled alarms show what each step armed next.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        server = TestSupport.server();
        db = new DBHelper(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Removes the oldest pending service start and fails unless it targets the given class. If
     * nothing was started, the message names the class that was expected.
     */
    private Intent nextStarted(Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("expected a start of " + service.getSimpleName(), intent);
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A scheduled alarm's PendingIntent keeps the Intent it wraps; its component shows which
     * receiver or service the alarm will reach.
     */
    private static String target(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /**
     * sendBroadcast only queues delivery, so idling the main looper runs the receivers before the
     * next assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootAndAlarmTicksDriveTrackingOnlyWhileTracking() throws Exception {
        StoreData store = TestSupport.signIn(server, "11");
        // While the tracking flag is "stopped", neither boot nor an alarm tick may start a service
        // or arm an alarm.
        store.setStartTrack("stopped");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        broadcast(new Intent(app, MyBroadCastReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        store.setStartTrack("tracking");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot with tracking on starts MyService, and running it arms the first alarm, aimed at
        // MyBroadCastReceiver.
        BackgroundWorkTest.run(MyService.class, nextStarted(MyService.class));
        TestSupport.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        ScheduledAlarm armed = alarms.getNextScheduledAlarm();
        assertEquals(MyBroadCastReceiver.class.getName(), target(armed));

        // the alarm goes off: the receiver sets the next exact alarm and starts TrackService
        armed.operation.send();
        // Idling runs the receiver that the alarm's PendingIntent reached.
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(MyBroadCastReceiver.class.getName(), target(next));
        assertTrue(next.isAllowWhileIdle());
        // Expected 600000 ms ahead (ten minutes), with 60000 ms of slack for time spent in the
        // test.
        assertEquals(System.currentTimeMillis() + 600000, next.triggerAtTime, 60000);
        assertEquals("testing ", nextStarted(TrackService.class).getStringExtra("inputExtra"));
    }

    @Test
    public void trackServiceStoresOneFixUploadsAllRowsClearsThemAndStops() throws Exception {
        TestSupport.signIn(server, "11");
        // started from the background, it gets fixes on API 29+ only as a location foreground service
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, TrackService.class), 0);
        // The manifest entry must declare the location type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, declared.getForegroundServiceType());
        // TrackService is reported to ActivityManager as a running service before it is built.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TrackService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        // The start command must put the service in the foreground with a "Tracking" notification
        // on a channel that exists.
        TrackService service = Robolectric.buildService(TrackService.class,
                new Intent(app, TrackService.class).putExtra("inputExtra", "testing ")).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Tracking", shown.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

        // The thread count is taken before the upload so the end can check that the service shuts
        // down its own request queue.
        long threads = TestSupport.volleyThreads();
        // a row left by an earlier failed upload goes out with the new fix
        db.addTrackLocation(new TrackEntity(18.1, 79.8, "123"), "2026-01-10 09:00:00");
        Location fix = new Location("fused");
        fix.setLatitude(18.2593);
        fix.setLongitude(79.9431);
        service.onLocationChanged(fix);
        service.onLocationChanged(fix);
        // Two identical fixes add only one row: one older row plus one new row gives 2.
        assertEquals(2, db.getAllTrackLocation().size());
        TestSupport.waitFor(() -> db.getAllTrackLocation().isEmpty());
        assertTrue(db.getAllTrackLocation().isEmpty());
        List<JSONObject> sent = server.received("offlineLocation");
        assertEquals(2, sent.size());
        // Both rows go out, the older row first, then the table is emptied and the service stops
        // itself and leaves the foreground.
        assertEquals("2026-01-10 09:00:00", sent.get(0).getString("time"));
        assertEquals(18.2593, sent.get(1).getDouble("latitude"), 1e-9);
        assertEquals(79.9431, sent.get(1).getDouble("longitude"), 1e-9);
        assertEquals("11", sent.get(1).getString("user_id"));
        assertEquals(TrackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(service).isForegroundStopped());
        TestSupport.assertVolleyThreadsBackTo(threads);

        // no fix at all: a fresh run stores 0.0, 0.0
        TrackService again = Robolectric.buildService(TrackService.class).create().startCommand(0, 2).get();
        // A second run with start id 2 gets a null location, stores 0.0, 0.0, and produces the
        // third offlineLocation body.
        again.onLocationChanged(null);
        TestSupport.waitFor(() -> server.received("offlineLocation").size() == 3);
        JSONObject none = server.received("offlineLocation").get(2);
        assertEquals(0.0, none.getDouble("latitude"), 0);
        assertEquals(0.0, none.getDouble("longitude"), 0);
    }

    @Test
    public void alarmReceiverArmsTheNextAlarmFiveMinutesAheadAndStartsTracking() throws Exception {
        TestSupport.signIn(server, "11");
        // The receiver hands off to WakefulService. Running it arms AlarmBroadCastReceiver again
        // about 300000 ms (five minutes) ahead and then starts TrackService.
        broadcast(new Intent(app, AlarmBroadCastReceiver.class));
        BackgroundWorkTest.run(WakefulService.class, nextStarted(WakefulService.class));
        TestSupport.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());

        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(AlarmBroadCastReceiver.class.getName(), target(next));
        assertEquals(System.currentTimeMillis() + 300000, next.triggerAtTime, 60000);
        // TrackService starts after the alarm is armed, so the test peeks without removing until
        // it appears, then nextStarted checks it.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        nextStarted(TrackService.class);
    }

    @Test
    public void jobServiceSchedulesItsNextRunAndUploadsTrackingRows() throws Exception {
        TestSupport.signIn(server, "11");
        long threads = TestSupport.volleyThreads();
        // Started directly, the job must post exactly one offlineLocation body and leave the track
        // table empty.
        JobMyService job = Robolectric.buildService(JobMyService.class).create().startCommand(0, 1).get();
        TestSupport.waitFor(() -> server.received("offlineLocation").size() == 1 && db.getAllTrackLocation().isEmpty());
        assertEquals(1, server.received("offlineLocation").size());
        assertTrue(db.getAllTrackLocation().isEmpty());
        // once the upload is answered, the job is finished: its screen lock and request threads go
        TestSupport.waitFor(() -> shadowOf(job).isStoppedBySelf());
        assertTrue(shadowOf(job).isStoppedBySelf());
        // The latest wake lock belongs to the job and must be released once it stops itself.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        TestSupport.assertVolleyThreadsBackTo(threads);

        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // The next run is an ELAPSED_REALTIME_WAKEUP alarm about 10000 ms ahead on the elapsed
        // clock, with 2000 ms of slack.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, next.type);
        assertEquals(SystemClock.elapsedRealtime() + 10000, next.triggerAtTime, 2000);

        // the alarm goes off: the platform starts the job service again with its tag, and it runs
        next.operation.send();
        Intent run = nextStarted(JobMyService.class);
        // The restart intent carries the tag "bg_task" under the job dispatcher's TAG key.
        assertEquals("bg_task", run.getStringExtra("com.firebase.jobdispatcher.TAG"));
        // Running the restarted job with that intent posts a second body and arms another alarm
        // that targets JobMyService.
        Robolectric.buildService(JobMyService.class, run).create().startCommand(0, 1);
        TestSupport.waitFor(() -> server.received("offlineLocation").size() == 2);
        assertEquals(2, server.received("offlineLocation").size());
        TestSupport.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        assertEquals(JobMyService.class.getName(), target(alarms.getNextScheduledAlarm()));
    }
}
