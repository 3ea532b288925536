/*
 * Draws, checks and removes a per-user unlock pattern, with a password fallback after repeated
 * failures. An int extra chooses the mode and defaults to 100 (set a new pattern); any other mode
 * loads the stored pattern and checks the drawing against it. PatternCipherUtil holds the pattern
 * and the error and fail counters, keyed by the user's uid. Once the stored error count reaches 4,
 * PatternPwdPopup takes over. On success it finishes, removes the pattern or switches to set mode,
 * and on failure it clears the counters and logs out.
 */
package com.alneno.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.alneno.base.R;
import com.alneno.base.databinding.ActivityPatternLockBinding;
import com.alneno.base.utils.PatternCipherUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.PatternPwdPopup;
import com.alneno.base.view.custom.lockview.OnPatternChangeListener;
import com.alneno.base.view.custom.lockview.PatternLockerView;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class PatternLockActivity extends BaseActivity<ActivityPatternLockBinding> {
    // 100 sets a new pattern; any other mode verifies the stored one
    // (102 cannot be cancelled, 104 removes the pattern once verified)
    public int lockMode;
    /**
     * In mode 100 this holds the first drawing, to be matched by the second; in other modes it
     * holds the stored pattern.
     */
    public List drawnPattern;
    public String userUid;

    public PatternLockActivity() {
        drawnPattern = new ArrayList<>();
        // Read at construction, before initView, so every storage call in this activity uses the
        // same uid.
        userUid = SpManager.getInstance().getLoginModel().getUserUID();
    }

    public static void launch(Context context, int actionType) {
        Intent intent = new Intent(context, PatternLockActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), actionType);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, int actionType) {
        Intent intent = new Intent(context, PatternLockActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), actionType);
        return intent;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).transparentStatusBar().init();
        lockMode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 100);
        List list = PatternCipherUtil.getPattern(userUid);
        // If no pattern is stored, the list stays empty, so every drawing of three or more points
        // fails the size check in comparePatterns.
        if (lockMode != 100 && list != null) {
            drawnPattern.addAll(list);
        }
        if (lockMode == 102) {
            mBinding.cancelTv.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().fromResource(AppUtils.getAppIconId()).into(mBinding.patternLockLogo);
        // An error count left at 4 or more from an earlier visit goes straight to the password
        // popup.
        if (PatternCipherUtil.getErrorCount(userUid) >= 4) {
            showPwdPopup();
        }
        updateTitle();
    }

    @Override
    public void onEvent() {
        mBinding.lockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List pattern) {
            }

            @Override
            public void onComplete(PatternLockerView view, List pattern) {
                // Drawings under three points are rejected in every mode and do not raise the
                // error count.
                if (pattern.size() < 3) {
                    ToastUtil.showUpperToast(R.string.pattern_lock_not_enough_length);
                    view.updateStatus(true);
                } else if (lockMode == 100) {
                    handleSetPattern(view, pattern);
                } else {
                    handleVerifyPattern(view, pattern);
                }
            }

            @Override
            public void onClear(PatternLockerView view) {
            }
        });
        click(mBinding.cancelTv, this::onCancelClick);
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Returns true only in mode 102, the mode whose cancel button is hidden.
        return lockMode == 102;
    }

    public final void handleSetPattern(PatternLockerView view, List pattern) {
        if (drawnPattern.isEmpty()) {
            drawnPattern.addAll(pattern);
            mBinding.patternLockTitle.setText(getString(R.string.pattern_lock_draw_again));
        } else if (comparePatterns(drawnPattern, pattern)) {
            ToastUtil.showUpperToast(R.string.pattern_lock_set_success);
            PatternCipherUtil.savePattern(userUid, drawnPattern);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.showUpperToast(R.string.pattern_lock_pattern_different);
            view.updateStatus(true);
        }
    }

    public final void handleVerifyPattern(PatternLockerView view, List pattern) {
        // The error count is reset on every successful check. In a mode other than 102 or 104,
        // resetPattern moves to mode 100, so the next two drawings set a new pattern.
        if (comparePatterns(drawnPattern, pattern)) {
            PatternCipherUtil.clearErrorCount(userUid);
            if (lockMode == 102) {
                PatternCipherUtil.clearErrorCount(userUid);
                finish();
            } else if (lockMode == 104) {
                clearPatternAndFinish();
            } else {
                resetPattern();
            }
        } else {
            // The count is read before it is raised. With counts 0 to 3 the failure is only
            // recorded, so the popup appears on the fifth wrong drawing in a row.
            int errorCount = PatternCipherUtil.getErrorCount(userUid);
            if (errorCount >= 4) {
                Object[] os={StringScrambler.scramble("").intern() + errorCount + StringScrambler.scramble("").intern()};
                LogUtil.dTag(
                        StringScrambler.scramble("").intern(),os);
                showPwdPopup();
            } else {
                view.updateStatus(true);
                PatternCipherUtil.incrementErrorCount(userUid);
            }
        }
    }

    public final void updateTitle() {
        String newText = getString(R.string.pattern_lock_draw_new);
        String drawText = lockMode != 100 ? getString(R.string.pattern_lock_draw) : newText;
        mBinding.patternLockTitle.setText(drawText);
    }

    public final boolean comparePatterns(List list1, List list2) {
        if (list1.size() != list2.size()) {
            return false;
        }
        // Compares position by position, so the same points in a different order do not match.
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) != list2.get(i)) {
                return false;
            }
        }
        return true;
    }

    public final void showPwdPopup() {
        PatternPwdPopup popup = new PatternPwdPopup(this);
        new XPopup.Builder(this).isDarkTheme(true).hasShadowBg(true).moveUpToKeyboard(false).enableDrag(true).dismissOnTouchOutside(false).asCustom(popup).show();
        popup.setPwdValidCallback(new PatternPwdPopup.PwdValidCallback() {
            @Override
            public void onSuccess() {
                if (lockMode == 104) {
                    clearPatternAndFinish();
                } else if (lockMode == 102) {
                    PatternCipherUtil.clearErrorCount(userUid);
                    finish();
                } else {
                    resetPattern();
                }
            }

            @Override
            public void onFail() {
                // Clears both counters before logout, so the next session for this uid starts with
                // no errors.
                PatternCipherUtil.clearFailCount(userUid);
                PatternCipherUtil.clearErrorCount(userUid);
                LoginUtils.getInstance().getLoginHandler().logout(PatternLockActivity.this);
            }

            @Override
            public void onCancel() {
                // In mode 102 cancelling leaves the lock screen open.
                if (lockMode != 102) {
                    finish();
                }
            }
        });
    }

    public final void resetPattern() {
        lockMode = 100;
        // An empty list makes the next completed drawing count as the first of the two drawings in
        // handleSetPattern.
        drawnPattern.clear();
        PatternCipherUtil.clearErrorCount(userUid);
    }

    public final void clearPatternAndFinish() {
        PatternCipherUtil.clearPattern(userUid);
        PatternCipherUtil.clearErrorCount(userUid);
        PatternCipherUtil.clearFailCount(userUid);
        // RESULT_OK tells the caller the pattern is gone; mode 102 finishes without setting a
        // result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onCancelClick(View view) {
        finish();
    }
}
