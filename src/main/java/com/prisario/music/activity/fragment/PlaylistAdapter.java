/*
 * Backs the add-songs list of AddToPlaylistFragment, reading that fragment's allMusicList,
 * musicInSet and selectFlags directly. selectFlags must have one slot per song in allMusicList, at
 * the same index.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.prisario.music.entity.Music;

/**
 * Every song of the library with a box bound to the fragment's selectFlags; the songs that the
 * set holds are shown checked and can't be changed.
 */
final class PlaylistAdapter extends BaseAdapter {
    private final AddToPlaylistFragment fragment;

    PlaylistAdapter(AddToPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.allMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.allMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain CheckBoxes, so a recycled view is cast straight back.
        CheckBox box = convertView == null ? new CheckBox(fragment.mActivity) : (CheckBox) convertView;
        Music music = (Music) getItem(position);
        boolean inSet = fragment.musicInSet.contains(music);
        box.setText(music.getTitle());
        // The old listener is removed before setChecked, or a recycled box would write its new
        // state into the flag of the row it showed before.
        box.setOnCheckedChangeListener(null);
        box.setChecked(inSet || fragment.selectFlags[position]);
        box.setEnabled(!inSet);
        // Only boxes for songs outside the set can change, because boxes in the set are disabled,
        // so their flags stay as they were.
        box.setOnCheckedChangeListener((button, isChecked) -> fragment.selectFlags[position] = isChecked);
        return box;
    }
}
