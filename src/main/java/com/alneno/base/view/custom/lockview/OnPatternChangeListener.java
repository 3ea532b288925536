/*
 * Callbacks that PatternLockerView fires as a pattern is started, extended, finished and cleared.
 */
package com.alneno.base.view.custom.lockview;

import java.util.List;

/**
 * 手势图案绘制过程回调
 */
public interface OnPatternChangeListener {

    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> pattern);

    void onComplete(PatternLockerView view, List<Integer> pattern);

    void onClear(PatternLockerView view);
}
