/*
 * Robolectric tests of the home page's category list against a test server whose data each test
 * can change before launching. Each test drives HomeFragment through its fields (the card list,
 * keyword box, search icon and note) and polls with pump until the asynchronous answer has shown
 * up. It then checks the cards, the toasts, the stored preferences or the server's own records.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import host.Hosted;
import host.StubServer;

/** Jobs 3 and 4: the poem categories of the home page. */
public class HomePageTest extends Hosted {

    private HomeFragment page;
    private RecyclerView cards;

    /**
     * Launches through the splash, then waits until exactly count cards are on screen, so later
     * reads by row index see loaded data.
     */
    private void loaded(int count) {
        HomeActivity home = launch();
        page = home.homeFragment;
        cards = page.recyclerViewEvent;
        assertTrue(pump(() -> cards.getChildCount() == count));
    }

    @Test
    public void categoriesShowAsCardsAndTheApiKeyIsStored() {
        loaded(2);
        assertEquals("Nursery Rhymes", text(cards, 0, R.id.TypeTitle));
        assertEquals("Classics", text(cards, 0, R.id.CatergoryType));
        assertEquals("12 Views", text(cards, 0, R.id.NoViews));
        assertEquals("Animal Songs", text(cards, 1, R.id.TypeTitle));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The stored key must equal the server's key, and it is polled because it may arrive after
        // the cards.
        assertTrue(pump(() -> server.data.apiKey.equals(app.getSharedData(MyApplication.YoutubeApi))));
    }

    @Test
    public void keywordFiltersAndRefreshRepeatsTheFilterOrReloadsAll() {
        loaded(2);
        // Upper-case input still matches "Animal Songs", so the filter ignores case.
        page.keywordSearch.setText("ANIMAL");
        page.SearchIc.performClick();
        assertTrue(pump(() -> cards.getChildCount() == 1 && text(cards, 0, R.id.TypeTitle).equals("Animal Songs")));
        // While the keyword is still set, a refresh repeats the filtered search; once it is
        // cleared, the next refresh reloads both categories.
        page.onRefresh();
        assertTrue(pump(() -> cards.getChildCount() == 1 && text(cards, 0, R.id.TypeTitle).equals("Animal Songs")));
        page.keywordSearch.setText("");
        page.onRefresh();
        assertTrue(pump(() -> cards.getChildCount() == 2));
    }

    @Test
    public void emptyKeywordOnlyToasts() {
        loaded(2);
        page.SearchIc.performClick();
        assertEquals("Enter something to search", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    @Test
    public void errorAnswerShowsNoResultAndTheNote() {
        // With an empty category list on the server, the page shows NoteTv and toasts "No Result
        // found".
        server.data.events.clear();
        HomeActivity home = launch();
        assertTrue(pump(() -> home.homeFragment.NoteTv.getVisibility() == View.VISIBLE));
        assertEquals("No Result found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadsStopTheirSpinnersAndRefreshRetries() throws Exception {
        // With the server down, the first load must still hide the shimmer and close its dialogs;
        // the refresh then checks that the swipe spinner is turned off after a failure.
        server.stop();
        page = openHome().setup().get().homeFragment;
        cards = page.recyclerViewEvent;
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefresh);
        View shimmer = page.getView().findViewById(R.id.shimmer_view_container);
        assertTrue(pump(() -> shimmer.getVisibility() == View.GONE && dialogsClosed()));

        page.keywordSearch.setText("animal");
        swipe.setRefreshing(true);
        page.onRefresh();
        assertTrue(pump(() -> !swipe.isRefreshing() && dialogsClosed()));

        // A new server on the same port brings the host back, and a refresh with an empty keyword
        // retries the full load and gets both cards.
        server = new StubServer(StubServer.PORT);
        page.keywordSearch.setText("");
        page.onRefresh();
        assertTrue(pump(() -> cards.getChildCount() == 2 && dialogsClosed()));
    }

    @Test
    public void leavingBeforeTheAnswersComeIsNoCrash() {
        server.data.events.clear();
        ActivityController<HomeActivity> home = openHome();
        AtomicBoolean answered = new AtomicBoolean();
        // Launch and teardown both run inside one block synchronized on the server object. The
        // test then waits for the GetTranceEvents request to finish, and it passes only if
        // handling that answer after destroy did not crash.
        synchronized (server) {
            home.setup();
            MyApplication.mRequestQueue.addRequestFinishedListener(
                    r -> answered.compareAndSet(false, r.getUrl().endsWith("GetTranceEvents")));
            home.pause().stop().destroy();
        }
        assertTrue(pump(answered::get));
    }

    @Test
    public void tappingACardCountsAViewAndOpensItsVideoList() {
        loaded(2);
        // Tapping the second card's image must open VideoListScreen with that category's name and
        // id "2", and the server's view count for that category must become "6".
        cards.getChildAt(1).findViewById(R.id.TypeImage).performClick();
        VideoListScreen list = follow(page.getActivity(), VideoListScreen.class);
        assertEquals("Animal Songs", list.TypeName);
        assertEquals("2", list.VideoId);
        assertTrue(pump(() -> server.data.events.get(1).get("Views").equals("6")));
    }
}
