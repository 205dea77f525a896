package com.sellaza.retailergear;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellaza.retailergear.db.AppManager;
import com.sellaza.retailergear.db.DBHelper;
import com.sellaza.retailergear.fragment.HomeFragment;
import com.sellaza.retailergear.utils.AppsSettings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for AsyncTasks and Retrofit calls, and a logged-in profile. */
public final class TestSupport {

    /** The retailer that stubs/retail-data.txt holds first; the '&' of the password has to be encoded in a query. */
    public static final String PHONE = "01711000001";
    public static final String PASSWORD = "pass&1234";

    private TestSupport() {
    }

    /**
     * Robolectric gives each test a new application but keeps static fields: drops the app's
     * singletons and cached lists, so that each test starts as a fresh install.
     */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{AppsSettings.class, DBHelper.class, AppManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        HomeFragment.mownActivitiesList = null;
        HomeFragment.arrayListTopFive = null;
    }

    /** Idles the paused main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs body with every connection of the app (HttpClient's and Retrofit's) made through proxy. */
    public static void through(Proxy proxy, Runnable body) {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            body.run();
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** A proxy on a closed port: each connection through it is refused, as with the servers out of reach. */
    public static Proxy outOfReach() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort()));
        }
    }

    /** Stores the profile that a login with PHONE and PASSWORD stores. */
    public static void loggedIn(Context context) {
        AppsSettings settings = AppsSettings.getAppsSettings(context);
        settings.setPhoneNumber(PHONE);
        settings.setPassword(PASSWORD);
        settings.setDistributorCode("D-101");
        settings.setLoginUserType("retailer");
        settings.setLoginAlready(true);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Each row of a RecyclerView, bound as RecyclerView binds it, as the texts of the given cells joined by '|'. */
    public static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
            adapter.bindViewHolder(holder, position);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : "|").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
