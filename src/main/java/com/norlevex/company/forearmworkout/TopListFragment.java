/*
 * Shows a list of RSS items held in a shared list in MyApp and grows it page by page from a web
 * service. When online, onCreateView merges any pending page into the shared list, binds an
 * RSSAdapter to it and starts a request; after that, the scroll listener starts a request once the
 * row 15 from the end comes into view. Each GetEmpTaskTopListNextListItem fetches and parses one
 * page in the background, then merges it and refreshes the list on the main thread. bCanProcess
 * marks a request in flight, and bExecuteUrl turns paging off after an empty or unparseable page.
 */
package com.norlevex.company.forearmworkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlevex.company.forearmworkout.adapter.RSSAdapter;
import com.norlevex.company.forearmworkout.classes.RSSItem;
import com.norlevex.company.forearmworkout.db.RssDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView rssListView;
    Activity activity;
    RSSAdapter rssListAdapter;
    RssDAO rssDAO;
    /**
     * Set true in onPreExecute and false at the end of onPostExecute; the scroll and runnable
     * paths check it so they do not start another request while one is running.
     */
    boolean bCanProcess = false;
    /**
     * Full page URL, built from TOP_LIST_URL_NEXTX plus iCounter just before each request and read
     * by doInBackground.
     */
    String sURlRssNext = "";
    /**
     * Last requested page number; it is incremented before each URL is built, so the request from
     * onCreateView goes from 2 to 3 and asks for page 3.
     */
    int iCounter = 2;
    String data = "";
    int start = 0;
    private int pageCount = 0;
    private boolean loadingMore = false;
    /**
     * Cleared when a page parses to null or to zero items, which stops every later
     * scroll-triggered or posted request.
     */
    private boolean bExecuteUrl = true;
    /**
     * Recomputed on every onScroll call; when true, onPostExecute rebuilds the adapter instead of
     * only notifying it.
     */
    private boolean bIsLastPage = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when the view is built online; runThread does nothing once it is true.
     */
    private boolean bIsRssLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.rss_list, container, false);
        findViewsById(vw);
        // Paging is only started when the device is online; offline, the list is shown without
        // binding an adapter here.
        if (MyApp.getInternetState()) {
            bIsRssLoaded = true;
            // Appends items from the pending page stored in MyApp to the shared list and then
            // clears that list, so the same items are not merged a second time by this call.
            LoadRemainingData(MyApp.getRss_DbNext());
            Log.i("internet", "Failed");
            rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
            rssListView.setAdapter(rssListAdapter);
            // Increments the page counter before building the URL, keeping it equal to the page
            // being requested.
            iCounter++;
            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
            new GetEmpTaskTopListNextListItem().execute();
        }
        rssListView.setFocusableInTouchMode(true);
        // Restores the first visible row saved in onItemClick, so coming back from the detail
        // screen reopens the list at the same place.
        rssListView.setSelection(MyApp.getiRSSPosition());
        rssListView.requestFocus();
        rssDAO = new RssDAO(activity);
        rssListView.setOnItemClickListener(TopListFragment.this);
        // Implement SwipeRefreshLayout.OnRefreshListener
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // stop refreshing
                refreshContent();
            }
        });
        //Load by Scroll to bottom
        rssListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                int count = rssListView.getCount();
                // Only logs; loading is driven from onScroll instead.
                if (scrollState == SCROLL_STATE_IDLE
                        && rssListView.getLastVisiblePosition() >= count - threshold
                        && pageCount < 2) {
                    Log.i("Loading ", "loading more data");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible index, e.g. first visible 10 with 8 rows shown gives
                // 18, which equals totalItemCount when the end of an 18-row list is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                bIsLastPage = false;
                Log.i("Loading ", "loading 2 more data");
                if (lastInScreen == totalItemCount) {
                    bIsLastPage = true;
                    if (!loadingMore) {

                        start = lastInScreen - 1;


                    }


                }
                int iListCount = rssListView.getCount();
                // Prefetch trigger: fires when the row 15 from the end lies strictly inside the
                // visible window. With 40 rows the mark is 25, so first visible 20 and
                // lastInScreen 30 starts a request. Lists of 15 rows or fewer never trigger here,
                // because the mark is then not above any first visible index.
                iListCount = iListCount - 15;
                if ((iListCount > firstVisibleItem) && (iListCount < lastInScreen)) {
                    Log.i("Loading", String.valueOf(lastInScreen));
                    if (!bCanProcess) {
                        if (bExecuteUrl == true) {

                            executeURLThread();
                        }
                    }
                }

            }

        });
        return vw;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The Thread object only serves as a Runnable: runOnUiThread runs its run() on the main
     * thread, where AsyncTask.execute has to be called. The flags are checked again there because
     * they can change between scheduling and running.
     */
    private void executeURLThread() {

        // Skipped when the fragment is detached, as there is no activity to post to.
        if (getActivity() != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!bCanProcess) {
                            if (bExecuteUrl == true) {
                                iCounter++;
                                sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                                new GetEmpTaskTopListNextListItem().execute();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            getActivity().runOnUiThread(thread);
        }


    }


    private void findViewsById(View view) {
        rssListView = view.findViewById(R.id.rsslist);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    }

    /**
     * Adds every item of the given page to the shared list in order, then empties the given list.
     * A null page only logs, and an empty page is just cleared.
     */
    private void LoadRemainingData(ArrayList<RSSItem> rssnew) {

        Log.i("Error", "Test1");
        if (rssnew != null) {
            Log.i("Error", String.valueOf(rssnew.size()));
            if (rssnew.size() > 0) {
                for (int i = 0; i < rssnew.size(); i++) {


                    Log.i("Error", rssnew.get(i).getTitle());
                    MyApp.getRSSDb().add(rssnew.get(i));
                }
            }
            rssnew.clear();

        } else {
            Log.i("Error", "Test2");
        }
    }

    /**
     * Only stops the pull-to-refresh spinner; no data is reloaded.
     */
    private void refreshContent() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        try {
            // Saved so onCreateView can restore the scroll position when the list is rebuilt.
            int iVisiblePosition = rssListView.getFirstVisiblePosition();
            MyApp.setiRSSPosition(iVisiblePosition);
            RSSItem itemAtPosition = (RSSItem) list.getItemAtPosition(position);
            Bundle args = new Bundle();
            args.putString("TABID", "LIST");
            args.putString("POS", String.valueOf(position));
            // WebNews receives tab id "RSS" and the tapped row position as a string, with empty
            // URL and title extras.
            Intent i = new Intent(getActivity(), WebNews.class);
            i.putExtra("TABID", "RSS");
            i.putExtra("POS", String.valueOf(position));
            i.putExtra("URL", "");
            i.putExtra("TITLE", "");
            startActivity(i);
        } catch (Exception ex) {
            // Any exception here, such as a failed cast of the row item, replaces the screen with
            // ErrorFragment.
            GotoErrorPage();
        }
    }

    /**
     * Swaps ErrorFragment into containerView with POS "2"; this needs the fragment to be attached,
     * since it uses getActivity().
     */
    private void GotoErrorPage() {
        Bundle args = new Bundle();
        args.putString("POS", "2");
        ErrorFragment detail = new ErrorFragment();
        detail.setArguments(args);
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();
    }

    /**
     * -1 until a dialog button is pressed, then 0 for OK and 1 for Cancel. It is static, so it is
     * shared across all dialogs, and show() returns before any button is pressed.
     */
    static int choice = -1;

    public static void ShowMsgDialog(final Context self, final String title, final String Msg) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(self);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(Msg);
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                choice = 0;
            }

        });
        dlgAlert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choice = 1;
                    }
                });
        dlgAlert.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds menu_main items; Android calls this only because onCreate calls
        // setHasOptionsMenu(true).
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and used as the context for both RSSAdapter constructors and the DAO.
        activity = this.getActivity();
        rssDAO = new RssDAO(activity);
        setHasOptionsMenu(true);
    }

    //Read Service Data
    public class GetEmpTaskTopListNextListItem extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> rssList;

        @Override
        protected void onPreExecute() {
            // Raised on the main thread before any background work, so scroll callbacks see the
            // request as busy until onPostExecute clears it.
            bCanProcess = true;
            if (MyApp.getRSSDb() == null) {
                Toast.makeText(getContext(), WebAggConstants.MSG_CONTENT_LOADING, Toast.LENGTH_LONG).show();
            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Void... params) {
            rssList = null;
            if (rssList == null) {
                WebRequest webreq = new WebRequest();
                String jsonStr = webreq.makeWebServiceCall(sURlRssNext, 1);
                Log.d("Response566: ", "> " + jsonStr);
                if (jsonStr != null) {
                    rssList = ParseJSONNextListItem(jsonStr);
                    // A page that fails to parse, or that has no posts, ends paging for this
                    // fragment. A null response leaves paging on.
                    if (rssList == null) {
                        bExecuteUrl = false;
                    } else if (rssList.size() == 0) {
                        bExecuteUrl = false;
                    }
                } else {
                    // UI work has to run on the main thread
                    final Activity host = getActivity();
                    if (host != null) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(host, "Bad Internet Connection", Toast.LENGTH_LONG).show();
                                GotoErrorPage();
                            }
                        });
                    }
                }
                // The result, which can be null, is also stored as MyApp's pending page, which
                // onCreateView merges on its next run.
                MyApp.setRss_DbNext(rssList);
            }

            return rssList;

        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result) {
            super.onPostExecute(result);

            // Merges the page into the shared list; a null result leaves the list unchanged.
            LoadRemainingData(result);
            // At the bottom of the list, the adapter is rebuilt and the list scrolls one row down,
            // e.g. first visible 30 becomes 31 at the top.
            if (bIsLastPage == true) {
                int currentPosition = rssListView.getFirstVisiblePosition();
                rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                rssListAdapter.notifyDataSetChanged();
                rssListView.setSelectionFromTop(currentPosition + 1, 0);

            }
            else {
                rssListAdapter.notifyDataSetChanged();
            }
            // Released only after the merge and refresh, so the next request sees the updated row
            // count.
            bCanProcess = false;
        }
    }


    /**
     * Expects a JSON object with a "posts" array and maps each post's fields onto an RSSItem.
     * optString gives "" for a missing field, and a missing or non-numeric id throws from
     * parseInt. Any JSON or number error returns null instead of a partial list, null input
     * returns null, and an empty array returns an empty list.
     */
    static ArrayList<RSSItem> ParseJSONNextListItem(final String json) {
        ArrayList<RSSItem> rssList = new ArrayList<>();
        if (json != null) {
            try {
                // Getting JSON Array node
                JSONObject jsonObj = new JSONObject(json);

                JSONArray posts = jsonObj.getJSONArray("posts");

                // looping through All Nodes
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);
                    String id = jsonChildNodeRss.optString("id");
                    String title = jsonChildNodeRss.optString("title");
                    String url = jsonChildNodeRss.optString("url");
                    String pubdate = jsonChildNodeRss.optString("pub_date");
                    String rssdesc = jsonChildNodeRss.optString("content");
                    String imageurl = jsonChildNodeRss.optString("image");

                    RSSItem rssItem = new RSSItem();
                    // id must parse as an int; one that does not makes the page null.
                    rssItem.set_id(Integer.parseInt(id));
                    rssItem.setTitle(title);
                    rssItem.setDescription(rssdesc);
                    rssItem.set_imgurl(imageurl);
                    rssItem.setPubdate(pubdate);
                    rssItem.setLink(url);
                    rssList.add(rssItem);

                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                rssList = null;

            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            rssList = null;
        }
        return rssList;
    }


    /**
     * When no list was loaded online, a background thread posts a request attempt to the main
     * thread up to 1000 times. It sleeps 300 ms after each attempt made while the fragment is
     * attached, about five minutes in all. Each attempt does nothing while a request is in flight
     * or paging is off.
     */
    private void runThread() {
        if (bIsRssLoaded == false) {
            new Thread() {
                public void run() {
                    for (int i = 0; i < 1000; i++) {
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!bCanProcess) {
                                            if (bExecuteUrl == true) {
                                                iCounter++;
                                                sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                                                new GetEmpTaskTopListNextListItem().execute();
                                            }

                                        }
                                    }
                                });
                                Thread.sleep(300);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }


}
