/*
 * Turns quiz events into achievement updates on a GameHelper: unlocks, single increments, and
 * progress values read from the static GameState. The question pager, the tiled letters fragment
 * and the main menu call the public event methods. The two private update methods hold the count
 * and streak checks. onAnswerComplete and onSignIn both run them, so an answer and a sign-in
 * report the same GameState values. onSignIn also repeats the per-level unlocks for every
 * completed level.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Hint;

public class AchievementsHelper
{
    /**
     * Compared with GameState.getHintsAvailable() below, for example 999 leaves "Sale Sale Sale"
     * locked and 1000 unlocks it.
     */
    private final static int HINTS_COLLECTED_REQUIRED = 1000;

    public static void onAnswerComplete(GameHelper gameHelper)
    {
        //update "Pig In The Poke", "Shopping List", "Let's Shop"
        //update "Personal Shopper", "Shopping Queen"
        //update "Special Offer", "What a Bargain"

        updateQuestionsAchievements(gameHelper);
        updateHintsAchievements(gameHelper);
    }

    public static void onLevelComplete(GameHelper gameHelper, QuizLevel level)
    {
        // The two checks are independent, so a level completed both without hints and perfectly
        // unlocks both achievements in one call.
        if (level.isCompletedWithoutHints())
        {
            //"Promotion Hunter"
            gameHelper.unlockAchievement(R.string.achievement_promotion_hunter);
        }

        if (level.isCompletedPerfectly())
        {
            //"Good Deal"
            gameHelper.unlockAchievement(R.string.achievement_good_deal);
        }
    }

    public static void onWrongAnswer(GameHelper gameHelper)
    {
        // Called once for each wrong answer reported by QuestionTiledLettersFragment.
        gameHelper.incrementAchievement(R.string.achievement_rip_off);
    }

    public static void onHintUsed(GameHelper gameHelper, Hint hint)
    {
        // A solve-puzzle hint moves two achievements; every other hint moves only "Customer Care".
        if (hint == Hint.HINT_SOLVE_PUZZLE)
        {
            //"Outlet Mall"
            gameHelper.incrementAchievement(R.string.achievement_outlet_mall);
        }

        //"Customer Care"
        gameHelper.incrementAchievement(R.string.achievement_customer_care);
    }

    public static void onSignIn(GameHelper gameHelper)
    {
        // The days-in-a-row streak is checked only here, at sign-in, not after answers.
        if (GameState.getRunDaysInARow() >= Constants.NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT)
        {
            //played enough days in a row
            gameHelper.unlockAchievement(R.string.achievement_shopping_therapy);
        }

        updateQuestionsAchievements(gameHelper);

        // Reuses onLevelComplete for every completed level, so unlocks earned before sign-in are
        // sent again; incomplete levels are skipped.
        for (QuizLevel level : GameState.getCurrentGameLevels())
        {
            if (level.isCompleted())
                onLevelComplete(gameHelper, level);
        }

        updateHintsAchievements(gameHelper);
    }

    //-------------------------------------------------------- Utils Methods ---------------------------------------------------------

    private static void updateQuestionsAchievements(GameHelper gameHelper)
    {
        //update "Pig In The Poke", "Shopping List", "Let's Shop"
        int questionsCompleted = GameState.getCompletedQuestions();
        gameHelper.updateIncrementalAchievement(R.string.achievement_pig_in_the_poke, questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_shopping_list, questionsCompleted);
        gameHelper.updateIncrementalAchievement(R.string.achievement_lets_shop, questionsCompleted);

        //update "Personal Shopper", "Shopping Queen"
        int perfectInARow = GameState.getPerfectInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_personal_shopper, perfectInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_shopping_queen, perfectInARow);

        //update "Special Offer", "What a Bargain"
        int hintfreeInARow = GameState.getHintfreeInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_special_offer, hintfreeInARow);
        gameHelper.updateIncrementalAchievement(R.string.achievement_what_a_bargain, hintfreeInARow);

        //"Garage Sale"
        int levelsCompleted = GameState.getCompletedLevels();
        // Any completed level unlocks it; with zero levels it is skipped, while "Shop Assistant"
        // below is still sent 0.
        if (levelsCompleted >= 1)
        {
            gameHelper.unlockAchievement(R.string.achievement_garage_sale);
        }

        //update "Shop Assistant"
        gameHelper.updateIncrementalAchievement(R.string.achievement_shop_assistant, levelsCompleted);

        //"Shopaholic"
        if (GameState.isCompleted())
        {
            gameHelper.unlockAchievement(R.string.achievement_shopaholic);
        }
    }

    private static void updateHintsAchievements(GameHelper gameHelper)
    {
        // Depends only on the current hint count, so it can unlock after an answer or at sign-in.
        if (GameState.getHintsAvailable() >= HINTS_COLLECTED_REQUIRED)
        {
            //"Sale Sale Sale"
            gameHelper.unlockAchievement(R.string.achievement_sale_sale_sale);
        }
    }
}
