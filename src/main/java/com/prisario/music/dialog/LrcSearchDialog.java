/*
 * Reuses the new-playlist layout with a lyrics title and the song's title as the starting keyword.
 * On OK it lists the song's folder and copies the first match over the path LrcLoader gives for
 * the song. On success it tells the parent fragment through onPlayStateChanged(0). With no match
 * or a failed copy, it toasts and stays open.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import musicplayer.mp3.vidmusicmate.R;

/**
 * Looks in the song's folder for a .lrc file whose name holds the words typed (the title to
 * start with), makes it the song's lyrics and has the parent fragment reload them.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView, so it is set again after recreation.
     */
    private Music music;
    private EditText keywordEdit;

    public static LrcSearchDialog newInstance(Music music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.lrc_search);
        keywordEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        keywordEdit.setText(music.getTitle());
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // Trimmed and lowercased, then matched against lowercased names; for example, "  My
            // Song " matches "my song (live).lrc".
            String keyword = keywordEdit.getText().toString().trim().toLowerCase();
            File[] found = new File(music.getPath()).getParentFile().listFiles(
                    (dir, name) -> name.endsWith(".lrc") && name.toLowerCase().contains(keyword));
            try {
                // listFiles gives null when the folder can't be listed; that case and an empty
                // result both take the toast path.
                if (found == null || found.length == 0) {
                    throw new IOException("no lyrics for " + keyword);
                }
                // listFiles gives no fixed order, so which of several matches gets copied isn't
                // fixed.
                Files.copy(found[0].toPath(), Paths.get(LrcLoader.getLrcPath(music)), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                showToast(R.string.lrc_search_none);
                return;
            }
            ((BaseFragment) getParentFragment()).onPlayStateChanged(0);
        }
        dismiss();
    }
}
