/*
 * Backs a grid of quiz questions, with one cell layout for each question state: open, completed
 * and locked. Each cell shows a logo thumbnail and a difficulty icon. Thumbnails come first from
 * an in-memory cache keyed by resource id; on a miss, a background BitmapWorkerTask decodes them
 * while an AsyncDrawable shows a shared placeholder bitmap. Should starting that task throw, the
 * image is loaded directly and cached. The cell type also decides whether the cell can be clicked.
 */
package com.velrizo.timeglass.quizbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.BitmapWorkerTask;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.List;

public class QuestionsGridAdapter extends BaseAdapter {

    /**
     * Cell type codes, kept within 0 to getViewTypeCount() - 1 so recycled cells always match
     * their layout.
     */
    private static final int QUESTION_OPEN = 0;
    private static final int QUESTION_COMPLETED = 1;
    private static final int QUESTION_LOCKED = 2;

	protected Context context;
    protected LayoutInflater layoutInflater;
    protected final List<QuizQuestion> questions;
    private final Bitmap placeHolderBitmap;

    /**
     * Caches the two image views of a cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView thumbnail;
        ImageView difficulty;
    }

	public QuestionsGridAdapter(Context context, List<QuizQuestion> questions) {
        this.context = context;
        // Decoded once at the thumbnail size and shared by every cell as the placeholder while
        // thumbnails load.
        placeHolderBitmap = ImageUtils.decodeBitmapWithResample(context.getResources(),
                R.drawable.thumb_placeholder, ImageUtils.THUMB_SIZE, ImageUtils.THUMB_SIZE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.questions = questions;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each state has its own layout; any state that is neither completed nor locked falls
            // through to the open layout.
            switch (type) {
                case QUESTION_COMPLETED:
                    // Inflating with the parent but without attaching applies the grid's layout
                    // params to the cell.
                    v = layoutInflater.inflate(R.layout.item_question_answered, parent, false);
                    break;
                case QUESTION_LOCKED:
                    v = layoutInflater.inflate(R.layout.item_question_locked, parent, false);
                    break;
                default:
                    v = layoutInflater.inflate(R.layout.item_question, parent, false);
                    break;
            }
            // Each of the three layouts is expected to hold both ids.
            holder.thumbnail = v.findViewById(R.id.question_thumbnail);
            holder.difficulty = v.findViewById(R.id.question_difficulty);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        fillQuestionView(position, holder);
        return v;
	}

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type != QUESTION_LOCKED;
    }

    private void fillQuestionView(int position, ViewHolder holder) {
        // getItem reads the list directly, so the null check only skips null entries in the list.
        QuizQuestion question = getItem(position);
        if(question != null) {
            int logoImageResId = LogoImageUtils.getLogoImageResId(question, context);
            loadBitmap(holder.thumbnail, logoImageResId, question.getImageShuffleSeed());
            String difficultyImage = Utils.getDifficultyImage(question);
            // The difficulty drawable is looked up by name from a string that
            // Utils.getDifficultyImage builds for the question.
            int difficultyImageResId = Utils.getResourceByName(context, difficultyImage, "drawable");
            holder.difficulty.setImageResource(difficultyImageResId);
        }
    }

    /**
     * Shows the bitmap for resId in imageView, taking it from the cache or decoding it in the
     * background.
     */
    private void loadBitmap(ImageView imageView, int resId, Integer imageShuffleSeed) {
        // 0 is not a valid resource id, so nothing is loaded and the previous picture goes.
        if(resId == 0) {
            // Any pending decode for this view is cancelled first, so a finished task cannot later
            // write an old picture into the cleared cell.
            BitmapWorkerTask.cancelPotentialWork(resId, imageView);
            imageView.setImageDrawable(null);
            return ;
        }
        // shuffled images are cached under the negated resource id
        int key = imageShuffleSeed == null? resId : -resId;
        // On a cache hit the bitmap is shown at once and no task is started.
        Bitmap bitmap = ImageUtils.getImageFromCache(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return ;
        }
        try {
            // A task starts only when cancelPotentialWork returns true; otherwise nothing new is
            // started for this view.
            if (BitmapWorkerTask.cancelPotentialWork(resId, imageView)) {
                BitmapWorkerTask task = new BitmapWorkerTask(imageView, context.getResources(), imageShuffleSeed);
                // The AsyncDrawable shows the placeholder and links the view to its task, which is
                // what cancelPotentialWork reads on later calls.
                AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeHolderBitmap, task);
                imageView.setImageDrawable(asyncDrawable);
                task.execute(resId);
            }
        } catch (Throwable e) {
            // If starting the task throws, the image is set straight from the resource on this
            // thread and its bitmap cached under the same key as the background path.
            imageView.setImageResource(resId);
            ImageUtils.putImageToCache(key, ((BitmapDrawable)imageView.getDrawable()).getBitmap());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Completed is tested before locked, so a question that reports both counts as completed
        // and stays clickable.
        QuestionState state = questions.get(position).getState();
        if(state.isCompleted())
            return QUESTION_COMPLETED;
        if(state.isLocked())
            return QUESTION_LOCKED;
        return QUESTION_OPEN;
    }

    /**
     * Matches the three type codes above.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public QuizQuestion getItem(int position) {
        return questions.get(position);
    }
}
