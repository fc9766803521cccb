/*
 * Shows a grid of background skins, lets the user apply or delete one, and adds a custom skin from
 * an image picked in the gallery. onCreate merges the built-in and extra skin lists into one
 * adapter. It reads the applied skin from the default shared preferences key "background", stored
 * as type, then "&&", then path. Picking an image goes through handleMoreClicked and then
 * onActivityResult, which adds the image to the adapter and applies it. applySkin writes the
 * preference first, then marks the skin as current and redraws the grid.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 皮肤设置
 */
public class SkinActivity extends BaseActivity {

    private GridView skinGrid;

    /**
     * Created in onCreate and handed to the adapter; the loading helpers used here are static
     * calls on the class instead.
     */
    private SkinManager skinManager;
    SkinAdapter adapter;

    // 选择了自定义的皮肤图片, 则获取图片的路径自定义皮肤
    public void handleMoreClicked(View v) {
        // ACTION_PICK on the external image store returns the chosen image's content Uri in the
        // result intent; request code 0 is the only one this class starts.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries an intent is handled; without one nothing changes.
        if (data != null) {
            Uri originalUri = data.getData();
            String imagePath =
                    SkinManager.getImagePath(this.getApplicationContext(), originalUri);
            // A Uri that SkinManager cannot turn into a file path gives a toast and adds no skin.
            if (null == imagePath) {
                Toast.makeText(SkinActivity.this,
                        getString(R.string.skin_result_null), Toast.LENGTH_SHORT)
                        .show();
            } else {
                SkinItem item = adapter.addSkin(imagePath);
                applySkin(item);
            }
        }
    }

    /**
     * Saves the skin as type, "&&", path, the format onCreate splits, e.g. type 0 with path
     * skin/res/bg_001.jpg is stored as "0&&skin/res/bg_001.jpg"; commit writes synchronously
     * before the grid is redrawn around the new current skin.
     */
    void applySkin(SkinItem item) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pref.edit().putString("background", item.type + "&&" + item.path).commit();
        adapter.setCurrentSkin(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position is the grid cell the menu was opened on; item id 0 applies that skin, id 1
        // removes it from the adapter, and any other id only reaches the superclass.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        switch (item.getItemId()) {
            // 设为背景
            case 0:
                applySkin(adapter.getSkin(position));
                break;
            // 删除皮肤
            case 1:
                adapter.removeSkin(position);
                break;
        }
        return super.onContextItemSelected(item);
    }

    public void handleBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        skinGrid = (GridView) findViewById(R.id.grid_skin_view);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            skinGrid.setNumColumns(6);
        } else {
            skinGrid.setNumColumns(3);
        }
        skinManager = new SkinManager();
        Context context = getApplicationContext();
        // Built-in skins come first, then extra skins; either list may be null or empty and is
        // then skipped.
        ArrayList<SkinItem> data = new ArrayList<>();
        ArrayList<SkinItem> skins = SkinManager.loadSkins(context);
        ArrayList<SkinItem> extraSkins = SkinManager.loadExtraSkins(context);
        if (skins != null && !skins.isEmpty()) {
            data.addAll(skins);
        }
        if (extraSkins != null && !extraSkins.isEmpty()) {
            data.addAll(extraSkins);
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String backgroundValue = pref.getString("background", "");
        SkinItem currentSkin = new SkinItem();
        // With no saved value the default is type 0 and the bundled first background; otherwise
        // the saved string is split at "&&" into an integer type and a path.
        if (TextUtils.isEmpty(backgroundValue)) {
            currentSkin.type = 0;
            currentSkin.path = "skin/res/bg_001.jpg";
        } else {
            String[] str = backgroundValue.split("&&");
            currentSkin.type = Integer.parseInt(str[0]);
            currentSkin.path = str[1];
        }

        // The adapter gets the merged list, the manager and the current skin, so it can mark which
        // cell is applied.
        adapter = new SkinAdapter(this, data, skinManager, currentSkin);
        skinGrid.setAdapter(adapter);
        skinGrid.setFocusable(true);
        skinGrid.setOnItemClickListener(new SkinItemClickListener(this));
        skinGrid.setOnCreateContextMenuListener(new SkinContextMenuListener(this));

    }
}
