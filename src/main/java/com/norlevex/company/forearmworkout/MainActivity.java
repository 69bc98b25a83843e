/*
 * Fetches the first two feed pages off the main thread at launch and stores them in MyApp's shared
 * statics. Only after that does it put TopListFragment into containerView. The fragment is added
 * in onPostExecute, which runs on the main thread after doInBackground returns, so it always finds
 * both pages already stored.
 */
package com.norlevex.company.forearmworkout;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlevex.company.forearmworkout.classes.RSSItem;

import java.util.ArrayList;

/**
 * The launcher. Loads pages 1 and 2 of the feed, then shows TopListFragment, which goes on from
 * page 3.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Network calls must go to a background task, because Android throws
        // NetworkOnMainThreadException for them on the main thread.
        new GetFirstPages().execute();
    }

    private class GetFirstPages extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            WebRequest webreq = new WebRequest();
            ArrayList<RSSItem> firstPage = TopListFragment.ParseJSONNextListItem(
                    webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL, 1));
            MyApp.setRSSDb(firstPage != null ? firstPage : new ArrayList<RSSItem>());
            MyApp.setRss_DbNext(TopListFragment.ParseJSONNextListItem(
                    webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL_NEXT1, 1)));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, new TopListFragment()).commit();
        }
    }
}
