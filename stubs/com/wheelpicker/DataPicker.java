// Stand-in for the WheelPicker library (com.wheelpicker, not served): a bottom dialog with year and month wheels
// (android.widget.NumberPicker); confirm reports the first day of the picked month (d = the minified name of the
// year-month picker the first commit calls).
package com.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DataPicker {

    public static Dialog d(Context context, Date initDate, PickOption option, OnDatePickListener listener) {
        Calendar init = Calendar.getInstance();
        if (initDate != null) {
            init.setTime(initDate);
        }
        int initYear = init.get(Calendar.YEAR);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(option.backgroundColor);

        Dialog dialog = new Dialog(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(option.titleBackgroundColor);
        TextView cancel = button(context, option, option.cancelText);
        TextView confirm = button(context, option, option.confirmText);
        LinearLayout.LayoutParams spacer = new LinearLayout.LayoutParams(0, 1, 1f);
        bar.addView(cancel);
        bar.addView(new TextView(context), spacer);
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        NumberPicker year = new NumberPicker(context);
        year.setMinValue(initYear - option.aheadYears);
        year.setMaxValue(initYear + option.afterYears);
        year.setValue(initYear);
        year.setWrapSelectorWheel(false);
        NumberPicker month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(init.get(Calendar.MONTH) + 1);
        LinearLayout.LayoutParams wheelLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(year, wheelLp);
        wheels.addView(month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year.getValue(), month.getValue() - 1, 1);
            long millis = picked.getTimeInMillis();
            dialog.dismiss();
            if (listener != null) {
                listener.onDatePicked(() -> millis);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(option.backgroundColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private static TextView button(Context context, PickOption option, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(option.buttonTextColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, option.textSize);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }
}
