package com.ixrivio.mcqsclass10sciencehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHome() {
        standin.StandIn.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof HomeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
    }
}
