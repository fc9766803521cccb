/*
 * Offers rename and delete for the one MusicSet passed to newInstance. Rename hands over to
 * NewPlaylistDialog. Delete removes the set through MusicSetManager and tells the parent
 * PlaylistFragment which set id changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import musicplayer.mp3.vidmusicmate.R;

public final class PlaylistOperationDialog extends BaseDialogFragment implements View.OnClickListener {

    private MusicSet set;

    public static PlaylistOperationDialog newInstance(MusicSet set) {
        PlaylistOperationDialog dialog = new PlaylistOperationDialog();
        if (null != set) {
            Bundle args = new Bundle();
            args.putSerializable("set", set);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getArguments()) {
            set = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(R.layout.dialog_playlist_opration, null);
        View rename = view.findViewById(R.id.playlist_opration_rename);
        View delete = view.findViewById(R.id.playlist_opration_delete);
        rename.setOnClickListener(this);
        delete.setOnClickListener(this);
        return view;
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.playlist_opration_rename:
                dismiss();
                // Shown on the parent's child manager, so the rename dialog's getParentFragment is
                // this dialog's parent, and that parent's class decides which callback
                // NewPlaylistDialog makes.
                NewPlaylistDialog.newInstance(set).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.id.playlist_opration_delete:
                dismiss();
                // The parent is notified only after deleteMusicSet returns, using the id still
                // held by the local set; the cast requires this dialog to be a child of a
                // PlaylistFragment.
                MusicSetManager.getInstance().deleteMusicSet(set);
                PlaylistFragment frag = (PlaylistFragment) getParentFragment();
                frag.onPlaylistChanged(set.getId());
                break;
            default:
                break;
        }

    }
}
