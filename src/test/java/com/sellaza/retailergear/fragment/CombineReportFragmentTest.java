package com.sellaza.retailergear.fragment;

import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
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
        pager.setCurrentItem(2);
        waitFor(() -> report() != null && report().getView() != null);
        report = report();
        waitFor(() -> report.mModelList.contains("Nova X1"));
    }

    private CombineReportFragment report() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CombineReportFragment) {
                return (CombineReportFragment) fragment;
            }
        }
        return null;
    }

    private void ask(String start, String end) {
        ((EditText) report.getView().findViewById(R.id.etStartDate)).setText(start);
        ((EditText) report.getView().findViewById(R.id.etEndDate)).setText(end);
        report.actionOK.performClick();
    }

    private static String cell(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aModelOrAllAndADateRangeAreRequired() {
        ask("01/12/2026", "02/12/2026");
        assertEquals("Please Select Model",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((CheckBox) report.getView().findViewById(R.id.cbAll)).setChecked(true);
        ask("01/01/2026", "05/03/2026");
        assertEquals(activity.getString(R.string.report_60), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRangeShowsTheImeiRowsAndTheirSummary() {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis());
        String weekAgo = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(System.currentTimeMillis() - 7 * 86400000L);
        ((CheckBox) report.getView().findViewById(R.id.cbAll)).setChecked(true);
        ask(weekAgo, today);

        waitFor(() -> report.my_recycler_view.getAdapter() != null);
        RecyclerView rows = report.my_recycler_view;
        RecyclerView summary = report.my_recycler_view_summarize;
        assertEquals(true, rows.getAdapter().getItemCount() >= 3);
        assertEquals(activity.getString(R.string.imei) + " : 356938035649301", cell(rows, 0, R.id.txtIMEI));
        assertEquals(true, summary.getAdapter().getItemCount() >= 3);
        assertEquals(activity.getString(R.string.modl) + " : Lite 5", cell(summary, 0, R.id.txtModel));
        assertEquals(activity.getString(R.string.sell) + " : 9000.0", cell(summary, 0, R.id.txtAmount));
        assertEquals(activity.getString(R.string.txt_count) + " : 1", cell(summary, 0, R.id.txtCount));
    }
}
