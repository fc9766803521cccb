/*
 * Turns a tap on a skin row into SkinActivity.applySkin, fetching the skin from the activity's
 * adapter by the tapped position, so the adapter's order must match the rows shown.
 */
package com.prisario.music.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the clicked skin.
 */
final class SkinItemClickListener implements AdapterView.OnItemClickListener {
    private final SkinActivity activity;

    SkinItemClickListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.applySkin(activity.adapter.getSkin(position));
    }
}
