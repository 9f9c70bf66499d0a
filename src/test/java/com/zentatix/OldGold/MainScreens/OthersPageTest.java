/*
 * Robolectric tests of the "others" page and the screens it opens: the server note with its link,
 * the user-info and song-request dialogs, the share, rating, close, disclaimer and about items,
 * the playlist read from Room, and the animal game. Each test opens the page by selecting the
 * notifications item on the bottom navigation. It then clicks the page's text items and follows
 * the activities and dialogs they start, reading started intents through the Robolectric shadow of
 * HomeActivity.
 */
package com.zentatix.OldGold.MainScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.DataBaseFiles.PlaylistDS;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import host.Hosted;

/** Jobs 9, 10 and 11: the others page, the playlist and the games. */
public class OthersPageTest extends Hosted {

    private HomeActivity home;
    private OthersFragment page;

    private void opened() {
        home = launch();
        home.navigation.setSelectedItemId(R.id.navigation_notifications);
        page = home.othersFragment;
        assertTrue(pump(() -> page.getView() != null));
    }

    /**
     * Each call takes the next intent from the shadow's queue, so calls must follow the order in
     * which the page started activities.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Resolves a colour resource so it can be compared with a TextView's current text colour.
     */
    private int color(int id) {
        return home.getResources().getColor(id);
    }

    @Test
    public void showsTheFirstNoteWhoseLinkOpens() {
        opened();
        // Only the first of the server's notes is shown, and tapping ActionTv must start an intent
        // whose data is that note's Action value.
        assertTrue(pump(() -> page.NoteTv.getVisibility() == View.VISIBLE));
        assertEquals("New animal poems every week!", page.NoteTv.getText().toString());
        page.ActionTv.performClick();
        assertEquals(server.data.notes.get(0).get("Action"), started().getDataString());
    }

    @Test
    public void noNotesHidesTheNote() {
        // With no notes on the server, both the note and its action link end up GONE.
        server.data.notes.clear();
        opened();
        assertTrue(pump(() -> page.ActionTv.getVisibility() == View.GONE));
        assertEquals(View.GONE, page.NoteTv.getVisibility());
    }

    @Test
    public void infoStoresNameAndPhoneThatTheSongRequestSends() {
        opened();
        page.InfoTv.performClick();
        // A tapped item turns thirdTextColor; after SongTv is tapped, InfoTv is back to
        // primaryTextColor, so the highlight moves to the last tapped item.
        assertEquals(color(R.color.thirdTextColor), page.InfoTv.getCurrentTextColor());
        Dialog info = dialogWith(R.id.NameET);
        ((EditText) info.findViewById(R.id.NameET)).setText("Ann");
        ((EditText) info.findViewById(R.id.ContactET)).setText("0300 123");
        // UpdateButton saves the name into MyApplication's shared data, and the later song request
        // sends the saved name and phone along with the query.
        info.findViewById(R.id.UpdateButton).performClick();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("Ann", app.getSharedData(MyApplication.UserName));

        page.SongTv.performClick();
        assertEquals(color(R.color.primaryTextColor), page.InfoTv.getCurrentTextColor());
        Dialog request = dialogWith(R.id.SongET);
        ((EditText) request.findViewById(R.id.SongET)).setText("Twinkle");
        request.findViewById(R.id.SendButton).performClick();
        assertTrue(pump(() -> "Your Request has been recieved.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Twinkle", server.requests.get(0).get("RequestQuery"));
        assertEquals("Ann", server.requests.get(0).get("UserName"));
        assertEquals("0300 123", server.requests.get(0).get("UserPhone"));
    }

    @Test
    public void emptySongRequestOnlyToasts() {
        opened();
        page.SongTv.performClick();
        Dialog request = dialogWith(R.id.SongET);
        // With no song typed, the send button only toasts and the dialog stays open.
        request.findViewById(R.id.SendButton).performClick();
        assertEquals("Please enter song to request", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isShowing());
    }

    @Test
    public void menuItemsOpenTheirScreensAndDialogs() {
        opened();
        page.ShareTv.performClick();
        Intent share = started();
        // The share item wraps a text intent in a chooser, and the inner text must end with the
        // app's store id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zentatix.OldGold"));
        page.RatingTv.performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        assertEquals(color(R.color.thirdTextColor), page.RatingTv.getCurrentTextColor());
        assertEquals(color(R.color.primaryTextColor), page.ShareTv.getCurrentTextColor());
        // Close takes the user to the home screen by starting an intent with CATEGORY_HOME.
        page.CloseTv.performClick();
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        // The disclaimer and about items both show dialogs that contain SendButton, and the about
        // dialog's button closes it.
        page.DisclaimerTv.performClick();
        assertTrue(((TextView) dialogWith(R.id.SendButton).findViewById(R.id.SendButton)).isShown());
        page.AboutTv.performClick();
        Dialog about = dialogWith(R.id.SendButton);
        about.findViewById(R.id.SendButton).performClick();
        assertTrue(!about.isShowing());
    }

    @Test
    public void playlistShowsStoredVideosThatPlay() {
        PlaylistDS video = new PlaylistDS();
        video.setVideoId("v-zoo");
        video.setVideoTitle("Going to the Zoo");
        // The video is written straight into the Room database before the page opens, so the
        // playlist screen must read it from there; getAppDatabase hands out the app's single
        // shared instance.
        DatabaseHolder.getAppDatabase(RuntimeEnvironment.getApplication()).playlistDAO().insertAll(video);
        opened();
        page.PlaylistTv.performClick();
        PlayListActivity playlist = follow(home, PlayListActivity.class);
        assertTrue(pump(() -> playlist.recylerViewPlayList.getChildCount() == 1));
        assertEquals("Going to the Zoo", text(playlist.recylerViewPlayList, 0, R.id.TypeTitle));
        // Tapping the row's image opens VideoActivity for the stored id, and its player view's
        // text names that id.
        playlist.recylerViewPlayList.getChildAt(0).findViewById(R.id.TypeImage).performClick();
        VideoActivity player = follow(playlist, VideoActivity.class);
        assertEquals("Playing video v-zoo", ((TextView) player.mYoutubePlayerView).getText().toString());
        playlist.backButton.performClick();
        assertTrue(playlist.isFinishing());
    }

    @Test
    public void emptyPlaylistSaysSo() {
        // The activity is built directly, without the home page, and nothing is added first, so
        // the screen shows its empty text and also a dialog saying no poem was found.
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertEquals("No video added to your playlist!", playlist.PlayListText.getText().toString());
        Dialog none = dialogWith(R.id.NotificationText);
        assertEquals("No Poem found in your playlist..", ((TextView) none.findViewById(R.id.NotificationText)).getText().toString());
    }

    @Test
    public void gamesOpenTheAnimalGameWithItsAnswer() {
        opened();
        page.GamesTv.performClick();
        GamesActivity games = follow(home, GamesActivity.class);
        games.AnimalGameTv.performClick();
        AnimalGame game = follow(games, AnimalGame.class);
        // The first of the four selected animals is the answer, and all four are taken from
        // AnimalNames.
        assertNotNull(game.CorrectAns);
        assertEquals(game.SelectedAnimals.get(0), game.CorrectAns);
        assertTrue(game.AnimalNames.containsAll(game.SelectedAnimals));
        ImageView[] tiles = {game.Image1, game.Image2, game.Image3, game.Image4};
        // Many rounds, so that repeated draws and every animal's case come up.
        for (int round = 0; round < 50; round++, game.SelectAnimals()) {
            // Four distinct entries per round means no animal repeats within one draw.
            assertEquals(4, new HashSet<Object>(game.SelectedAnimals).size());
            for (int i = 0; i < 4; i++) {
                // Each tile must show the drawable whose resource name is the animal's name in
                // lower case; for an entry printing as Cat, the resource must be named cat.
                int picture = shadowOf(tiles[i].getDrawable()).getCreatedFromResId();
                assertEquals(game.SelectedAnimals.get(i).toString().toLowerCase(), game.getResources().getResourceEntryName(picture));
            }
        }
    }
}
