/*
 * Robolectric tests of the search page. Once the API key has been stored and the search tab
 * selected, a query must list matching videos that can be added to the Room playlist and played. A
 * server failure must stop the shimmer and show an error toast, and an empty query must only
 * toast.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Hosted;

/** Job 12: the search page. */
public class SearchPageTest extends Hosted {

    private HomeActivity home;
    private SearchFragment page;

    private void opened() {
        home = launch();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The key stored by the home page's load must be present before the search tab is used.
        assertTrue(pump(() -> !app.getSharedData(MyApplication.YoutubeApi).isEmpty()));
        home.navigation.setSelectedItemId(R.id.navigation_search);
        // The search tab is pager page 3, and the home screen hides its SearchLayout there.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, home.SearchLayout.getVisibility());
        page = home.searchFragment;
        assertTrue(pump(() -> page.getView() != null));
    }

    @Test
    public void searchFindsVideosThatPlayAndGoToThePlaylist() {
        opened();
        page.SearchQuery.setText("zoo");
        page.SearchButton.performClick();
        assertTrue(pump(() -> page.recyclerViewSearch.getChildCount() == 1));
        assertEquals("Going to the Zoo", text(page.recyclerViewSearch, 0, R.id.TypeTitle));
        // The add button writes a row keyed by the video id, which findByVideoId then finds
        // exactly once.
        page.recyclerViewSearch.getChildAt(0).findViewById(R.id.AddToPlaylist).performClick();
        assertEquals(1, DatabaseHolder.getAppDatabase(home).playlistDAO().findByVideoId("v-zoo").size());
        page.recyclerViewSearch.getChildAt(0).findViewById(R.id.TypeImage).performClick();
        VideoActivity player = follow(home, VideoActivity.class);
        assertEquals("Playing video v-zoo", ((TextView) player.mYoutubePlayerView).getText().toString());
    }

    @Test
    public void failedSearchStopsTheShimmer() {
        opened();
        // The server stops only after the page is open, so only the search request fails, and its
        // toast reads NoConnectionError.
        server.stop();
        page.SearchQuery.setText("zoo");
        page.SearchButton.performClick();
        View shimmer = page.getView().findViewById(R.id.shimmer_view_container);
        assertTrue(pump(() -> "NoConnectionError".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, shimmer.getVisibility());
    }

    @Test
    public void emptyQueryOnlyToasts() {
        opened();
        page.SearchButton.performClick();
        assertEquals("Please type something to search..", ShadowToast.getTextOfLatestToast());
        // An empty query leaves ResultLayout hidden.
        assertEquals(View.GONE, page.ResultLayout.getVisibility());
    }
}
