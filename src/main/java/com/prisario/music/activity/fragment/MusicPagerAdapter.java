/*
 * Supplies the pages of the play screen's pager, one per song in the list it shares with
 * MusicPlayPagerFragment. Each page shows the song's album art and its lyrics view, and registers
 * that view in the fragment's lrcViews map under the song id so playback progress can reach it.
 * destroyItem takes the view out of the map again when the page goes.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 音乐播放 适配器
 */
final class MusicPagerAdapter extends PagerAdapter {
    /**
     * The same list object as the fragment's pagerMusics, so refilling that list and calling
     * notifyDataSetChanged changes the pages.
     */
    List musics;
    final MusicPlayPagerFragment fragment;
    LayoutInflater inflater;

    public MusicPagerAdapter(MusicPlayPagerFragment fragment, List musics) {
        this.fragment = fragment;
        this.musics = musics;
        inflater = fragment.mActivity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return musics == null ? 0 : musics.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Pages are built again on notifyDataSetChanged, each for the song now at its position.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View layout = inflater.inflate(
                R.layout.music_play_pager_item, null);
        // The page view's id is set to its position.
        layout.setId(position);

        ImageView imageView = (ImageView) layout
                .findViewById(R.id.music_play_pager_item_image);

        ImageLoader.getInstance().displayImage(imageView, ((Music) musics.get(position)).getAlbumArt(),
                R.drawable.bg_albumdetail_default, false);

        LrcView lrcView = (LrcView) layout
                .findViewById(R.id.music_play_lrc);
        LrcLoader.loadLrc(
                (Music) musics.get(position), lrcView);
        // The page follows the show-lyrics setting at build time; later toggles reach it through
        // lrcViews.
        lrcView.setVisibility(fragment.playConfig.isLrcShown() ? View.VISIBLE : View.GONE);
        // One entry per song id; a later page for the same id overwrites the entry.
        fragment.lrcViews.put(((Music) musics.get(position)).getId(), lrcView);
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // The entry is keyed by song id, so it is found by this page's lyric view.
        fragment.lrcViews.values().remove(((View) view).findViewById(R.id.music_play_lrc));
        container.removeView((View) view);
    }
}
