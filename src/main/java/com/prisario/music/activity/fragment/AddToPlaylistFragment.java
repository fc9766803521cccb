/*
 * Lists every song in the library with a check box so the user can add songs to one song set,
 * passed in the "set" argument. onCreateView loads all songs and the set's songs, sizes one
 * selection flag per library song, and wires the title bar's back and save buttons and a
 * select-all box. Save shows a blocking progress dialog and starts PlaylistSaveTask with this
 * fragment. onSaveComplete closes that dialog and, when the edited set is the one playing, asks
 * the play service to rebuild its queue. Selection flags survive recreation through the saved
 * instance state.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.Arrays;
import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 添加到播放列表
 */
public final class AddToPlaylistFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    LayoutInflater layoutInflater;
    // 所有歌曲
    List allMusicList;
    // 当前歌单中存在的歌曲
    List musicInSet;
    // 表示相应歌曲被选中（true）或者未被选中（false）
    boolean[] selectFlags;
    // 当前歌单，保存到此歌单
    MusicSet musicSet;
    // 保存歌单的进度对话框
    ProgressDialog progressDialog;
    // 是否是当前歌单，若是则保存后需要通知服务更新播放队列
    boolean isCurrentSet;
    Handler handler = new Handler();

    private PlaylistAdapter listAdapter;
    private MainActivity mainActivity;

    // 保存完成：关闭进度对话框，当前歌单则通知服务更新播放队列
    static void onSaveComplete(AddToPlaylistFragment fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.isCurrentSet) {
            // Only the playing set needs this, since the play queue's set is the one that was just
            // changed.
            MusicPlayService.sendOperation(fragment.mActivity, "opraton_action_update_music_queue", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainActivity = (MainActivity) mActivity;
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicSet = (MusicSet) bundle.getSerializable("set");
            mainActivity.addMusicMode = bundle.getBoolean("add_music");
        }

        layoutInflater = inflater;
        View root = inflater.inflate(R.layout.main_fragment_music_add_tolist,
                null);
        // In add mode the search bar is hidden, the add button shown, and the title flipper moved
        // on when it is showing the main title layout.
        if (mainActivity.addMusicMode) {
            mainActivity.findViewById(R.id.main_title_search_layout)
                    .setVisibility(View.GONE);
            mainActivity.findViewById(R.id.main_add_music).setVisibility(
                    View.VISIBLE);
            if (R.id.main_title_layout == mainActivity.titleFlipper.getCurrentView()
                    .getId()) {
                mainActivity.titleFlipper.showNext();
            }
        }
        // Decides once, at creation, whether saving must refresh the play queue, by comparing this
        // set with the play queue's set through equals.
        isCurrentSet = musicSet.equals(((MyApplication) mActivity.getApplication()).musicController.getPlayQueue().getMusicSet());
        ListView musicListview = (ListView) root.findViewById(R.id.music_list);

        allMusicList = MusicSetManager.getInstance().getAllMusic();
        // 指定歌单中的歌曲列表，用于确定某一条歌曲在当前歌单中是否存在
        musicInSet = MusicSetManager.getInstance().getMusicList(musicSet);
        // First allocation, so the array exists while the adapter is built; it is replaced below.
        selectFlags = new boolean[allMusicList.size()];

        listAdapter = new PlaylistAdapter(this);
        musicListview.setAdapter(listAdapter);
        ((TextView) mainActivity.findViewById(R.id.main_info_title))
                .setText(getString(R.string.dlg_add)
                        + " " + musicSet.getName());
        mainActivity.findViewById(R.id.main_info_back)
                .setOnClickListener(this);
        mainActivity.findViewById(R.id.main_info_save)
                .setOnClickListener(this);

        // 全选
        CheckBox selectAll = (CheckBox) root.findViewById(R.id.main_info_checkbox);
        selectAll.setOnCheckedChangeListener(this);
        // When the set already holds as many songs as the library, e.g. 200 of 200, select-all is
        // disabled.
        if (musicInSet.size() == allMusicList.size()) {
            selectAll.setEnabled(false);
        }

        if (savedInstanceState != null) {
            selectFlags = savedInstanceState
                    .getBooleanArray("mSelectFlags");
            // Saved flags are reused only when their length still matches the song count; e.g. 120
            // saved flags against 118 songs now are dropped for a fresh all-false array.
            if (selectFlags != null
                    && selectFlags.length == allMusicList.size()) {
                return root;
            }
        }
        selectFlags = new boolean[allMusicList.size()];

        return root;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectFlags != null) {
            outState.putBooleanArray("mSelectFlags", selectFlags);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking or unchecking select-all sets every flag to that value, overriding single
        // picks.
        Arrays.fill(selectFlags, isChecked);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_info_back:
                mainActivity.goBack();
                break;
            case R.id.main_info_save:
                // Not cancelable, so the dialog stays until code dismisses it, as onSaveComplete
                // does.
                progressDialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                new PlaylistSaveTask(this).start();
                break;
        }
    }

}
