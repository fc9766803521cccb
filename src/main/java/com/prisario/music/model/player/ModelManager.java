/*
 * Owns the one PlayerHelper that the app plays through.
 */
package com.prisario.music.model.player;

/**
 * Holds the app's player.
 */
public class ModelManager {
    private final PlayerHelper playerHelper = new PlayerHelper();

    public PlayerHelper getPlayerHelper() {
        return playerHelper;
    }
}
