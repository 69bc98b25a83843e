/*
 * Holds app-wide constants: the web service endpoints for one project id, including a paged
 * article URL prefix, as well as tab titles, messages shown to the user, and timing values. Every
 * field is public static final, so callers read them directly without creating an instance.
 */
package com.norlevex.company.forearmworkout;

public class WebAggConstants {
    public   static  final  Integer DELAY=3000;

    public   static  final  String PROJECTID =  String.valueOf(11);
    public   static  final  String NOTIFICATION_FULLURL = "http://www.feeds.example/getNotification.php?projectid=710&nid=0";
    /**
     * Callers append the nid value. NOTIFICATION_FULLURL is this same URL with nid=0.
     */
    public   static  final  String NOTIFICATION_URL =  "http://www.feeds.example/getNotification.php?projectid=710&nid=";
    public   static  final  String ALL_LIST_URL = "http://www.feeds.example/getAllWebsites.php?projectid=710";
    public   static  final  String TOP_LIST_URL =   "http://www.feeds.example/getAllArticle.php?projectid=710";
    public   static  final  String TOP_LIST_URL_NEXT1 =   "http://www.feeds.example/getAllArticle.php?projectid=710&pageno=2";
    /**
     * Ends in "pageno=", so callers append a number; TopListFragment appends iCounter, where 3
     * yields the third page. TOP_LIST_URL_NEXT1 is this prefix with page 2 already appended.
     */
    public   static  final  String TOP_LIST_URL_NEXTX =   "http://www.feeds.example/getAllArticle.php?projectid=710&pageno=";
    public   static  final  String PACKAGE_NAME = "com.norlevex.company.forearmworkout";

    public   static  final  String TITLE_TAB1 = "Websites";
    public   static  final  String TITLE_TAB2 =   "Favourites";
    public   static  final  String TITLE_TAB3 =   "Latest News";

    public   static  final  String MSG_LOADING =   "Loading..";
    /**
     * Shown as a long toast by TopListFragment when a request starts while MyApp's shared list is
     * null.
     */
    public   static  final  String MSG_CONTENT_LOADING =   "Fetching data.. Will take some more minutes";
    public   static  final  String MSG_INTERNET_DISABLE =   "Internet Connection is Disabled";
    public   static  final  String MSG_SUCCESS =   "Saved Succesfully";
    public   static  final  String MSG_DELETE =   "Deleted Succesfully";
    // ten minutes
    public   static  final  Integer NOTIFICATION_DELAY=10*60000;
    public   static final  String APPNAME="Forearm Workout";
    public   static final   String DEVELOPER_NAME="Example+Developer";
    public   static final   String MSG_ADD_FAV =   "Added to Favourites ";
    public   static final   String MSG_ITEM_ALREADY_FAV="Item already in Favourites";

    public   static final   String MSG_DELETE_FAV="Delete Favourite, Do you want to Delete the Favourite?";
    public   static final   String INTERSTITIAL_ID="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
