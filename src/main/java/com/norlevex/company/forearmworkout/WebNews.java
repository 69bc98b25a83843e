/*
 * Opens one article full-screen. The POS extra is a decimal string that indexes MyApp's shared
 * list, so that list must still hold the entries the position came from; for example, POS "4" is
 * the fifth article.
 */
package com.norlevex.company.forearmworkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevex.company.forearmworkout.classes.RSSItem;

/**
 * Shows the article at POS of MyApp.getRSSDb(): its title as the screen's title, its link in a
 * WebView.
 */
public class WebNews extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_news);
        RSSItem item = MyApp.getRSSDb().get(Integer.parseInt(getIntent().getStringExtra("POS")));
        setTitle(item.getTitle());
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(item.getLink());
    }
}
