/*
 * Starts the app's manifest launcher under Robolectric on a fixed 360×720 dp screen. It waits for
 * Home's slider to show a page and then waits two more seconds. It then prints every shown,
 * non-empty text, reports the slider page count and writes a PNG of the screen.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): Robolectric launches the app from its manifest's launcher intent, with
 * the stand-in servers, prints the texts that the first screen shows and saves a picture of it as
 * target/start.png. Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestSupport.hostApp();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and then the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the intent's component, so the launcher need not be
        // named here. The cast is unchecked, which is why the warning is suppressed.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs the activity through create, start, resume and first layout, so the views
        // have sizes when drawn below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Home's slider fills from the stand-in's banner JSON; give Glide time for its images
        ViewPager slider = (ViewPager) ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        // The wait ends once the slider has an adapter and at least one page view.
        TestSupport.waitFor(() -> slider.getAdapter() != null && slider.getChildCount() > 0);
        long end = System.currentTimeMillis() + 2000;
        // This condition turns true only once 2000 ms have passed since end was computed.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("Started " + launcher.getSimpleName() + "; the first screen shows:");
        printTexts(activity.getWindow().getDecorView());
        System.out.println("Slider pages: " + slider.getAdapter().getCount());

        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. Bitmap.createBitmap throws if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target directory makes this
        // throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen as target/start.png");
        shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Walks the view tree depth-first, children in index order. A view that isn't shown is skipped
     * along with all its descendants.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
