/*
 * Runs the main screen, which pages between four fragments and keeps a bottom navigation bar in
 * step with the pager in both directions. On start it reads the installed version name and posts
 * it to the server. A reply of "No" shows a blocking update dialog; any other reply shows a
 * disclaimer and then fetches notes for the scrolling note line. Both server calls go through
 * MyApplication's request queue, report failures by toast and hide its progress bar. A banner ad
 * is loaded at the end of onCreate, and any failure there is ignored.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.NotesModel;
import com.zentatix.OldGold.HelpingClasses.ViewPagerAdapter;
import com.zentatix.OldGold.R;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {

    /**
     * Title text, changed to match the chosen page.
     */
    private TextView mTextMessage;
    private ViewPager viewPager;
    BottomNavigationView navigation;
    FrameLayout SearchLayout;
    TextView NoteTv;
    Mp3Fragment mp3Fragment;
    HomeFragment homeFragment;
    OthersFragment othersFragment;
    SearchFragment searchFragment;
    private TextView ToolBarTitle;
    MyApplication mApplication;

    /**
     * Installed versionName, filled in onCreate before the version check starts, so getParams has
     * it to send.
     */
    String AppVersion = "";

    AdView mAdview;
    /**
     * Last bar item checked by a page change; null until the first change, which tells the
     * listener to uncheck the home item instead.
     */
    MenuItem prevMenuItem;

    /**
     * Maps each bar item to the page index given by adapter order and sets the title. Returning
     * true marks the item selected; an unknown id returns false and leaves the selection as it
     * was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.VideoPoems);
                    // Changing the page fires onPageSelected, which checks the matching bar item
                    // and sets the search bar's visibility.
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.Mp3Poems);
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_search:
                    mTextMessage.setText(R.string.title_search);
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mTextMessage = (TextView) findViewById(R.id.message);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        NoteTv = (TextView) findViewById(R.id.NoteTv);
        // A TextView with marquee ellipsizing scrolls its text only while selected.
        NoteTv.setSelected(true);


        SearchLayout = (FrameLayout) findViewById(R.id.SearchLayout);
        mAdview = (AdView) findViewById(R.id.adView);
        // The returned token is not kept here.
        FirebaseInstanceId.getInstance().getToken();
        // Assigned before WebCallGetAppVersion runs, whose catch block uses this field.
        mApplication = (MyApplication) getApplicationContext();
        AppVersion = GetAppBuildVersion();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // No item is stored before the first change, so the home item, which the bar
                // checks by default, is unchecked instead. getItem(position) relies on the menu
                // order matching the page order, e.g. swiping to page 1 checks the second menu
                // item.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                Log.d("page", "onPageSelected: " + position);
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
                // Pages 2 and 3 (others and search) do not use the keyword bar, so it is hidden
                // there.
                if (position >= 2) {
                    SearchLayout.setVisibility(View.GONE);
                } else {
                    SearchLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setupViewPager(viewPager);
        // Starts the server version check; the dialogs and the notes request follow from its
        // reply.
        WebCallGetAppVersion();
        try {
            // Ad setup errors are caught and dropped, so the screen still opens without a banner.
            MobileAds.initialize(this, getString(R.string.app_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdview.loadAd(adRequest);
        } catch (Exception ex) {

        }

    }

    /**
     * Shows the disclaimer layout in a dialog that uses the shared window animation and a
     * transparent window background, so only the inflated layout's own drawing shows. Its button
     * just dismisses it, and any exception while building it is caught and dropped.
     */
    private void DisclaimerPopup() {
        try {
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(HomeActivity.this).create();
            LayoutInflater inflaterNotif = getLayoutInflater();
            View convertViewNotif = inflaterNotif.inflate(R.layout.disclaimer_layout, null);
            alertDialogNotif.setView(convertViewNotif);

            //noinspection ConstantConditions
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialogNotif.show();
            Button SendButton = (Button) convertViewNotif.findViewById(R.id.SendButton);
            SendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogNotif.dismiss();
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Built like the disclaimer, but not cancelable, so back presses and outside taps cannot close
     * it. Its button opens the app's store listing through a VIEW intent and finishes this
     * activity.
     */
    private void UpdateAppPopup() {
        try {
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(HomeActivity.this).create();
            LayoutInflater inflaterNotif = getLayoutInflater();
            View convertViewNotif = inflaterNotif.inflate(R.layout.update_app, null);
            alertDialogNotif.setView(convertViewNotif);

            //noinspection ConstantConditions
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialogNotif.setCancelable(false);
            alertDialogNotif.show();
            Button SendButton = (Button) convertViewNotif.findViewById(R.id.SendButton);
            SendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.zentatix.OldGold"));
                    startActivity(viewIntent);
                    finish();
                }
            });
        } catch (Exception ex) {

        }


    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mp3Fragment = new Mp3Fragment();
        homeFragment = new HomeFragment();
        othersFragment = new OthersFragment();
        searchFragment = new SearchFragment();
        // Adapter order sets the page indices: home is 0, mp3 is 1, others is 2, search is 3.
        adapter.addFragment(homeFragment);
        adapter.addFragment(mp3Fragment);
        adapter.addFragment(othersFragment);
        adapter.addFragment(searchFragment);
        viewPager.setAdapter(adapter);
    }

    /**
     * POSTs the installed version name as form field AppVersion. The URL is the server base read
     * from MyApplication's shared data plus the version path, and the method branches on the raw
     * reply text.
     */
    private void WebCallGetAppVersion() {
        try {
            final MyApplication mApplication = (MyApplication) getApplicationContext();
            final String Server_URL = mApplication.getSharedData(MyApplication.Server_URL);

            String ServerURL = Server_URL + "TranceController/GetAppVersion";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("ApiRequest", response);
                            // Only the exact text "No" counts as outdated; any other reply,
                            // including an empty one, shows the disclaimer and loads notes.
                            if (!response.equals("No")) {
                                DisclaimerPopup();
                                WebCallGetNotes();
                            } else {
                                UpdateAppPopup();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("error:", error.toString());
                    String message = "";
                    // The status-code text is only a fallback, since any matching error type below
                    // overwrites it. For example, a ServerError with status 500 logs the code but
                    // the toast says "ServerError".
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                        message = "Error. HTTP Status Code:" + response.statusCode;

                    }
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                    // tested first to get its own message.
                    if (error instanceof TimeoutError) {
                        message = "TimeoutError";
                        Log.e("Volley", "TimeoutError");
                    } else if (error instanceof NoConnectionError) {

                        message = "NoConnectionError";
                        Log.e("Volley", "NoConnectionError");
                    } else if (error instanceof AuthFailureError) {
                        message = "AuthFailureError";
                        Log.e("Volley", "AuthFailureError");
                    } else if (error instanceof ServerError) {

                        message = "ServerError";
                        Log.e("Volley", "ServerError");
                    } else if (error instanceof NetworkError) {
                        message = "NetworkError";
                        Log.e("Volley", "NetworkError");
                    } else if (error instanceof ParseError) {
                        message = "ParseError";
                        Log.e("Volley", "ParseError");
                    }

                    // The toast text is empty when the error carries no status code and matches
                    // none of the listed types.
                    mApplication.DisplayToast(message);
                    mApplication.hideProgressbar();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("AppVersion", AppVersion);
                    return params;
                }
            };

            // Add a request (in this example, called stringRequest) to your RequestQueue.
            int MY_SOCKET_TIMEOUT_MS = 60000;
            // Sets a 60-second timeout for the first attempt and keeps Volley's default retry
            // count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mApplication.addToRequestQueue(stringRequest, "");
        } catch (Exception ex) {
            // This catch uses the activity's mApplication field, because the local variable of
            // that name is scoped to the try block.
            mApplication.DisplayToast("Response" + ex.getLocalizedMessage());
        }

    }

    /**
     * POSTs an empty form to the notes path and shows the first returned note in NoteTv. It is
     * called only after the version check accepts the installed version.
     */
    private void WebCallGetNotes() {
        try {
            final MyApplication mApplication = (MyApplication) getApplicationContext();
            final String Server_URL = mApplication.getSharedData(MyApplication.Server_URL);

            String ServerURL = Server_URL + "TranceController/GetNotes";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("CompanyRegister", response);
                            // Any reply other than the exact text "Error" is a JSON array of
                            // notes, and the first one's text is shown; the progress bar is hidden
                            // in both cases.
                            if (!response.equals("Error")) {
                                try {
                                    // A reply of "[]" throws an index error here and other
                                    // non-JSON text fails to parse; both end in the catch as a
                                    // toast.
                                    NoteTv.setText(new Gson().fromJson(response, NotesModel[].class)[0].Note);
                                    mApplication.hideProgressbar();
                                } catch (Exception ex) {
                                    mApplication.DisplayToast("Login Gson:" + ex.getMessage());
                                }
                            }
                            mApplication.hideProgressbar();


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("error:", error.toString());
                    String message = "";
                    NetworkResponse response = error.networkResponse;
                    // The same fallback rule as in the version check applies: any matched error
                    // type replaces the status-code text.
                    if (response != null) {
                        Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                        message = "Error. HTTP Status Code:" + response.statusCode;

                    }
                    if (error instanceof TimeoutError) {
                        message = "TimeoutError";
                        Log.e("Volley", "TimeoutError");
                    } else if (error instanceof NoConnectionError) {

                        message = "NoConnectionError";
                        Log.e("Volley", "NoConnectionError");
                    } else if (error instanceof AuthFailureError) {
                        message = "AuthFailureError";
                        Log.e("Volley", "AuthFailureError");
                    } else if (error instanceof ServerError) {

                        message = "ServerError";
                        Log.e("Volley", "ServerError");
                    } else if (error instanceof NetworkError) {
                        message = "NetworkError";
                        Log.e("Volley", "NetworkError");
                    } else if (error instanceof ParseError) {
                        message = "ParseError";
                        Log.e("Volley", "ParseError");
                    }

                    mApplication.DisplayToast(message);
                    mApplication.hideProgressbar();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };


            // Add a request (in this example, called stringRequest) to your RequestQueue.
            int MY_SOCKET_TIMEOUT_MS = 60000;
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mApplication.addToRequestQueue(stringRequest, "");
        } catch (Exception ex) {
            mApplication.DisplayToast("Response" + ex.getLocalizedMessage());
        }

    }


    /**
     * Reads this package's versionName from PackageManager and returns an empty string if the
     * package lookup fails.
     */
    public String GetAppBuildVersion() {
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return versionName;
    }
}
