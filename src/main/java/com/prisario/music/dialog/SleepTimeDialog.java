/*
 * Lets the user choose a sleep time from checkbox rows that act as a single choice: five presets,
 * a custom row with an edit field, and one final row. onCreateView checks the row matching the
 * given default. getSelectedTime maps the checked row back to a number, and OK passes that number
 * to the parent SleepTimerFragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import musicplayer.mp3.vidmusicmate.R;

public final class SleepTimeDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText customTimeEdit;
    private CheckBox[] checkBoxes;
    /**
     * Used only when there are no arguments; newInstance always stores one, which replaces this
     * value.
     */
    private int defaultTime = 10;
    /**
     * Row i maps to presetTimes[i]; row 5 is the custom row and row 6 yields 0.
     */
    private int[] presetTimes = {10, 20, 30, 60, 90};

    /**
     * Returns the value of the first checked row: a preset row gives its preset, the custom row
     * parses the edit text, and the last row returns 0. Custom text "abc" fails parseInt and falls
     * back to 10, while "-5" parses and is returned as -5.
     */
    private int getSelectedTime() {
        int i = 0;

        for (i = 0; i < this.checkBoxes.length; i++) {
            if (this.checkBoxes[i].isChecked()) {
                break;
            }
        }
        // nothing checked falls back to the first preset
        if (i >= this.checkBoxes.length) {
            i = 0;
        }
        int timeSleep;
        if (i < this.presetTimes.length) {
            timeSleep = this.presetTimes[i];
        } else if (i == this.presetTimes.length) {
            try {
                timeSleep = Integer.parseInt(this.customTimeEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                timeSleep = this.presetTimes[0];
            }
        } else {
            timeSleep = 0;
        }
        return timeSleep;
    }

    public static SleepTimeDialog newInstance(int defaultTime) {
        Log.e("DialogSelectSleepTime", "1睡眠时间：" + defaultTime);
        SleepTimeDialog dialog = new SleepTimeDialog();
        Bundle args = new Bundle();
        args.putInt("defaultTime", defaultTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getArguments()) {
            defaultTime = getArguments().getInt("defaultTime");
        }
        Log.e("DialogSelectSleepTime", "2睡眠时间：" + defaultTime);
        View view = inflater.inflate(R.layout.dialog_select_sleep_time, null);
        LinearLayout selectedContainer = (LinearLayout) view.findViewById(R.id.sleep_item_container);
        // Starts at the custom row, so a default matching no preset selects it. A default of 45
        // checks row 5 and prefills 45; a default of 30 checks row 2, and the custom field shows
        // 15.
        int checkedIndex = this.presetTimes.length;
        // Seven boxes for five presets, so the container must hold a checkbox at each even child
        // index from 0 through 12.
        checkBoxes = new CheckBox[this.presetTimes.length + 2];
        // items are separated by dividers, hence every second child
        for (int i = 0; i < this.checkBoxes.length; i++) {
            this.checkBoxes[i] = (CheckBox) selectedContainer.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox);
            this.checkBoxes[i].setOnClickListener(this);
        }
        for (int i = 0; i < this.presetTimes.length; i++) {
            if (this.presetTimes[i] == defaultTime) {
                checkedIndex = i;
                break;
            }
        }
        this.checkBoxes[checkedIndex].setChecked(true);
        // The custom edit field sits in the same child as checkbox 5, at index 10.
        this.customTimeEdit = (EditText) selectedContainer.getChildAt(this.presetTimes.length * 2).findViewById(R.id.sleep_item_edittext);
        this.customTimeEdit.setText(String.valueOf(checkedIndex == this.presetTimes.length ? defaultTime : 15));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            // getSelectedTime reads the checkbox and edit views after dismiss, through the
            // references kept in fields. The parent must be a SleepTimerFragment for the cast.
            dismiss();
            ((SleepTimerFragment) getParentFragment()).onSleepTimeSelected(getSelectedTime());
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else {
            // Any other click comes from a checkbox: the clicked one is forced checked and every
            // other one cleared, so tapping a box that is already checked cannot leave no row
            // checked.
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(view == checkBox);
            }
        }
    }
}
