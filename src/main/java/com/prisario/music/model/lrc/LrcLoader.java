/*
 * Reads the lyrics file that sits beside a song, under the song's path with its extension replaced
 * by .lrc. Each line that starts with a time tag becomes an entry keyed by milliseconds in a
 * sorted map, and the whole map is handed to the view in one call.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词加载: the .lrc file beside the song, lines "[mm:ss.xx]text".
 */
public final class LrcLoader {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(\\.\\d+)?)]");

    public static String getLrcPath(Music music) {
        // Only the last extension goes, so /a/b/Song.mp3 gives /a/b/Song.lrc; a dot in a folder
        // name stays, because the matched extension may not contain a slash.
        return music.getPath().replaceFirst("\\.[^./]*$", "") + ".lrc";
    }

    public static void loadLrc(Music music, LrcView view) {
        TreeMap<Integer, String> lines = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(getLrcPath(music)))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = TIME.matcher(line);
                if (m.lookingAt()) {
                    // [01:02.50]text gives 1×60000 + 2.5×1000 = 62500. Tags such as [ti:...] have
                    // no digits and are skipped, only the first tag on a line counts, and a later
                    // line with the same time replaces the earlier one.
                    lines.put((int) (Integer.parseInt(m.group(1)) * 60000 + Double.parseDouble(m.group(2)) * 1000),
                            line.substring(m.end()).trim());
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file, or one that fails partway, leaves the view an empty
            // map rather than part of one.
            lines.clear();
        }
        view.setLrc(lines);
    }
}
