/*
 * Robolectric tests check four list adapters placed in a bare Activity: the ticketing list, which
 * writes price times count totals into a given TextView and posts the chosen activities on
 * checkout, and the depot, time-off and expense rows. show lays a list out at a fixed size so its
 * rows exist to inspect, recycler wraps an adapter in a vertical RecyclerView, and text reads one
 * TextView from a row. setUp gives each test a fresh StubServer and activity. The ticketing tests
 * read the checkout body back through server.received and wait for its outcome with
 * TestSupport.waitFor.
 */
package com.jalrivo.forestdepartment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.forestdepartment.Addapters.TicketingAdapter;
import com.jalrivo.forestdepartment.Addapters.TimberDepoAdapter;
import com.jalrivo.forestdepartment.Addapters.TimeOffAdapter;
import com.jalrivo.forestdepartment.Addapters.ViewSubmittedExpenseAdapter;
import com.jalrivo.forestdepartment.Bean.Expense;
import com.jalrivo.forestdepartment.Bean.TicketingModel;
import com.jalrivo.forestdepartment.Bean.TimberDeposModel;
import com.jalrivo.forestdepartment.Bean.TimeOffSummaryModel;
import com.jalrivo.forestdepartment.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the list on screen and lays it out, as a list screen would. */
    private <T extends ViewGroup> T show(T list, ViewGroup content) {
        activity.setContentView(content == null ? list : content);
        View root = content == null ? list : content;
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return list;
    }

    private RecyclerView recycler(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketingTotalsCountsAndPostsChosenActivities() throws Exception {
        // User id "11" must come back as the user_id of the checkout body.
        TestSupport.signIn(server, "11");
        // The adapter writes the running total into total and listens for clicks on proceed; both
        // sit above the list so show lays them out too.
        TextView total = new TextView(activity);
        TextView proceed = new TextView(activity);
        RecyclerView list = recycler(new TicketingAdapter(Arrays.asList(
                new TicketingModel("1", "Boating", "100"), new TicketingModel("2", "Trekking", "50"),
                new TicketingModel("3", "Cycling", "30")), total, proceed, activity));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(total);
        content.addView(proceed);
        content.addView(list);
        show(list, content);
        View boating = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Boating", text(boating, R.id.activitname));
        assertEquals("100 /-", text(boating, R.id.price));

        // With every count empty, checkout must refuse with a toast and open no dialog.
        proceed.performClick();
        assertEquals("Please select any one of the above", ShadowToast.getTextOfLatestToast());

        ((EditText) boating.findViewById(R.id.editid)).setText("2");
        EditText trekking = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.editid);
        trekking.setText("4");
        assertEquals("400", total.getText().toString());
        trekking.setText("");
        assertEquals("200", total.getText().toString());
        trekking.setText("3");
        assertEquals("350", total.getText().toString());

        proceed.performClick();
        // The checkout dialog must show the running total in its price field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ticketing Info", shadowOf(dialog).getTitle().toString());
        assertEquals("350", ((EditText) dialog.findViewById(R.id.et_price)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_username)).setText("Asha");
        ((EditText) dialog.findViewById(R.id.et_mobile)).setText("9876543210");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A saved ticket finishes the screen, so finishing marks that the reply arrived.
        TestSupport.waitFor(activity::isFinishing);
        JSONObject sent = server.received("postEcotourismTicket").get(0);
        assertEquals("11", sent.getString("user_id"));
        assertEquals(350, sent.getInt("total_price"));
        assertEquals("Asha", sent.getString("name"));
        assertEquals("9876543210", sent.getString("mobile"));
        JSONArray details = sent.getJSONArray("ticketDetails");
        // Only rows with a count are sent, in list order; Cycling has none and is left out.
        assertEquals(2, details.length());
        assertEquals("1", details.getJSONObject(0).getString("ecotourism_activity_id"));
        assertEquals(2, details.getJSONObject(0).getInt("no_of_persons"));
        assertEquals("2", details.getJSONObject(1).getString("ecotourism_activity_id"));
        assertEquals(3, details.getJSONObject(1).getInt("no_of_persons"));
        // The expected toast text starts with a space.
        assertEquals(" Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketingRowsKeepTheirOwnCountsWhenScrolledAndARefusedCheckoutIsReported() throws Exception {
        // Twenty rows in a 200-pixel list leave most rows off screen, so scrolling makes the list
        // reuse row views for other items.
        TicketingModel[] items = new TicketingModel[20];
        for (int i = 0; i < items.length; i++) items[i] = new TicketingModel("" + (i + 1), "Activity " + i, "100");
        TextView total = new TextView(activity);
        TextView proceed = new TextView(activity);
        RecyclerView list = recycler(new TicketingAdapter(Arrays.asList(items), total, proceed, activity));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editid)).setText("2");
        // scrolled down and back up, each recycled row shows its own item's count
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, step < 30 ? 50 : -50);
            for (int i = 0; i < items.length; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null) assertEquals("row " + i, i == 0 ? "2" : "", text(row.itemView, R.id.editid));
            }
        }
        // Scrolling must not change the total: 2 x 100 = 200.
        assertEquals("200", total.getText().toString());

        // no session: the server refuses the checkout, and the screen says so and stays open
        proceed.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void depotTimeOffAndExpenseRowsShowTheirFields() {
        // The address holds a CR LF line break, which must be gone from the HTML loaded into the
        // WebView after its style prefix.
        RecyclerView depots = show(recycler(new TimberDepoAdapter(Arrays.asList(new TimberDeposModel(
                "Palampet Depot", "depot@forest.example", "9000000001", "2026-03-01",
                "Palampet,\r\nMulugu")), activity)), null);
        View depot = depots.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Palampet Depot", text(depot, R.id.depo_name));
        // The email and auction labels use two spaces before the value.
        assertEquals("Email  depot@forest.example", text(depot, R.id.depo_email));
        assertEquals("For more info Contact @  9000000001", text(depot, R.id.depo_mobile));
        assertEquals("Auction On  2026-03-01", text(depot, R.id.auction_date));
        assertEquals("<style>body{color:#d1d1d1;}</style>Palampet,Mulugu",
                shadowOf((WebView) depot.findViewById(R.id.web_address)).getLastLoadData().data);

        ListView timeOffs = new ListView(activity);
        timeOffs.setAdapter(new TimeOffAdapter(Arrays.asList(
                new TimeOffSummaryModel("2026-02-10", "Ravi Kumar", "10:00:00", "11:30:00"),
                new TimeOffSummaryModel("2026-02-11", "Sita Devi", "null", "NULL")), activity));
        show(timeOffs, null);
        // Both rows fit in the tall layout, so child positions match list positions.
        View ravi = timeOffs.getChildAt(0);
        View sita = timeOffs.getChildAt(1);
        assertEquals("Ravi Kumar 2026-02-10 10:00:00 11:30:00", text(ravi, R.id.name) + " "
                + text(ravi, R.id.date) + " " + text(ravi, R.id.from) + " " + text(ravi, R.id.to));
        assertEquals("Sita Devi", text(sita, R.id.name));
        assertEquals(" ", text(sita, R.id.from));
        assertEquals(" ", text(sita, R.id.to));

        // The nine Expense values must appear one each in the nine TextViews, in the order given
        // to the constructor.
        RecyclerView expenses = show(recycler(new ViewSubmittedExpenseAdapter(Arrays.asList(new Expense(
                "2026-02-12", "P-17", "1500", "500", "Fuel", "Travel", "3", "2026-02-10", "2026-02-12")),
                activity)), null);
        View expense = expenses.findViewHolderForAdapterPosition(0).itemView;
        int[] ids = {R.id.datetxt, R.id.project_codetxt, R.id.amounttxt, R.id.adv_amounttxt, R.id.remarkstxt,
                R.id.exp_headtxt, R.id.pesonstxt, R.id.fromdatetxt, R.id.todatetxt};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = text(expense, ids[i]);
        assertEquals(Arrays.asList("2026-02-12", "P-17", "1500", "500", "Fuel", "Travel", "3", "2026-02-10",
                "2026-02-12"), Arrays.asList(shown));
    }
}
