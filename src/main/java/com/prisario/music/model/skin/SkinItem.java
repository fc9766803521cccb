/*
 * Plain holder; type decides whether path names an asset or a file.
 */
package com.prisario.music.model.skin;

/**
 * 皮肤: type 0 is an image among the app's assets, type 1 an image file added from the gallery.
 */
public class SkinItem {
    public int type;
    public String path;
}
