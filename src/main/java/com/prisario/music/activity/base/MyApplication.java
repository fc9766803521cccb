/*
 * Builds the app-wide objects once per process, before any screen runs: the set library first,
 * then the model, then the controller that drives the model's player helper.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.ModelManager;
import com.prisario.music.model.player.MusicController;

/**
 * The app: its song library, its player and the controller that plays the queue.
 */
public class MyApplication extends Application {
    public ModelManager modelManager;
    public MusicController musicController;

    @Override
    public void onCreate() {
        super.onCreate();
        MusicSetManager.init(this);
        modelManager = new ModelManager();
        // Built after modelManager, since it takes that model's player helper.
        musicController = new MusicController(modelManager.getPlayerHelper());
    }
}
