/* Stand-in for the YouTube Android Player API (not served here; no video is streamed): the player shows which video it was given. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
