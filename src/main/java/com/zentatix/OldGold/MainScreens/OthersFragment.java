/*
 * Builds the screen for the remaining menu: a column of text items plus a note banner whose
 * content comes from the server. Each tap opens a dialog, starts another activity or app, or sends
 * the app to the home screen. onCreateView inflates the layout, binds the views and click handler
 * in GetID, then fires WebCallGetNotes, whose callback fills or hides the banner. Every menu tap
 * goes through the single onClick, which recolors the items so only the tapped one looks selected
 * before running its action. The user's name and phone live in the application's shared data:
 * ShowInfoPopup edits them and WebCallRequestSong reads them when it posts a song request.
 */
package com.zentatix.OldGold.MainScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.HelpingClasses.NotesModel;
import com.zentatix.OldGold.R;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for nine menu items, so one switch on the view id handles every
 * tap. ActionTv gets a separate listener once the notes arrive.
 */
public class OthersFragment extends Fragment implements View.OnClickListener {

    /**
     * Menu items bound in GetID. NoteTv and ActionTv form the note banner, whose visibility the
     * notes callback sets, and neither is wired to onClick.
     */
    TextView InfoTv,AboutTv,ShareTv,PlaylistTv,RatingTv,DisclaimerTv,SongTv,CloseTv,NoteTv,ActionTv,GamesTv;
    /**
     * Application object that supplies stored key/value data, the request queue, toasts and the
     * progress bar. It is set in onCreateView before any other method here uses it.
     */
    MyApplication mApplication;
    View myView;
    FrameLayout SearchLayout;
    /**
     * Cached user name and phone, starting empty. GetID and ShowInfoPopup reload them from shared
     * data, while WebCallRequestSong reads shared data directly instead of these fields.
     */
    String UserName = "", UserPhone = "";
    AdView mAdview;
    /**
     * The parsed server response replaces this list as a whole, and only its first entry is ever
     * displayed.
     */
    ArrayList<NotesModel> NotesList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. A view that is already attached would make that add fail.
        myView = inflater.inflate(R.layout.fragment_others, container, false);
        // Must come before GetID, which reads the stored user details through mApplication.
        mApplication = MyApplication.getInstance(getContext());
        // Binding has to happen before the notes request, because that request's callback writes
        // to NoteTv and ActionTv.
        GetID(myView);
        // Only queues the request and returns at once. The banner changes later, when Volley
        // delivers the response on the main thread.
        WebCallGetNotes();
        return myView;
    }


    /**
     * Binds the menu views from the inflated layout, loads the stored user details and registers
     * this fragment as the click listener for the menu items.
     */
    private void GetID(View v) {

        InfoTv=v.findViewById(R.id.infoTv);
        PlaylistTv=v.findViewById(R.id.PlaylistTv);
        SongTv=v.findViewById(R.id.RequestTv);
        RatingTv=v.findViewById(R.id.RatingTv);
        ShareTv=v.findViewById(R.id.ShareTv);
        DisclaimerTv=v.findViewById(R.id.DisclaimerTv);
        AboutTv=v.findViewById(R.id.AboutTv);
        CloseTv=v.findViewById(R.id.CloseTv);
        // Looked up in the host activity's view tree rather than the fragment's own layout. This
        // works because the fragment is attached while onCreateView runs.
        SearchLayout=(FrameLayout)getActivity().findViewById(R.id.SearchLayout);
        NoteTv=v.findViewById(R.id.NoteTv);
        ActionTv=v.findViewById(R.id.NoteActionTv);
        GamesTv=v.findViewById(R.id.GamesTv);
        // If either read throws, the failure is only logged and the fields keep their earlier
        // values, which are empty on first creation.
        try {
            UserName = mApplication.getSharedData(MyApplication.UserName);
            UserPhone = mApplication.getSharedData(MyApplication.UserMobile);
        }
        catch (Exception e){
            Log.d("Error",e.getLocalizedMessage());
        }

        // NoteTv and ActionTv are not registered here, so their taps never reach onClick.
        InfoTv.setOnClickListener(this);
        PlaylistTv.setOnClickListener(this);
        SongTv.setOnClickListener(this);
        RatingTv.setOnClickListener(this);
        ShareTv.setOnClickListener(this);
        DisclaimerTv.setOnClickListener(this);
        AboutTv.setOnClickListener(this);
        CloseTv.setOnClickListener(this);
        GamesTv.setOnClickListener(this);
    }

    /**
     * Posts an empty form to the notes endpoint. On success the first note and its action are
     * shown; on the literal reply "Error" the banner is hidden.
     */
    private void WebCallGetNotes() {

        try {
            // The stored server base URL is read on each call, so the endpoint path is appended to
            // whatever address is in shared data at that moment.
            String url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/GetNotes";
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("CompanyRegister", response);
                            // An exact, case-sensitive match. Any other body, including an empty
                            // one, goes on to JSON parsing.
                            if(!response.equals("Error")){
                                try {
                                    Gson gson = new Gson();
                                    // The TypeToken subclass captures the generic List<NotesModel>
                                    // type, which a plain class literal cannot carry because of
                                    // type erasure.
                                    Type listType = new TypeToken<List<NotesModel>>(){}.getType();
                                    // Malformed JSON throws inside Gson and lands in the catch
                                    // below, which shows a toast and leaves the banner untouched.
                                    NotesList = gson.fromJson(response, listType);

                                    // Only the first note is used. An empty JSON array makes
                                    // get(0) throw IndexOutOfBoundsException, which the catch
                                    // below handles, so the banner keeps its layout visibility.
                                    // For example, the reply "[]" parses to an empty list and the
                                    // toast reports the index error.
                                    NoteTv.setText(NotesList.get(0).Note);
                                    ActionTv.setText(NotesList.get(0).Action);

                                    // Paired with the GONE calls in the "Error" branch, so both
                                    // banner views always change visibility together.
                                    NoteTv.setVisibility(View.VISIBLE);
                                    ActionTv.setVisibility(View.VISIBLE);

                                    // The action text holds a link that is opened on tap
                                    ActionTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // The displayed action text is itself the URI, so
                                                // whatever the server sends in Action decides where
                                                // the tap leads. If no installed app can view it,
                                                // the resulting exception is caught and logged.
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ActionTv.getText().toString()));
                                                getActivity().startActivity(i);
                                            }
                                            catch (Exception e){
                                                Log.d("Error",e.getLocalizedMessage());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    mApplication.DisplayToast("Login Gson:" + e.getMessage());
                                }
                            }
                            else {
                                NoteTv.setVisibility(View.GONE);
                                ActionTv.setVisibility(View.GONE);
                            }
                            // Sits outside the inner try, so it runs on both branches, including
                            // after a parse failure has been caught.
                            mApplication.hideProgressbar();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Builds the user-visible message in two passes: first the HTTP status
                            // if a reply came back, then the error class name when one of the
                            // checks below matches.
                            Log.d("error:", error.toString());
                            String message = "";
                            NetworkResponse response = error.networkResponse;
                            // networkResponse is null when no reply arrived, as with a timeout or
                            // no connection. In those cases only the class-name branches can set
                            // the message.
                            if (response != null) {
                                Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                                message = "Error. HTTP Status Code:" + response.statusCode;
                            }
                            // Order matters: in Volley, NoConnectionError extends NetworkError, so
                            // it has to be tested first or it would be reported as the general
                            // network case. Example: a server reply with status 500 arrives as a
                            // ServerError. The message first becomes "Error. HTTP Status
                            // Code:500", then "ServerError" replaces it.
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
                            // When no branch matches and no reply arrived, the message passed here
                            // is the empty string.
                            mApplication.DisplayToast(message);
                            mApplication.hideProgressbar();
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            // Volley's DefaultRetryPolicy with a 60000 ms initial timeout, one retry and a backoff
            // multiplier of 1.0. After the first timeout the timeout grows by itself times the
            // multiplier, so the retry waits 60000 + 60000 × 1.0 = 120000 ms. In the worst case
            // about three minutes pass before the error listener runs.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            // The queue runs the request off the main thread and delivers both listeners back on
            // the main thread, which is why they can touch views directly.
            mApplication.addToRequestQueue(postRequest, "");
        }
        catch (Exception e){
            // Only covers failures while building or queuing the request. Network and parse
            // failures arrive through the listeners above instead.
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The games item is reset here for every case; its own case highlights it again.
            GamesTv.setBackgroundResource(R.color.colorPrimary);
            GamesTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
            // Only the nine ids registered in GetID can arrive here. Any other id falls to default
            // after GamesTv has already been reset.
            switch (v.getId()) {
                case R.id.infoTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimaryDark);
                    InfoTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Opens the dialog for editing the stored name and phone.
                    ShowInfoPopup();
                    break;
                case R.id.ShareTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimaryDark);
                    ShareTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // An implicit share: any app that handles ACTION_SEND with text/plain can
                    // receive the subject and the store link.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Kids Poems App");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + "com.zentatix.OldGold");
                    // createChooser shows the app picker every time, even when the user has set a
                    // default app for this action.
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                    break;
                case R.id.RatingTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimaryDark);
                    RatingTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Opens the store listing for rating.
                    RateApp();
                    break;
                case R.id.DisclaimerTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimaryDark);
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Opens the static disclaimer dialog.
                    DisclaimerPopup();
                    break;
                case R.id.AboutTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimaryDark);
                    AboutTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Opens the static about dialog.
                    AboutUsPopup();
                    break;
                case R.id.RequestTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimaryDark);
                    SongTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Opens the dialog that collects a song name and posts it to the server.
                    RequestSongPopup();
                    break;
                case R.id.CloseTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    CloseTv.setBackgroundResource(R.color.colorPrimaryDark);
                    CloseTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    SongTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Send the app to the background by opening the home screen
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    // The fragment and its activity stay alive in the background. Only the home
                    // screen is brought to the front.
                    startActivity(startMain);
                    break;
                case R.id.PlaylistTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimaryDark);
                    PlaylistTv.setTextColor(getResources().getColor(R.color.thirdTextColor));

                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Starts the playlist screen inside the app.
                    Intent  i = new Intent(getContext(), PlayListActivity.class);
                    startActivity(i);
                    // overridePendingTransition only takes effect when called right after
                    // startActivity. It replaces the default transition with the left-to-right
                    // animators.
                    getActivity().overridePendingTransition(R.animator.left_to_right,
                            R.animator.left_to_right_out);
                    break;
                case R.id.GamesTv:
                    InfoTv.setBackgroundResource(R.color.colorPrimary);
                    AboutTv.setBackgroundResource(R.color.colorPrimary);
                    DisclaimerTv.setBackgroundResource(R.color.colorPrimary);
                    ShareTv.setBackgroundResource(R.color.colorPrimary);
                    RatingTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setBackgroundResource(R.color.colorPrimary);
                    PlaylistTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    CloseTv.setBackgroundResource(R.color.colorPrimary);
                    SongTv.setBackgroundResource(R.color.colorPrimary);
                    // The reset at the top of onClick set GamesTv to colorPrimary, so this case
                    // re-applies the highlight.
                    GamesTv.setTextColor(getResources().getColor(R.color.thirdTextColor));
                    GamesTv.setBackgroundResource(R.color.colorPrimaryDark);

                    CloseTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    SongTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    RatingTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    ShareTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    DisclaimerTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    AboutTv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    InfoTv.setTextColor(getResources().getColor(R.color.primaryTextColor));

                    // Starts the games screen and uses the same slide animation as the playlist
                    // case.
                    Intent  in = new Intent(getContext(), GamesActivity.class);
                    startActivity(in);
                    getActivity().overridePendingTransition(R.animator.left_to_right,
                            R.animator.left_to_right_out);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e){

        }
    }
    /**
     * Opens the store listing through any app that handles the http URL. If none is installed, the
     * ActivityNotFoundException is caught and logged.
     */
    private void RateApp() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.zentatix.OldGold"));
            getActivity().startActivity(i);
        }
        catch (Exception e){
            Log.d("Error",e.getLocalizedMessage());
        }
    }
    /**
     * Dialog for editing the stored user name and phone. It is prefilled from shared data and
     * writes back only when Update is tapped.
     */
    private void ShowInfoPopup() {

        try {
            // create() is used instead of the builder's show() so the custom view, animation and
            // background can all be set before the window appears.
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(getContext()).create();
            View layout = getLayoutInflater().inflate(R.layout.info_update_layout, null);
            alertDialogNotif.setView(layout);
            // The animation style must be assigned before show() so that it also applies to the
            // opening animation.
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // A transparent window leaves only the inflated layout's own background visible, not
            // the default dialog frame.
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogNotif.show();
            // Found on the inflated layout itself rather than through the dialog, so the lookup
            // works regardless of how the dialog wraps its content.
            final EditText NameEt = (EditText) layout.findViewById(R.id.NameET);
            final EditText ContactEt = (EditText) layout.findViewById(R.id.ContactET);
            Button UpdateButton = (Button) layout.findViewById(R.id.UpdateButton);

            // Re-read every time the dialog opens, so the fields show the latest saved values,
            // including edits made in an earlier dialog.
            UserName = mApplication.getSharedData(MyApplication.UserName);
            UserPhone = mApplication.getSharedData(MyApplication.UserMobile);

            NameEt.setText(UserName);
            ContactEt.setText(UserPhone);

            UpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the text exactly as typed, with no validation. Empty fields are saved
                    // as empty strings, and later song requests send them that way.
                    mApplication.StoreSharedData(MyApplication.UserName, NameEt.getText().toString());
                    mApplication.StoreSharedData(MyApplication.UserMobile, ContactEt.getText().toString());
                    Toasty.success(getContext(), "Information Updated", Toast.LENGTH_SHORT, true).show();
                    // Closing the dialog in any other way, such as Back or a tap outside, leaves
                    // the stored values unchanged.
                    alertDialogNotif.dismiss();
                }
            });
        }
        catch (Exception e){

        }
    }
    /**
     * Prompts for a song name. Only a non-empty entry triggers the network request.
     */
    private void RequestSongPopup() {
        try {
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(getContext()).create();
            View layout = getLayoutInflater().inflate(R.layout.request_song_layout, null);
            alertDialogNotif.setView(layout);
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogNotif.show();
            final EditText SongET = (EditText) layout.findViewById(R.id.SongET);
            Button SendButton = (Button) layout.findViewById(R.id.SendButton);
            SendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact empty string is rejected, so text made only of spaces passes
                    // the check and is sent.
                    if (!SongET.getText().toString().equals("")) {
                        WebCallRequestSong(SongET.getText().toString());
                        // The dialog closes as soon as the request is queued. The server's outcome
                        // is reported afterwards only by toast.
                        alertDialogNotif.dismiss();
                    } else {
                        Toast.makeText(getContext(), "Please enter song to request", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception e){

        }
    }

    /**
     * Posts the requested song text together with the stored user name and phone. Success shows a
     * confirmation toast, and the literal "Error" reply shows a connection toast. The parameter is
     * final so the anonymous getParams override can capture it.
     */
    private void WebCallRequestSong(final String QueryValue) {

        try {
            String url = mApplication.getSharedData(MyApplication.Server_URL) + "TranceController/RequestSong";
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("CompanyRegister", response);
                            // Any body other than the exact string "Error" counts as success, and
                            // its content is otherwise ignored.
                            if(!response.equals("Error")){
                                try {
                                    Toasty.success(getContext(), "Your Request has been recieved.", Toast.LENGTH_SHORT, true).show();
                                    mApplication.hideProgressbar();
                                } catch (Exception e) {
                                    mApplication.DisplayToast("Login Gson:" + e.getMessage());
                                }
                            }
                            else {
                                mApplication.DisplayToast("Unable to connect server");
                                mApplication.hideProgressbar();
                            }
                            mApplication.hideProgressbar();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Uses the same status-then-class-name mapping as the notes request,
                            // with the same ordering constraint on NoConnectionError and
                            // NetworkError.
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
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    // The keys are sent as URL-encoded form fields in the POST body.
                    params.put("RequestQuery", QueryValue);
                    params.put("UserName", mApplication.getSharedData(MyApplication.UserName));
                    params.put("UserPhone", mApplication.getSharedData(MyApplication.UserMobile));
                    return params;
                }
            };
            // Same policy as the notes call: a 60 s first attempt and one 120 s retry before the
            // error listener fires.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            mApplication.addToRequestQueue(postRequest, "");
        }
        catch (Exception e){
            mApplication.DisplayToast("Response" + e.getLocalizedMessage());
        }
    }
    /**
     * Shows the static disclaimer layout. Its only button closes the dialog.
     */
    private void DisclaimerPopup() {
        try {
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(getContext()).create();
            View layout = getLayoutInflater().inflate(R.layout.disclaimer_layout, null);
            alertDialogNotif.setView(layout);
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogNotif.show();

            // This layout's button also uses the id SendButton. The lookup runs on this dialog's
            // own inflated view, so it cannot pick up the button from another dialog.
            Button SendButton = (Button) layout.findViewById(R.id.SendButton);
            SendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogNotif.dismiss();
                }
            });
        }
        catch (Exception e){

        }
    }
    /**
     * Shows the static about layout. Like the disclaimer dialog, its only button closes it.
     */
    private void AboutUsPopup() {

        try {
            final AlertDialog alertDialogNotif = new AlertDialog.Builder(getContext()).create();
            View layout = getLayoutInflater().inflate(R.layout.aboutus_layout, null);
            alertDialogNotif.setView(layout);
            alertDialogNotif.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogNotif.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogNotif.show();

            // Looked up on this dialog's own inflated layout, so the shared id SendButton resolves
            // to this dialog's button.
            Button SendButton = (Button) layout.findViewById(R.id.SendButton);
            SendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogNotif.dismiss();
                }
            });
        }
        catch (Exception e){

        }
    }
}
