/*
 * Builds list rows for quiz levels, choosing a row layout from the level's lock state and game
 * mode and filling it from the level's progress. getView inflates a row only when no recycled view
 * is given and keeps its child views in a ViewHolder tag. fillLevelView then writes name,
 * background, lock text or progress into whichever holder fields the chosen layout has.
 * getItemViewType, isEnabled and getViewTypeCount share the same four type codes, so locked rows
 * are also the rows that cannot be clicked.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class LevelsListAdapter extends ArrayAdapter<QuizLevel> {

    /**
     * View type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private static final int LEVEL_UNLOCKED = 0;
    private static final int LEVEL_COMPLETED = 1;
    private static final int LEVEL_LOCKED = 2;
    private static final int LEVEL_EXPERT = 3;
    protected final List<QuizLevel> levels;
    protected final LayoutInflater layoutInflater;
    private final Typeface extremeFont;

    /**
     * Caches a row's child views so recycled rows skip findViewById; fields absent from the
     * inflated layout stay null.
     */
    static class ViewHolder {
        TextView levelName;
        TextView levelProgress;
        TextView levelScore;
        TextView bottomText;
        ProgressBar bar;
        ImageView levelAward;
        View levelShape;
        ImageView customImage;
    }

    public LevelsListAdapter(Context context, int textViewResourceId, List<QuizLevel> objects) {
        super(context, textViewResourceId, objects);
        this.levels = objects;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        extremeFont = Fonts.getExtremeFont(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int levelViewType = getItemViewType(position);
        ViewHolder holder;
        QuizLevel level = levels.get(position);
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // Locked rows get a smaller layout, so only levelName, bottomText and customImage are
            // set and the progress, score, bar, shape and award fields stay null.
            if(levelViewType != LEVEL_LOCKED) {
                int layout;
                // The layout follows the game mode rather than the view type, so a completed level
                // still gets the classic or expert layout.
                if (level.getGameMode().isClassic()) {
                    layout = R.layout.item_level;
                } else {
                    layout = R.layout.item_level_expert;
                }
                v = layoutInflater.inflate(layout, null);
                holder.levelName = v.findViewById(R.id.level_name);
                holder.levelProgress = v.findViewById(R.id.level_progress);
                holder.levelScore = v.findViewById(R.id.level_score);
                holder.bottomText = v.findViewById(R.id.level_progress_text);
                holder.bar = v.findViewById(R.id.level_progress_bar);
                holder.levelShape = v.findViewById(R.id.level_shape);
                holder.levelAward = v.findViewById(R.id.level_award);
                holder.customImage = v.findViewById(R.id.level_progress_custom_image);
            } else {
                v = layoutInflater.inflate(R.layout.item_level_locked, null);
                holder.levelName = v.findViewById(R.id.level_name);
                holder.bottomText = v.findViewById(R.id.level_progress_text);
                holder.customImage = v.findViewById(R.id.level_progress_custom_image);
            }
            // The holder is stored on the row so the convertView branch can fetch it back.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        fillLevelView(position, holder, level);
        return v;
    }

    private void fillLevelView(int position, ViewHolder holder, QuizLevel level) {
        // A row whose tag holds no ViewHolder is returned unfilled instead of failing.
        if(level == null || holder == null) {
            return;
        }
        if (level.getGameMode().isClassic()) {
            holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_name));
        } else {
            // Only expert names get the special font; classic names keep the layout's font.
            holder.levelName.setTypeface(extremeFont);
            holder.levelName.setText(Utils.getLevelName(getContext(), level, R.string.level_expert_name));
        }
        // The custom image is cleared and hidden when there is no background, so a recycled row
        // never shows another level's picture.
        if (level.hasCustomBackground()) {
            int levelResId = Utils.getResourceByName(getContext(), level.getCustomBackgroundRes(), "drawable");
            holder.customImage.setImageResource(levelResId);
            holder.customImage.setVisibility(View.VISIBLE);
        } else {
            holder.customImage.setImageDrawable(null);
            holder.customImage.setVisibility(View.INVISIBLE);
        }
        // Locked rows show only how many answers are still needed, with the plural form chosen
        // from that count, and skip all progress fields.
        if(level.isLocked()) {
            int questionsToUnlock = level.answeredToUnlock();
            String levelLocked = getContext().getResources().getQuantityString(R.plurals.level_locked_text,
                    questionsToUnlock, questionsToUnlock);
            holder.bottomText.setText(levelLocked);
            return;
        }
        boolean levelCompleted = level.isCompleted();
        // Null checks let the same code run on layouts that lack progress views.
        if(holder.levelProgress != null && holder.bar != null) {
            // For example, 3 of 12 questions done shows "3/12" and fills the bar to 3 out of a
            // maximum of 12.
            holder.levelProgress.setText(level.getTotalCompleted() + "/" + level.getQuestionsCount());
            holder.levelScore.setText(String.valueOf(level.getTotalScore()));
            holder.bar.setMax(level.getQuestionsCount());
            holder.bar.setProgress(level.getTotalCompleted());
        }

        // Completed rows show the completed text, the completed shape and the award; other rows
        // show a percentage, the plain shape and a hidden award.
        if(levelCompleted) {
            holder.bottomText.setText(getContext().getString(R.string.level_completed_text));
            if(holder.levelAward != null && holder.levelShape != null) {
                holder.levelShape.setBackgroundResource(R.drawable.shape_level_completed);
                holder.levelAward.setImageResource(R.drawable.ic_level_award);
                holder.levelAward.setVisibility(View.VISIBLE);
            }
        } else {
            String progressText = Utils.percentage(level.getTotalCompleted(), level.getQuestionsCount()) + "%";
            holder.bottomText.setText(progressText);
            if(holder.levelAward != null && holder.levelShape != null) {
                holder.levelShape.setBackgroundResource(R.drawable.shape_level);
                holder.levelAward.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Checks run in order: locked wins over completed, and completed wins over expert, so a
     * completed expert level returns LEVEL_COMPLETED.
     */
    @Override
    public int getItemViewType(int position) {
        QuizLevel level = levels.get(position);
        if(level.isLocked())
            return LEVEL_LOCKED;
        if(level.isCompleted())
            return LEVEL_COMPLETED;
        if(level.getGameMode().isExpert())
            return LEVEL_EXPERT;
        return LEVEL_UNLOCKED;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    /**
     * Locked rows cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != LEVEL_LOCKED);
    }

    /**
     * Matches the four type codes 0 to 3 above.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
