/*
 * Reads a poem's title, description, image address and audio address from the launching intent's
 * extras, shows the first three, and streams the audio with a MediaPlayer that is prepared
 * asynchronously and starts itself once ready. The play button toggles between pause and start,
 * but only after preparation has finished, which the Prepared flag records; the completion
 * listener resets the button's label. The player is released when the activity is destroyed.
 */
package com.zentatix.OldGold.MainScreens;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zentatix.OldGold.R;

/**
 * Shows one MP3 poem (title, description, lyrics image) and plays its audio.
 */
public class Mp3Activity extends AppCompatActivity {

    TextView TitleTv, DescripTv;
    ImageView LyricsImage, backButton;
    Button PlayButton;
    MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared; until then the player cannot be started or paused, so button clicks
     * are ignored.
     */
    boolean Prepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3);
        TitleTv = (TextView) findViewById(R.id.Mp3Title);
        DescripTv = (TextView) findViewById(R.id.Mp3Descrip);
        LyricsImage = (ImageView) findViewById(R.id.LyricsImage);
        backButton = (ImageView) findViewById(R.id.backButton);
        PlayButton = (Button) findViewById(R.id.PlayButton);
        Bundle extras = getIntent().getExtras();
        TitleTv.setText(extras.getString("Title"));
        DescripTv.setText(extras.getString("Descrip"));
        try {
            // If the image fails to load, Picasso shows the accent colour instead; exceptions
            // thrown while setting up the load are only logged.
            Picasso.with(this).load(extras.getString("Thumbnail")).error(R.color.colorAccent).into(LyricsImage);
        } catch (Exception e) {
            Log.d("Exception", e.getLocalizedMessage());
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        PlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Prepared) {
                    return;
                }
                // After playback completes isPlaying is false, so the next click starts the poem
                // again.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    PlayButton.setText("Play");
                } else {
                    mediaPlayer.start();
                    PlayButton.setText("Pause");
                }
            }
        });
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(extras.getString("Url"));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Prepared = true;
                    mp.start();
                    PlayButton.setText("Pause");
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    PlayButton.setText("Play");
                }
            });
            // prepareAsync returns at once. If setDataSource throws, the catch only logs it,
            // onPrepared never runs and the button stays inert.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("Error", e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
