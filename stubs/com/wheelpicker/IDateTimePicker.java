// Stand-in for the WheelPicker library (com.wheelpicker, artifact not identified, not served): the picked date.
package com.wheelpicker;

public interface IDateTimePicker {
    /** The picked time in milliseconds. */
    long getTime();
}
