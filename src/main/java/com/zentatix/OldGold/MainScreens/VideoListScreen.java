/*
 * Shows a two-column grid of YouTube videos for the category named in the launching intent's
 * extras. On create it binds the views, starts a banner ad and reads the YouTube key from shared
 * data. With a non-empty key, CheckVideoType posts VideoId to the app server for a stored list.
 * When the server answers the literal "Error", WebCallGetList searches YouTube, turns the reply
 * into models with parseVideoListFromResponse, shows them and hands them to SaveVideoList so the
 * server has a stored copy next time. Every callback replaces the shared VideosList and adapter
 * fields, and swipe-to-refresh clears them and re-runs CheckVideoType.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatix.OldGold.DataBaseFiles.YoutubeDS;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.VideoListAdapter;
import com.zentatix.OldGold.HelpingClasses.YoutubeDataModel;
import com.zentatix.OldGold.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These keep their "" defaults only when the intent has no extras; when extras exist,
     * Bundle.getString returns null for any key that is absent, so a field can end up null.
     */
    String TypeDescription = "",TypeName="",VideoId="",YoutubeApi="";
    /**
     * Each successful load replaces this list and passes it to a new VideoListAdapter, so the
     * adapter and this field share one list object until the next load; onRefresh depends on that
     * when it clears it.
     */
    ArrayList<YoutubeDataModel> VideosList = new ArrayList<>();
    ArrayList<YoutubeDS> VideosListDatabase = new ArrayList<>();
    TextView ListType;
    ImageView backButton;
    RecyclerView recyclerView;
    MyApplication mApplication;
    /**
     * Null until the first load builds an adapter, which is why onRefresh checks it before
     * notifying.
     */
    private RecyclerView.Adapter adapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    AdView mAdview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue mQue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_screen);
        // The cast throws ClassCastException unless the manifest declares MyApplication as the
        // application class.
        mApplication = (MyApplication) getApplicationContext();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mQue = MyApplication.getRequestQueue();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            TypeName = extras.getString("Type");
            TypeDescription = extras.getString("Description");
            VideoId = extras.getString("VideoId");
        }
        // GetID runs after the extras are read because it puts TypeName into the header text, and
        // before the shimmer call because it assigns mShimmerViewContainer.
        GetID();
        updateAndroidSecurityProvider();
        // An empty key stops loading: the runnable below shows an error toast, makes no request
        // and leaves the shimmer running.
        YoutubeApi = mApplication.getSharedData(MyApplication.YoutubeApi);
        mShimmerViewContainer.startShimmerAnimation();
        // A zero delay still queues the runnable on this thread's looper, so CheckVideoType starts
        // only after onCreate and the current message have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(YoutubeApi.equals(""))){
                    CheckVideoType();
                }
                else {
                    Toasty.error(VideoListScreen.this, "Unable to load content", Toast.LENGTH_SHORT,true).show();
                }
            }
        }, 0);

    }


    /**
     * Binds the views, starts the ad load and wires the refresh, grid and back controls; it runs
     * once, from onCreate.
     */
    private void GetID(){
        recyclerView = (RecyclerView)findViewById(R.id.recylerViewVideoList);
        ListType = (TextView)findViewById(R.id.ListType);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        mShimmerViewContainer = (ShimmerFrameLayout)findViewById(R.id.shimmer_view_container);
        backButton = (ImageView)findViewById(R.id.backButton);
        mAdview = (AdView)findViewById(R.id.adView);
        // An ad failure is caught and logged so the refresh listener, header text and grid setup
        // below still run.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdview.loadAd(adRequest);
        }
        catch (Exception e){
            Log.d("Error",e.getLocalizedMessage());
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        ListType.setText(TypeName);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        backButton.setOnClickListener((view)->finish());
    }
    /**
     * Asks Google Play services to install or update the security provider used for TLS
     * connections; any exception, such as Play services being missing or out of date, is swallowed
     * and loading goes on with the existing provider.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fetches up to 50 search results through AsyncHttpClient instead of Volley and parses them
     * with parseVideoListFromResponse. Unlike WebCallGetList, it neither URL-encodes the query nor
     * saves the result.
     */
    public void callWebservice(){
        AsyncHttpClient client = new AsyncHttpClient();
        // Asks for up to 50 results ordered by view count. TypeDescription and the key are joined
        // into the query string as they are.
        client.get(getString(R.string.youtube_search_url)+"?part=snippet&maxResults=50&order=viewCount&q="+TypeDescription+"&key="+YoutubeApi, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                mApplication.showProgressbar(VideoListScreen.this, "Verifying");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject response = new JSONObject(responseString);
                    Log.d("Response", response.toString());
                    VideosList = parseVideoListFromResponse(response);
                    // An empty result leaves the shimmer running and keeps the previous adapter,
                    // so the grid shows nothing new.
                    if (VideosList.size()>0) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        adapter = new VideoListAdapter(VideosList,VideoListScreen.this);
                        recyclerView.setAdapter(adapter);
                    }
                    mApplication.hideProgressbar();
                }
                catch (Exception e){
                    mApplication.DisplayToast("Login Gson:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A 404 and a 500 each get their own message; every other status gets the generic
                // connectivity message.
                if(statusCode == 404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code'500'
                else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end   "+throwable, Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else{
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    // Loads the stored list from the server; falls back to a YouTube search when none is stored
    private void CheckVideoType(){
        try {
            // The controller path is joined straight onto the stored base URL, so that base has to
            // end with the path separator.
            String url = mApplication.getSharedData(MyApplication.Server_URL)+"TranceController/GetVideoList";
            // Each callback below closes this dialog with pd.hide().
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please wait..");
            pd.show();

            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("CompanyRegister", response);
                    // The server reports "no stored list" with the exact body "Error". Any other
                    // body is parsed as a JSON array of models, so a stored "[]" shows an empty
                    // grid and never falls back to YouTube.
                    if (!(response.equals("Error"))) {
                        try {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // List<YoutubeDataModel> type at runtime, so Gson builds model objects
                            // rather than maps.
                            Type listType = new TypeToken<List<YoutubeDataModel>>() {
                            }.getType();
                            VideosList = gson.fromJson(response, listType);
                            adapter = new VideoListAdapter(VideosList,VideoListScreen.this);
                            recyclerView.setAdapter(adapter);
                            mApplication.hideProgressbar();
                            pd.hide();
                        }
                        catch (Exception e){
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    }
                    else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // Fallback path: WebCallGetList searches YouTube and, if it finds videos,
                        // stores them on the server, so the next CheckVideoType for this VideoId
                        // takes the branch above.
                        WebCallGetList();
                        mApplication.hideProgressbar();
                    }
                    mApplication.hideProgressbar();
                    pd.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:",error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
                    // When a reply arrived, the message starts as its status code. The class
                    // checks below then overwrite it; in Volley a 5xx reply arrives as a
                    // ServerError, so a 500 ends up shown as "ServerError".
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:"+response.statusCode);
                        message = "Error. HTTP Status Code:"+response.statusCode;

                    }

                    // Order matters: in Volley, NoConnectionError extends NetworkError, so
                    // checking NetworkError first would label every missing connection as
                    // "NetworkError". An error matching none of these classes keeps the
                    // status-code message or "".
                    if (error instanceof TimeoutError) {
                        Log.e("Volley", "TimeoutError");
                        message = "TimeoutError";
                    }else if (error instanceof NoConnectionError) {
                        Log.e("Volley", "NoConnectionError");
                        message = "NoConnectionError";
                    }else if (error instanceof AuthFailureError) {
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
                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    pd.hide();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("VideoId",VideoId);
                    return params;
                }
            };

            // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry.
            // Here the first try waits 60 s and the single retry waits 60 + 60 × 1.0 = 120 s, so
            // the error listener can fire up to about 180 s after the request starts.
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

            // The request goes to the application's shared queue with an empty tag.
            mApplication.addToRequestQueue(MyStringRequest, "");
        }
        catch (Exception e){
            mApplication.DisplayToast("Response"+e.getLocalizedMessage());
        }
    }

    /**
     * Searches YouTube for up to 10 results matching TypeDescription. It runs only when
     * CheckVideoType finds no stored list, and it calls SaveVideoList when the search returns
     * videos.
     */
    private void WebCallGetList(){
        try {



            // The description is URL-encoded as UTF-8, so "old songs" becomes "old+songs". An
            // encoding exception ends up in the outer catch, which shows a toast.
            String url = getString(R.string.youtube_search_url)+"?part=snippet&maxResults=10&q="+URLEncoder.encode(TypeDescription, "UTF-8")+"&key="+YoutubeApi;
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please wait..loading poems");
            pd.show();

            StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("CompanyRegister", response);
                    // The same literal "Error" check as the server call; a YouTube reply is JSON,
                    // so parsing decides whether anything shows.
                    if (!(response.equals("Error"))) {
                        try {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            pd.hide();
                            JSONObject jsonResponse = new JSONObject(response);
                            Log.d("Response", jsonResponse.toString());
                            VideosList = parseVideoListFromResponse(jsonResponse);
                            // Only a non-empty result is shown and saved. An empty one leaves the
                            // shimmer running and stores nothing, so the next refresh searches
                            // YouTube again.
                            if (VideosList.size()>0) {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                adapter = new VideoListAdapter(VideosList,VideoListScreen.this);
                                recyclerView.setAdapter(adapter);
                                Gson gson = new Gson();
                                // Gson writes the models as a JSON array, the same form that
                                // CheckVideoType reads back through its TypeToken, so the stored
                                // copy round-trips through the model's fields.
                                String VideoList = gson.toJson(VideosList);
                                SaveVideoList(VideoId,VideoList);
                            }
                            mApplication.hideProgressbar();
                            pd.hide();
                        }
                        catch (Exception e){
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    }
                    else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        mApplication.DisplayToast("Unable to load products");
                        mApplication.hideProgressbar();
                    }
                    mApplication.hideProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:",error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:"+response.statusCode);
                        message = "Error. HTTP Status Code:"+response.statusCode;

                    }

                    if (error instanceof TimeoutError) {
                        Log.e("Volley", "TimeoutError");
                        message = "TimeoutError";
                    }else if (error instanceof NoConnectionError) {
                        Log.e("Volley", "NoConnectionError");
                        message = "NoConnectionError";
                    }else if (error instanceof AuthFailureError) {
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
                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    pd.hide();
                }
            }) {
                // Volley uses getParams only for request bodies, and this is a GET, so the whole
                // query lives in the URL above.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();


                    return params;
                }
            };

            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

            mApplication.addToRequestQueue(MyStringRequest, "");
        }
        catch (Exception e){
            mApplication.DisplayToast("Response"+e.getLocalizedMessage());
        }
    }
    /**
     * Posts the VideoId and the serialized list to the server so that later CheckVideoType calls
     * find it. The outcome is only logged, and the error toast is the only visible effect.
     */
    private void SaveVideoList(String VideoIdPara,String JsonList){
        try {
            String url = mApplication.getSharedData(MyApplication.Server_URL)+"TranceController/SaveVideoList";


            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("CompanyRegister", response);
                    if (!(response.equals("Error"))) {
                        try {

                            Log.d("VideoListSaved","True");
                        }
                        catch (Exception e){
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    }
                    else {
                        Log.d("VideoListSaved","False");
                    }
                    mApplication.hideProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:",error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:"+response.statusCode);
                        message = "Error. HTTP Status Code:"+response.statusCode;

                    }

                    if (error instanceof TimeoutError) {
                        Log.e("Volley", "TimeoutError");
                        message = "TimeoutError";
                    }else if (error instanceof NoConnectionError) {
                        Log.e("Volley", "NoConnectionError");
                        message = "NoConnectionError";
                    }else if (error instanceof AuthFailureError) {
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
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("VideoId",VideoIdPara);


                    // The whole list goes as one form field, so its size grows with the number and
                    // length of the titles and descriptions.
                    params.put("JsonList",JsonList);
                    return params;
                }
            };

            // Same 60 s timeout with one retry as the other requests, so a slow save can finish
            // long after the grid is already showing.
            MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

            mApplication.addToRequestQueue(MyStringRequest, "");
        }
        catch (Exception e){
            mApplication.DisplayToast("Response"+e.getLocalizedMessage());
        }
    }
    /**
     * Builds models from a YouTube search reply. Without "items" it returns an empty list. Only
     * items whose id.kind is "youtube#video" are kept, so channel and playlist hits are dropped.
     */
    private ArrayList<YoutubeDataModel> parseVideoListFromResponse(JSONObject response) {
        ArrayList<YoutubeDataModel> videoList = new ArrayList<>();

        if (response.has("items")) {
            try {
                // Get the items array from the response
                JSONArray itemsArray = response.getJSONArray("items");

                // Loop through each item to extract video details
                for (int i = 0; i < itemsArray.length(); i++) {
                    // Get the current video item
                    JSONObject videoItem = itemsArray.getJSONObject(i);

                    // Extract video ID from the "id" object
                    String videoId = "";
                    // Items with no "id" object are skipped, and videoId stays "" when the id has
                    // no "videoId" field.
                    if (videoItem.has("id")) {
                        JSONObject idObject = videoItem.getJSONObject("id");
                        if (idObject.has("videoId")) {
                            videoId = idObject.getString("videoId");
                        }
                        // Check if the kind is "youtube#video"
                        if (idObject.has("kind") && idObject.getString("kind").equals("youtube#video")) {


                            // Extract video details from the "snippet" object
                            YoutubeDataModel item = new YoutubeDataModel();
                            // getJSONObject and getString throw when a key is missing. The catch
                            // sits outside the loop, so that exception ends parsing and returns
                            // the models already built: if the third item lacks thumbnails.high,
                            // only the first two come back.
                            JSONObject snippet = videoItem.getJSONObject("snippet");
                            String title = snippet.getString("title");
                            String channelId = snippet.getString("channelId");
                            String channelTitle = snippet.getString("channelTitle");
                            String description = snippet.getString("description");
                            String publishedAt = snippet.getString("publishedAt");
                            // Only the "high" thumbnail size is used.
                            String thumbnailUrl = snippet.getJSONObject("thumbnails")
                                    .getJSONObject("high")
                                    .getString("url");

                            item.setTitle(title);
                            item.setDescription(description);
                            item.setPublishedAt(publishedAt);
                            item.setThumbnail(thumbnailUrl);
                            item.setVideo_id(videoId);
                            item.setChannelName(channelTitle);
                            item.setChannelId(channelId);
                            videoList.add(item);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return videoList;
    }


    @Override
    public void onRefresh() {
        // The adapter holds this same list object, so clearing it and notifying empties the grid
        // before CheckVideoType reloads it, starting again from the server's stored list.
        VideosList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        CheckVideoType();
    }
}
