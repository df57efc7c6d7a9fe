/*
 * Tests the mock-test flow: categories read from an asset or HTTP JSON config, then
 * sub-categories, then tests, then the WebView page a test opens. Activities are built from the
 * Intent that the previous screen's tap started. row() and tap() first force a 1000 by 1000
 * layout, so the RecyclerView's rows exist as children. The error tests swap responses with
 * TestSupport.serve and watch ShadowToast for the messages the screens show.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.WebViewActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.CategoryActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.ListActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.SubCategoryActivity;
import com.ixrivio.mcqsclass10sciencehindi.fragments.VisitUsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MockTestTest {
    private static final String MOCK = "https://mock-host.example/online_mock/";

    @Before
    public void setUp() {
        TestSupport.hostApp();
    }

    @Test
    public void mockTabLeadsThroughSubCategoriesAndTestsToTheTestPage() {
        MainActivity main = mockTab();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.myRecycler);
        // The tab's config is fetched, so the test waits until an adapter is set.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        row(list, 0, "Physics", "2");
        row(list, 1, "Chemistry", "3");
        row(list, 2, "Biology", "2");

        // Tapping Physics must start SubCategoryActivity. The title "Physics" and its two
        // sub-categories follow from that tap's extras.
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, tap(main, list, 0)).setup().get();
        assertEquals("Physics", title(sub));
        RecyclerView subList = sub.findViewById(R.id.myRecycler);
        row(subList, 0, "Light", "2");
        // badge() is true when the row's image is a TextDrawable rather than a picture.
        assertTrue(badge(row(subList, 1, "Electricity", "3")));

        ListActivity tests = Robolectric.buildActivity(ListActivity.class, tap(sub, subList, 1)).setup().get();
        assertEquals("Electricity", title(tests));
        RecyclerView testList = tests.findViewById(R.id.myRecycler);
        assertTrue(badge(row(testList, 2, "Electricity Test 3", "15 Questions")));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tap(tests, testList, 2)).setup().get();
        assertEquals("Electricity Test 3", title(page));
        // The page URL is MOCK plus "physics/electricity_3.html".
        assertEquals(MOCK + "physics/electricity_3.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tabShownAgainFromTheBackStackListsEachCategoryOnce() {
        FragmentManager fragments = mockTab().getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(R.id.fragment_container);
        TestSupport.waitFor(() -> ((RecyclerView) tab.requireView().findViewById(R.id.myRecycler)).getAdapter() != null);
        // Putting another fragment over the tab on the back stack and popping it recreates the
        // tab's view on the same fragment instance. The count must still be 3, not 6 from loading
        // the entries twice.
        fragments.beginTransaction().replace(R.id.fragment_container, new VisitUsFragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        RecyclerView list = tab.requireView().findViewById(R.id.myRecycler);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestStopsTheProgressBarAndSaysSo() throws Exception {
        // missing.json is an HTTP config that fails to load. The toast and a hidden progress bar
        // are both expected.
        CategoryActivity category = category(MOCK + "missing.json", "Physics Tests");
        TestSupport.waitFor(() -> "Failed to load data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, category.findViewById(R.id.progressBar).getVisibility());

        // This is the mock tab's own config path. Serving null makes the tab's request fail.
        try (AutoCloseable gone = TestSupport.serve("mock-host.example/wp-content/uploads/online_mock/mock2.json", null)) {
            MainActivity main = mockTab();
            // Toasts are counted after the tab opens, and the test then waits for one more.
            int shown = ShadowToast.shownToastCount();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void categoryActivityListsAssetAndHttpConfigsUnderItsTitle() {
        // Asset configs are read in time for the rows to be checked with no wait, while the HTTP
        // config below needs waitFor.
        CategoryActivity assets = category("mock_biology.json", "Biology Tests");
        assertEquals("Biology Tests", title(assets));
        RecyclerView list = assets.findViewById(R.id.myRecycler);
        row(list, 0, "Life Processes", "2");
        row(list, 1, "Heredity and Evolution", "2");

        CategoryActivity http = category(MOCK + "physics.json", "Physics Tests");
        assertEquals("Physics Tests", title(http));
        RecyclerView httpList = http.findViewById(R.id.myRecycler);
        TestSupport.waitFor(() -> httpList.getAdapter() != null);
        row(httpList, 0, "Light", "2");
        row(httpList, 1, "Magnetic Effects of Current", "2");
        assertEquals(View.GONE, http.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineTapsShowTheNoInternetDialogAndOpenNothing() {
        // All three levels are built while online, and only then is the active network cleared.
        // The taps in the loop therefore see no connection.
        CategoryActivity categories = category("mock_biology.json", "Biology Tests");
        Activity sub = Robolectric.buildActivity(SubCategoryActivity.class,
                tap(categories, categories.findViewById(R.id.myRecycler), 0)).setup().get();
        Activity tests = Robolectric.buildActivity(ListActivity.class,
                tap(sub, sub.findViewById(R.id.myRecycler), 0)).setup().get();
        shadowOf((ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        for (Activity activity : new Activity[]{categories, sub, tests}) {
            // A null Intent means the tap started nothing.
            assertNull(tap(activity, activity.findViewById(R.id.myRecycler), 0));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
            // Dismissing each dialog keeps them from stacking, so the next iteration's latest
            // dialog is its own.
            dialog.dismiss();
        }
    }

    @Test
    public void httpConfigMissingAKeyShowsNoListAndSaysSo() throws Exception {
        // Reads the stub body from stubs/www/mock-host.example/online_mock/physics.json.
        String physics = Files.readString(Path.of("stubs/www", MOCK.substring(8), "physics.json"));
        String url = MOCK + "broken.json";
        for (String key : new String[]{"category_image", "items"}) {
            // The key goes missing in the last entry, after others have parsed.
            int at = physics.lastIndexOf("\"" + key + "\"");
            // at points at the key's opening quote, and at + key.length() + 2 is just past its
            // closing quote. For "items", 5 + 2 = 7 characters are replaced by "other", so the
            // last entry loses that key.
            String json = physics.substring(0, at) + "\"other\"" + physics.substring(at + key.length() + 2);
            try (AutoCloseable served = TestSupport.serve(MOCK.substring(8) + "broken.json", json)) {
                // Captured before the activity is built, so the wait below sees this activity's
                // toast.
                int shown = ShadowToast.shownToastCount();
                CategoryActivity activity = category(url, "Physics Tests");
                TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
                assertEquals("Error parsing JSON", ShadowToast.getTextOfLatestToast());
                // No adapter is set even though the earlier entries parsed, so a partial list is
                // never shown.
                assertNull(((RecyclerView) activity.findViewById(R.id.myRecycler)).getAdapter());
                assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            }
        }
    }

    // Opens the app on the Mock Test tab.
    private static MainActivity mockTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_mock_test);
        // Applies the tab's fragment transaction now instead of waiting for the looper.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static CategoryActivity category(String config, String title) {
        // CategoryActivity takes its config and toolbar title from these two extras. The config
        // can be an asset name or a full URL.
        Intent intent = new Intent().putExtra("config_name", config).putExtra("title", title);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1000 by 1000 measure followed by layout makes the RecyclerView create its rows.
        // Without it, getChildAt would find nothing.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    // Checks row i's title and count.
    private static View row(RecyclerView list, int i, String title, String count) {
        View row = laidOut(list).getChildAt(i);
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.cnt)).getText().toString());
        return row;
    }

    private static boolean badge(View row) {
        return ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof TextDrawable;
    }

    // Taps row i; returns the Intent it started, if any.
    private static Intent tap(Activity activity, RecyclerView list, int i) {
        // The list is laid out again before each tap, so a list set after an async load still has
        // children.
        laidOut(list).getChildAt(i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
