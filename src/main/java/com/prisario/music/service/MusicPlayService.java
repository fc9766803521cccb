/*
 * Started service used as a command channel. sendOperation starts it with an action and an int
 * under "data", and onStartCommand acts on the action. It handles the queue-reload action by
 * asking the application's MusicController to reload, and the reload runs on the main thread.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;

/**
 * 播放服务: carries out the operations sent to it. "opraton_action_update_music_queue" reloads
 * the play queue from its set.
 */
public class MusicPlayService extends Service {

    public static void sendAction(Context context, String action) {
        // data is 0 for actions that carry no value.
        sendOperation(context, action, 0);
    }

    public static void sendOperation(Context context, String action, int data) {
        context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("data", data));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check covers a start with no intent.
        if (intent != null && "opraton_action_update_music_queue".equals(intent.getAction())) {
            ((MyApplication) getApplication()).musicController.reloadQueue();
        }
        // The system does not restart the service after stopping it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means the service can only be started, never bound.
        return null;
    }
}
