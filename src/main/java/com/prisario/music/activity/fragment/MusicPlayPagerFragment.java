/*
 * Drives the swipeable play screen: one page per song of the play queue, the playing song's title
 * and artist, lyrics that follow playback, and a menu of actions on that song. getStartIndex fills
 * pagerMusics, the list the adapter reads, in queue order or shuffled, and returns the page to
 * show. onCreateView, onMusicListChanged and refreshShuffleMode each rebuild that list, then
 * notify the adapter and move the pager. Lyric views built by the adapter are kept in lrcViews by
 * song id, and the progress and state callbacks update the one for currentMusic, which
 * onMusicChanged sets.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.DisplayUtil;
import com.prisario.music.util.PlayConfig;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 音乐播放滑动组件
 */
public final class MusicPlayPagerFragment extends BaseFragment implements
        View.OnClickListener {

    private TextView titleView, artistView;
    private ImageView lrcSearchView;
    MyApplication app;
    PlayConfig playConfig;
    /**
     * The shuffle mode pagerMusics was last built for; refreshShuffleMode rebuilds only when the
     * play mode differs from it.
     */
    boolean shuffle = false;
    private PopupWindow morePopup;
    private View rootView;
    private ViewPager viewPager;
    /**
     * onPlayProgress, onPlayStateChanged and the menu actions read it, so onMusicChanged must run
     * before them.
     */
    private Music currentMusic;
    private MusicSet currentSet;
    MusicPagerAdapter pagerAdapter;
    /**
     * Maps a song id to the lyrics view of its page; MusicPagerAdapter fills it and onDestroyView
     * clears it.
     */
    HashMap lrcViews = new HashMap();
    /**
     * Shared with the adapter; getStartIndex clears and refills it in place, so the adapter's
     * reference stays valid.
     */
    private List pagerMusics = new ArrayList();

    /**
     * Rebuilds pagerMusics from the play queue and returns the page the pager should show. Without
     * shuffle the queue order is copied and the current song's index returned, e.g. queue [A, B,
     * C] with B playing gives 1, and a current song missing from the list gives 0 instead of -1.
     */
    private int getStartIndex() {
        List list = getPlayQueue().getMusicList();
        Music current = getPlayQueue().getCurrentMusic();

        pagerMusics.clear();
        if (shuffle) {
            // With shuffle the current song is taken out and the others are drawn at random one at
            // a time, e.g. [A, B, C, D] with B playing may give [D, A, C] before B is put back.
            list.remove(current);
            Random random = new Random();
            while (!list.isEmpty()) {
                pagerMusics.add(list
                        .remove(random.nextInt(list.size())));
            }
            // The current song is put back only when its id is positive. It goes in at the index
            // viewPager.getCurrentItem() gives, and that same index is returned.
            if (current.getId() > 0) {
                pagerMusics.add(viewPager.getCurrentItem(), current);
            }
            return viewPager.getCurrentItem();
        }
        pagerMusics.addAll(list);
        return Math.max(0, pagerMusics.indexOf(current));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        playConfig = new PlayConfig(mActivity);
        app = (MyApplication) mActivity.getApplication();
        // The shuffle flag is read before getStartIndex, so the first page order matches the play
        // mode.
        shuffle = getPlayQueue().getPlayMode().isShuffle();

        rootView = inflater.inflate(
                R.layout.music_play_fragment_pager, null);
        titleView = (TextView) rootView
                .findViewById(R.id.music_play_title);
        artistView = (TextView) rootView
                .findViewById(R.id.music_play_title_artist);
        rootView.findViewById(R.id.music_play_lrc_show)
                .setOnClickListener(this);
        rootView.findViewById(R.id.music_play_equalizer)
                .setOnClickListener(this);
        rootView.findViewById(R.id.music_play_more)
                .setOnClickListener(this);

        // viewPager is found before getStartIndex, because the shuffle branch reads its current
        // item.
        viewPager = (ViewPager) rootView.findViewById(R.id.music_play_pager);
        int startIndex = getStartIndex();
        // pagerMusics is filled first, then the adapter and pager are set up, then the pager jumps
        // to startIndex without animation.
        pagerAdapter = new MusicPagerAdapter(this, pagerMusics);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex, false);
        viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));

        lrcSearchView = (ImageView) rootView
                .findViewById(R.id.music_play_lrc_search);
        lrcSearchView.setOnClickListener(this);
        boolean showLrc = playConfig.isLrcShown();
        // The lyric search button is visible only while lyrics are shown.
        lrcSearchView.setVisibility(showLrc ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public final void onMusicListChanged(ArrayList musicList) {
        // The index comes from the rebuilt list, so it refers to the new order the adapter is told
        // about.
        int startIndex = getStartIndex();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startIndex, false);
    }

    @Override
    public final void onPlayProgress(int time) {
        // Only the current song's lyric view gets the playback time; a song with no built page has
        // no entry and is skipped.
        LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
        if (lrcView != null) {
            lrcView.updateTime(time);
        }
    }

    @Override
    public final void onPlayStateChanged(int duration) {
        // A duration of -1 skips the reload; otherwise the current song's lyrics are loaded again
        // into its view, if that view exists.
        if (duration != -1) {
            LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
            if (lrcView != null) {
                LrcLoader.loadLrc(currentMusic, lrcView);
            }
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        currentMusic = music;
        currentSet = getPlayQueue().getMusicSet();
        viewPager.setCurrentItem(pagerMusics.indexOf(music), false);
        titleView.setText(music.getTitle());
        artistView.setText(music.getArtist());
        // In landscape the title line also carries the artist after a dash, e.g. "Song-Artist".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.append("-" + music.getArtist());
        }
    }

    public final void refreshShuffleMode() {
        // Compared with the stored mode, so a call without a mode change keeps the page order; in
        // shuffle that avoids drawing a new random order.
        boolean shuffle = getPlayQueue().getPlayMode().isShuffle();
        if (this.shuffle != shuffle) {
            this.shuffle = shuffle;
            int startIndex = getStartIndex();
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(startIndex, false);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.spinner_add_list:
                // Each popup row closes the popup before opening its dialog or chooser.
                dismissMorePopup();
                MusicAddDialog.newInstance(currentMusic).show(getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_info:
                dismissMorePopup();
                MusicDetailDialog.newInstance(currentMusic).show(getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_share:
                dismissMorePopup();
                Intent action = new Intent(Intent.ACTION_SEND);
                // The song is shared as a file Uri of its path with an audio MIME type, through
                // the system chooser.
                action.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentMusic.getPath())));
                action.setType("audio/*");
                mActivity.startActivity(Intent.createChooser(
                        action,
                        mActivity.getApplicationContext().getString(
                                R.string.slidingmenu_share)));
                break;
            case R.id.spinner_music_delete:
                dismissMorePopup();
                // Deletion gets the set that was playing when the song last changed, as stored by
                // onMusicChanged.
                DeleteMusicDialog.newInstance(currentSet, currentMusic).show(
                        getChildFragmentManager(), null);
                break;
            case R.id.music_play_equalizer:
                EqualizerManager.getInstance().showEqualizer(mActivity);
                break;
            case R.id.music_play_lrc_search:
                LrcSearchDialog.newInstance(currentMusic).show(
                        getChildFragmentManager(), null);
                break;
            case R.id.music_play_lrc_show:
                // Flips the stored setting, then applies it to the search button and to every
                // cached lyric view; with no cached views the method returns early, which here has
                // the same effect as break.
                playConfig.setLrcShown(!playConfig.isLrcShown());
                boolean showLrc = playConfig.isLrcShown();
                lrcSearchView.setVisibility(showLrc ? View.VISIBLE : View.GONE);
                Collection c = lrcViews.values();
                if (c == null || c.size() == 0)
                    return;
                Iterator iterator = c.iterator();
                while (iterator.hasNext()) {
                    ((LrcView) iterator.next()).setVisibility(showLrc ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.music_play_more:
                int[] location = new int[2];
                View parent = rootView.findViewById(R.id.drag_panel_layout);
                // Screen position of the drag panel; the popup is placed relative to its top.
                parent.getLocationOnScreen(location);
                int xOff = location[0];
                int yOff = location[1];
                View popupView = mActivity.getLayoutInflater().inflate(
                        R.layout.main_playlist_popwin_layout, null);
                TextView addListView = (TextView) popupView
                        .findViewById(R.id.spinner_add_list);
                TextView musicInfoView = (TextView) popupView
                        .findViewById(R.id.spinner_music_info);
                TextView shareView = (TextView) popupView
                        .findViewById(R.id.spinner_music_share);
                TextView musicDeleteView = (TextView) popupView
                        .findViewById(R.id.spinner_music_delete);
                morePopup = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable together with outside-touchable lets a tap outside the
                // popup close it.
                morePopup.setBackgroundDrawable(new BitmapDrawable());
                morePopup.setOutsideTouchable(true);
                addListView.setOnClickListener(this);
                musicInfoView.setOnClickListener(this);
                shareView.setOnClickListener(this);
                musicDeleteView.setOnClickListener(this);
                // The popup sits four 45 dp rows plus a 3 dp gap above the panel, e.g. rowHeight
                // 90 px and popupMargin 6 px with the panel top at y 1000 give y = 1000 - 366 =
                // 634.
                int rowHeight = DisplayUtil.dpToPx(mActivity, 45f);
                int rotation = 0;
                if (mActivity != null) {
                    // Turns the display rotation constant into degrees; only 90 and 270, the
                    // sideways rotations, change the placement below.
                    switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            rotation = 0;
                            break;
                        case Surface.ROTATION_90:
                            rotation = 90;
                            break;
                        case Surface.ROTATION_180:
                            rotation = 180;
                            break;
                        case Surface.ROTATION_270:
                            rotation = 270;
                            break;
                    }
                }
                int popupMargin = DisplayUtil.dpToPx(mActivity, 3f);
                // Sideways rotations center the popup at the top with no x offset; the others
                // anchor it top-right, using the panel's x as the offset.
                if (rotation == 90 || rotation == 270) {
                    morePopup.showAtLocation(parent, Gravity.TOP,
                            0, yOff - (rowHeight * 4 + popupMargin));
                } else {
                    morePopup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT,
                            xOff, yOff - (rowHeight * 4 + popupMargin));
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        // After super.onResume() the pager redraws its pages.
        super.onResume();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView() {
        // The cached lyric views are dropped before super.onDestroyView().
        lrcViews.clear();
        super.onDestroyView();
    }

    private void dismissMorePopup() {
        // Clearing the field makes a repeated call do nothing.
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }
}
