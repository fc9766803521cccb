/*
 * Base of the app's dialogs: keeps the host activity from onAttach and offers a short toast and
 * the shared play queue through it.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prisario.music.model.player.PlayQueue;

/**
 * The app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only in onAttach, so showToast and getMusicQueue work only once attached.
        activity = (Activity) context;
    }

    protected void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    protected PlayQueue getMusicQueue() {
        return ((MyApplication) activity.getApplication()).musicController.getPlayQueue();
    }
}
