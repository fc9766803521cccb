/*
 * Fills a detail layout with one track's title, album, artist, formatted duration, formatted size
 * and path, all taken from the Music passed to newInstance.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicFormatUtil;

import musicplayer.mp3.vidmusicmate.R;

/**
 * Shows one track's fields. OK opens DeleteMusicDialog for the same music; cancel only runs dismiss().
 */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    private Music music;

    public static MusicDetailDialog newInstance(Music music) {
        MusicDetailDialog dialogMusicDetail = new MusicDetailDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialogMusicDetail.setArguments(args);
        return dialogMusicDetail;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getArguments()) {
            // The field reads below use music directly, so the dialog must be created with a music
            // argument, as newInstance does.
            music = (Music) getArguments().getSerializable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_detail, null);
        ((TextView) view.findViewById(R.id.tv_music_detail_name)).setText(music.getTitle());
        ((TextView) view.findViewById(R.id.tv_music_detail_album)).setText(music.getAlbum());
        ((TextView) view.findViewById(R.id.tv_music_detail_artist)).setText(music.getArtist());
        ((TextView) view.findViewById(R.id.tv_music_detail_duration)).setText(MusicFormatUtil.formatDuration(music.getDuration()));
        ((TextView) view.findViewById(R.id.tv_music_detail_size)).setText(MusicFormatUtil.formatSize(music.getSize()));
        ((TextView) view.findViewById(R.id.tv_music_detail_path)).setText(music.getPath());
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first for either button. The delete dialog is then attached to the parent
        // fragment's child manager rather than this one, since this dialog is being removed.
        dismiss();
        if (v.getId() == R.id.dialog_button_ok) {
            DeleteMusicDialog deleteDialog = new DeleteMusicDialog();
            Bundle args = new Bundle();
            // DeleteMusicDialog receives the same Music under the same "music" key, built here
            // directly rather than through a factory.
            args.putSerializable("music", music);
            deleteDialog.setArguments(args);
            deleteDialog.show(getParentFragment().getChildFragmentManager(), null);
        }
    }
}
