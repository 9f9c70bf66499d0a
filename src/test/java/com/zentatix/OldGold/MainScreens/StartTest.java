/*
 * Robolectric tests of start-up: the splash leads to HomeActivity, whose four pager pages and four
 * navigation items stay in step whichever side changes. A version check against the server either
 * shows the disclaimer and loads the notes, or shows an update dialog that opens the store and
 * closes the screen.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.Hosted;

/** Jobs 1 and 2: the start, the pages and the version check. */
public class StartTest extends Hosted {

    @Test
    public void splashOpensHomeWithPagesInStepWithNavigation() {
        HomeActivity home = launch();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, home.navigation.getMenu().size());

        // Navigation drives the pager: the dashboard item moves it to page 1 and sets the title to
        // "MP3 Poems".
        home.navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("MP3 Poems", ((TextView) home.findViewById(R.id.message)).getText().toString());

        // The pager drives navigation: moving to page 2 checks the third item. SearchLayout is
        // hidden there and shown again on page 0.
        pager.setCurrentItem(2);
        assertTrue(home.navigation.getMenu().getItem(2).isChecked());
        assertEquals(View.GONE, home.SearchLayout.getVisibility());
        pager.setCurrentItem(0);
        assertTrue(home.navigation.getMenu().getItem(0).isChecked());
        assertEquals(View.VISIBLE, home.SearchLayout.getVisibility());
    }

    @Test
    public void currentVersionShowsDisclaimerAndLoadsNotes() {
        HomeActivity home = launch();
        assertNotNull(dialogWith(R.id.SendButton));
        assertTrue(pump(() -> home.NoteTv.getText().toString().equals("New animal poems every week!")));
    }

    @Test
    public void olderVersionShowsUpdateDialogThatOpensStoreAndCloses() {
        // Setting the server's current version to "1.1" makes launch show a dialog whose button
        // reads "Update".
        server.data.currentVersion = "1.1";
        HomeActivity home = launch();
        Dialog update = dialogWith(R.id.SendButton);
        assertEquals("Update", ((TextView) update.findViewById(R.id.SendButton)).getText().toString());
        update.findViewById(R.id.SendButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.zentatix.OldGold", store.getData().getQueryParameter("id"));
        // The update button finishes HomeActivity, and NoteTv is still empty at this point.
        assertTrue(home.isFinishing());
        assertEquals("", home.NoteTv.getText().toString());
    }

    @Test
    public void serverNotAnsweringToastsTheError() {
        // With the server down before launch, the start-up request fails and its error is shown in
        // a toast as NoConnectionError.
        server.stop();
        launch();
        assertTrue(pump(() -> "NoConnectionError".equals(ShadowToast.getTextOfLatestToast())));
    }
}
