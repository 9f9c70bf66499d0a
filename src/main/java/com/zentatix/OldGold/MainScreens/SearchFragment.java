/*
 * Searches for videos and shows the results in a two-column grid. A click on the search button
 * checks the typed text, shows a shimmer placeholder and, after a fixed 4 second delay, calls
 * WebCallGetList. That method builds a GET URL from the URL-encoded query and an API key read from
 * MyApplication, then queues the request through MyApplication. On success,
 * parseVideoListFromResponse turns the JSON into YoutubeDataModel items, which are shown through a
 * new VideoListAdapter. QueryString carries the query from the click to the delayed call.
 */
package com.zentatix.OldGold.MainScreens;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.VideoListAdapter;
import com.zentatix.OldGold.HelpingClasses.YoutubeDataModel;
import com.zentatix.OldGold.R;

import es.dmoral.toasty.Toasty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    View myView;
    RecyclerView recyclerViewSearch;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView.Adapter adapter;
    /**
     * Each response replaces this list wholesale with the freshly parsed one; results are never
     * appended.
     */
    ArrayList<YoutubeDataModel> VideosList = new ArrayList<>();
    Button SearchButton;
    EditText SearchQuery;
    LinearLayout ResultLayout;
    /**
     * Set on each non-empty click and read by WebCallGetList 4 seconds later, so text typed during
     * the delay does not change the request already pending.
     */
    String QueryString = "";
    MyApplication mApplication;
    AdView mAdview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // WebCallGetList reads the API key and the request queue from mApplication, so it must be
        // set before any search can run.
        mApplication = MyApplication.getInstance(getContext());
        MobileAds.initialize(getContext(),
                "YOUR_ADMOB_APP_ID");
        myView = inflater.inflate(R.layout.fragment_search, container, false);
        // Runs after inflation because every lookup in GetID is made on the freshly inflated view.
        GetID(myView);
        return myView;
    }

    private void GetID(View myView) {
        recyclerViewSearch = myView.findViewById(R.id.recylerViewSearch);
        SearchButton = myView.findViewById(R.id.SearchButton);
        SearchQuery = myView.findViewById(R.id.searchQuery);
        mShimmerViewContainer = myView.findViewById(R.id.shimmer_view_container);
        ResultLayout = myView.findViewById(R.id.resultLayout);
        mAdview = myView.findViewById(R.id.adView);
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdview.loadAd(adRequest);
        }catch(Exception e)
        {
            Log.d("Error", e.getLocalizedMessage());
        }
        // A span count of 2 puts two result cards on each row.
        recyclerViewSearch.setLayoutManager(new GridLayoutManager(getContext(),2));
        SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; a query of only spaces passes and is
                // sent to the server.
                if(SearchQuery.getText().toString().equals("")){
                    ResultLayout.setVisibility(View.GONE);
                    Toasty.error(getContext(), "Please type something to search..", Toast.LENGTH_SHORT,true).show();
                }
                else {
                    // The result area and shimmer are shown before the request so the placeholder
                    // is visible while waiting.
                    ResultLayout.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmerAnimation();
                    QueryString = SearchQuery.getText().toString();


                    // The Handler binds to the click's thread, so the delayed run happens on the
                    // UI thread; every click posts its own delayed call, so two quick clicks send
                    // two requests.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            WebCallGetList();
                        }
                    }, 4000);
                }
            }
        });

    }

    private void WebCallGetList()
    {
        try {

            // The query is form-encoded, so "old songs" becomes "old+songs" and the URL ends with
            // "&q=old+songs&key=" plus the stored key; maxResults asks for up to 50 items.
            String Url = getString(R.string.youtube_search_url)+"?part=snippet&maxResults=50&q="+URLEncoder.encode(QueryString, "UTF-8")+"&key="+mApplication.getSharedData(MyApplication.YoutubeApi);
            StringRequest request = new StringRequest(Request.Method.GET, Url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            // The screen may be gone when the answer comes; it then has no context.
                            if (!isAdded()) return;
                            Log.d("CompanyRegister", response);
                            // A body that is exactly "Error" counts as a failure; any other body
                            // is parsed as JSON and throws into the catch below if it is not
                            // valid.
                            if(!response.equals("Error")){
                                try {
                                    JSONObject Output = new JSONObject(response);
                                    Log.d("Response", Output.toString());
                                    VideosList = parseVideoListFromResponse(Output);

                                    // An empty result stops the shimmer too, clears the old
                                    // results and says that nothing was found.
                                    if(VideosList.size() > 0)
                                    {
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        // A new adapter is built on each successful response,
                                        // replacing whatever results the grid showed before.
                                        adapter = new VideoListAdapter( VideosList, getContext());
                                        recyclerViewSearch.setAdapter(adapter);
                                    }
                                    else
                                    {
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        recyclerViewSearch.setAdapter(null);
                                        Toasty.error(getContext(), "No Result found", Toast.LENGTH_SHORT,true).show();
                                    }
                                    mApplication.hideProgressbar();
                                }
                                catch (Exception e)
                                {
                                    Toasty.error(getContext(), "Login Gson:"+e.getMessage(), Toast.LENGTH_SHORT,true).show();
                                }
                            }
                            else{
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                Toasty.error(getContext(), "Unable to load products", Toast.LENGTH_SHORT,true).show();
                                mApplication.hideProgressbar();
                            }
                            mApplication.hideProgressbar();
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String message = "";
                            Log.d("error:", error.toString());

                            // networkResponse is non-null only when the server actually answered;
                            // its status code message is overwritten by any matching type below,
                            // so a ServerError with status 500 ends up as just "ServerError".
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {
                                Log.e("Volley", "Error. HTTP Status Code:"+networkResponse.statusCode);
                                message = "Error. HTTP Status Code:"+networkResponse.statusCode ;
                            }

                            if (error instanceof TimeoutError) {
                                Log.e("Volley", "TimeoutError");
                                message = "TimeoutError";
                            }else if(error instanceof NoConnectionError){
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
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley uses these params only for a POST or PUT body; this GET carries
                    // everything in the URL, so the map stays empty.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };
            // Each attempt waits up to 60 seconds, and retries follow Volley's default count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued with an empty tag.
            mApplication.addToRequestQueue(request, "");
        }
        catch (Exception e)
        {
            // Covers failures while building the request, such as URL encoding; no request is
            // queued in that case.
            mApplication.DisplayToast("Response"+e.getLocalizedMessage());
        }
    }

    /**
     * Returns an empty list when the response has no "items". Only entries whose id has kind
     * "youtube#video" are kept. If a JSONException occurs partway through, the items parsed before
     * it are still returned.
     */
    private ArrayList<YoutubeDataModel> parseVideoListFromResponse(JSONObject response) {
        ArrayList<YoutubeDataModel> details = new ArrayList<>();

        if (!response.has("items")) {
            return details;
        }

        try {
            JSONArray videosArray = response.getJSONArray("items");

            for (int i = 0; i < videosArray.length(); i++) {
                JSONObject videoObject = videosArray.getJSONObject(i);

                String videoId = "";

                // some items has no ID key. this might break the logic somewhere later
                // so skip such list items
                if (!videoObject.has("id")) {
                    continue;
                }

                JSONObject idObject = videoObject.getJSONObject("id");
                if (idObject.has("videoId")) {
                    // An entry whose id lacks "videoId" but has the video kind is still added,
                    // with an empty video id.
                    videoId = idObject.getString("videoId");
                }

                if (!idObject.has("kind")) {
                    continue;
                }

                String idKind = idObject.getString("kind");
                if (!idKind.equals("youtube#video")) {
                    // only interested in videos -> If the id is not from a video, don't add it to the list.
                    continue;
                }

                // time to extract some information
                YoutubeDataModel video = new YoutubeDataModel();

                // The snippet, its text fields and thumbnails.high.url must all exist; if any is
                // missing, getJSONObject or getString throws, the loop ends and only earlier items
                // are returned.
                JSONObject snippetObject = videoObject.getJSONObject("snippet");
                String title = snippetObject.getString("title");
                String channelId = snippetObject.getString("channelId");
                String description = snippetObject.getString("description");
                String publishedAt = snippetObject.getString("publishedAt");
                String imageUrl = snippetObject
                        .getJSONObject("thumbnails")
                        .getJSONObject("high")
                        .getString("url");
                video.setTitle(title);
                video.setDescription(description);
                video.setPublishedAt(publishedAt);
                video.setThumbnail(imageUrl);
                video.setVideo_id(videoId);


                details.add(video);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return details;
    }
}
