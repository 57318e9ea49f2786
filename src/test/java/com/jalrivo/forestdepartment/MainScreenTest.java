package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void launchShowsHomeTilesAndPostsDeviceInfo() throws Exception {
        TestSupport.signIn(server, "11");
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int id : new int[]{R.id.onduty, R.id.visit, R.id.info, R.id.reports}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ticket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.works).getVisibility());

        TestSupport.waitFor(() -> !server.received("postDeviceInfo").isEmpty());
        List<JSONObject> info = server.received("postDeviceInfo");
        assertEquals(1, info.size());
        assertEquals("11", info.get(0).getString("user_id"));
        assertEquals(android.os.Build.MODEL, info.get(0).getString("model"));
    }
}
