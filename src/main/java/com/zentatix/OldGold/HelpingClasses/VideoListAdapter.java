/*
 * Shows YoutubeDataModel rows in a RecyclerView with a title and a Picasso thumbnail, and gives
 * each row two actions: adding the video to a local playlist and opening it in VideoActivity. The
 * playlist action asks the DatabaseHolder's playlist DAO whether the video id is already stored
 * and inserts a PlaylistDS only if it is not. The open action stores the tapped video id in
 * MyApplication's shared data. It then shows the adapter's interstitial ad if loaded, or starts
 * VideoActivity at once. The ad's close handler starts VideoActivity with the id read back from
 * shared data, so that stored value links the tap to the later close.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentatix.OldGold.DataBaseFiles.DatabaseHolder;
import com.zentatix.OldGold.DataBaseFiles.PlaylistDS;
import com.zentatix.OldGold.MainScreens.VideoActivity;
import com.zentatix.OldGold.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private Context context;
    private List<YoutubeDataModel> listItems;
    private  InterstitialAd interstitialAd;
    /**
     * Obtained once per adapter and used by every playlist tap.
     */
    DatabaseHolder holderDataBase;
    MyApplication mApplication;
    /**
     * Holds the result of the latest duplicate check; only its size is read.
     */
    private  List<PlaylistDS> PlayList;

    public VideoListAdapter(List<YoutubeDataModel> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
        holderDataBase = DatabaseHolder.getAppDatabase(context);
        mApplication=MyApplication.getInstance(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loaded when the adapter is built; later loads come from onAdClosed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder holder, int position) {
        final YoutubeDataModel item = listItems.get(position);
        holder.Title.setText(item.getTitle());
        // Set on every bind, so the listener from the most recent bind replaces all earlier ones;
        // for that reason it reads the id from shared data instead of capturing item.
        try{
            // After the ad closes, open the video whose id was stored before showing it
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Needs an Activity context, or this cast throws when the ad closes.
                    Activity activity = (Activity) context;
                    Intent mIntent = new Intent(context, VideoActivity.class);
                    mIntent.putExtra("VideoId",mApplication.getSharedData(MyApplication.videoId));
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                    // A shown interstitial cannot be reused, so the next ad is requested here.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    super.onAdClosed();
                }
            });
        }catch (Exception ex){
            Log.d("Error",ex.getLocalizedMessage());
        }

        // If the thumbnail download fails, colorAccent is shown instead.
        Picasso.with(context).load(item.getThumbnail()).error(R.color.colorAccent).into(holder.img);

        holder.PlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The entry is built before the lookup but inserted only when no saved row has
                 // this video id.
                 PlaylistDS playlistItem =new PlaylistDS();
                 playlistItem.setVideoId(item.getVideo_id());
                 playlistItem.setVideoDescrip(item.getDescription());
                 playlistItem.setVideoThumbnail(item.getThumbnail());
                 playlistItem.setVideoTitle(item.getTitle());
                 // Duplicate check by video id: a non-empty result, e.g. one saved row, shows the
                 // error toast and skips the insert.
                 PlayList =holderDataBase.playlistDAO().findByVideoId(item.getVideo_id());
                 if(PlayList.size()>0){
                     Toasty.error(context,"Video already added to playlist", Toast.LENGTH_SHORT, true).show();
                 }else{
                     // Inserts the single entry built above.
                     holderDataBase.playlistDAO().insertAll(playlistItem);
                     Toasty.success(context,"Video Added to playlist", Toast.LENGTH_SHORT, true).show();
                 }
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only one path starts VideoActivity per tap: directly here, or later from the
                // close handler set in onBindViewHolder.
                if (interstitialAd.isLoaded()) {
                    // Stored before show() because the shared onAdClosed reads the id from here;
                    // each tap overwrites it, so it names the last tapped video.
                    mApplication.StoreSharedData(MyApplication.videoId,item.getVideo_id());
                    interstitialAd.show();
                }else {
                    Activity activity = (Activity) context;
                    Intent mIntent = new Intent(context, VideoActivity.class);
                    // Stored on this path too, then read back for the extra, so the shared value
                    // and the started video match.
                    mApplication.StoreSharedData(MyApplication.videoId,item.getVideo_id());
                    mIntent.putExtra("VideoId",mApplication.getSharedData(MyApplication.videoId));
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list, so changes to it need a notify call.
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public ImageView img;
        public TextView PublishedAt,PlayList;

        public ViewHolder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.TypeTitle);
            img = (ImageView) itemView.findViewById(R.id.TypeImage);
            // PlayList is the TextView that serves as the add-to-playlist control.
            PlayList =  itemView.findViewById(R.id.AddToPlaylist);
            PublishedAt = itemView.findViewById(R.id.publishedAt);

        }


    }
}
