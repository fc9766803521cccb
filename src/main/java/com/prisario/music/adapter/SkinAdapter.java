/*
 * Shows the skins as full-width image rows and owns the skin list. It writes the list back through
 * SkinManager.saveExtraSkins whenever a skin is added or removed. currentSkin only decides which
 * row gets the frame, and setCurrentSkin does not redraw, so the frame moves on the next redraw.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 皮肤列表: each skin's image, the current one framed.
 */
public class SkinAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SkinItem> skins;
    private final SkinManager skinManager;
    /**
     * Compared by path, not identity, so a new SkinItem for the same file still gets the frame.
     */
    private SkinItem currentSkin;

    public SkinAdapter(Context context, ArrayList<SkinItem> skins, SkinManager skinManager, SkinItem currentSkin) {
        this.context = context;
        this.skins = skins;
        this.skinManager = skinManager;
        this.currentSkin = currentSkin;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 160 dp converted to pixels by DisplayUtil, set on every bind so a recycled view gets the
        // same height.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 160)));
        // The 9 px padding leaves a border through which the yellow background shows as a frame.
        view.setPadding(9, 9, 9, 9);
        SkinItem skin = skins.get(position);
        view.setImageBitmap(skinManager.getBitmap(context, skin));
        view.setBackgroundColor(skin.path.equals(currentSkin.path) ? Color.YELLOW : Color.TRANSPARENT);
        return view;
    }

    public SkinItem addSkin(String path) {
        // Added skins are type 1, the only type removeSkin deletes.
        SkinItem skin = SkinManager.newSkin(1, path);
        skins.add(skin);
        SkinManager.saveExtraSkins(context, skins);
        notifyDataSetChanged();
        return skin;
    }

    public void setCurrentSkin(SkinItem skin) {
        currentSkin = skin;
    }

    public SkinItem getSkin(int position) {
        return skins.get(position);
    }

    // the built-in skins stay
    public void removeSkin(int position) {
        // Skins of any other type, such as the built-in type 0, are left in place without notice.
        if (skins.get(position).type == 1) {
            skins.remove(position);
            SkinManager.saveExtraSkins(context, skins);
            notifyDataSetChanged();
        }
    }
}
