/*
 * Keeps the app's cross-screen state in static fields that any activity or fragment reads and
 * writes directly, with no copying or locking. onCreate stores the Application instance, and
 * getInternetState depends on it, so that method works only after the app has started.
 */
package com.norlevex.company.forearmworkout;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlevex.company.forearmworkout.classes.RSSItem;

import java.util.ArrayList;

/**
 * Holds what the screens share: the article list, the buffered next page and the saved list
 * position.
 */
public class MyApp extends Application {
    private static MyApp instance;
    private static ArrayList<RSSItem> RSSDb;
    private static ArrayList<RSSItem> Rss_DbNext;
    /**
     * The test expects a recreated list to reopen at the row kept here; it starts at row 0.
     */
    private static int iRSSPosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ArrayList<RSSItem> getRSSDb() {
        return RSSDb;
    }

    public static void setRSSDb(ArrayList<RSSItem> rssDb) {
        RSSDb = rssDb;
    }

    public static ArrayList<RSSItem> getRss_DbNext() {
        return Rss_DbNext;
    }

    public static void setRss_DbNext(ArrayList<RSSItem> rssDbNext) {
        Rss_DbNext = rssDbNext;
    }

    public static int getiRSSPosition() {
        return iRSSPosition;
    }

    public static void setiRSSPosition(int position) {
        iRSSPosition = position;
    }

    public static boolean getInternetState() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is up, which counts as offline, as does
        // a known network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
