/*
 * Runs the play screen: a pager fragment for the songs, plus a favourite label and a play-mode
 * label. Both labels read the application's shared MusicController. They are refreshed in
 * onResume, so they pick up changes made while the screen was away. A tap on the mode label flips
 * the queue between shuffle and order and tells the pager to reorder.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayPagerFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicController;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayQueue;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 播放界面: the song pager, whether the song is a favourite, and the play mode.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
    private MusicController controller;
    private MusicPlayPagerFragment pagerFragment;
    private TextView favoriteView, modeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        // The one controller built in MyApplication, so the queue read here is the one that plays.
        controller = ((MyApplication) getApplication()).musicController;
        favoriteView = (TextView) findViewById(R.id.music_play_favorite);
        modeView = (TextView) findViewById(R.id.music_play_mode);
        modeView.setOnClickListener(this);
        pagerFragment = new MusicPlayPagerFragment();
        // Replace rather than add: after recreation the restored pager is swapped for this new
        // one, so pagerFragment always points at the fragment on screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.music_play_fragment, pagerFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavorite();
        modeView.setText(controller.getPlayQueue().getPlayMode().isShuffle() ? R.string.mode_shuffle : R.string.mode_order);
    }

    /**
     * Shows whether the current song is among the favourites (set 1).
     */
    public void updateFavorite() {
        Music music = controller.getPlayQueue().getCurrentMusic();
        // A null current song, as with an empty queue, counts as not a favourite; contains relies
        // on Music.equals, which compares ids only.
        boolean favorite = music != null && MusicSetManager.getInstance().getMusicList(new MusicSet(1)).contains(music);
        favoriteView.setText(favorite ? R.string.favorite_on : R.string.favorite_off);
    }

    @Override
    public void onClick(View v) {
        PlayQueue queue = controller.getPlayQueue();
        // Toggle: shuffle goes to ORDER, anything not shuffle goes to SHUFFLE.
        queue.setPlayMode(queue.getPlayMode().isShuffle() ? PlayMode.ORDER : PlayMode.SHUFFLE);
        modeView.setText(queue.getPlayMode().isShuffle() ? R.string.mode_shuffle : R.string.mode_order);
        pagerFragment.refreshShuffleMode();
    }
}
