/*
 * Robolectric tests of the UpdateProfile screen run against StubServer: setUp calls
 * TestSupport.signIn with id 13, the same id later read back through server.employee, then builds
 * the activity and waits for its lists to load. One test checks the loaded text fields and
 * spinners and how each pick refills the levels below it. The other checks that the required
 * fields are enforced, that nothing is posted when offline, and what a successful save posts and
 * stores. The helpers read spinner adapters so that results can be compared as lists of strings.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {

    private StubServer server;
    private UpdateProfile activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn(server, "13");
        activity = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        // Beats is the deepest level the tests check, so waiting until its adapter has items keeps
        // the first assertions from running against half-filled spinners.
        TestSupport.waitFor(() -> items(R.id.spin_beats).size() > 0);
    }

    @Test
    public void loadsTheProfileAndEachPickFillsTheNextLevel() throws Exception {
        assertEquals("Arun", text(R.id.first_name));
        assertEquals("Rao", text(R.id.last_name));
        assertEquals("arun@forest.example", text(R.id.email));
        assertEquals("9988776655", text(R.id.mobile));
        assertEquals(Arrays.asList("Forest Range Officer", "Forest Beat Officer", "Section Officer"),
                items(R.id.spin_designation));
        assertEquals("Section Officer", selected(R.id.spin_designation));
        assertEquals(Arrays.asList("General", "Morning"), items(R.id.spin_shit));
        assertEquals("Morning", selected(R.id.spin_shit));
        assertEquals(Arrays.asList("North Division", "South Division"), items(R.id.spin_division));
        assertEquals("South Division", selected(R.id.spin_division));
        assertEquals(Arrays.asList("Mulugu Range"), items(R.id.spin_range1));
        assertEquals(Arrays.asList("Venkatapur Section"), items(R.id.spin_section));
        assertEquals(Arrays.asList("Venkatapur Beat"), items(R.id.spin_beats));

        // Picking position 0 ("North Division") replaces all three lower levels; each string joins
        // one spinner's items with ", ".
        pick(R.id.spin_division, 0, "Ramappa Range, Eturnagaram Range", "Palampet Section, Jangalapalli Section",
                "Palampet Beat, Ramanujapur Beat");
        // Section position 1 ("Jangalapalli Section") changes only the beats, to "Kothur Beat";
        // ranges and sections stay as they were.
        pick(R.id.spin_section, 1, "Ramappa Range, Eturnagaram Range", "Palampet Section, Jangalapalli Section",
                "Kothur Beat");
        // Range position 1 ("Eturnagaram Range") refills sections to "Tadvai Section" and beats to
        // "Tadvai Beat".
        pick(R.id.spin_range1, 1, "Ramappa Range, Eturnagaram Range", "Tadvai Section", "Tadvai Beat");
    }

    @Test
    public void saveChecksFieldsThenPostsThePickedIds() throws Exception {
        EditText[] fields = {find(R.id.first_name), find(R.id.last_name), find(R.id.mobile)};
        // Each of the three required fields is left empty in turn while the others hold "x"; email
        // is not among them.
        for (EditText empty : fields) {
            for (EditText f : fields) {
                f.setText(f == empty ? "" : "x");
                // Errors are cleared before each click, so the assertNotNull below proves this
                // click set the error.
                f.setError(null);
            }
            activity.findViewById(R.id.update).performClick();
            assertNotNull(empty.getError());
        }
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        activity.findViewById(R.id.update).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text);
        assertTrue(message.getText().toString().startsWith("Please check your data/WiFi"));
        // An empty list proves the offline click sent no editprofile request.
        assertTrue(server.received("editprofile").isEmpty());

        network.setActiveNetworkInfo(online);
        fields[0].setText("Arjun");
        fields[1].setText("Reddy");
        fields[2].setText("9000000001");
        // Position 0 in both spinners is asserted below to be stored as designation 1 and shift 1.
        this.<Spinner>find(R.id.spin_designation).setSelection(0);
        this.<Spinner>find(R.id.spin_shit).setSelection(0);
        pick(R.id.spin_division, 0, "Ramappa Range, Eturnagaram Range", "Palampet Section, Jangalapalli Section",
                "Palampet Beat, Ramanujapur Beat");
        // Division 0 then range 1 leads to the sent ids 1, 2, 3 and 4 for division, range, section
        // and beat.
        pick(R.id.spin_range1, 1, "Ramappa Range, Eturnagaram Range", "Tadvai Section", "Tadvai Beat");
        activity.findViewById(R.id.update).performClick();
        // The toast is the sign that the save's answer has been handled, so the checks after it
        // see the final state.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // get(0) is this save, because the offline click posted nothing.
        JSONObject sent = server.received("editprofile").get(0);
        assertEquals("1", sent.getString("division_id"));
        assertEquals("2", sent.getString("range_id"));
        assertEquals("3", sent.getString("section_id"));
        assertEquals("4", sent.getString("beat_id"));
        JSONObject employee = server.employee("13");
        assertEquals("Arjun", employee.getString("first_name"));
        assertEquals("Reddy", employee.getString("last_name"));
        assertEquals(1, employee.getInt("designation"));
        assertEquals(1, employee.getInt("shift"));
        StoreData storeData = new StoreData(activity);
        assertEquals("Arjun", storeData.getEmp_name());
        assertEquals(200f, storeData.getEmp_fenced_area(), 0f);
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks an item, as a person does, and waits until ranges, sections and beats show the stand-in's lists. */
    private void pick(int spinner, int position, String... levels) throws Exception {
        settle();
        this.<Spinner>find(spinner).setSelection(position);
        List<String> expected = Arrays.asList(levels);
        // The wait is followed by the same comparison as an assertion, so a mismatch fails with
        // both lists shown.
        TestSupport.waitFor(() -> expected.equals(levels()));
        assertEquals(expected, levels());
    }

    /** Lets the answers to an earlier pick's repeated requests come back first, so none lands after this pick. */
    private void settle() throws Exception {
        // Five rounds each move the main looper's clock 100 ms and sleep 100 ms of real time,
        // about half a second in all, so that answers arriving on other threads can be queued and
        // run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // idle() then runs whatever was posted to the main looper during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> levels() {
        // Gives three strings (ranges, sections, beats) in the same order as pick's levels
        // arguments.
        return Arrays.asList(String.join(", ", items(R.id.spin_range1)), String.join(", ", items(R.id.spin_section)),
                String.join(", ", items(R.id.spin_beats)));
    }

    private List<String> items(int spinner) {
        List<String> out = new ArrayList<>();
        Adapter adapter = this.<Spinner>find(spinner).getAdapter();
        // A spinner with no adapter yields an empty list instead of a NullPointerException; each
        // item is turned into text with String.valueOf.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(String.valueOf(adapter.getItem(i)));
        return out;
    }

    private String selected(int spinner) {
        // When nothing is selected this returns the string "null" rather than null.
        return String.valueOf(this.<Spinner>find(spinner).getSelectedItem());
    }

    private String text(int id) {
        return this.<TextView>find(id).getText().toString();
    }

    private <T> T find(int id) {
        // The cast is unchecked: the caller's type argument decides it, so a wrong type fails with
        // ClassCastException where the result is used.
        return (T) activity.findViewById(id);
    }
}
