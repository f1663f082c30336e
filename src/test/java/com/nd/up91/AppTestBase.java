/*
 * Base class for Robolectric tests. Before each test it starts the API server on the port taken
 * from Config.RAW_API and resets shared static state; after each test it stops the server. Its
 * helpers drive the main looper until a condition holds, take the next started activity, and look
 * up recorded analytics events.
 */
package com.nd.up91;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against the stand-in API server, as a newly started process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = URI.create(Config.RAW_API).getPort();
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(PORT);
        // Clears the static user so every test starts as a guest, whatever an earlier test stored.
        User.setUser(null);
        // Otherwise events recorded by earlier tests could satisfy event and hasEvent.
        MobclickAgent.EVENTS.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, background tasks and delayed posts until cond holds. */
    public static void await(BooleanSupplier cond) {
        // Gives up after ten seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass advances the main looper by 100 ms, running posted and delayed work due in
            // that time, then sleeps briefly so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts, checks its class and creates it. */
    public static <T extends Activity> T next(Class<T> cls) {
        // Peeking waits without consuming. getNextStartedActivity then removes the intent, so the
        // next call sees the following start.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first analytics event with the id, as {id, label or map, duration}, or null. */
    public static Object[] event(String id) {
        // Locked because background threads may record events while the stream runs.
        synchronized (MobclickAgent.EVENTS) {
            return MobclickAgent.EVENTS.stream().filter(e -> id.equals(e[0])).findFirst().orElse(null);
        }
    }

    public static boolean hasEvent(String id) {
        return event(id) != null;
    }
}
