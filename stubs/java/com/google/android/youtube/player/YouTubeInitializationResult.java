/* Stand-in for the YouTube Android Player API (not served here; no video is streamed): the player shows which video it was given. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_APPLICATION_SIGNATURE
}
