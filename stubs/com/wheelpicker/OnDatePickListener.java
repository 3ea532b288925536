// Stand-in for the WheelPicker library (com.wheelpicker, not served): told the picked date on confirm.
package com.wheelpicker;

public interface OnDatePickListener {
    void onDatePicked(IDateTimePicker picker);
}
