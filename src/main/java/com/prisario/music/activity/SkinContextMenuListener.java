/*
 * Fills a skin's context menu with two items, both in group 0 with order 0, told apart only by
 * their item ids.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 0 applies the skin, 1 deletes it.
 */
final class SkinContextMenuListener implements View.OnCreateContextMenuListener {

    SkinContextMenuListener(SkinActivity activity) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, R.string.skin_apply);
        menu.add(0, 1, 0, R.string.delete);
    }
}
