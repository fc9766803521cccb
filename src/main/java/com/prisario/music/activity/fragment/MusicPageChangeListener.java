/*
 * Links the pager to playback: when a page is selected, it plays that page's song unless it is
 * already the current one.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;

/**
 * Plays the song of the page swiped to.
 */
final class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MusicPlayPagerFragment fragment;

    MusicPageChangeListener(MusicPlayPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Music music = (Music) fragment.pagerAdapter.musics.get(position);
        // Equality is by song id, so landing on the current song's page doesn't restart it.
        if (!music.equals(fragment.getPlayQueue().getCurrentMusic())) {
            fragment.app.musicController.play(music);
        }
    }
}
