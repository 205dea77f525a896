/*
 * Opens the logged-in home screen on its Reports page and drives CombineReportFragment: choose a
 * model or All, enter a date range, press OK. The tests check the validation messages, a server
 * error status, and the IMEI rows with their per-model summary. setUp waits until the model list
 * holds "Nova X1", so the model fetch has finished before any test presses OK.
 */
package com.sellaza.retailergear.fragment;

import static com.sellaza.retailergear.TestSupport.fragment;
import static com.sellaza.retailergear.TestSupport.rows;
import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CombineReportFragmentTest {

    private MainActivity activity;
    private CombineReportFragment report;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page index 2 holds the report. Idling the looper attaches it before fragment() looks it
        // up.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        report = fragment(activity, CombineReportFragment.class);
        waitFor(() -> report.mModelList.contains("Nova X1"));
    }

    /**
     * Fills both date fields and presses OK. The model choice is set separately, through cbAll.
     */
    private void ask(String start, String end) {
        ((EditText) report.getView().findViewById(R.id.etStartDate)).setText(start);
        ((EditText) report.getView().findViewById(R.id.etEndDate)).setText(end);
        report.actionOK.performClick();
    }

    @Test
    public void aModelOrAllAndADateRangeAreRequired() {
        // With neither a model chosen nor cbAll checked, the answer is the "Please Select Model"
        // dialog, whatever the dates.
        ask("01/12/2026", "02/12/2026");
        assertEquals("Please Select Model",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((CheckBox) report.getView().findViewById(R.id.cbAll)).setChecked(true);
        // From 01/01/2026 to 05/03/2026 is 31 + 28 + 4 = 63 days. That range must be answered with
        // the report_60 toast.
        ask("01/01/2026", "05/03/2026");
        assertEquals(activity.getString(R.string.report_60), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorStatusFromTheServerIsShownAsAServerProblem() throws Exception {
        // Binding to port 0 takes any free loopback port. The handler answers every path with 503,
        // and the length -1 means no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        ((CheckBox) report.getView().findViewById(R.id.cbAll)).setChecked(true);
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis());
        try {
            // Requests go through an HTTP proxy pointing at that server, so whatever URL the
            // fragment calls reaches the 503 handler. The range is the single day today.
            TestSupport.through(new Proxy(Proxy.Type.HTTP, failing.getAddress()), () -> {
                ask(today, today);
                waitFor(() -> "Server Problem Occur".equals(ShadowToast.getTextOfLatestToast()));
            });
        } finally {
            // Stopped in finally so the server is shut down even when the wait fails.
            failing.stop(0);
        }
        // The progress dialog must be closed after an error as well.
        assertFalse(report.progressDialog.isShowing());
    }

    @Test
    public void aRangeShowsTheImeiRowsAndTheirSummary() {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis());
        // 7 * 86400000 ms is seven days. Locale.US keeps the date digits ASCII whatever the
        // default locale.
        String weekAgo = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis() - 7 * 86400000L);
        ((CheckBox) report.getView().findViewById(R.id.cbAll)).setChecked(true);
        ask(weekAgo, today);

        waitFor(() -> report.my_recycler_view.getAdapter() != null);
        List<String> imeis = rows(report.my_recycler_view, R.id.txtIMEI);
        // Each IMEI row reads as the imei label, " : ", then the IMEI.
        assertTrue(imeis.size() >= 3);
        assertEquals(activity.getString(R.string.imei) + " : 356938035649301", imeis.get(0));
        List<String> summary = rows(report.my_recycler_view_summarize, R.id.txtModel, R.id.txtAmount, R.id.txtCount);
        assertTrue(summary.size() >= 3);
        // The first summary row must be Lite 5 with amount 9000.0, printed as a double, and count
        // 1.
        assertEquals(activity.getString(R.string.modl) + " : Lite 5|" + activity.getString(R.string.sell) + " : 9000.0|"
                + activity.getString(R.string.txt_count) + " : 1", summary.get(0));
    }
}
