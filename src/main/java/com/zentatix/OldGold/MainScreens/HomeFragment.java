/*
 * Builds a home screen that lists events fetched from the server, showing a shimmer placeholder
 * until the first answer, with pull-to-refresh and a keyword search whose field and button belong
 * to the host activity. After the view is created, one posted task updates the security provider
 * and then queues two POST requests on the application's Volley queue: one stores a raw settings
 * string, the other loads events. Each loader builds its URL from a stored base, parses a JSON
 * list with Gson, attaches a new adapter and reports failures as toasts. The search button and
 * onRefresh clear EventList before a filtered or full reload replaces it.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.TopDjAdapter;
import com.zentatix.OldGold.HelpingClasses.TopDjModel;
import com.zentatix.OldGold.HelpingClasses.TopEventModel;
import com.zentatix.OldGold.HelpingClasses.TopEventsAdapter;
import com.zentatix.OldGold.HelpingClasses.TopMixAdapter;
import com.zentatix.OldGold.HelpingClasses.TopMixModel;
import com.zentatix.OldGold.R;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh on a pull gesture; GetID
 * registers this fragment as that listener.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Shared by every loader. Each successful parse replaces it with a new adapter, so it always
     * holds the adapter from the latest successful response. The search button and onRefresh call
     * notifyDataSetChanged on whichever adapter it holds.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Looked up in the host activity's view, not in this fragment's layout. Its text decides
     * between a full load and a filtered load, and it is sent as the search query.
     */
    EditText keywordSearch;

    AdView mAdview;
    FrameLayout SearchLayout;
    LinearLayout MainSearchLayout;
    Button SearchIc, SearchIc2;
    TextView SearchIcon;
    TextView DjTv, TranceTv,EventTv,NoteTv;
    RecyclerView recyclerView,recyclerViewMix,recyclerViewEvent;
    /**
     * These three lists start empty and are replaced wholesale by the Gson result of their loader;
     * they are not appended to.
     */
    ArrayList<TopDjModel> DjList= new ArrayList<>();
    ArrayList<TopMixModel> MixList = new ArrayList<>();
    ArrayList<TopEventModel> EventList = new ArrayList<>();

    /**
     * Application-wide helper that provides the stored server base URL, the shared settings store,
     * toasts, progress bar control and the Volley request queue.
     */
    MyApplication mApplication;
    private ShimmerFrameLayout mShimmerViewContainer;
    private SwipeRefreshLayout swipeRefreshLayout;

    View myView;
    /**
     * Inflates the layout, binds the views, starts the placeholder animation and defers the
     * network work. The view is returned at once, so the lists fill in only when the responses
     * arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_home, container, false);
        mApplication = MyApplication.getInstance(getContext());
        GetID(myView);
        mShimmerViewContainer.startShimmerAnimation();
        // A no-argument Handler uses the Looper of the thread that creates it, which is the main
        // thread here. With a 0 ms delay the task still runs on the main thread, but only after
        // onCreateView has returned and the current message has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This try covers only the calls made while setting up the requests. Listener
                // callbacks run later on their own, so an exception thrown inside one is not
                // caught here.
                try {
                    // Runs first so that any security provider it installs is already in place
                    // before the two requests below open their connections.
                    updateAndroidSecurityProvider();
                    // The two requests are queued one after the other and run concurrently, so
                    // their responses can arrive in either order.
                    WebCallGetInfo();
                    WebCallGetEvents();
                } catch (Exception e) {
                    Log.d("Exception",e.getLocalizedMessage());
                }
            }
        }, 0);


        return myView;
    }

    /**
     * Calls Play services' ProviderInstaller.installIfNeeded on the current (main) thread. Any
     * exception, such as Play services being missing or needing repair, is caught, so the requests
     * still go out with whatever provider the device already has.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(getContext());
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Binds the views and wires the search button and refresh gesture. The search field, the two
     * buttons and the two search layouts are looked up with getActivity().findViewById, so they
     * resolve only if the activity's content view already contains those ids. If one is absent,
     * the lookup returns null and the setOnClickListener call below throws.
     */
    private void GetID(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        recyclerViewMix = (RecyclerView) view.findViewById(R.id.recylerViewMix);
        recyclerViewEvent = (RecyclerView) view.findViewById(R.id.recylerViewEvents);
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        DjTv = (TextView) view.findViewById(R.id.DjTv);
        TranceTv = (TextView) view.findViewById(R.id.TranceTv);
        EventTv = (TextView) view.findViewById(R.id.FestivalTv);
        NoteTv = (TextView) view.findViewById(R.id.NoteTv);
        keywordSearch = (EditText) getActivity().findViewById(R.id.keywordSearch);
        SearchIc = (Button) getActivity().findViewById(R.id.searchIc);
        SearchIc2 = (Button) getActivity().findViewById(R.id.searchIc2);
        SearchLayout = (FrameLayout) getActivity().findViewById(R.id.SearchLayout);
        MainSearchLayout = (LinearLayout) getActivity().findViewById(R.id.MainSearchLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

        // A search clears the shown events at once and then sends the filtered request. Exact
        // comparison with "" means that text made only of spaces still counts as a search.
        SearchIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!keywordSearch.getText().toString().equals("")){
                    EventList.clear();
                    // Null before any loader has succeeded. Once set, it may belong to any loader,
                    // and only an events adapter is drawn from EventList.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    WebCallGetEventsFilter();
                }
                else
                {
                    Toasty.error(getContext(), "Enter something to search", Toast.LENGTH_SHORT, true).show();
                }

            }
        });


        // Only the events list gets a layout manager in this method.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change, so it can skip resizing itself on updates.
        recyclerViewEvent.setHasFixedSize(true);
        recyclerViewEvent.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    //Dj Adapter
    private void WebCallGetDjs() {
        try {
            // Plain string concatenation. A stored base that ends with "/" gives
            // "<base>/TranceController/GetTranceDjs"; without the slash, the base and the path run
            // together.
            String Url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetTranceDjs";
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("CompanyRegister", response);
                    // The literal body "Error" is the server's failure signal. Any other body,
                    // including an empty one, goes to the Gson branch.
                    if (!response.equals("Error")) {
                        try {
                            // The shimmer is stopped before parsing, so it stays hidden even when
                            // the parse throws and the catch below runs.
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic argument that
                            // erasure would drop, so Gson builds TopDjModel elements and not
                            // generic maps.
                            Type type = new TypeToken<List<TopDjModel>>(){}.getType();
                            DjList = gson.fromJson(response,type);
                            adapter= new TopDjAdapter(DjList,getContext());
                            recyclerView.setAdapter(adapter);
                            DjTv.setVisibility(View.VISIBLE);
                            mApplication.hideProgressbar();

                        }
                        catch (Exception e)
                        {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "Unable to load content", Toast.LENGTH_SHORT, true).show();
                        mApplication.hideProgressbar();
                    }

                    // Runs on every path through this listener, including after a caught parse
                    // failure.
                    mApplication.hideProgressbar();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());

                    String message = "";
                    // Present only when the server answered. Its status text is the default
                    // message, but any type matched below overwrites it. For example, an HTTP 500
                    // arrives as ServerError, so "Error. HTTP Status Code:500" is logged and then
                    // replaced by "ServerError". A type that none of the checks match keeps the
                    // status text, or "" if there was no response.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        message = "Error. HTTP Status Code:" + networkResponse.statusCode;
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
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            // 60 s first timeout and one retry with multiplier 1.0. Volley adds timeout ×
            // multiplier on retry, so the second attempt waits 120 s, and the error listener can
            // fire up to about 180 s after queueing.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
            mApplication.addToRequestQueue(request, "");

        }
        catch(Exception e)
        {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }

    }


    //Mix Adapter
    private void WebCallGetMix() {
        try {
            String Url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetTranceMix";
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("CompanyRegister", response);
                    // "Error" means the server had nothing to return; parse failures are reported
                    // through the catch below, and the shimmer is already hidden by then.
                    if (!response.equals("Error")) {
                        try {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TopMixModel>>(){}.getType();
                            MixList = gson.fromJson(response,type);
                            adapter= new TopMixAdapter(MixList,getContext());
                            recyclerViewMix.setAdapter(adapter);
                            TranceTv.setVisibility(View.VISIBLE);
                            mApplication.hideProgressbar();

                        }
                        catch (Exception e)
                        {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "Unable to load content", Toast.LENGTH_SHORT, true).show();
                        mApplication.hideProgressbar();
                    }

                    mApplication.hideProgressbar();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());

                    String message = "";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        message = "Error. HTTP Status Code:" + networkResponse.statusCode;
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
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            // Same timing as the other loaders: 60 s, then a 120 s retry, so up to about 180 s
            // before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
            mApplication.addToRequestQueue(request, "");

        }
        catch(Exception e)
        {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }

    }

    /**
     * Shows a one-button popup inflated from notification_layout. Any exception while building or
     * showing it is caught and ignored, so a failure here shows nothing and leaves the screen
     * unchanged.
     */
    private void NoDataNotification() {
        try {
            //show custom alert dialog
            final AlertDialog alertDialogNotif;
            AlertDialog.Builder alertDialogNotifBuilder = new AlertDialog.Builder(getContext());
            View notifpopup = getLayoutInflater().inflate(R.layout.notification_layout,null);
            alertDialogNotif = alertDialogNotifBuilder.create();
            alertDialogNotif.setView(notifpopup);
            // Set on the window's attributes before show() so the style's enter and exit
            // animations apply to this showing.
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // A transparent window background lets the inflated layout's own shape show, in place
            // of the default dialog frame.
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogNotif.show();


            Button UpdateBtn = (Button)notifpopup.findViewById(R.id.UpdateButton);
            UpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogNotif.dismiss();
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    //Event Adapter
    private void WebCallGetEvents() {
        // Loads all events. A blocking ProgressDialog goes up before queueing, and each listener
        // dismisses it.
        try {
            String Url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetTranceEvents";
            final ProgressDialog pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait..loading poems");
            pd.show();
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The screen may be gone when the answer comes; it then has no context or views.
                    if (!isAdded()) return;

                    Log.d("CompanyRegister", response);
                    if (!response.equals("Error")) {
                        try {
                            // The swipe layout is made visible and its spinner stopped on each
                            // response branch, which also ends a pull-to-refresh that started this
                            // call.
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TopEventModel>>(){}.getType();
                            // Replaces the list object, not its contents. The new adapter is built
                            // from this new list, and later clears in onRefresh or the search
                            // button act on it.
                            EventList = gson.fromJson(response,type);
                            adapter= new TopEventsAdapter(EventList,getContext());
                            recyclerViewEvent.setAdapter(adapter);
                            // A successful load hides the "nothing found" note that the "Error"
                            // branch below shows.
                            NoteTv.setVisibility(View.GONE);
                            EventTv.setVisibility(View.GONE);
                            mApplication.hideProgressbar();
                            pd.dismiss();

                        }
                        catch (Exception e)
                        {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "No Result found", Toast.LENGTH_SHORT, true).show();
                        // Shown only by this full load; the filtered load leaves this note as it
                        // is.
                        NoteTv.setVisibility(View.VISIBLE);
                        mApplication.hideProgressbar();
                    }

                    // Runs after every branch, so the dialog also closes when the parse in the try
                    // above throws.
                    mApplication.hideProgressbar();
                    pd.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());

                    String message = "";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        message = "Error. HTTP Status Code:" + networkResponse.statusCode;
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
                    // The toast and progress bar calls go through the application object and run
                    // whether or not the fragment is attached. The view updates after the isAdded
                    // check need the fragment's views.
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
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
            mApplication.addToRequestQueue(request, "");

        }
        catch(Exception e)
        {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the search field's text to the filter endpoint and shows the matching events. It is
     * called from the search button, and from onRefresh when the field is not empty.
     */
    private void WebCallGetEventsFilter()
    {
        try {
            // Points EventList at a fresh empty list before the request. The adapter on screen
            // keeps whatever list it was built with until a response attaches a new one.
            EventList = new ArrayList<>();
            String Url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetTranceEventsFilter";
            final ProgressDialog pd = new ProgressDialog(getContext());
            pd.setMessage("Please wait..loading poems");
            pd.show();
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Same guard as the full load: once the fragment is detached, the response
                    // touches no views.
                    if (!isAdded()) return;

                    Log.d("CompanyRegister", response);
                    if (!response.equals("Error")) {
                        try {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TopEventModel>>(){}.getType();
                            EventList = gson.fromJson(response,type);
                            adapter= new TopEventsAdapter(EventList,getContext());
                            recyclerViewEvent.setAdapter(adapter);
                            // Unlike the full load, NoteTv is left as it is here.
                            EventTv.setVisibility(View.GONE);
                            pd.dismiss();
                            mApplication.hideProgressbar();

                        }
                        catch (Exception e)
                        {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toasty.error(getContext(), "No Result found", Toast.LENGTH_SHORT, true).show();
                        mApplication.hideProgressbar();
                        // With no matches, this redraws the current adapter so the list cleared by
                        // the search button or onRefresh shows as empty, without building a new
                        // adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    mApplication.hideProgressbar();
                    pd.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());

                    String message = "";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        message = "Error. HTTP Status Code:" + networkResponse.statusCode;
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
                    Map<String, String> params = new HashMap<>();
                    // Read when Volley builds the request body, not when the request object is
                    // created, and read again on a retry. Typing "house" sends the form field
                    // Query=house.
                    params.put("Query", keywordSearch.getText().toString());
                    return params;
                }
            };

            // 60 s first timeout and one 120 s retry, so a slow search can take about 180 s to
            // report an error.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
            mApplication.addToRequestQueue(request, "");

        }
        catch(Exception e)
        {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }

    /**
     * Fetches a settings string and stores the raw body under the MyApplication.YoutubeApi key
     * without parsing it. It runs alongside the event load, so code that reads the key later finds
     * it empty until this response has arrived.
     */
    private void WebCallGetInfo() {
        try {
            String Url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetApiInfo";
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("ApiRequest", response);
                    if (!response.equals("Error")) {
                        try {
                            // The body is stored exactly as received; nothing here checks its
                            // format, so the catch covers only the store call.
                            mApplication.StoreSharedData(MyApplication.YoutubeApi,response);
                        }
                        catch (Exception e)
                        {
                            mApplication.DisplayToast("Login Gson:" + e.getMessage());
                        }
                    } else {
                        // The "Error" answer also stops the shimmer, so the placeholder can
                        // disappear before the event load finishes.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // Uses the application object as the toast context, so this toast does not
                        // need the fragment to be attached.
                        Toasty.error(mApplication, "No Result found", Toast.LENGTH_SHORT, true).show();

                    }

                    mApplication.hideProgressbar();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("error:", error.toString());

                    String message = "";
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        message = "Error. HTTP Status Code:" + networkResponse.statusCode;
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
                    // No form fields, so the POST goes out without a body.
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
            mApplication.addToRequestQueue(request, "");

        }
        catch(Exception e)
        {
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Pull-to-refresh repeats the current search when the field holds text, otherwise it reloads
     * all events.
     */
    @Override
    public void onRefresh() {

        // Both loaders later replace EventList with a newly parsed list, so this clear only
        // changes what is shown while the request is in flight.
        EventList.clear();
        // Redraws the last-assigned adapter with the cleared list before the new request is sent;
        // there is none yet while no load has succeeded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Same empty test as the search button, so a field holding only spaces takes the filtered
        // path and sends those spaces as the query.
        if (keywordSearch.getText().toString().equals("")){
        WebCallGetEvents();} else
        {
            WebCallGetEventsFilter();
        }


    }
}
