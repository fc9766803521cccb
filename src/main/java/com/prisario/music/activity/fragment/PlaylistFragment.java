/*
 * Lists the saved sets plus a trailing create row, built from MusicSetManager into setNames, which
 * the ArrayAdapter reads. Row positions map to musicSets by index, so position musicSets.size() is
 * always the create row. onPlaylistChanged rebuilds both lists and is public for callers outside
 * this class.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.dialog.PlaylistOperationDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 歌单列表: a click adds songs to the set, a long press renames or deletes it (the favourites
 * stay), and the last row creates a set.
 */
public final class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private ArrayList<MusicSet> musicSets;
    /**
     * Final and handed to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<String> setNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_music_add, container, false);
        adapter = new ArrayAdapter<>(mActivity, R.layout.dialog_music_add_item, setNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Filled only once the adapter exists, since onPlaylistChanged notifies it.
        onPlaylistChanged(0);
        return listView;
    }

    public void onPlaylistChanged(int setId) {
        musicSets = MusicSetManager.getInstance().getMusicSets(true);
        setNames.clear();
        for (MusicSet set : musicSets) {
            setNames.add(set.getName());
        }
        // The create row is always last, one past the sets.
        setNames.add(getString(R.string.create_playlist));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // For example, with 3 sets, position 3 is the create row.
        if (pos == musicSets.size()) {
            NewPlaylistDialog.newInstance(null).show(getChildFragmentManager(), null);
            return;
        }
        Bundle args = new Bundle();
        // The set and the add_music flag travel as arguments, so AddToPlaylistFragment gets them
        // back after recreation.
        args.putSerializable("set", musicSets.get(pos));
        args.putBoolean("add_music", true);
        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        fragment.setArguments(args);
        ((MainActivity) mActivity).showFragment(fragment);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Returns false for the create row and for the favourites (id 1), so neither gets the
        // rename and delete dialog.
        if (pos == musicSets.size() || musicSets.get(pos).getId() == 1) {
            return false;
        }
        PlaylistOperationDialog.newInstance(musicSets.get(pos)).show(getChildFragmentManager(), null);
        return true;
    }
}
