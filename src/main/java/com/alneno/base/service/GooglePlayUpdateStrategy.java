/*
 * Offers an update by sending the user to an app store page, with no download. showUpdatePop
 * builds an UpdateExPopup for the result, and its update action calls openStorePage through a
 * static helper. openStorePage fires an intent made from a fixed action, a URI ending in this
 * app's package name and a target store package. If no activity handles it, it fires the same
 * action with a fixed URI and no target package.
 */
package com.alneno.base.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.lxj.xpopup.XPopup;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.view.custom.UpdateExPopup;

public class GooglePlayUpdateStrategy extends UpdateStrategy {

    public Context context;

    public GooglePlayUpdateStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void showUpdatePop(AppUpdateApi.UpdateResult updateInfo) {
        // A null result shows nothing.
        if (updateInfo == null) {
            return;
        }
        UpdateExPopup customPopup = new UpdateExPopup(context, updateInfo);
        customPopup.setOnUpdateListener(new SimpleUpdateListener() {

            @Override
            public void onUpdate() {
                onUpdateClicked(GooglePlayUpdateStrategy.this);
            }
        });
        // A forced update cannot be dismissed by the back key or an outside tap; an optional one
        // can.
        new XPopup.Builder(context).dismissOnBackPressed(!updateInfo.isForceUpdate()).dismissOnTouchOutside(!updateInfo.isForceUpdate()).asCustom(customPopup).show();
    }

    @Override
    public boolean update(AppUpdateApi.UpdateResult updateInfo) {
        // This override only delegates and adds nothing to the parent's behaviour.
        return super.update(updateInfo);
    }

    public static void onUpdateClicked(GooglePlayUpdateStrategy strategy) {
        strategy.openStorePage();
    }

    public final void openStorePage() {
        String action = StringScrambler.scramble("").intern();
        try {
            Intent intent = new Intent(action);
            // 获取当前应用的包名
            String packageName = AppUtils.getAppPackageName();
            intent.setData(Uri.parse(StringScrambler.scramble("").intern() + packageName));
            intent.setPackage(StringScrambler.scramble("").intern());
            // The intent is launched from ActivityUtils' current top activity, not from the stored
            // context.
            ActivityUtils.getTopActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback keeps the same action but drops the package restriction, so any handler
            // of that action may open it.
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(StringScrambler.scramble("").intern()));
            ActivityUtils.getTopActivity().startActivity(intent);
        }
    }
}
