/*
 * Tests MainActivity's bottom navigation and toolbar. setUp launches the activity as the launcher
 * would, then drains the main looper so the first fragment is attached. shown() reads whichever
 * fragment currently sits in fragment_container. The tab test also checks that bannerAdView is
 * hidden on home and shown on the first three other tabs.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.NotificationsActivity;
import com.ixrivio.mcqsclass10sciencehindi.fragments.HomeFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.MockTestFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.NotesFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VideoFragment;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VisitUsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.hostApp();
        // A MAIN intent with the LAUNCHER category matches how the app is started from the home
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsFragmentWithTheBannerOutsideHome() {
        assertTrue(shown() instanceof HomeFragment);
        View banner = activity.findViewById(R.id.bannerAdView);
        assertEquals(View.GONE, banner.getVisibility());

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // Parallel arrays: selecting tabs[i] must put an instance of fragments[i] into the
        // container.
        int[] tabs = {R.id.nav_notes, R.id.nav_mock_test, R.id.nav_videos, R.id.nav_visit_us};
        Class<?>[] fragments = {NotesFragment.class, MockTestFragment.class, VideoFragment.class, VisitUsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // Drains the looper so the fragment replacement has been applied before it is
            // inspected.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown().getClass());
            assertTrue(shown().getView().isShown());
            // The banner is checked only for notes, mock test and videos (i = 0 to 2). Its state
            // on the visit-us tab is not asserted.
            if (i < 3) {
                assertEquals(View.VISIBLE, banner.getVisibility());
            }
        }
        navigation.setSelectedItemId(R.id.nav_home);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void toolbarItemOpensNotifications() {
        // Calls the handler directly with a fake menu item instead of inflating and clicking the
        // toolbar menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_notifications));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
    }
}
