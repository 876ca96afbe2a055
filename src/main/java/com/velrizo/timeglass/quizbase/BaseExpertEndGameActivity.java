package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * End screen for expert mode, with its own text and cup image.
 */
public abstract class BaseExpertEndGameActivity extends BaseEndGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate already sets this layout and loads an ad. Here setContentView inflates
        // it again, so the first ad is destroyed and the lookups below and the new adView refer to
        // the second layout.
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        if (adView != null) {
            adView.destroy();
        }
        setContentView(R.layout.activity_endgame);
        TextView headerTv = findViewById(R.id.header_text);
        headerTv.setText(getString(R.string.congratulations_title));
        TextView congratsTextTv = findViewById(R.id.congratulations_text);
        congratsTextTv.setText(getString(R.string.expert_congratulations_text));
        ImageView cupIv = findViewById(R.id.congrats_cup);
        cupIv.setImageResource(R.drawable.congrats_cup_expert);
        adView = AdUtils.loadAds(this);
    }
}
