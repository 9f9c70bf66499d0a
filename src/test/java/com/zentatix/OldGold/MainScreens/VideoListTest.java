/*
 * Drives the video list screen from the home screen's category cards against StubServer. A list
 * the server already stores is shown and refreshed, and a missing one is filled from a YouTube
 * search and saved back. Failed requests close their progress dialogs and toast, and rows play a
 * video or add it to the playlist once. Each test reaches the screen through open, which clicks a
 * card and has follow build the screen that the click started, while pump runs the main looper
 * until network answers arrive.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Hosted;

/** Jobs 5, 6 and 7: a category's videos, playing one, and the playlist. */
public class VideoListTest extends Hosted {

    /**
     * Null at the start of each test, since JUnit makes a new instance per test; open fills it on
     * first use, so a second open in one test reuses the same home screen.
     */
    private HomeActivity home;

    private VideoListScreen open(int category) {
        if (home == null) {
            home = launch();
        }
        RecyclerView cards = home.homeFragment.recyclerViewEvent;
        // pump runs the looper until both category cards are laid out, for ten seconds at most, so
        // the click below never hits a missing row.
        assertTrue(pump(() -> cards.getChildCount() == 2));
        cards.getChildAt(category).findViewById(R.id.TypeImage).performClick();
        // follow fails the test unless the click started VideoListScreen, then builds that screen
        // from the started intent and sets it up.
        return follow(home, VideoListScreen.class);
    }

    @Test
    public void storedListComesFromTheServerAndRefreshReloadsIt() {
        VideoListScreen screen = open(0);
        assertTrue(pump(() -> screen.recyclerView.getChildCount() == 2));
        assertEquals("Humpty Dumpty", text(screen.recyclerView, 1, R.id.TypeTitle));
        screen.onRefresh();
        // Refresh empties the adapter before the reload answers, so the count is zero here and the
        // next pump waits for the two rows to come back.
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        assertTrue(pump(() -> screen.recyclerView.getChildCount() == 2));
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAStoredListItSearchesYoutubeAndSavesTheResult() {
        VideoListScreen screen = open(1);
        assertTrue(pump(() -> screen.recyclerView.getChildCount() == 3));
        assertEquals("Going to the Zoo", text(screen.recyclerView, 0, R.id.TypeTitle));
        assertEquals("Old MacDonald Had a Farm", text(screen.recyclerView, 1, R.id.TypeTitle));
        assertEquals("ABC Song", text(screen.recyclerView, 2, R.id.TypeTitle));
        // The search result is posted back with SaveVideoList, which keys it by VideoId; for the
        // second card that key is 2.
        assertTrue(pump(() -> server.videoLists.containsKey("2")));
        // Counted after the first load so the check below can show that reopening the screen
        // starts no request queue of its own.
        long dispatchers = dispatchers();

        // With an empty catalogue a new YouTube search finds nothing, so three rows on reopening
        // can only come from the list saved on the server.
        server.data.catalogue.clear();
        screen.finish();
        VideoListScreen again = open(1);
        assertTrue(pump(() -> again.recyclerView.getChildCount() == 3));
        // A second RequestQueue would start its own NetworkDispatcher threads and raise the count.
        assertTrue(dispatchers() <= dispatchers);
        assertEquals("Old MacDonald Had a Farm", text(again.recyclerView, 1, R.id.TypeTitle));
    }

    @Test
    public void failedRequestsHideTheirDialogs() {
        home = launch();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits until the app has stored the server's key under YoutubeApi, so changing the key
        // next affects only the later search.
        assertTrue(pump(() -> server.data.apiKey.equals(app.getSharedData(MyApplication.YoutubeApi))));
        // The stored key no longer matches, so StubServer refuses the search with status 400,
        // which the screen is expected to show as ServerError.
        server.data.apiKey = "renewed";
        VideoListScreen screen = open(1);
        assertTrue(pump(() -> noProgressShowing() && "ServerError".equals(ShadowToast.getTextOfLatestToast())));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        server.stop();
        // Set by hand, as a user's swipe would, so the last assert can check that the failed
        // refresh turns the spinner off.
        swipe.setRefreshing(true);
        screen.onRefresh();
        assertTrue(pump(() -> noProgressShowing() && "NoConnectionError".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Also true when no ProgressDialog was ever shown.
     */
    private static boolean noProgressShowing() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The request threads alive now: screens share the app's queue and start none of their own. */
    private static long dispatchers() {
        // getAllStackTraces lists only live threads, so dispatchers of a stopped queue drop out
        // once they end.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void noStoredKeyOnlyToasts() {
        // An empty key makes GetApiInfo answer Error, so the screen must toast and never set an
        // adapter, which the null check proves.
        server.data.apiKey = "";
        VideoListScreen screen = open(0);
        assertTrue(pump(() -> "Unable to load content".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, screen.recyclerView.getAdapter());
    }

    @Test
    public void thumbnailPlaysTheVideoWithTheStoredKey() {
        VideoListScreen screen = open(0);
        assertTrue(pump(() -> screen.recyclerView.getChildCount() == 2));
        screen.recyclerView.getChildAt(0).findViewById(R.id.TypeImage).performClick();
        VideoActivity video = follow(screen, VideoActivity.class);
        // The cast holds because YouTubePlayerView on this classpath extends TextView and shows
        // the id it was asked to load.
        assertEquals("Playing video v-twinkle", ((TextView) video.mYoutubePlayerView).getText().toString());
        video.backButton.performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aVideoGoesToThePlaylistOnce() {
        VideoListScreen screen = open(0);
        assertTrue(pump(() -> screen.recyclerView.getChildCount() == 2));
        screen.recyclerView.getChildAt(1).findViewById(R.id.AddToPlaylist).performClick();
        assertEquals("Video Added to playlist", ShadowToast.getTextOfLatestToast());
        // A second click on the same row must not store a duplicate; the count of one below
        // confirms it.
        screen.recyclerView.getChildAt(1).findViewById(R.id.AddToPlaylist).performClick();
        assertEquals("Video already added to playlist", ShadowToast.getTextOfLatestToast());
        // Hosted clears the database singleton before each test, so the count holds this test's
        // additions only.
        DatabaseHolder db = DatabaseHolder.getAppDatabase(RuntimeEnvironment.getApplication());
        assertEquals(1, db.playlistDAO().countVideos());
        assertEquals("Humpty Dumpty", db.playlistDAO().findByVideoId("v-humpty").get(0).getVideoTitle());
    }
}
