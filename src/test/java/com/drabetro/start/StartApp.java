/*
 * Starts a CmsStubServer, puts its address in the cms.base.url system property before MainActivity
 * is built, and then drives the main looper until no shown LoadingView reports loading or ten
 * seconds pass. Two recursive walks over the decor view tree work together here: loading decides
 * when to stop waiting, and printTexts reports what the screen shows before the decor view is
 * drawn into a bitmap. The server is stopped in the finally block, whether the activity, the wait
 * or the file write throws.
 */
package com.drabetro.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cmsstub.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * Starts the app: the CMS stand-in on a free loopback port (seed: -Dcms.seed=FILE), then
 * MainActivity under Robolectric; prints the texts on the screen and saves a screenshot to
 * target/start-screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port. Without -Dcms.seed, the seed path is
        // DEFAULT_SEED, resolved against the working directory.
        CmsStubServer server = new CmsStubServer(0, Paths.get(System.getProperty("cms.seed", CmsStubServer.DEFAULT_SEED)));
        server.start();
        System.setProperty("cms.base.url", server.getBaseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            // The deadline only ends the wait. When it passes, the loop simply stops, and the
            // texts and screenshot show whatever state the screen reached.
            long end = System.currentTimeMillis() + 10000;
            do {
                // The sleep comes before each idle so the server's worker threads have time to
                // answer. Idling then runs whatever was posted to the main looper. As a do-while,
                // the loop idles at least once even if nothing is loading.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            } while (loading(screen) && System.currentTimeMillis() < end);
            System.out.println("CMS stand-in at " + server.getBaseUrl() + "; the screen shows:");
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size. With xhdpi (scale 2), a 360 by 640
            // dp screen is 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory. If the target folder does
            // not exist, FileOutputStream throws FileNotFoundException.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns true as soon as any shown LoadingView in the subtree still reports loading, checking
     * depth first. A LoadingView that is not shown, or that sits inside a hidden parent, never
     * holds the wait open.
     */
    private static boolean loading(View view) {
        if (view instanceof LoadingView && view.isShown() && ((LoadingView) view).isLoading()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints each non-empty TextView depth first, two spaces in. A view that is not shown ends the
     * walk for its whole subtree. Subclasses of TextView, such as Button and EditText, print too.
     * An empty TextView prints nothing, since it is not a ViewGroup either.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
