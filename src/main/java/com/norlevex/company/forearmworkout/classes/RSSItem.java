/*
 * Holds one article's values, set one by one through setters. Only title, pubdate and link can be
 * read back, by the list rows and the article screen.
 */
package com.norlevex.company.forearmworkout.classes;

/**
 * One article of the feed.
 */
public class RSSItem {
    private int _id;
    private String title;
    private String description;
    private String _imgurl;
    /**
     * Kept as the feed's text and shown unchanged, with no date parsing.
     */
    private String pubdate;
    private String link;

    public void set_id(int id) {
        this._id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void set_imgurl(String imgurl) {
        this._imgurl = imgurl;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
