/*
 * Works in two levels inside WidgetSelectActivity. The first level lists the two shortcut kinds,
 * and a click pushes a second instance whose type is the clicked position, 0 for playlists and 1
 * for songs. The second level keeps the sets or songs in items, in the same order as the names
 * shown. It passes the clicked one to the activity's shortcut method for its kind.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;
import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

/**
 * Without arguments the two kinds of shortcut, a playlist or a song; with "type" 0 or 1 the
 * playlists or the songs, a click on one making its shortcut.
 */
public final class WidgetTypeFragment extends ListFragment {
    /**
     * Null on the first level; onListItemClick uses that to tell the levels apart.
     */
    private List items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        if (getArguments() == null) {
            names.add(getString(R.string.widget_playlist));
            names.add(getString(R.string.widget_music));
        } else {
            // Any type other than 0 lists the whole library.
            items = getArguments().getInt("type") == 0 ? MusicSetManager.getInstance().getMusicSets(true)
                    : MusicSetManager.getInstance().getAllMusic();
            for (Object item : items) {
                names.add(item instanceof MusicSet ? ((MusicSet) item).getName() : ((Music) item).getTitle());
            }
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), R.layout.dialog_music_add_item, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        WidgetSelectActivity activity = (WidgetSelectActivity) getActivity();
        if (items == null) {
            WidgetTypeFragment fragment = new WidgetTypeFragment();
            Bundle args = new Bundle();
            // The position is the type: the playlist row is 0 and the song row is 1, matching the
            // order in which they were added.
            args.putInt("type", position);
            fragment.setArguments(args);
            activity.showFragment(fragment);
        } else if (items.get(position) instanceof MusicSet) {
            activity.createMusicSetShortcut((MusicSet) items.get(position));
        } else {
            activity.createMusicShortcut((Music) items.get(position));
        }
    }
}
