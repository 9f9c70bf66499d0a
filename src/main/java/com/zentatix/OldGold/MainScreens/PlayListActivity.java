/*
 * Shows the playlist saved in the local database as a two-column grid, with a banner ad and a back
 * button. onCreate gets the database holder, initializes ads, binds views in GetId and then loads
 * rows in GetPlayList; GetId has to run first because GetPlayList writes to views it assigns. When
 * the playlist holds no rows, a dialog and a text message take the place of the grid.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.DataBaseFiles.PlaylistDS;
import com.zentatix.OldGold.HelpingClasses.PlayListAdapter;
import com.zentatix.OldGold.R;

import java.util.List;

public class PlayListActivity extends AppCompatActivity {

    RecyclerView recylerViewPlayList;
    ImageView backButton;
    TextView PlayListText;
    /**
     * Filled from the DAO's getAll only when the counted rows number at least one.
     */
    List<PlaylistDS> VideosList;
    DatabaseHolder holder;
    private RecyclerView.Adapter adapter;
    AdView mAdview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        //Access Poems saved
        holder= DatabaseHolder.getAppDatabase(getApplicationContext());
        //Require ads initialization
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Binds views and starts the ad request before GetPlayList uses PlayListText and
        // recylerViewPlayList.
        GetId();
        GetPlayList();

    }

    private void GetId() {
        recylerViewPlayList = (RecyclerView) findViewById(R.id.recylerViewPlayList);
        backButton= (ImageView) findViewById(R.id.backButton);
        PlayListText = (TextView) findViewById(R.id.TextViewPlaylist);
        mAdview = (AdView) findViewById(R.id.adView);
        //Load ads
        try {
            AdRequest adRequest = new AdRequest
                    .Builder()
                    .build();
            // A failure while loading the ad is only logged, so the playlist still loads.
            mAdview.loadAd(adRequest);
        }
        catch (Exception e){
            Log.d("Error",e.getLocalizedMessage());
        }
        //Grid Layout
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The grid manager set just above lays rows out in 2 columns.
        recylerViewPlayList.setLayoutManager(manager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Finish Activity
              finish();
            }
        });

    }
    /**
     * Builds a dialog from a custom layout with an animation and a transparent window background;
     * any exception is swallowed, so the screen then shows only the text message.
     */
    private  void NoDataNotification(){///Custom Alertbox
        try {
            //Layout
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog is created before setView so the inflated layout becomes its content and
            // getWindow() returns a window to style.
            AlertDialog alertDialogNotif = builder.create();
            View mView = getLayoutInflater().inflate(R.layout.notification_layout, null);//notification alert layout
            alertDialogNotif.setView(mView);
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//transparent
            alertDialogNotif.show();
            Button btn_cancel = (Button) mView.findViewById(R.id.UpdateButton);
            TextView NotifiText = (TextView) mView.findViewById(R.id.NotificationText);
            // The same layout is reused for notifications, so only its text is changed here.
            NotifiText.setText("No Poem found in your playlist..");

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogNotif.dismiss();
                }
            });
        }
        catch (Exception e){
        }
    }
    private void GetPlayList(){
       // Any database exception is caught and ignored, which leaves the grid empty with no
       // message.
       try {
           //Ready to access playlist database
           if (holder.playlistDAO().countVideos() < 1) {
               // A count below 1 means an empty playlist, so no adapter is set and the grid stays
               // blank.
               NoDataNotification();
               PlayListText.setText("No video added to your playlist!");
               PlayListText.setTextSize(14);
           } else {
               VideosList = holder.playlistDAO().getAll();
               // An empty list read after the count also leaves the grid without an adapter.
               if( VideosList.size()>0){
                   adapter = new PlayListAdapter( VideosList, this);
                   recylerViewPlayList.setAdapter(adapter);
               }

            }
       }
       catch (Exception e){

       }

    }
}
