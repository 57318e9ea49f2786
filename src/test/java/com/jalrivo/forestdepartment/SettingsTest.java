/*
 * Checks the Settings fragment that MainActivity opens from its options menu. Employee 11 sees
 * change password plus six admin rows, and each row starts its own screen; employee 12 sees only
 * change password. ADMIN_ROWS and SCREENS are walked together by index. openSettings repeats the
 * menu steps on the same activity, so signing in again partway through changes what the next
 * opening shows.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Paired with SCREENS by index: row i must open SCREENS[i], so a change to one array needs the
     * same change to the other.
     */
    private static final int[] ADMIN_ROWS = {R.id.shift, R.id.department, R.id.designation, R.id.employees,
        R.id.head_quarter, R.id.working_place};
    private static final Class<?>[] SCREENS = {Shift.class, Departments.class, Designation.class, Employees.class,
        HeadQuarters.class, WorkingPlacesAct.class};

    @Test
    public void rowsFollowTheRoleAndOpenTheirScreens() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "11");
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View settings = openSettings(activity);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changepassword).getVisibility());
        for (int i = 0; i < ADMIN_ROWS.length; i++) {
            View row = settings.findViewById(ADMIN_ROWS[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            row.performClick();
            assertEquals(SCREENS[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.changepassword).performClick();
        // Idling the main looper commits the dialog fragment's transaction before it is looked up
        // under the tag "this".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("this") instanceof ChangePasswordAlert);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Signing in as employee 12 rewrites the session under the same activity. Opening Settings
        // again then shows the view for the new role.
        TestSupport.signIn(server, "12");
        settings = openSettings(activity);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changepassword).getVisibility());
        for (int id : ADMIN_ROWS) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
    }

    /** Selects the options menu's Settings item, as a person does, and returns the fragment's view. */
    private static View openSettings(AppCompatActivity activity) {
        // A fresh RoboMenu lets the activity build its menu; Settings must be item 0, and
        // selecting it puts the fragment in content_frame.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        // The fragment transaction runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof Settings);
        return shown.getView();
    }
}
