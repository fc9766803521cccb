/*
 * Custom view that holds a time-sorted map of lyric lines and the playback time; setLrc and
 * updateTime each replace one of these and request a redraw. onDraw stacks every line one step
 * apart and shifts the stack so the current line lands on the vertical centre.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.util.DisplayUtil;

import java.util.TreeMap;

/**
 * 歌词: draws the lines, the one sung at the time reached highlighted in the middle.
 */
public class LrcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by start time in milliseconds; setLrc keeps the caller's map itself.
     */
    private TreeMap<Integer, String> lines = new TreeMap<>();
    private int time;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dpToPx(context, 16));
    }

    public void setLrc(TreeMap<Integer, String> lines) {
        this.lines = lines;
        invalidate();
    }

    public void updateTime(int time) {
        this.time = time;
        invalidate();
    }

    // the last line begun by the time reached, -1 before the first
    public int getCurrentLine() {
        // Counts the keys at or before time. With keys 500, 1500 and 9000 and time 2000 it finds
        // two and returns 1; an empty map also gives -1.
        return lines.headMap(time, true).size() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int current = getCurrentLine(), i = 0;
        // Line spacing is 1.6 times the text size, which the constructor sets to 16 dp.
        float step = paint.getTextSize() * 1.6f;
        for (String line : lines.values()) {
            paint.setColor(i == current ? Color.YELLOW : Color.WHITE);
            // Line i sits (i - current) steps from the centre, so with current at -1 the first
            // line is one step below it.
            canvas.drawText(line, getWidth() / 2f, getHeight() / 2f + (i++ - current) * step, paint);
        }
    }
}
