/*
 * Robolectric tests of the home screen that MainActivity opens on, covering its three content
 * lists, the view-all buttons and the banner slider whose data comes from a request. Each test
 * builds a fresh activity with home() and then clicks rows or buttons. It reads the Intent that
 * the shadow activity recorded and often builds the target activity from that Intent to check what
 * it lists. The failure cases wrap TestSupport.serve in try-with-resources, so the replaced BANNER
 * response applies only inside that block. Toasts are read through ShadowToast.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.activities.ContentExtendedActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.CategoryActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.ListActivityDirect;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Host and path without a scheme, in the form that TestSupport.serve takes, for the banner
     * JSON the slider requests.
     */
    private static final String BANNER = "banner-host.example/banner/10nsh.json";

    @Before
    public void setUp() {
        // Runs before every test, so it comes ahead of any activity being built.
        TestSupport.hostApp();
    }

    private MainActivity home() {
        // setup() drives the activity through create, start and resume. Draining the main looper
        // afterwards runs the work the activity posted, so the home fragment's lists exist before
        // callers look up their views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Taps a row of a list and returns the Intent the app fires.
    private static Intent tap(Activity activity, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, or null if nothing
        // was started. Each tap therefore needs the earlier Intents to have been consumed.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Texts of the views with this id in the list's rows.
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only children that are attached and laid out are read. Rows that are not on screen are
        // absent from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A row without a view of this id is skipped instead of adding null.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static ViewPager pager(Activity activity) {
        // The pager is reached as the SliderView's first child, not through an id.
        return (ViewPager) ((SliderView) activity.findViewById(R.id.imageSlider)).getChildAt(0);
    }

    @Test
    public void contentListsOpenNotesMockCategoriesAndStorePages() {
        MainActivity activity = home();
        RecyclerView list1 = activity.findViewById(R.id.myRecyclerContent1);
        RecyclerView list2 = activity.findViewById(R.id.myRecyclerContent2);
        RecyclerView list3 = activity.findViewById(R.id.myRecyclerContent3);
        // Expected shapes: list1 is a one-column grid, list2 is a three-column grid of 6 items,
        // and list3 is a horizontal list of 4 items.
        assertEquals(1, ((GridLayoutManager) list1.getLayoutManager()).getSpanCount());
        assertEquals(6, list2.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list2.getLayoutManager()).getSpanCount());
        assertEquals(4, list3.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list3.getLayoutManager()).getOrientation());

        Intent notes = tap(activity, list1, 0);
        assertEquals("content1_physics.json", notes.getStringExtra("config_name"));
        assertEquals("Physics Notes", notes.getStringExtra("title"));
        // The Intent from row 0 is fed straight into ListActivityDirect, so this checks both the
        // extras and the titles read from content1_physics.json.
        RecyclerView pdfs = Robolectric.buildActivity(ListActivityDirect.class, notes).setup().get().findViewById(R.id.myRecycler);
        // Drains the looper so the list's posted layout has run before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Light Reflection and Refraction", "Electricity", "Physics Offline Sample"), texts(pdfs, R.id.itemNameTextView));

        // an asset config, then a URL one the stand-in serves
        for (int row = 0; row < 2; row++) {
            Intent mock = tap(activity, list2, row);
            assertEquals(CategoryActivity.class.getName(), mock.getComponent().getClassName());
            RecyclerView categories = Robolectric.buildActivity(CategoryActivity.class, mock).setup().get().findViewById(R.id.myRecycler);
            // Polls until rows exist, because the URL config loads asynchronously. The first title
            // expected is "Life Processes" for row 0 and "Light" for row 1.
            TestSupport.waitFor(() -> categories.getChildCount() > 0);
            assertEquals(row == 0 ? "Life Processes" : "Light", texts(categories, R.id.title).get(0));
        }

        // A store row starts ACTION_VIEW on a Play Store details URL rather than an activity of
        // this app.
        Intent store = tap(activity, list3, 0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.class10maths", store.getDataString());
    }

    @Test
    public void viewAllOpensEveryEntryAndBackCloses() {
        MainActivity activity = home();
        // These are parallel arrays. For example, i = 0 clicks the content2 button and expects
        // "Other Contents" with 7 items, which is one more than the 6 that home's list2 shows.
        int[] buttons = {R.id.buttonViewAllContent2, R.id.buttonViewAllContent3};
        String[] titles = {"Other Contents", "More Apps"};
        int[] counts = {7, 4};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ContentExtendedActivity all = Robolectric.buildActivity(ContentExtendedActivity.class, intent).setup().get();
            assertEquals(titles[i], all.getSupportActionBar().getTitle());
            RecyclerView list = all.findViewById(R.id.myRecycler);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            // The up item must finish the activity, and the test calls the handler directly with a
            // fake item.
            all.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(all.isFinishing());
        }
    }

    @Test
    public void sliderShowsTheBannerImagesAndOpensTheirLinks() {
        MainActivity activity = home();
        ViewPager pager = pager(activity);
        // Waits for both an adapter and a first page, because the banner data arrives after the
        // activity is set up. There are 3 pages.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        ImageView image = page.findViewById(R.id.iv_auto_image_slider);
        // The image loads later still, so the test waits until the view holds a BitmapDrawable.
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        page.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://mock-host.example/wp-content/uploads/online_mock/index.html", link.getDataString());
    }

    @Test
    public void sliderStaysEmptyOnBadJsonOrFailedRequest() throws Exception {
        // The only entry has no link field. The expected outcome is the parse-error toast and a
        // pager that never gets an adapter.
        try (AutoCloseable bad = TestSupport.serve(BANNER, "[{\"image\": \"a.png\", \"desc\": \"no link\"}]")) {
            MainActivity activity = home();
            TestSupport.waitFor(() -> "Error parsing JSON".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(pager(activity).getAdapter());
        }
        // Serving null makes the request fail, which the test observes as the load-failure toast.
        try (AutoCloseable gone = TestSupport.serve(BANNER, null)) {
            MainActivity activity = home();
            TestSupport.waitFor(() -> "Failed to load slider data".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(pager(activity).getAdapter());

            // Home left before the failure arrives: nothing is told, and nothing breaks
            activity = Robolectric.buildActivity(MainActivity.class).create().start().get();
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_notes);
            // Runs the tab switch now, so the home fragment is already gone when the pending
            // request fails.
            activity.getSupportFragmentManager().executePendingTransactions();
            // Counts toasts before the wait. The sleep gives the background request time to fail,
            // and the idle delivers any callback, so an unchanged count means no toast came from
            // the detached screen.
            int shown = ShadowToast.shownToastCount();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, ShadowToast.shownToastCount());
        }
    }
}
