package com.zentatix.OldGold.StartScreens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.zentatix.OldGold.HelpingClasses.MyApplication;
import com.zentatix.OldGold.MainScreens.HomeActivity;
import com.zentatix.OldGold.R;

/**
 * The launcher. Shows the splash, readies the request queue and the server's address, then opens
 * HomeActivity.
 */
public class SplashScreen extends AppCompatActivity {

    MyApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // getRequestQueue needs getInstance to have run before HomeActivity queues its first request.
        mApplication = MyApplication.getInstance(this);
        mApplication.StoreSharedData(MyApplication.Server_URL, getString(R.string.server_url));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, HomeActivity.class));
                finish();
            }
        }, 1500);
    }
}
