/*
 * Saves each refreshed Firebase instance ID token under the key REGID in the private preferences
 * file named Data, which is not the MyPref file that MyApplication reads, then passes the token to
 * sendRegistrationToServer. Any exception is printed and swallowed.
 */
package com.zentatix.OldGold.HelpingClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";
    @Override
    public void onTokenRefresh() {

        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("Firbaseidlogin", "Refreshed token: " + refreshedToken);
            SharedPreferences sharedPreferences = this.getSharedPreferences("Data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("REGID",refreshedToken);
            // commit() writes synchronously, so REGID is on disk before the token is passed on.
            editor.commit();

            sendRegistrationToServer(refreshedToken);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {

    }
}
