/*
 * Robolectric tests drive three ecotourism screens against the StubServer from
 * TestSupport.server(): the login screen's mobile check and sign-in, the feedback form's field
 * checks and post, and the places list's rows and click-through. Each test reads what the app sent
 * through server.received(endpoint), whose get(0), get(1) give the JSON bodies recorded for that
 * endpoint. Toasts and started intents are read through Robolectric shadows. A request's outcome
 * is not there right after the click, so each check of it first polls with TestSupport.waitFor
 * until the toast or intent appears.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.forestdepartment.Bean.StoreData;
import com.jalrivo.forestdepartment.Ecotourism.EcoPlaceDetailsActivity;
import com.jalrivo.forestdepartment.Ecotourism.EcotourismHome;
import com.jalrivo.forestdepartment.Ecotourism.EcotourismLoginAct;
import com.jalrivo.forestdepartment.Ecotourism.EcotourismPlacesAdapter;
import com.jalrivo.forestdepartment.Ecotourism.Feedback;
import com.jalrivo.forestdepartment.Ecotourism.OTPActivity;
import com.jalrivo.forestdepartment.Ecotourism.TourismplacesModel;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcotourismTest {

    /**
     * Set anew in setUp for each test, and again by the feedback test after it stops it, so the
     * field points at a running server once more.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void loginChecksMobileThenOpensOtpOrToastsRefusal() throws Exception {
        // The signin body carries the organization_id kept in StoreData: "1" here is accepted, and
        // "99" later gets a refusal.
        StoreData storeData = new StoreData(TestSupport.context());
        storeData.setOrganization_id("1");
        Activity activity = Robolectric.buildActivity(EcotourismLoginAct.class).setup().get();
        EditText mobile = activity.findViewById(R.id.user_mobile);
        View otp = activity.findViewById(R.id.btn_otp);

        // A five-digit number and a ten-digit number the screen rejects must both set the same
        // error; clearing the error first makes each pass prove that this click set it.
        for (String bad : new String[]{"12345", "5987654321"}) {
            mobile.setError(null);
            mobile.setText(bad);
            otp.performClick();
            assertEquals("please enter valid mobile number", String.valueOf(mobile.getError()));
        }

        mobile.setText("9876543210");
        otp.performClick();
        // Peeking leaves the intent in place, so getNextStartedActivity below still returns it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, server.received("signin").size());
        JSONObject sent = server.received("signin").get(0);
        assertEquals("9876543210", sent.getString("mobile"));
        assertEquals("1", sent.getString("organization_id"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());
        // The otp extra must be the code the server holds for this number, and the mobile extra
        // the number typed.
        assertEquals(server.otp("9876543210"), intent.getStringExtra("otp"));
        assertEquals("9876543210", intent.getStringExtra("mobile"));

        // With an organization the server refuses, the same click must toast the msg of the second
        // recorded signin and start no activity; the wait is for the second toast overall.
        storeData.setOrganization_id("99");
        otp.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(server.received("signin").get(1).getString("msg"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackChecksEachFieldThenPostsOrToastsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Feedback.class).setup().get();
        View submit = activity.findViewById(R.id.submit);
        // Email appears twice. Each pass clicks submit with only the fields before index i filled,
        // so the error must land on field i. At i = 3 the empty email must give the email message,
        // not the empty-field one; at i = 4 the text "asha@" must give it too, before the full
        // address is filled in.
        int[] fields = {R.id.first_name, R.id.last_name, R.id.mobile, R.id.email, R.id.email, R.id.comments};
        String[] values = {"Asha", "Rao", "9876543210", "asha@", "asha@mail.example", "Clean trails"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = activity.findViewById(fields[i]);
            field.setError(null);
            submit.performClick();
            assertEquals(i == 3 || i == 4 ? "enter valid email" : "field should not be empty",
                    String.valueOf(field.getError()));
            field.setText(values[i]);
        }

        submit.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, server.received("postFeedback").size());
        JSONObject sent = server.received("postFeedback").get(0);
        // The posted name joins first and last name with one space.
        assertEquals("Asha Rao", sent.getString("name"));
        assertEquals("9876543210", sent.getString("mobile"));
        assertEquals("asha@mail.example", sent.getString("email"));
        assertEquals("Clean trails", sent.getString("description"));
        assertEquals("Feedback Saved Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(EcotourismHome.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Stopping the server makes the next post fail; the finally block starts a new server so
        // the field is not left on a stopped one even if the assertion fails.
        server.stop();
        try {
            submit.performClick();
            // Waits on the text, since the success toast stays the latest until the failure is
            // shown.
            TestSupport.waitFor(() -> "Feedback Saved Failed".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Feedback Saved Failed", ShadowToast.getTextOfLatestToast());
        } finally {
            server = TestSupport.server();
        }
    }

    @Test
    public void placesListShowsNameAndImageAndOpensDetails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TourismplacesModel> places = Arrays.asList(
                new TourismplacesModel("4", "Laknavaram Lake", "lake.jpg", "lake@eco.example", "9000000004"),
                new TourismplacesModel("5", "Bogatha Falls", "null", "falls@eco.example", "9000000005"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new EcotourismPlacesAdapter(places, activity));
        activity.setContentView(list);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View lake = list.findViewHolderForAdapterPosition(0).itemView;
        View falls = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Laknavaram Lake", ((TextView) lake.findViewById(R.id.name)).getText().toString());
        assertEquals("Bogatha Falls", ((TextView) falls.findViewById(R.id.name)).getText().toString());
        ImageView image = lake.findViewById(R.id.image);
        // Each poll runs the main looper 200 ms ahead so a finished image load reaches the view.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso batches its results
            return image.getDrawable() != null;
        });
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertNull(((ImageView) falls.findViewById(R.id.image)).getDrawable());

        // A row click must open the details screen carrying that place's id, name, email and
        // mobile as extras.
        lake.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcoPlaceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("place_id"));
        assertEquals("Laknavaram Lake", intent.getStringExtra("place_name"));
        assertEquals("lake@eco.example", intent.getStringExtra("email"));
        assertEquals("9000000004", intent.getStringExtra("mobile"));
    }
}
