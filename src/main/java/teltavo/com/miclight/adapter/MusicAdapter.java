/*
 * Lists Music rows and marks the one set as current with an animated pillar, which runs or stops
 * according to the playing flag. Callers set the current track and the playing state, then rebind
 * the rows for the change to show.
 */
package teltavo.com.miclight.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.entity.Music;

public class MusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {

    private Music mCurrentMusic;
    /**
     * Starts true, so the current row animates until setPlaying(false). Changes here and in
     * setCurrentMusic show only after rows are rebound.
     */
    private boolean isPlaying = true;

    public MusicAdapter(@Nullable List<Music> data) {
        super(R.layout.item_muisc_view, data);
    }

    public void setCurrentMusic(Music currentMusic){
        this.mCurrentMusic = currentMusic;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override
    protected void convert(BaseViewHolder holder, Music music) {
        holder.setText(R.id.tv_music_title, music.getName());
        holder.setText(R.id.tv_music_author, music.getAuthor());

        // This is a reference comparison: only the very same Music object counts as current, not
        // an equal copy.
        if (music==mCurrentMusic){
            holder.getView(R.id.img_pillar).setVisibility(View.VISIBLE);
            ImageView pillarImg = holder.getView(R.id.img_pillar);
            // The background is reassigned on every bind, so a recycled view always holds the
            // animation drawable before it is cast and started.
            pillarImg.setBackgroundResource(R.drawable.rocket_thrust);
            AnimationDrawable animationDrawable = (AnimationDrawable) pillarImg.getBackground();
            if (animationDrawable != null && isPlaying) {
                animationDrawable.start();
            } else if (animationDrawable != null && !isPlaying) {
                animationDrawable.stop();
            }
        }else {
            // Other rows keep their view's background but stop any animation still running from a
            // previous bind. The pillar is made invisible, which hides it without removing its
            // space.
            holder.getView(R.id.img_pillar).setVisibility(View.INVISIBLE);
            ImageView pillarImg = holder.getView(R.id.img_pillar);
            AnimationDrawable animationDrawable = (AnimationDrawable) pillarImg.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }


    }
}
