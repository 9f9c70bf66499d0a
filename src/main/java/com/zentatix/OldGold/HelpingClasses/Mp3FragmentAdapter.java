/*
 * Shows TopMp3Model rows in the mix_collection_layout row, with title, view count, category and a
 * background loaded by Picasso. Tapping a row's image posts a view-count update through the
 * MyApplication request queue. It then shows the shared interstitial ad if one has loaded;
 * otherwise it opens Mp3Activity at once with the row's title, description, lyrics URL and URL.
 * When the ad closes, a listener set on that same tap opens the screen for the tapped row and
 * loads the next ad. The context, the ad and the MyApplication instance are shared by every row.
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
import com.zentatix.OldGold.MainScreens.Mp3Activity;
import com.zentatix.OldGold.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mp3FragmentAdapter extends RecyclerView.Adapter<Mp3FragmentAdapter.ViewHolder> {

    private Context context;
    private List<TopMp3Model> listItems;
    MyApplication mApplication;
    private InterstitialAd interstitialAd;

    public Mp3FragmentAdapter(List<TopMp3Model> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;

        // Loading starts here so an ad can be ready by the first tap; one ad object serves every
        // row.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);



        // getInstance records the application context and creates the shared Volley queue on its
        // first call; the instance it returns is set in MyApplication.onCreate.
        mApplication = MyApplication.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mix_collection_layout, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final TopMp3Model item = listItems.get(position);
        holder.Title.setText(item.Title);
        // Views is a string appended as-is, so "120" shows as "120 Views".
        holder.NoViews.setText(item.Views+" Views");

        try
        {
            // On a failed load Picasso shows colorAccent. The catch logs anything load itself
            // throws and shows colorAccent as well, so one bad row does not stop binding.
            Picasso.with(context).load(item.Background).error(R.color.colorAccent).into(holder.img);
        }catch (Exception ex)
        {
            Log.d("Exception",ex.getLocalizedMessage());
            holder.img.setImageResource(R.color.colorAccent);
        }


        holder.Category.setText(item.Category);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebCallUpdateViews returns true on every path, including when queuing fails, and
                // does not wait for the server, so the ad or the screen opens while the update is
                // still in flight.
                if (WebCallUpdateViews(item.ID, item.Views)) {
                    // A shown interstitial opens the screen later from onAdClosed below; otherwise
                    // the screen opens here at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // The cast requires the adapter to be built with an Activity context; any
                        // other context throws ClassCastException here.
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(context, Mp3Activity.class);
                        intent.putExtra("Title", item.Title);
                        intent.putExtra("Descrip", item.Description);
                        intent.putExtra("Thumbnail", item.LyricsUrl);
                        intent.putExtra("Url", item.URL);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                    }
                    try {
                        // Replaced on every tap and installed after show(); it still fires because
                        // the ad closes later, and it captures this tap's item.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Activity activity = (Activity) context;
                                Intent intent = new Intent(context, Mp3Activity.class);
                                intent.putExtra("Title", item.Title);
                                intent.putExtra("Descrip", item.Description);
                                intent.putExtra("Thumbnail", item.LyricsUrl);
                                intent.putExtra("Url", item.URL);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
                                // A shown interstitial cannot be shown again, so a fresh ad is
                                // requested for the next tap.
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                                super.onAdClosed();
                            }
                        });
                    } catch (Exception ex) {
                        Log.d("Error", ex.getLocalizedMessage());
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView Title;
        public TextView NoViews;
        public TextView Category;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            Title = (TextView) itemView.findViewById(R.id.TypeTitle);
            img = (ImageView) itemView.findViewById(R.id.TypeImage);
            Category = (TextView) itemView.findViewById(R.id.CatergoryType);
            NoViews = (TextView) itemView.findViewById(R.id.NoViews);
        }
    }

    /**
     * Posts the form fields Id and Count to the base URL stored under Server_URL plus
     * TranceController/UpdateViewsMp3; an unset base gives the bare path. A Verifying dialog is
     * shown first and is hidden by the response or the error handler.
     */
    private boolean WebCallUpdateViews(final String ID, final String Count) {

        try {
            String url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/UpdateViewsMp3";
            mApplication.showProgressbar(context, "Verifying");
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("CompanyRegister", response);
                    // The literal body Error marks failure; any other body counts as success and
                    // only hides the dialog.
                    if (!response.equals("Error")) {
                        try {



                            mApplication.hideProgressbar();



                        } catch (Exception ex) {
                            mApplication.DisplayToast("Login Gson:" + ex.getMessage());
                        }

                    } else {
                        mApplication.DisplayToast("Unable to connect server");
                        mApplication.hideProgressbar();
                    }
                    // Runs after both branches, so the dialog is dismissed again; dismissing a
                    // dismissed dialog does nothing.
                    mApplication.hideProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());
                    NetworkResponse response = error.networkResponse;
                    // When a response exists, the HTTP status becomes the message unless a type
                    // check below overwrites it. A 500 reported as ServerError toasts ServerError,
                    // while an unmatched error with no response toasts an empty string.
                    String message = "";
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                        message = "Error. HTTP Status Code:" + response.statusCode;
                    }

                    if (error instanceof TimeoutError) {
                        Log.e("Volley", "TimeoutError");
                        message = "TimeoutError";
                    } else if (error instanceof NoConnectionError) {
                        Log.e("Volley", "NoConnectionError");
                        message = "NoConnectionError";
                    } else if (error instanceof AuthFailureError) {
                        Log.e("Volley", "AuthFailureError");
                        message = "AuthFailureError";
                    } else if (error instanceof ServerError) {
                        Log.e("Volley", "ServerError");
                        message = "ServerError";
                    } else if (error instanceof NetworkError) {
                        Log.e("Volley", "NetworkError");
                        message = "NetworkError";
                    } else if (error instanceof ParseError) {
                        Log.e("Volley", "ParseError");
                        message = "ParseError";
                    }

                    mApplication.DisplayToast(message);
                    mApplication.hideProgressbar();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    //Creating Map
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Id", ID);
                    params.put("Count", Count);
                    return params;
                }

            };
            // Sets a 60000 ms timeout, one retry and a multiplier of 1.0, so the retry also waits
            // 60000 ms and the error listener can fire after about 120 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                    1.0f));
            // With the empty tag, cancelPendingRequests("") would cancel this request along with
            // any other request tagged the same way.
            mApplication.addToRequestQueue(request, "");
        } catch (Exception ex) {


            // Failures while building or queuing the request only show a toast; the method still
            // returns true.
            mApplication.DisplayToast("Response" + ex.getLocalizedMessage());


        }
        return true;
    }



}
