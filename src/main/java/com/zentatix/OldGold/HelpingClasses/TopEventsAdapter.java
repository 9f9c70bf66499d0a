/*
 * Shows TopEventModel rows in a RecyclerView with title, category, view count and a Picasso image,
 * and turns a tap on the image into a view-count POST followed by a move to VideoListScreen. The
 * tap first queues the POST through MyApplication's request queue behind a progress bar. It then
 * either shows the adapter's single interstitial ad or, if none is loaded, opens the screen
 * directly. When the ad is shown, the screen opens from the ad's close handler, which also
 * requests the next ad. The POST's reply or error only drives the progress bar and toasts, never
 * whether navigation happens.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentatix.OldGold.MainScreens.VideoListScreen;
import com.zentatix.OldGold.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopEventsAdapter extends RecyclerView.Adapter<TopEventsAdapter.ViewHolder>  {
    private Context context;
    private List<TopEventModel> listItems;
    /**
     * One ad per adapter, shared by all rows; each tap re-registers its listener for the tapped
     * item.
     */
    private  InterstitialAd interstitialAd;
    MyApplication mApplication;

    public TopEventsAdapter(List<TopEventModel> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Used by WebCallUpdateViews for the server address, the progress bar, toasts and the
        // request queue.
        mApplication = MyApplication.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mix_collection_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // Final so the click and ad-close listeners use this bind's model.
        final TopEventModel item = listItems.get(position);
        holder.Title.setText(item.Title);
        try {
            // If starting the load throws, the catch paints colorAccent and binding carries on, so
            // Category and the view count below are still set.
            Picasso.with(context).load(item.Background).error(R.color.colorAccent).into(holder.img);
        }catch (Exception e){
            Log.d("Exception",e.getLocalizedMessage());
            holder.img.setImageResource(R.color.colorAccent);
        }
        holder.Category.setText(item.Category);
        // Views is shown as stored, e.g. "12" becomes "12 Views"; nothing here increments it
        // locally.
        holder.NoViews.setText(item.Views+" Views");

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The POST is only queued inside this call, so the check passes before any reply
                // arrives and navigation never waits on the server.
                if(WebCallUpdateViews(item.ID,item.Views)) {
                    // With a loaded ad, the screen opens from onAdClosed; without one, it opens
                    // right away.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Throws ClassCastException unless the adapter was built with an Activity
                        // context.
                        Activity activity = (Activity) context;
                        Intent mIntent = new Intent(context, VideoListScreen.class);
                        mIntent.putExtra("Description", item.Description);
                        mIntent.putExtra("Type", item.Title);
                        // VideoId carries the event's ID, an extra that the TopDjAdapter and
                        // TopMixAdapter taps do not send.
                        mIntent.putExtra("VideoId", item.ID);
                        activity.startActivity(mIntent);
                        activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                    }
                    try{
                        // Setting the listener after show() is still in time because the ad closes
                        // later; replacing it on each tap keeps it pointed at the latest item.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Activity activity = (Activity) context;
                                Intent mIntent = new Intent(context, VideoListScreen.class);
                                mIntent.putExtra("Description", item.Description);
                                mIntent.putExtra("Type", item.Title);
                                mIntent.putExtra("VideoId", item.ID);
                                activity.startActivity(mIntent);
                                activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                                // A shown interstitial cannot be reused, so the next tap only
                                // finds isLoaded true once this load completes.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                super.onAdClosed();
                            }
                        });
                    }catch (Exception ex){
                        Log.d("Error",ex.getLocalizedMessage());
                    }


                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list, so changes to that list need a notify call.
        return listItems.size();
    }

    /**
     * Caches the four row views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public ImageView img;
        public TextView Category,NoViews;
        public ViewHolder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.TypeTitle);
            img = (ImageView) itemView.findViewById(R.id.TypeImage);
            Category = (TextView) itemView.findViewById(R.id.CatergoryType);
            NoViews = (TextView) itemView.findViewById(R.id.NoViews);

        }
    }

    // Sends the view update in the background; the result does not affect the return value.
    private boolean WebCallUpdateViews(String ID, String Count) {
        try {
            // The endpoint path is appended directly to the value MyApplication stores under
            // Server_URL, with no separator added here.
            String url = mApplication.getSharedData(MyApplication.Server_URL)+"TranceController/UpdateViews";
            // Shown before the request is queued; each listener below hides it when the reply or
            // the error arrives.
            mApplication.showProgressbar(context,"Verifying");
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("CompanyRegister", response);
                    // Only the exact body "Error" counts as failure; any other text just dismisses
                    // the progress bar.
                    if (!response.equals("Error")) {
                        try {
                            mApplication.hideProgressbar();
                        } catch (Exception e) {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        mApplication.DisplayToast("Unable to connect server");
                        mApplication.hideProgressbar();
                    }
                    // Runs after either branch, so the bar is hidden whatever the body was.
                    mApplication.hideProgressbar();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Builds one toast message: the HTTP status text when a response exists, then
                    // overwritten by the error type's name if the error matches a listed class;
                    // with neither, the toast text is empty.
                    Log.d("error:",error.toString());
                    String message="";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:"+networkResponse.statusCode);
                        message="Error. HTTP Status Code:"+networkResponse.statusCode;
                    }

                    // Order matters: NoConnectionError is a subclass of NetworkError, so it must
                    // be tested first to get its own name.
                    if (error instanceof TimeoutError) {
                        Log.e("Volley", "TimeoutError");
                        message="TimeoutError";
                    }else if (error instanceof NoConnectionError) {
                        Log.e("Volley", "NoConnectionError");
                        message="NoConnectionError";
                    } else if (error instanceof AuthFailureError) {
                        Log.e("Volley", "AuthFailureError");
                        message="AuthFailureError";
                    } else if (error instanceof ServerError) {
                        Log.e("Volley", "ServerError");
                        message="ServerError";
                    } else if (error instanceof NetworkError) {
                        Log.e("Volley", "NetworkError");
                        message="NetworkError";
                    } else if (error instanceof ParseError) {
                        Log.e("Volley", "ParseError");
                        message="ParseError";
                    }

                    mApplication.DisplayToast(message);
                    mApplication.hideProgressbar();
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("Id", ID);
                    param.put("Count", Count);
                    return param;
                }
            };
            // 60000 ms first timeout, one retry, backoff multiplier 1; Volley grows the timeout by
            // timeout × multiplier, so the retry waits 60000 + 60000 × 1 = 120000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    1 ));
            // Queued with an empty tag; the request runs asynchronously and this method returns at
            // once.
            mApplication.addToRequestQueue(request, "");
        } catch (Exception ex) {
            // Only errors from building or queuing the request land here; network failures arrive
            // in onErrorResponse instead.
            mApplication.DisplayToast("Response"+ex.getLocalizedMessage());

        }
        return true;
    }

}
