/*
 * Does the set writes for AddToPlaylistFragment on its own thread, reading the fragment's
 * selectFlags, allMusicList and musicSet, then hands completion back through the fragment's
 * handler.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;

/**
 * Adds the checked songs to the set off the main thread, then posts onSaveComplete.
 */
final class PlaylistSaveTask extends Thread {
    private final AddToPlaylistFragment fragment;

    PlaylistSaveTask(AddToPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < fragment.selectFlags.length; i++) {
            if (fragment.selectFlags[i]) {
                // Index i of selectFlags matches song i of allMusicList; each flagged song is
                // added with its own call.
                MusicSetManager.getInstance().addMusicToSet(((Music) fragment.allMusicList.get(i)).getId(), fragment.musicSet.getId());
            }
        }
        // onSaveComplete runs on the thread that owns fragment.handler, not on this one.
        fragment.handler.post(() -> AddToPlaylistFragment.onSaveComplete(fragment));
    }
}
