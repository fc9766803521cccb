/*
 * Two ways of going through the queue; isShuffle tells them apart.
 */
package com.prisario.music.model.player;

/**
 * 播放模式: in the queue's order, or shuffled.
 */
public enum PlayMode {
    ORDER, SHUFFLE;

    public boolean isShuffle() {
        return this == SHUFFLE;
    }
}
