/*
 * Base for fragments that follow the player. Between onResume and onPause it is registered with
 * the shared MusicController, and subclasses override whichever of the empty on... callbacks they
 * need.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicController;
import com.prisario.music.model.player.PlayQueue;

import java.util.ArrayList;

/**
 * A fragment that, while resumed, hears from the player through the on... hooks.
 */
public class BaseFragment extends Fragment {
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so only a visible, resumed
        // fragment gets callbacks.
        getMusicController().register(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no callback arrives once pausing has begun.
        getMusicController().unregister(this);
        super.onPause();
    }

    public MusicController getMusicController() {
        // Reads mActivity, so it works only after onAttach.
        return ((MyApplication) mActivity.getApplication()).musicController;
    }

    public PlayQueue getPlayQueue() {
        return getMusicController().getPlayQueue();
    }

    public void onMusicListChanged(ArrayList musicList) {
    }

    public void onPlayProgress(int time) {
    }

    public void onPlayStateChanged(int duration) {
    }

    public void onMusicChanged(Music music) {
    }
}
