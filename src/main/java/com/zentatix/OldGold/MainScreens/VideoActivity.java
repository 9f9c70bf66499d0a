/*
 * Plays one video full screen. onCreate reads the "VideoId" extra from the launching intent, wires
 * the views, reads the API key from MyApplication's shared data and starts the asynchronous player
 * initialization. Once that succeeds, the listener loads the stored id. The back arrow and the
 * system back button both just finish the screen.
 */
package com.zentatix.OldGold.MainScreens;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.R;

public class VideoActivity extends YouTubeBaseActivity {

    YouTubePlayerView mYoutubePlayerView;
    YouTubePlayer.OnInitializedListener mInitializerListener;
    String VideoId = "";
    String YoutubeApi = "";
    ImageView backButton;
    MyApplication mApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The cast only holds when the app's application class is MyApplication.
        mApplication = (MyApplication)getApplicationContext();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
                // Without extras VideoId stays "", and that empty id is what gets loaded.
                VideoId = extras.getString("VideoId");
        }
        // Must run before initialize, which dereferences mYoutubePlayerView.
        GetId();
        YoutubeApi =  mApplication.getSharedData(MyApplication.YoutubeApi);
           try{
           mInitializerListener = new YouTubePlayer.OnInitializedListener() {
               @Override
               public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                    Log.d("Intialize", "success");
                   // Runs only after initialization succeeds, so the video id is loaded only once
                   // the player is ready.
                   youTubePlayer.loadVideo(VideoId);
               }

               @Override
               public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // A failed initialization is only logged; the screen stays open with an empty
                    // player.
                    Log.d("Intialize", "fail");
               }
           };

           mYoutubePlayerView.initialize(YoutubeApi,mInitializerListener);
           }catch (Exception e)
            {
                Log.d("Error", e.toString());
            }
    }

    private void GetId() {
        mYoutubePlayerView = findViewById(R.id.YoutubeView);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the on-screen back arrow.
        finish();
    }
}
