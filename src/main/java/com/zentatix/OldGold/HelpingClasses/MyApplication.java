/*
 * Application subclass that serves as the app's shared helper. onCreate stores the instance in a
 * static field that getInstance returns, so getInstance gives null before onCreate runs.
 * getInstance also saves the application context and creates one Volley RequestQueue for all
 * requests. Other members store and read strings in the private MyPref preferences file, keyed by
 * the static string fields. They also show toasts and one progress dialog at a time, and report
 * the app version, dates and connectivity.
 */
package com.zentatix.OldGold.HelpingClasses;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyApplication extends Application {

    public enum Module {InventoryManagement,IncomingPayment};
    public static String Server_URL = "Server_URL";
    public static String ConnectionURL = "ConnectionURL";
    public static String myString = "Alex";

    /**
     * FirebaseMsg holds the same key text as ConnectionURL, and packageName the same as
     * UserMobile, so each pair reads and writes one preference entry.
     */
    public static String FirebaseMsg = "ConnectionURL";
    public static String YoutubeApi = "YoutubeApi";
    public static String packageName = "UserMobile";

    public static String videoId = "videoId";
    public static String UserMobile = "UserMobile";
    public static String UserName = "UserName";
    public static Boolean selectAllBool = false;

    ProgressDialog progressDialog;
    private static Context mContext=null;

    private static MyApplication singleton = null;
    public static RequestQueue mRequestQueue;

    /**
     * Overwrites the static context on every call, keeping only the application context so that no
     * screen is held. Only the context from the first call is used to create the queue.
     */
    public static MyApplication getInstance(Context context) {
        mContext = context.getApplicationContext();
        // getRequestQueue needs mContext, which the line above sets.
        if (mRequestQueue==null)
            mRequestQueue = getRequestQueue();
        return singleton;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;

    }

    /**
     * Creates the queue on the first call from mContext, so getInstance must have run first; while
     * mContext is still null this throws NullPointerException.
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The tag lets cancelPendingRequests remove this request later; Mp3FragmentAdapter passes an
     * empty string.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public enum STATE
    {
        Add,
        Draft,
        Cancel
    }

    public enum POST
    {
        Posted,
        Pending
    }


    /**
     * apply() writes to disk in the background but updates the in-memory map at once, so
     * getSharedData sees the new value immediately.
     */
    public void StoreSharedData(String Key,String Value)
    {
        SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=sharedPreferences.edit();

        editor.putString(Key,Value);

        editor.apply();
    }

    /**
     * Returns the manifest versionName, or an empty string if the package lookup throws.
     */
    public String GetAppVersion()
    {
        String strVersion = "";
        try
        {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0);
            strVersion = pInfo.versionName;
            return strVersion;

        }catch (Exception ex)
        {
            ex.getMessage();
        }
        return strVersion;
    }


    /**
     * Reads the same MyPref file that StoreSharedData writes; a key never stored gives an empty
     * string.
     */
    public String getSharedData(String Key)
    {
        SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(Key,"");
    }


    public void DisplayToast(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats the current time in the default locale's date-time style and swaps each space for a
     * dash, giving a string with no spaces. Returns an empty string on failure.
     */
    public static String getDate() {
        String date = "";
        try {
            date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
            date = date.replace(' ', '-');
        } catch (Exception ex) {
            Log.e("getDate()", ex.getStackTrace().toString());
        }
        return date;
    }

    public static String getShortdate()
    {
        // Uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return formatter.format(date);
    }



    /**
     * Counts a connecting network as online, unlike isNetworkAvailable, which requires a completed
     * connection.
     */
    public boolean isOnline()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting())
         return true;
     else
         return false;
    }


    private static ProgressDialog pDialog;

    /**
     * Each call builds a new dialog and overwrites the field, so hideProgressbar can dismiss only
     * the newest one. The context must be able to show a window, such as an Activity; failures
     * become a toast.
     */
    public void showProgressbar(Context context,String Message) {
        try{

            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(Message);
            progressDialog.setTitle("Connecting Server");
            progressDialog. setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Non-cancelable, so Back does not close it and only hideProgressbar does.
            progressDialog.setCancelable(false);}
        catch(Exception ex)
        {
            DisplayToast("showProgressbar"+ex.getMessage());

        }

    }

    public void hideProgressbar()
    {


        try{
            // If no dialog was ever shown the field is null; the exception is caught and ignored.
            progressDialog.dismiss();}
        catch(Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Doubles single quotes, so O'Neil becomes O''Neil; a null input throws inside the try and is
     * returned as null.
     */
    public String replaceText(String Text)
    {
        try {
           return Text.replace("'","''");
        }catch (Exception ex)
        {
          Log.e("exception", ex.toString());
          return Text;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        int strength = 0;
        String strengthText = "";
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi.getScanResults();
        for(ScanResult s : results){
            // calculateSignalLevel maps each scan's RSSI to a level from 0 to 4; the returned
            // value depends only on the active network.
            strength = WifiManager.calculateSignalLevel(s.level, 5);
            strengthText+="Strength: "+strength+"\n";
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
