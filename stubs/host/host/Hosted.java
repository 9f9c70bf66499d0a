/*
 * Robolectric plays the device here: this base of the tests and of the start command runs the
 * server stand-in, hands the app the media info a device's decoder would give, runs the main
 * looper while the app waits on the network, and opens the screens that the app starts.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.MainScreens.HomeActivity;
import com.zentatix.OldGold.StartScreens.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

    protected StubServer server;

    @Before
    public void startHost() throws Exception {
        // Robolectric keeps static fields between tests: each test starts with a new queue and
        // database, as a freshly started app has.
        if (MyApplication.mRequestQueue != null) {
            MyApplication.mRequestQueue.stop();
            MyApplication.mRequestQueue = null;
        }
        Field db = DatabaseHolder.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        db.set(null, null);
        server = new StubServer(StubServer.PORT);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    protected static boolean pump(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The screen that the activity started last, built from its intent but not yet set up. */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(screen, next);
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return started(from, screen).setup().get();
    }

    /** Starts the app at its launcher, up to the home screen that the splash opens, not yet set up. */
    protected static ActivityController<HomeActivity> openHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return started(splash, HomeActivity.class);
    }

    /** Starts the app at its launcher and waits until the home screen has its first answers. */
    protected HomeActivity launch() {
        HomeActivity home = openHome().setup().get();
        pump(() -> dialogWith(com.zentatix.OldGold.R.id.SendButton) != null);
        return home;
    }

    /** True when every progress dialog that was shown has been dismissed. */
    protected static boolean dialogsClosed() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).allMatch(d -> shadowOf(d).hasBeenDismissed());
    }

    /** The text of a view in a row of a list. */
    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The last shown dialog that holds a view with this id, or null. */
    protected static Dialog dialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            View v = d.findViewById(id);
            if (v != null) {
                return d;
            }
        }
        return null;
    }
}
