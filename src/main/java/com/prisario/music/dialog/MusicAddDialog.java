/*
 * Lets the user pick a playlist to receive either a single Music or every track of another
 * MusicSet, depending on which argument the matching newInstance stored. onCreateView lists the
 * sets from MusicSetManager and appends a create-playlist row, so musicSets and setNames share
 * indices for every row except that last one. Tapping a set adds to it directly. The last row
 * opens NewPlaylistDialog as a child fragment, which later calls onPlayListChanged with the new
 * set's id to finish the same add.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.PlayerHelper;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import musicplayer.mp3.vidmusicmate.R;

public final class MusicAddDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Sets in the order returned by getMusicSets(true); an index here names the same set as that
     * index in setNames.
     */
    private ArrayList musicSets;
    /**
     * Display labels, one per entry of musicSets plus the create-playlist label at the end, so its
     * size is musicSets.size() + 1.
     */
    private ArrayList setNames = new ArrayList();
    private PlayerHelper modelPlayer;
    private ArrayAdapter adapter;

    private Music music;
    private MusicSet musicSet;

    public static MusicAddDialog newInstance(Music music) {
        MusicAddDialog dialogMusicAdd = new MusicAddDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialogMusicAdd.setArguments(args);

        return dialogMusicAdd;
    }

    public static MusicAddDialog newInstance(MusicSet fromSet) {
        MusicAddDialog dialog = new MusicAddDialog();
        Bundle args = new Bundle();
        args.putSerializable("set", fromSet);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getArguments()) {
            music = (Music) getArguments().getSerializable("music");
            // Each factory stores only one key, so at most one of music and musicSet is non-null;
            // when music is present, the add paths use it and never look at musicSet.
            musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        modelPlayer = ((MyApplication) activity.getApplication()).modelManager.getPlayerHelper();
        View view = inflater.inflate(R.layout.dialog_music_add, null);
        ListView listView = (ListView) view.findViewById(R.id.music_add_listview);
        musicSets = MusicSetManager.getInstance().getMusicSets(true);
        // Cleared first because the list lives in a field and would otherwise keep labels from an
        // earlier onCreateView on the same instance.
        setNames.clear();
        for (Object object : musicSets) {
            setNames.add(((MusicSet) object).getName());
        }
        // the last item creates a new playlist
        setNames.add(getString(R.string.create_playlist));
        adapter = new ArrayAdapter(activity, R.layout.dialog_music_add_item, setNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Callback for the create row: NewPlaylistDialog passes the id of the set it made. A set is
     * added into new MusicSet(setId), which carries only that id. A false result, or having
     * neither argument, shows the list_contains_music toast.
     */
    public final void onPlayListChanged(int setId) {
        Log.i("DialogMusicAdd", "onPlayListChanged: setId = " + setId);
        dismiss();
        boolean success = false;
        if (music != null) {
            success = MusicSetManager.getInstance().addMusicToSet(music.getId(), setId);
        } else if (musicSet != null) {
            success = MusicSetManager.getInstance().addSetToSet(musicSet, new MusicSet(setId));
        }
        if (success)
            showToast(R.string.set_fav_tips);
        else
            showToast(R.string.list_contains_music);
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int pos, long id) {
        // With two sets, setNames has three entries and pos 2 is the create row; pos 0 or 1
        // indexes musicSets directly.
        if (pos == setNames.size() - 1) {
            // Shown on this dialog's child manager so NewPlaylistDialog reaches this instance
            // through getParentFragment and calls onPlayListChanged.
            NewPlaylistDialog.newInstance(null).show(getChildFragmentManager(), null);
        } else {
            dismiss();
            boolean success = false;
            if (this.music != null) {
                success = MusicSetManager.getInstance().addMusicToSet(music.getId(), ((MusicSet) musicSets.get(pos)).getId());
            } else if (musicSet != null) {
                success = MusicSetManager.getInstance().addSetToSet(musicSet, (MusicSet) musicSets.get(pos));
            }

            // When the target is the set the music queue reports through getSetId, the queue is
            // flagged not loaded and MusicPlayService receives the update action.
            if (this.getMusicQueue().getSetId() == ((MusicSet) musicSets.get(pos)).getId()) {
                this.getMusicQueue().setLoaded(false);
                MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
            }
            // Adding to set id 1 also asks MusicPlayActivity, when it hosts this dialog, to run
            // updateFavorite.
            if (((MusicSet) musicSets.get(pos)).getId() == 1 && (activity instanceof MusicPlayActivity)) {
                ((MusicPlayActivity) activity).updateFavorite();
            }

            if (success)
                showToast(R.string.set_fav_tips);
            else
                showToast(R.string.list_contains_music);
        }
    }
}
