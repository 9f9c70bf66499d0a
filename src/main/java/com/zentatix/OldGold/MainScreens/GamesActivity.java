/*
 * Lists the games, and tapping the animal entry opens AnimalGame with a left-to-right slide;
 * AlphabetTv is bound but gets no listener here.
 */
package com.zentatix.OldGold.MainScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zentatix.OldGold.R;

public class GamesActivity extends AppCompatActivity implements View.OnClickListener{

    TextView AnimalGameTv;
    TextView AlphabetGameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        GetID();
    }

    public void GetID()
    {
        AnimalGameTv = (TextView) findViewById(R.id.AnimalTv);
        AlphabetGameTv = (TextView) findViewById(R.id.AlphabetTv);
        AnimalGameTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id so one listener can serve several entries.
        if(view.getId() == R.id.AnimalTv)
        {
            Intent launchNextActivity = new Intent(GamesActivity.this, AnimalGame.class);
            startActivity(launchNextActivity);
            // Called right after startActivity so that this launch uses these animations instead
            // of the default transition.
            overridePendingTransition(R.animator.left_to_right, R.animator.left_to_right_out);
        }
    }
}
