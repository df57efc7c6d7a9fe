/*
 * Exercises the Videos tab and its playlist flow against the local server that setUp starts, so
 * titles, counts and video lists come from its files rather than the network. Most tests open
 * MainActivity through videosTab, which waits until all three playlist rows show their counts.
 * Later steps click rows and follow the started intents into PlaylistActivity and
 * YoutubePlayerActivity. One test drives VideoCategoryAdapter alone in a bare activity to check
 * the taps it refuses, and the last one reaches its private count parser by reflection.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static com.ixrivio.mcqsclass10sciencehindi.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.videos.PlaylistActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.videos.YoutubePlayerActivity;
import com.ixrivio.mcqsclass10sciencehindi.adapters.videos.VideoCategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VisitUsFragment;
import com.ixrivio.mcqsclass10sciencehindi.models.videos.VideoCategoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The toast a row shows when it is tapped before it has a video count.
     */
    private static final String WAIT = "Fetching video count. Please try again.";
    /**
     * Set by videosTab, so it is only valid in tests that call that method first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Needed before any activity starts: it creates Picasso's provider and starts the local
        // server that the fetches go to.
        TestSupport.hostApp();
    }

    // Opens the Videos tab and waits until each row shows its count.
    private RecyclerView videosTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_videos);
        // Runs the fragment transaction queued by selecting the tab, so the fragment and its
        // RecyclerView exist on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.myRecycler);
        // Counts arrive from other threads, so this polls the main looper until all three rows
        // exist and each count text is non-empty. Checking only one row could return while the
        // others are still blank.
        TestSupport.waitFor(() -> list.getChildCount() == 3 && !text(list.getChildAt(2), R.id.cnt).isEmpty()
                && !text(list.getChildAt(0), R.id.cnt).isEmpty() && !text(list.getChildAt(1), R.id.cnt).isEmpty());
        return list;
    }

    // The text the row's badge draws.
    private static String badge(View row) {
        // The icon's drawable is drawn onto a canvas that records text instead of pixels; because
        // TextDrawable draws its label with drawText, that text is the badge number.
        Drawable icon = ((ImageView) row.findViewById(R.id.icon_image)).getDrawable();
        StringBuilder drawn = new StringBuilder();
        // This Canvas has no bitmap. drawCircle is overridden to do nothing and drawText collects
        // the strings, so the result is just the characters drawn.
        icon.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    @Test
    public void videosTabListsEachPlaylistWithBadgeTitleAndCount() {
        RecyclerView list = videosTab();
        String[] titles = {"Physics Lectures", "Chemistry Lectures", "Biology Lectures"};
        String[] counts = {"3 Videos", "5 Videos", "2 Videos"};
        // Row i shows badge i + 1; for example, the chemistry row at index 1 draws "2". Titles and
        // counts are what the server's data gives for each playlist.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), badge(row));
            assertEquals(titles[i], text(row, R.id.title));
            assertEquals(counts[i], text(row, R.id.cnt));
        }
    }

    @Test
    public void tabShownAgainFromTheBackStackListsEachPlaylistOnce() {
        videosTab();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(R.id.fragment_container);
        // Replacing the tab and popping it back destroys and recreates the fragment's view while
        // keeping the fragment itself, which is the path where a list could be filled a second
        // time.
        fragments.beginTransaction().replace(R.id.fragment_container, new VisitUsFragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        // Still three items after the round trip, not six.
        assertEquals(3, ((RecyclerView) tab.requireView().findViewById(R.id.myRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void playlistRowListsItsVideosAndAVideoPlaysItsUrl() {
        // Tapping the chemistry row's parentLyt must start PlaylistActivity with the row's title
        // and playlist id as extras.
        videosTab().getChildAt(1).findViewById(R.id.parentLyt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Chemistry Lectures", next.getStringExtra("title"));
        assertEquals("PLc10sciChemistry01", next.getStringExtra("id"));

        // The captured intent is replayed into a real PlaylistActivity, as the system would
        // deliver it.
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, next).setup().get();
        ListView videos = playlist.findViewById(R.id.listView);
        // Waits for more than one child because the video list fills asynchronously. The count of
        // 5 is then checked on the adapter, which holds every video even if not all rows are laid
        // out.
        TestSupport.waitFor(() -> videos.getChildCount() > 1);
        assertEquals(5, videos.getAdapter().getCount());
        assertEquals("Chemistry Lecture 1", text(videos.getChildAt(0), R.id.titleTextView));
        assertEquals("Chemistry Lecture 2", text(videos.getChildAt(1), R.id.titleTextView));

        // The second video's row must open YoutubePlayerActivity, whose WebView loads the watch
        // URL for that video's id.
        videos.getChildAt(1).performClick();
        next = shadowOf(playlist).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), next.getComponent().getClassName());
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, next).setup().get();
        WebView web = player.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/watch?v=chem0000002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tapBeforeTheCountOrOnAnUnknownPlaylistOnlyAsksToTryAgain() {
        // Two playlists, each titled with its id: one the server knows and one it does not.
        ArrayList<VideoCategoryModel> playlists = new ArrayList<>();
        for (String id : new String[] {"PLc10sciPhysics01", "PLunknown"}) {
            VideoCategoryModel model = new VideoCategoryModel();
            model.setPlaylist_title(id);
            model.setPlaylist_id(id);
            playlists.add(model);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new VideoCategoryAdapter(host, playlists));
        host.setContentView(list);
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView create child rows
        // without a real window, so getChildAt works.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Bound but not idled: no count can have arrived yet
        list.getChildAt(0).performClick();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // After this wait the known playlist has its count. The unknown one, tapped afterwards,
        // still gets only the same toast and no activity, which makes two toasts in all.
        TestSupport.waitFor(() -> !text(list.getChildAt(0), R.id.cnt).isEmpty());
        list.getChildAt(1).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void videoCountIsTotalResultsElseResultsPerPageElseZero() throws Exception {
        // parseVideoCount is private, so it is reached by reflection. The adapter gets a null
        // context and an empty list, since only the parser runs.
        Method parse = VideoCategoryAdapter.class.getDeclaredMethod("parseVideoCount", String.class);
        parse.setAccessible(true);
        VideoCategoryAdapter adapter = new VideoCategoryAdapter(null, new ArrayList<>());
        // Worked cases: totalResults 7 wins over resultsPerPage 1; a totalResults of 0 falls back
        // to resultsPerPage 4; when both are 0 the result is 0.
        assertEquals(7, parse.invoke(adapter, "{\"pageInfo\":{\"totalResults\":7,\"resultsPerPage\":1}}"));
        assertEquals(4, parse.invoke(adapter, "{\"pageInfo\":{\"totalResults\":0,\"resultsPerPage\":4}}"));
        assertEquals(0, parse.invoke(adapter, "{\"pageInfo\":{\"totalResults\":0,\"resultsPerPage\":0}}"));
    }
}
