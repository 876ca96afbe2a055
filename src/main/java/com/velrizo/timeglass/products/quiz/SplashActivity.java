package com.velrizo.timeglass.products.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.utils.Utils;

public class SplashActivity extends Activity

{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The app-replacing state is checked before the main menu starts.
        super.onCreate(savedInstanceState);

        //check state after the app was replaced
        Utils.checkAppReplacingState(this);

        //start MainMenuActivity and remove splash from stack
        startActivity(new Intent(this, MainMenuActivity.class));
        // The splash finishes, so Back from the main menu does not return here.
        finish();
    }
}
