/*
 * Shows TopDjModel rows in a RecyclerView as a title plus a Picasso-loaded image, and turns a tap
 * on the image into a move to VideoListScreen. The adapter owns one interstitial ad and starts
 * loading it when the adapter is built. A tap shows that ad if it is ready; otherwise it opens the
 * screen at once. When the ad is shown, the screen opens from the ad's close handler, which also
 * requests the next ad. The context passed in must be an Activity, because both navigation paths
 * cast it.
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
import com.zentatix.OldGold.MainScreens.VideoListScreen;
import com.zentatix.OldGold.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopDjAdapter extends RecyclerView.Adapter<TopDjAdapter.ViewHolder> {

    private Context context;
    private List<TopDjModel> listItems;
    /**
     * One ad is shared by every row; the ad loaded here is the one any tap shows, and each tap
     * replaces its listener.
     */
    private  InterstitialAd interstitialAd;
    MyApplication mApplication;



    public TopDjAdapter(List<TopDjModel> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
        // The first load starts here so an ad can be ready by the first tap; the next load is
        // requested from onAdClosed.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        mApplication=MyApplication.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trance_type_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // item is final so both click listeners below can capture this bind's model; later taps
        // use the model bound at this moment.
        final TopDjModel item = listItems.get(position);
        holder.Title.setText(item.Trance_Type);
        try {
            // If the image fails to load, colorAccent is shown. Exceptions thrown while starting
            // the load are logged and show colorAccent too, and the row keeps its title.
            Picasso.with(context).load(item.Type_Img).error(R.color.colorAccent).into(holder.img);
        }catch (Exception e){
            Log.d("Exception",e.getLocalizedMessage());
            holder.img.setImageResource(R.color.colorAccent);
        }

        // Set again on each bind, so a recycled view drops the listener of the item it showed
        // before.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Exactly one path moves on per tap: with a loaded ad the screen opens from
                // onAdClosed, and without one it opens right away.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    // Throws ClassCastException if the adapter was built with a context that is
                    // not an Activity.
                    Activity activity = (Activity) context;
                    Intent mIntent = new Intent(context, VideoListScreen.class);
                    // Type carries Trance_Type, the same text shown as the row title.
                    mIntent.putExtra("Description", item.Type_Descrip);
                    mIntent.putExtra("Type", item.Trance_Type);
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                }
                // Registered on every tap, even when no ad was shown, so the listener refers to
                // the latest tapped item; show() returns before the ad closes, so setting it
                // afterwards still catches that close.
                try{
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Activity activity = (Activity) context;
                            Intent mIntent = new Intent(context, VideoListScreen.class);
                            mIntent.putExtra("Description", item.Type_Descrip);
                            mIntent.putExtra("Type", item.Trance_Type);
                            activity.startActivity(mIntent);
                            activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                            // A shown interstitial cannot be shown again, so isLoaded stays false
                            // until this new load finishes.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            super.onAdClosed();
                        }
                    });
                }catch (Exception ex){
                    Log.d("Error",ex.getLocalizedMessage());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read live from the list passed in, so callers that change that list must notify the
        // adapter.
        return listItems.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.TypeTitle);
            img = (ImageView) itemView.findViewById(R.id.TypeImage);
        }
    }
}
