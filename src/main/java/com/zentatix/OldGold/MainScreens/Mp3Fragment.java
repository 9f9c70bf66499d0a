/*
 * Fetches MP3 entries from the server and lists them in a fragment, with a shimmer placeholder
 * while loading, pull-to-refresh and a keyword search whose controls sit in the host activity's
 * layout. onCreateView inflates the layout, binds views through GetID, starts the shimmer and
 * posts a task that updates the security provider and then requests the full list. Each load
 * queues a Volley POST; on success the JSON array is parsed into TopMp3Model objects, stored in
 * Mp3List and shown through a new Mp3FragmentAdapter on recyclerViewEvent. The search button and
 * the refresh gesture choose the full or the filtered endpoint by whether the search text is
 * empty.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatix.OldGold.HelpingClasses.Mp3FragmentAdapter;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.TopDjModel;
import com.zentatix.OldGold.HelpingClasses.TopMixModel;
import com.zentatix.OldGold.HelpingClasses.TopMp3Model;
import com.zentatix.OldGold.R;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh; GetID registers this fragment
 * as that listener.
 */
public class Mp3Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    //Banner
    AdView mAdview;
    //Collapsable Search Layout
    FrameLayout SearchLayout;
    /**
     * These search views are looked up in the activity's view tree, not in the fragment's own
     * layout.
     */
    LinearLayout MainSearchLayout;
    TextView SearchIcon;
    Button SearchIc,SearchIc2;
    EditText keywordSearch;
    //Swipe Refresh
    private SwipeRefreshLayout swipeRefreshLayout;
    //Pojo Model
    ArrayList<TopDjModel> DjList =new ArrayList<>();
    ArrayList<TopMixModel> MixList = new ArrayList<>();
    /**
     * Replaced by the parsed result on each successful load and cleared before a refresh or
     * filtered load.
     */
    ArrayList<TopMp3Model> Mp3List = new ArrayList<>();

    RecyclerView recyclerView,recyclerViewMix,recyclerViewEvent;
    TextView NoteTv,DjTv,TranceTv,EventTv;
    //Volley Library
    MyApplication mApplication;
    View myView;
    /**
     * Stays null until the first successful response, so every place that notifies it checks for
     * null first.
     */
    private RecyclerView.Adapter adapter;
    //Shimmer
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = layoutInflater.inflate(
                R.layout.fragment_mp3,
                viewGroup, false);
        // The application object supplies the stored server URL, the Volley request queue, toasts
        // and a shared progress bar.
        mApplication=MyApplication.getInstance(getContext());
        // Must run before the shimmer is started, because GetID is what assigns
        // mShimmerViewContainer.
        GetID(myView);
        mShimmerViewContainer.startShimmerAnimation();
        // A Handler made here uses the main looper, so with a 0 ms delay the load runs on the main
        // thread just after onCreateView has returned its view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs before the request so its connection can use an updated security
                    // provider; if the update fails, the exception is swallowed and the request
                    // still goes out.
                    updateAndroidSecurityProvider();//update security providers, if outdated
                    WebCallGetMp3();

                } catch (Exception e) {
                    Log.d("Exception",e.getLocalizedMessage());
                }

            }
        }, 0);

        return myView;

    }

    ///Update Android Security Provider
    private void updateAndroidSecurityProvider() {
        try {
            // installIfNeeded throws when Google Play services is missing or needs repair; the
            // catch ignores this and leaves the current provider in place.
            ProviderInstaller.installIfNeeded(getContext());
        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Binds views from both the inflated layout and the activity, then wires the search button and
     * the refresh gesture; it needs getActivity() to be non-null, so it runs only while the
     * fragment is attached.
     */
    private void GetID(View v){
        recyclerView = v.findViewById(R.id.recylerView);
        recyclerViewMix = v.findViewById(R.id.recylerViewMix);
        recyclerViewEvent = v.findViewById(R.id.recylerViewEvents);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        DjTv = v.findViewById(R.id.DjTv);
        TranceTv = v.findViewById(R.id.TranceTv);
        EventTv = v.findViewById(R.id.FestivalTv);
        // If the host activity's layout lacks any of these ids the lookup returns null, and the
        // setOnClickListener call below fails on SearchIc2.
        NoteTv=  (TextView) getActivity().findViewById(R.id.NoteTv);
        keywordSearch = (EditText) getActivity().findViewById(R.id.keywordSearch);
        SearchIc = (Button) getActivity().findViewById(R.id.searchIc);
        SearchIc2 = (Button) getActivity().findViewById(R.id.searchIc2);
        SearchLayout = (FrameLayout) getActivity().findViewById(R.id.SearchLayout);
        MainSearchLayout = (LinearLayout) getActivity().findViewById(R.id.MainSearchLayout);
        swipeRefreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipeRefresh) ;
        // An empty box shows an error toast instead of sending a blank Query; text of only spaces
        // is not empty, so it is sent.
        SearchIc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //make the call
                if(!keywordSearch.getText().toString().equals("")){
                    WebCallGetMp3Filter();
                }
                else{
                    Toasty.error(getContext(), "Enter something to search", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        //Arrange the resultant posts in a linear list
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Item changes do not change the RecyclerView's own size, so it can skip re-measuring
        // itself when rows change.
        recyclerViewEvent.setHasFixedSize(true);
        recyclerViewEvent.setLayoutManager(layoutManager);
        // Pull-to-refresh calls onRefresh, which repeats whichever load matches the current search
        // text.
        swipeRefreshLayout.setOnRefreshListener(this);

    }
    /**
     * Loads the unfiltered list by posting to the GetMp3Songs path with no form fields.
     */
    private void WebCallGetMp3(){
        try {
            // The stored base URL is joined with the path as-is; no separator is added between
            // them.
            String URL = mApplication.getSharedData(MyApplication.Server_URL)+ "TranceController/GetMp3Songs";
            // Kept in a final local so both listeners can dismiss the same dialog.
            final ProgressDialog pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait..loading poems");
            pd.show();
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The screen may be gone when the answer comes; it then has no context or views.
                    if (!isAdded()) return;
                    Log.d("CompanyRegister", response);
                    // The server's literal reply "Error" means no data; any other body is parsed
                    // as a JSON array, so "[{...},{...}]" gives a two-item list while "Error"
                    // gives the "No Result found" toast.
                    if (!response.equals("Error")) {
                        try {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();

                            Type listType = new TypeToken<List<TopMp3Model>>() {
                            }.getType();
                            // Malformed JSON throws inside this try, which only shows a toast; the
                            // dismiss calls after the if/else still run.
                            Mp3List = gson.fromJson(response, listType);
                            // A new adapter is built on the freshly parsed list each time, so no
                            // notify call is needed for this load.
                            adapter = new Mp3FragmentAdapter(Mp3List, getContext());
                            recyclerViewEvent.setAdapter(adapter);
                            EventTv.setVisibility(View.GONE);
                            pd.dismiss();
                            mApplication.hideProgressbar();


                        } catch (Exception e) {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "No Result found", Toast.LENGTH_SHORT, true).show();
                        mApplication.hideProgressbar();
                        pd.dismiss();
                    }
                    // Runs after both branches, so the dialog and shared progress bar are hidden
                    // even when parsing threw; the earlier dismiss calls make this a second,
                    // harmless dismiss.
                    mApplication.hideProgressbar();
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //This code is executed if there is an error.
                    Log.d("error:", error.toString());
                    // The HTTP status text is set first and then overwritten by the error type
                    // when one matches: a ServerError with status 500 ends as "ServerError", while
                    // a plain VolleyError with no response leaves the message empty.
                    String message = "";
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                        message = "Error. HTTP Status Code:" + response.statusCode;
                    }

                    // Order matters: in Volley NoConnectionError extends NetworkError, so it must
                    // be tested first or it would report "NetworkError".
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
                    // The toast and the shared progress bar go through the application object, so
                    // they run before the attachment check.
                    mApplication.DisplayToast(message);
                    mApplication.hideProgressbar();
                    // After the fragment is detached its views are no longer touched.
                    if (!isAdded()) return;
                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    pd.dismiss();


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // No fields are added, so the POST body carries no form data.
                    Map<String, String> MyData = new HashMap<String, String>();


                    return MyData;

                }

            };
            //Setting retry policy

            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued with the 60000 ms timeout set above and Volley's default retry count and
            // backoff multiplier; with a multiplier of 1 a retry waits 60000 + 60000 = 120000 ms.
            mApplication.addToRequestQueue(request, "");
        } catch (Exception e) {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());

        }
    }
    /**
     * Works like WebCallGetMp3 but posts to the filter path and sends the search text as the Query
     * field.
     */
    private void WebCallGetMp3Filter(){
        try {
            // Two indicators are shown at once: the application's shared progress bar and a local
            // ProgressDialog. Both are hidden when the answer or the error comes.
            mApplication.showProgressbar(getContext(),"Loading Poems..Please Wait");
            // The old results are cleared on screen before the new request goes out; there is no
            // adapter to redraw while no load has succeeded.
            Mp3List.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The same base URL as the full load, with the filter path appended.
            String URL = mApplication.getSharedData(MyApplication.Server_URL)+ "TranceController/GetMp3SongsFilter";
            final ProgressDialog pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait..loading poems");
            pd.show();
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The answer may come after the fragment has gone; then it has no context or
                    // views to update.
                    if (!isAdded()) return;
                    Log.d("CompanyRegister", response);
                    if (!response.equals("Error")) {
                        try {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();

                            Type listType = new TypeToken<List<TopMp3Model>>() {
                            }.getType();
                            // Replaces Mp3List with the parsed filter result; the list cleared
                            // before the request is no longer the one shown.
                            Mp3List = gson.fromJson(response, listType);
                            adapter = new Mp3FragmentAdapter(Mp3List, getContext());
                            recyclerViewEvent.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            EventTv.setVisibility(View.GONE);
                            pd.dismiss();
                            mApplication.hideProgressbar();


                        } catch (Exception e) {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "No Result found", Toast.LENGTH_SHORT, true).show();
                        mApplication.hideProgressbar();
                    }
                    mApplication.hideProgressbar();
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //This code is executed if there is an error.
                    Log.d("error:", error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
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
                    if (!isAdded()) return;
                    swipeRefreshLayout.setRefreshing(false);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    pd.dismiss();


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> MyData = new HashMap<String, String>();
                    // Volley reads this when it builds the request body, so the text sent is
                    // whatever the box holds at that time, not at the click.
                    MyData.put("Query", keywordSearch.getText().toString());


                    return MyData;

                }

            };
            //Setting retry policy

            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mApplication.addToRequestQueue(request, "");
        } catch (Exception e) {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());

        }
    }
    ///Get Api key for Youtube API
    private void WebCallGetInfo(){
        try{
            // Posts to the GetApiInfo path and keeps the reply for later YouTube API use.
            String URL=mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetApiInfo";
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("ApiRequest", response);
                    if(!response.equals("Error")){
                        try {
                            // The whole response body is stored unparsed under the YoutubeApi key.
                            mApplication.StoreSharedData(MyApplication.YoutubeApi,response);
                        }
                        catch (Exception e){
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    }
                    else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // The application object is used as the toast context, so this toast does
                        // not depend on the fragment being attached.
                        Toasty.error(mApplication, "Unable to load content", Toast.LENGTH_SHORT, true).show();
                    }
                    mApplication.hideProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //This code is executed if there is an error.
                    Log.d("error:", error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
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

                    Map<String, String> MyData = new HashMap<String, String>();


                    return MyData;

                }

            };
            //Setting retry policy

            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mApplication.addToRequestQueue(request, "");
        }
        catch (Exception e){
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Clearing the list and notifying any existing adapter empties the screen while the new
        // load runs.
        Mp3List.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The search text picks the endpoint, so refreshing after searching "abc" repeats the
        // filtered load with Query=abc rather than loading everything.
        if(keywordSearch.getText().toString().equals("")){
            WebCallGetMp3();
        }
        else {
            WebCallGetMp3Filter();
        }
    }
}
