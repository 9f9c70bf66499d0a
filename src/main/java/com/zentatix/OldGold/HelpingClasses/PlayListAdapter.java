/*
 * Lists PlaylistDS rows in the video_list layout with a title and a Picasso thumbnail, showing
 * colorAccent if loading fails. Tapping a thumbnail stores the row's video id under the videoId
 * preference key. It then shows the interstitial ad if one has loaded, or else opens VideoActivity
 * with that id at once. When the ad closes, its listener opens VideoActivity with the id read back
 * from preferences, so it plays the video tapped last, and requests the next ad.
 */
package com.zentatix.OldGold.HelpingClasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.DataBaseFiles.PlaylistDS;
import com.zentatix.OldGold.MainScreens.VideoActivity;
import com.zentatix.OldGold.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    private Context context;
    private List<PlaylistDS> listItems;
    private List<PlaylistDS> PlayList;
    DatabaseHolder holderDataBase;
    MyApplication mApplication;
    private InterstitialAd interstitialAd;

    public PlayListAdapter(List<PlaylistDS> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
        holderDataBase = DatabaseHolder.getAppDatabase(context);
        mApplication = MyApplication.getInstance(context);
        interstitialAd = new InterstitialAd(context);

        // The ad starts loading at construction; one ad object serves every row.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final PlaylistDS item = listItems.get(position);
        holder.Title.setText(item.getVideoTitle());

        try {
            // Set on every bind, replacing the last listener; all of them are alike, since none
            // captures a row and each reads the video id back from preferences.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("VideoId",mApplication.getSharedData(MyApplication.videoId));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.animator.left_to_right,R.animator.left_to_right_out);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // A shown interstitial is spent, so the next one is requested here.
                    interstitialAd.loadAd(adRequest);
                    super.onAdClosed();
                }
            });
        } catch (Exception ex) {
            Log.d("Error", ex.getLocalizedMessage());
        }

        Picasso.with(context).load(item.getVideoThumbnail()).error(R.color.colorAccent).into(holder.img);
        // This list reuses the video_list row but hides its AddToPlaylist view.
        holder.PlayList.setVisibility(View.GONE);
        holder.Title.setTextSize(16);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    {
                        // Stored before show() so that onAdClosed finds this row's id.
                        mApplication.StoreSharedData(MyApplication.videoId,item.getVideoId());
                        interstitialAd.show();
                    }
                } else {
                    // The cast requires an Activity context; any other context throws
                    // ClassCastException.
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, VideoActivity.class);
                    mApplication.StoreSharedData(MyApplication.videoId,item.getVideoId());
                    // Read back right after storing, so it equals item.getVideoId(), because
                    // apply() updates the in-memory value at once.
                    intent.putExtra("VideoId",mApplication.getSharedData(MyApplication.videoId));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Finds the row's views once per inflated row; PublishedAt is looked up but not set here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public TextView PublishedAt;
        public TextView PlayList;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            Title = (TextView) itemView.findViewById(R.id.TypeTitle);
            img = (ImageView) itemView.findViewById(R.id.TypeImage);
            PlayList = (TextView) itemView.findViewById(R.id.AddToPlaylist);
            PublishedAt = (TextView) itemView.findViewById(R.id.publishedAt);
        }
    }

}
