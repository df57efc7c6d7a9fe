/*
 * Sets up the launcher screen: theme, toolbar, the PDF downloader, a banner ad and a bottom
 * navigation bar whose taps each swap a new fragment into one container. Home is added only on the
 * first creation, and the toolbar menu opens NotificationsActivity.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.downloader.PRDownloader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.fragments.HomeFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.MockTestFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.NotesFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VideoFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VisitUsFragment;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

/**
 * The launcher: five tabs (Home first) above the banner, and a toolbar item for the stored
 * notifications.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, so the views are inflated with the app theme.
        Utilities.getTheme(this);
        setContentView(R.layout.activity_main);
        Utilities.setNavigation(this);
        Utilities.setupToolbar(this, findViewById(R.id.toolbar), getString(R.string.app_name), false);

        // ListActivityDirect downloads the notes with PRDownloader.
        PRDownloader.initialize(getApplicationContext());
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected. Each tap builds a fresh fragment, even
        // when the same tab is tapped again.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // After a recreation the fragment manager restores the fragment that was showing, so Home
        // is added only on a first start and the restored tab is not replaced.
        if (savedInstanceState == null) {
            showFragment(R.id.nav_home);
        }
    }

    /**
     * Any id that matches none of the four checks falls through to HomeFragment, including
     * nav_home itself.
     */
    private void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.nav_notes) {
            fragment = new NotesFragment();
        } else if (itemId == R.id.nav_mock_test) {
            fragment = new MockTestFragment();
        } else if (itemId == R.id.nav_videos) {
            fragment = new VideoFragment();
        } else if (itemId == R.id.nav_visit_us) {
            fragment = new VisitUsFragment();
        } else {
            fragment = new HomeFragment();
        }
        // replace removes whatever the container holds. The transaction is not put on the back
        // stack, so Back leaves the activity instead of stepping back through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated toolbar menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        }
        // Items other than the notifications action go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
