package com.welbevex.android.transport.nextbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feed.NextBusFeed;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the screen tests: background loads run at once, and the feed replacement serves the
 * address that the build gives the app in nextbus.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    private static HttpServer sFeed;

    @Before
    public void runLoadsInlineWithTheFeedUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        if (sFeed == null) {
            sFeed = NextBusFeed.start(feedPort(), new File("stubs/feed/feed.xml"));
        }
    }

    @After
    public void resetLoads() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** The port of the address that the build gives the app in nextbus.url. */
    protected static int feedPort() throws Exception {
        return new URL(System.getProperty("nextbus.url")).getPort();
    }

    protected static void stopFeed() {
        sFeed.stop(0);
        sFeed = null;
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(app(), screen);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows as shown: a header as "# title", a two-row item as "title | description". */
    protected static List<String> rows(ListActivity list) {
        ListAdapter adapter = list.getListAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list.getListView());
            String text = v instanceof TextView ? ((TextView) v).getText().toString()
                    : text(v, android.R.id.text1) + " | " + text(v, android.R.id.text2);
            rows.add(adapter.getViewTypeCount() == 2 && adapter.getItemViewType(i) == 0 ? "# " + text : text);
        }
        return rows;
    }

    /** Clicks the row at pos and returns the intent of the screen that it started. */
    protected static Intent click(ListActivity list, int pos) {
        list.getListView().performItemClick(null, pos, pos);
        return shadowOf(list).getNextStartedActivity();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
