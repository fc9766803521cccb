/*
 * Creates a playlist or, when given an existing MusicSet, renames it, using one name field. OK
 * trims the input and rejects empty text or a name already used by a set from getMusicSets(false).
 * It then writes through MusicSetManager and reports the set id to the parent fragment, whose
 * class decides which callback runs. Cancel only dismisses.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

public final class NewPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Null means create mode; non-null is the set being renamed, and after a create it holds the
     * new set so its id can be reported.
     */
    private MusicSet set;
    private EditText nameEdit;

    public NewPlaylistDialog() {
    }

    public static NewPlaylistDialog newInstance(MusicSet set) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        // A null set leaves the dialog without arguments, so onCreateView keeps set null and the
        // dialog stays in create mode.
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
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        View okButton = view.findViewById(R.id.dialog_button_ok);
        View cancelButton = view.findViewById(R.id.dialog_button_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        // an existing set means the dialog renames it
        if (null != set) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(set.getName());
            nameEdit.setSelection(set.getName().length());
        }
        return view;
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_ok:
                String input = nameEdit.getText().toString().trim();

                // Whitespace-only input trims to empty; the toast shows and the dialog stays open
                // for another try.
                if (input.isEmpty()) {
                    Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                List existingSets = MusicSetManager.getInstance().getMusicSets(false);
                boolean exists = false;
                for (int i = 0; i < existingSets.size(); i++) {
                    // String.equals makes the check exact and case-sensitive: with a set named
                    // "Rock", input " Rock " is refused after trimming, but "rock" is accepted.
                    if (((MusicSet) existingSets.get(i)).getName().equals(input)) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    Toast.makeText(activity, R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Rename changes the passed set and saves it; create replaces set with the one the
                // manager returns, and that set's id is what gets reported.
                if (null != set) {
                    set.setName(input);
                    MusicSetManager.getInstance().updateMusicSet(set);
                } else {
                    set = MusicSetManager.getInstance().createMusicSet(input);
                }
                Log.i("DialogNewPlayList", "createlist: set = " + set.toString());
                Fragment parentFrag = getParentFragment();
                // The parent's class picks the notification: MusicAddDialog finishes its pending
                // add into this set, PlaylistFragment gets onPlaylistChanged, and a
                // PlaylistOperationDialog parent gets nothing.
                if (parentFrag instanceof MusicAddDialog) {
                    ((MusicAddDialog) parentFrag).onPlayListChanged(set.getId());
                } else if (parentFrag instanceof PlaylistOperationDialog) {
                    // nothing to notify
                } else if (parentFrag instanceof PlaylistFragment) {
                    ((PlaylistFragment) parentFrag).onPlaylistChanged(set.getId());
                }
                // Reached only after a save, so the early returns above keep the dialog on screen
                // when validation fails.
                dismiss();
                break;
            default:
                break;
        }

    }
}
