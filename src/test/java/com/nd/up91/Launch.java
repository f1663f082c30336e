/*
 * A runnable walk-through rather than an assertion test. It starts the API server, builds
 * SplashActivity from a launcher intent, and keeps idling the main looper until the current screen
 * starts another activity, which it then builds in turn. For each screen it prints the visible
 * texts and any new toast, and it stops when a screen starts nothing. It then renders the last
 * screen to a PNG, and the finally block stops the server whether or not the walk succeeded.
 */
package com.nd.up91;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.view.SplashActivity;
import com.up91.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (see README): launches SplashActivity as the launcher does against the stand-in API
 * server, follows each activity the app starts, prints each screen and saves the last as
 * target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Toast count already printed, so a screen prints a toast only when the count grew, and then
     * only the latest one.
     */
    private int mToasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(AppTestBase.PORT);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            while (true) {
                System.out.println("== " + screen.getClass().getName());
                Intent next = null;
                // Polls up to 30 times; each pass advances the looper clock 100 ms and sleeps 20
                // ms of real time for background work, so a screen gets about 3 simulated seconds
                // to start the next one.
                for (int i = 0; i < 30 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                    next = shadowOf(app).getNextStartedActivity();
                }
                printTexts(screen.getWindow().getDecorView());
                if (ShadowToast.shownToastCount() > mToasts) {
                    mToasts = ShadowToast.shownToastCount();
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                }
                if (next == null) {
                    break;
                }
                // The next screen is built from the started intent itself, so its extras reach it
                // as they would in a real launch.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode is what
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/last-screen.png");
        } finally {
            server.stop();
        }
    }

    private void printTexts(View view) {
        // Only shown, non-empty TextViews print, and groups are walked depth-first, so buttons and
        // edit fields, being TextViews, print too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
