/*
 * A Robolectric test checks the EmployeeCustomDate screen, whose tabs list one day's attendance
 * records fetched from the StubServer. Records are made as the app makes them: a time-in for the
 * signed-in user is a DBHelper row that MainActivity uploads, and earlier marks for two other
 * tokens are posted by mark as multipart forms. expect taps a tab and polls until rows(), which
 * renders every adapter row into a name|date|time in|time out|shift string, equals the wanted
 * list. pickDate sets a day through the date dialog, which reloads the list.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.forestdepartment.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.forestdepartment.DataBase.DBHelper;
import com.jalrivo.forestdepartment.DataBase.LocationEntity;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployeeCustomDateTest {

    /**
     * Assigned before expect, rows and pickDate run, since all three find their views in it.
     */
    private EmployeeCustomDate activity;

    @Test
    public void tabsListTheServersRecordsForTodayOrThePickedDate() throws Exception {
        StubServer server = TestSupport.server();
        // User id "11" is the same id the local attendance row is saved under below.
        TestSupport.signIn(server, "11");
        // Ravi's time-in today goes up as the app sends it: a local row that the main screen uploads.
        File photo = TestSupport.photo("in.jpg");
        LocationEntity in = new LocationEntity();
        in.setLatitude(18.25);
        in.setLongitude(79.94);
        in.setFulladdress("Range Office, Mulugu");
        in.setImagepath(photo.getPath());
        // The row is stamped with the current time, so its upload is a time-in for today.
        new DBHelper(TestSupport.context()).addAttendance(in, System.currentTimeMillis(), "11", 0, "150", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The today list is only checked once MainActivity has uploaded the row.
        TestSupport.waitFor(() -> !server.received("timeinV2").isEmpty());
        // An earlier day: Sita came late and left early, Arun came in time.
        LocalDate day = LocalDate.now().minusDays(2);
        mark("timeinV2", "tok-sita", "time_in", day + " 09:30:00");
        mark("timeoutV2", "tok-sita", "time_out", day + " 16:00:00");
        mark("timeinV2", "tok-arun", "time_in", day + " 05:55:00");

        // Clears toasts from the setup so the null check below sees only this screen's toasts.
        ShadowToast.reset();
        activity = Robolectric.buildActivity(EmployeeCustomDate.class).setup().get();
        String today = LocalDate.now().toString();
        // Drops the date and the space from a value shaped like 2026-03-01 09:30:00: 10 date
        // characters plus one space leaves 09:30:00.
        String time = server.received("timeinV2").get(0).getString("time").substring(11);
        // Tab 0 taps nothing, so this is the tab the screen opens on: today's present user, with a
        // space for the missing time-out.
        expect(0, "Ravi Kumar|" + today + "|" + time + "| |General");
        // Absent rows have an empty date and spaces for both times, yet keep each employee's
        // shift.
        expect(R.id.absent, "Sita Devi|| | |General", "Arun Rao|| | |Morning");

        // a picked date reloads the highlighted tab's list (absent here)
        pickDate(day);
        // On the earlier day the user who only marked today is absent.
        expect(0, "Ravi Kumar|| | |General");
        expect(R.id.present, "Sita Devi|" + day + "|09:30:00|16:00:00|General",
                "Arun Rao|" + day + "|05:55:00| |Morning");
        // Only the record marked 09:30 in and 16:00 out is listed as late and as early; the 05:55
        // record, with no time-out, is in neither.
        expect(R.id.late, "Sita Devi|" + day + "|09:30:00|16:00:00|General");
        expect(R.id.early, "Sita Devi|" + day + "|09:30:00|16:00:00|General");
        // Days with records show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // a day without early leavers empties the list
        pickDate(day.minusDays(1));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), rows());
    }

    /** Taps the tab (0: none) and waits for the list to show these rows. */
    private void expect(int tab, String... rows) throws Exception {
        if (tab != 0) activity.findViewById(tab).performClick();
        List<String> expected = Arrays.asList(rows);
        TestSupport.waitFor(() -> expected.equals(rows()));
        assertEquals(expected, rows());
    }

    /** Each row as the adapter shows it: name|date|time in|time out|shift. */
    private List<String> rows() {
        ListView list = activity.findViewById(R.id.employeepresentlist);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // Any adapter other than EmployeeLastSevenAdapter, or none, counts as no rows.
        if (!(adapter instanceof EmployeeLastSevenAdapter)) return out;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each index, so no
            // recycled view carries values across.
            android.view.View row = adapter.getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : new int[]{R.id.name, R.id.date, R.id.time_in, R.id.time_out, R.id.shift}) {
                // The separator goes only between fields, so five fields give four bars.
                s.append(s.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
            }
            out.add(s.toString());
        }
        return out;
    }

    /** Opens the date picker with the Pick Date button and sets that day, as a person does. */
    private void pickDate(LocalDate day) {
        activity.findViewById(R.id.pick).performClick();
        // The latest dialog is the one the Pick Date click just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so March (3) is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback and starts the reload.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Posts a time-in or time-out to the stand-in as the app's multipart upload does. */
    private static void mark(String endpoint, String token, String field, String time) throws Exception {
        // The body has two parts: the time under the given field name, and a file part named field
        // plus "_image" holding four literal bytes.
        String b = "mark-boundary";
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + time + "\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "_image\"; filename=\"p.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\nJPEG\r\n--" + b + "--\r\n";
        // The token in the query decides whose record this is; the expected rows tie each token to
        // a different employee.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.forestapp.example/api/" + endpoint
                + "?token=" + token).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request, and the mark must be accepted with 200.
        assertEquals(200, c.getResponseCode());
    }
}
