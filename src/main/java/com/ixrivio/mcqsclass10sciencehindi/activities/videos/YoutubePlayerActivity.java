/*
 * Opens the URL in the "videoUrl" extra in a full-screen WebView with JavaScript enabled, and
 * keeps any navigation inside this screen.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.videos;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

/**
 * Plays the video of the "videoUrl" extra in a WebView.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);
        setContentView(R.layout.activity_youtube_player);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links and redirects would leave for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("videoUrl"));
    }
}
