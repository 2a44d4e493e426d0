/*
 * Launches the app the way the launcher would and records each screen it reaches, running under
 * Robolectric with native graphics on a 360dp×640dp xhdpi screen. start() resolves the manifest's
 * launch intent, builds that activity and captures it with show(). It then finds the splash's
 * VideoView through findVideo() and fires its completion listener. Next it advances the main
 * looper until the splash starts another activity, and builds and captures that one too. show()
 * prints the screen's class name and visible texts through printTexts() and draws the window into
 * a PNG. ConfigurationServer is started before the first activity is built and stopped after the
 * last capture.
 */
package com.alsavio.fitnessfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortedex.configurationserver.ConfigurationServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: the launcher activity from the manifest, the splash video
 * played to its end, the main looper run until the next screen is up. Prints each screen and its
 * texts and saves its picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigurationServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the intent's component through Class.forName, so whichever activity
        // the manifest marks as launcher is built; setup() takes it through create, start and
        // resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash);

        VideoView video = findVideo(splash.getWindow().getDecorView());
        // No video really plays here, so the shadow's stored completion listener is called
        // directly, with a null player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = null;
        // Up to 100 rounds; each advances the looper clock by 100 ms, giving the splash up to 10 s
        // of looper time to start the next activity. If it never does, next stays null and the
        // build below cannot proceed.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs tasks that the new activity's setup posted, so the capture shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        show(main);
        ConfigurationServer.stop();
    }

    /**
     * Depth-first search in child order; returns the first VideoView found, or null if the tree
     * has none.
     */
    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen: " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The qualifiers set the display: 360dp × 640dp at xhdpi (2×) gives 720 × 1280 pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out with exact specs so the decor view has the full screen size before
        // it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by the activity's simple class name, so two screens of one class write the same
        // file; the path is relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private static void printTexts(View view) {
        // Only texts that are on screen and non-empty are printed, with newlines flattened so each
        // text stays on one output line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
