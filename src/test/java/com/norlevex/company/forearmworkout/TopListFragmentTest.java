/*
 * Drives the whole app under Robolectric against a local feed server. launch runs MainActivity and
 * flushes the main looper, after which the tests check the list, paging, tapping, error pages and
 * dialogs through the views and the shared MyApp statics. A new server starts before each test and
 * stops after it. The AsyncTask executor runs work inline, so each step is finished once idle
 * returns.
 */
package com.norlevex.company.forearmworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feeds.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app against the feed stand-in in stubs/, which serves stubs/articles.tsv ten articles a
 * page: 35 articles, so page 4 has five and page 5 none.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListFragmentTest {
    private HttpServer feed;
    private ActivityController<MainActivity> controller;

    @Before
    public void startFeed() throws Exception {
        // The server listens on the http.proxyPort system property, so app requests sent through
        // that proxy reach it; if the property is unset, unboxing its null throws.
        feed = FeedServer.start(Integer.getInteger("http.proxyPort"), "stubs/articles.tsv");
        // AsyncTask work runs at once on the caller's thread; onPostExecute when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MyApp's position is static and can outlive a test, so it is reset to keep a position
        // saved by one test from moving the next test's list.
        MyApp.setiRSSPosition(0);
    }

    @After
    public void stopFeed() {
        feed.stop(0);
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Flushes the looper so onPostExecute runs and its fragment transaction commits before the
        // test looks at any views.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        // Idling lets the list lay out at the new position before the test reads it.
        idle();
    }

    private Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void startLoadsPagesOneAndTwoAndShowsTheList() {
        launch();
        assertTrue(shown() instanceof TopListFragment);
        assertEquals("Wrist curls for stronger grip", MyApp.getRSSDb().get(0).getTitle());
        // Index 10 is the first article of page 2, so the buffered page has been appended to the
        // shared list by the time the list is shown.
        assertEquals("Grip trainers compared", MyApp.getRSSDb().get(10).getTitle());
    }

    @Test
    public void listShowsPagesOneToThreeWithTitleAndDate() {
        ListView list = launch().findViewById(R.id.rsslist);
        // 30 rows: pages 1, 2 and 3 of ten articles each.
        assertEquals(30, list.getCount());
        assertEquals("Grip strength and ageing", ((TextView) list.getAdapter()
                .getView(29, null, list).findViewById(R.id.title)).getText().toString());
        assertEquals("2026-11-01", ((TextView) list.getChildAt(0).findViewById(R.id.pubdate)).getText().toString());
    }

    @Test
    public void scrollingAppendsEachNextPageUntilOneIsEmpty() {
        ListView list = launch().findViewById(R.id.rsslist);
        scrollTo(list, 12); // row 15 (15 from the end of 30) comes on screen
        // 35 is the 30 rows plus the five articles of page 4.
        assertEquals(35, list.getCount());
        assertEquals("Rope climbs without legs", MyApp.getRSSDb().get(30).getTitle());
        scrollTo(list, 17); // row 20 of 35: page 5 is empty and ends paging
        scrollTo(list, 18);
        // After the empty page 5, the counter stays at 5 and a further scroll adds no rows.
        assertEquals(5, ((TopListFragment) shown()).iCounter);
        assertEquals(35, list.getCount());
    }

    @Test
    public void tappingARowOpensItsArticleAndTheListComesBackToIt() {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.rsslist);
        scrollTo(list, 3);
        // With the list scrolled to row 3, child 1 is row 4, the position passed to the click.
        list.performItemClick(list.getChildAt(1), 4, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("RSS", intent.getStringExtra("TABID"));
        // The position travels as a string extra, the form WebNews parses.
        assertEquals("4", intent.getStringExtra("POS"));
        WebNews news = Robolectric.buildActivity(WebNews.class, intent).setup().get();
        assertEquals("Plate pinches at home", news.getTitle().toString());
        assertEquals("http://www.feeds.example/news/5.html",
                shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());

        controller.recreate();
        idle();
        // After recreate, the list opens at row 3, which was the first visible row before the tap.
        assertEquals(3, ((ListView) controller.get().findViewById(R.id.rsslist)).getFirstVisiblePosition());
    }

    @Test
    public void withTheFeedDownTheListGivesWayToTheErrorPage() {
        // Stopping the server before launch makes both page fetches fail.
        feed.stop(0);
        launch();
        assertEquals("Bad Internet Connection", ShadowToast.getTextOfLatestToast());
        // The list is empty rather than null because MainActivity puts an empty list in place of a
        // missing first page.
        assertTrue(MyApp.getRSSDb().isEmpty());
        assertTrue(shown() instanceof ErrorFragment);
        assertEquals("2", shown().getArguments().getString("POS"));
        assertEquals("The news could not be loaded.", ((TextView) shown().getView()).getText().toString());
    }

    @Test
    public void aFailureOpeningATappedRowShowsTheErrorPage() {
        ListView list = launch().findViewById(R.id.rsslist);
        // Position 99 lies past the 30 loaded rows, so opening it fails.
        list.performItemClick(list.getChildAt(0), 99, 99);
        idle();
        assertTrue(shown() instanceof ErrorFragment);
    }

    @Test
    public void withoutAConnectionTheListRequestsNothing() {
        // A null active network makes MyApp.getInternetState report offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView list = launch().findViewById(R.id.rsslist);
        assertFalse(MyApp.getInternetState());
        assertNull(list.getAdapter());
        assertEquals(10, MyApp.getRss_DbNext().size()); // page 2 stays buffered, page 3 is not asked for
    }

    @Test
    public void pullToRefreshStopsTheSpinner() {
        SwipeRefreshLayout swipe = launch().findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        // The spinner's end animation, which calls the listener, does not run without drawing.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void optionsMenuIsInflated() {
        assertNotNull(shadowOf(launch()).getOptionsMenu().findItem(R.id.action_settings));
    }

    @Test
    public void messageDialogRecordsOkAndCancel() {
        MainActivity activity = launch();
        TopListFragment.ShowMsgDialog(activity, "Grip", "Ready?");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ready?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Grip", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK records 0 in choice; Cancel records 1.
        assertEquals(0, TopListFragment.choice);
        TopListFragment.ShowMsgDialog(activity, "Grip", "Ready?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, TopListFragment.choice);
    }

    @Test
    public void postWithoutNumericIdMakesThePageNull() {
        // A post whose id is not a number makes the whole page null, rather than only that post
        // being skipped.
        assertNull(TopListFragment.ParseJSONNextListItem("{\"posts\":[{\"id\":\"x\",\"title\":\"t\"}]}"));
    }
}
