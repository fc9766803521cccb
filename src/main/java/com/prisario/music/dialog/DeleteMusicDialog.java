/*
 * A confirm dialog that carries the set and the song in its arguments, so both survive recreation.
 * On OK it hands them to MusicSetManager.deleteMusic, then sends the service the action that
 * reloads the play queue. Either button closes it first.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import musicplayer.mp3.vidmusicmate.R;

/**
 * Asks first, then takes the song out of the set, or with no set or the whole library deletes
 * its file; the play queue is reloaded.
 */
public final class DeleteMusicDialog extends BaseDialogFragment implements View.OnClickListener {

    public static DeleteMusicDialog newInstance(MusicSet set, Music music) {
        DeleteMusicDialog dialog = new DeleteMusicDialog();
        Bundle args = new Bundle();
        // The set may be null; it is stored as given and passed to deleteMusic unchanged.
        args.putSerializable("set", set);
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_music, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(getString(R.string.delete_music_tips,
                ((Music) getArguments().getSerializable("music")).getTitle()));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed before any work, so both buttons close it.
        dismiss();
        if (v.getId() == R.id.dialog_button_ok) {
            MusicSetManager.getInstance().deleteMusic((MusicSet) getArguments().getSerializable("set"),
                    (Music) getArguments().getSerializable("music"));
            // Sent after the delete, so the queue is rebuilt without the song.
            MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
        }
    }
}
