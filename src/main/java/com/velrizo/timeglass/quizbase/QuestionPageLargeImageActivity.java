/*
 * Full-screen view of one question's logo. onCreate reads the level id, question id and game mode
 * from the intent extras, fetches the question from the classic or the expert set, and decodes its
 * logo at full size. The logo is always drawn with the question's shuffle seed, whether or not the
 * question is solved. Start and stop are reported to analytics, and both ways of closing play the
 * button sound.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class QuestionPageLargeImageActivity extends Activity {

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        
        Bundle args = getIntent().getExtras();
        int levelId = args.getInt("levelId");
        int questionId = args.getInt("questionId");
        // Enum.valueOf throws if the gameMode extra is null or names no constant, so callers must
        // pass a GameMode name.
        GameMode gameMode = GameMode.valueOf(args.getString("gameMode"));
        // Classic mode reads from the normal question set; every other mode reads from the expert
        // set.
        QuizQuestion question = gameMode.isClassic()
            ? GameState.getQuestion(levelId, questionId)
            : GameState.getExpertQuestion(levelId, questionId);
        
        setContentView(R.layout.activity_question_large_image);
        ImageView img = findViewById(R.id.question_large_image);
        // The decode here passes no reuse bitmap and no cache slot, unlike the pager fragment, so
        // this image does not share the fragment's static logo cache.
        img.setImageBitmap(LogoImageUtils.shuffleBitmap(
            ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, this)),
            question.getImageShuffleSeed()
        ));
    }

    public void doClose(View view) {
        finish();
        Sounds.playButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }
}
