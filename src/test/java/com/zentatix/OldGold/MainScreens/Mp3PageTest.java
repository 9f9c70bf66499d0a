/*
 * Robolectric tests of the MP3 page and the player it opens. Each test switches the bottom
 * navigation to the dashboard item and waits for the two poems from the test server. It then
 * checks view counting, Mp3Activity's play and pause button, keyword filtering, refresh,
 * empty-search handling and recovery after the server was down.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.Hosted;
import host.StubServer;

/** Job 8: the MP3 page and its player. */
public class Mp3PageTest extends Hosted {

    private HomeActivity home;
    private RecyclerView poems;

    private void loaded() {
        home = launch();
        home.navigation.setSelectedItemId(R.id.navigation_dashboard);
        poems = home.mp3Fragment.recyclerViewEvent;
        assertTrue(pump(() -> poems.getChildCount() == 2));
    }

    @Test
    public void tappingAPoemCountsAViewAndPlaysIt() {
        loaded();
        assertEquals("Baa Baa Black Sheep", text(poems, 1, R.id.TypeTitle));
        assertEquals("8 Views", text(poems, 1, R.id.NoViews));
        // Tapping the first poem opens Mp3Activity with its title and description, prepares and
        // starts the audio, and raises that poem's view count on the server to "31".
        poems.getChildAt(0).findViewById(R.id.TypeImage).performClick();
        Mp3Activity player = follow(home, Mp3Activity.class);
        assertEquals("Twinkle Twinkle Little Star", player.TitleTv.getText().toString());
        assertEquals("A lullaby about a star", player.DescripTv.getText().toString());
        assertTrue(pump(() -> player.mediaPlayer.isPlaying()));
        assertEquals("Pause", player.PlayButton.getText().toString());
        assertTrue(pump(() -> server.data.mp3.get(0).get("Views").equals("31")));
        // The first click pauses at once. The second click restarts playback, and the test then
        // waits until playback stops by itself, when the completion listener sets the label back
        // to "Play".
        player.PlayButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.PlayButton.performClick();
        assertTrue(pump(() -> !player.mediaPlayer.isPlaying()));
        assertEquals("Play", player.PlayButton.getText().toString());
        // The back arrow only calls finish(), so the activity is finishing right after the click.
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void keywordFiltersAndRefreshRepeatsTheFilterOrReloadsAll() {
        loaded();
        // Lower-case "sheep" matches "Baa Baa Black Sheep". Refresh keeps the filter until the
        // keyword is cleared, and then both poems return.
        home.mp3Fragment.keywordSearch.setText("sheep");
        home.mp3Fragment.SearchIc2.performClick();
        assertTrue(pump(() -> poems.getChildCount() == 1 && text(poems, 0, R.id.TypeTitle).equals("Baa Baa Black Sheep")));
        home.mp3Fragment.onRefresh();
        assertTrue(pump(() -> poems.getChildCount() == 1 && text(poems, 0, R.id.TypeTitle).equals("Baa Baa Black Sheep")));
        home.mp3Fragment.keywordSearch.setText("");
        home.mp3Fragment.onRefresh();
        assertTrue(pump(() -> poems.getChildCount() == 2));
    }

    @Test
    public void failedLoadsStopTheirSpinnersAndSearchRetries() throws Exception {
        server.stop();
        Mp3Fragment page = openHome().setup().get().mp3Fragment;
        // The fragment's view may not exist yet right after setup, so the test waits for it before
        // looking up the swipe and shimmer views.
        assertTrue(pump(() -> page.getView() != null));
        poems = page.recyclerViewEvent;
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefresh);
        View shimmer = page.getView().findViewById(R.id.shimmer_view_container);
        assertTrue(pump(() -> shimmer.getVisibility() == View.GONE && dialogsClosed()));

        page.keywordSearch.setText("sheep");
        swipe.setRefreshing(true);
        page.onRefresh();
        assertTrue(pump(() -> !swipe.isRefreshing() && dialogsClosed()));

        server = new StubServer(StubServer.PORT);
        // After the server comes back, the search icon retries with the keyword still "sheep" and
        // must show exactly one poem.
        page.SearchIc2.performClick();
        assertTrue(pump(() -> poems.getChildCount() == 1 && dialogsClosed()));
    }

    @Test
    public void emptyKeywordOnlyToasts() {
        loaded();
        // An empty keyword only toasts and leaves the two loaded poems in the adapter.
        home.mp3Fragment.SearchIc2.performClick();
        assertEquals("Enter something to search", ShadowToast.getTextOfLatestToast());
        assertEquals(2, poems.getAdapter().getItemCount());
    }
}
