/*
 * Shows the controller's sleep time and edits it through a SleepTimeDialog. The chosen value comes
 * back through onSleepTimeSelected, which stores it and redraws the label.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SleepTimeDialog;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 睡眠定时: shows the sleep time and opens SleepTimeDialog to set it.
 */
public final class SleepTimerFragment extends BaseFragment implements View.OnClickListener {
    private TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_timer, container, false);
        timeView = (TextView) view.findViewById(R.id.sleep_time);
        view.findViewById(R.id.sleep_time_set).setOnClickListener(this);
        showSleepTime();
        return view;
    }

    private void showSleepTime() {
        int minutes = getMusicController().getSleepTime();
        // 0 shows the off text; for example, 30 fills the sleep_time format with 30.
        timeView.setText(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_time, minutes));
    }

    @Override
    public void onClick(View v) {
        int minutes = getMusicController().getSleepTime();
        // With no timer set, the dialog starts at 10 minutes; otherwise it starts at the current
        // value.
        SleepTimeDialog.newInstance(minutes == 0 ? 10 : minutes).show(getChildFragmentManager(), null);
    }

    /**
     * Playback pauses after this many minutes; 0 sets no timer.
     */
    public void onSleepTimeSelected(int minutes) {
        getMusicController().setSleepTime(minutes);
        // Reads back from the controller, so the label shows what was stored.
        showSleepTime();
    }
}
