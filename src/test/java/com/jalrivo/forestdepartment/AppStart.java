package com.jalrivo.forestdepartment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app under Robolectric, its host here (the README's start command; surefire's
 * default run skips it). It brings up the server stand-in, stores the signed-in employee named by
 * -Dstart.employee (an id of the stand-in's data file; none starts as a fresh install does), opens
 * the launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.server();
        String employee = System.getProperty("start.employee", "");
        if (!employee.isEmpty()) {
            TestSupport.signIn(server, employee);
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("Screen: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Ended on: " + (next != null ? next.getComponent().getClassName()
                : activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")));
        System.out.println("Server received postDeviceInfo: " + server.received("postDeviceInfo"));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
