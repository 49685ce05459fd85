/*
 * Static fields shared across the picker; the scroll listeners write the chosen hour and minute
 * here.
 */
package app.timepicker;

import android.app.Dialog;

public final class PickerState {
    public static Dialog dialog;
    public static int selectedHour;
    public static int selectedMinute;
    public static final PickerState instance = new PickerState();
}
