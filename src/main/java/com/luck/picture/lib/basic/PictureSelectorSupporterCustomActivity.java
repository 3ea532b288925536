/*
 * Hosts the custom picture-selector fragment in a one-container activity, and takes the language,
 * exit animation and bar styling from the shared selection config. onCreate styles the system
 * bars, inflates the container, pads it on API 35 and up so content clears the navigation bar, and
 * then injects the fragment. onResume styles the bars again, and a configuration change applies
 * the app language again.
 */
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import apkmanager.stringen.v1.StringScrambler;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelectorCustomFragment;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.language.PictureLanguageUtils;
import com.luck.picture.lib.utils.UiModeUtil;
import com.alneno.mediapick.R;

/**
 * Use Support PictureSelector
 */
public class PictureSelectorSupporterCustomActivity extends AppCompatActivity {

    /**
     * The status and navigation bars share one colour resource. Dark status-bar icons are
     * requested only outside dark mode, so the icons contrast with the bar in either theme.
     */
    private void immersive() {
        boolean mIsDarkMode = UiModeUtil.isDarkMode(getApplicationContext());
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_FFFFFF_17181A)
                .navigationBarColor(R.color.color_FFFFFF_17181A)
                .statusBarDarkFont(!mIsDarkMode)
                .init();
    }

    private void setNavigationPadding() {
        // android 15及以上需要处理view和导航栏的布局冲突, 导航栏和view内容重叠
        if (Build.VERSION.SDK_INT >= 35) {
            // Looks up a system dimension by name at runtime. getIdentifier returns 0 when no
            // resource matches, and the guard below then leaves the padding at zero.
            int resourceId = getResources().getIdentifier(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern());
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Only the bottom padding is replaced. Below API 35 the container keeps the padding
            // from its layout.
            findViewById(R.id.support_container).setPadding(0, 0, 0, navigationBarHeight);
        }
    }

    private void setupFragment() {
        FragmentInjectManager.injectFragment(this, PictureSelectorCustomFragment.TAG,
                PictureSelectorCustomFragment.newInstance());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before it is attached, so resources resolved during onCreate
        // already use the configured language.
        super.attachBaseContext(PictureContextWrapper.wrap(newBase,
                PictureSelectionConfig.getInstance().language,
                PictureSelectionConfig.getInstance().defaultLanguage));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). An enter animation of 0 means none, and the exit animation
        // comes from the selector style's window animation settings.
        overridePendingTransition(0, PictureSelectionConfig.selectorStyle.getWindowAnimationStyle().activityExitAnimation);
    }

    public void initAppLanguage() {
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        // A language of -2 and camera-only mode both leave the app language untouched.
        if (config.language != -2 && !config.isOnlyCamera) {
            PictureLanguageUtils.setAppLanguage(this, config.language, config.defaultLanguage);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can replace the locale, so the configured language is set again
        // each time.
        initAppLanguage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersive();
        setContentView(R.layout.ps_activity_container);
        // Must follow setContentView, because findViewById needs the inflated container.
        setNavigationPadding();
        setupFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        immersive();
    }
}
