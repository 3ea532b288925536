/*
 * Runs CustomRightPrimaryPopup inside a bare Activity through XPopup. One test checks the title,
 * content and confirm texts and that confirm runs only the confirm callback and dismisses the
 * popup; the other checks that an empty confirm label hides that button and that cancel leaves the
 * popup open. Each show and click is followed by idling the main looper so posted show and dismiss
 * work has run before the assertions.
 */
package com.alneno.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePopupTest {

    @Test
    public void confirmPopupShowsTextsAndCallsBackOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments here run cancel text, confirm text, title, content, as the assertions below
        // show: "Delete" lands on the confirm view.
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(activity, "Keep", "Delete", "Delete chat", "All messages go");
        AtomicInteger confirmed = new AtomicInteger();
        AtomicInteger cancelled = new AtomicInteger();
        // Counters let the listeners record calls; after one confirm click, confirmed is 1 and
        // cancelled stays 0.
        popup.setOnConfirmClickListener(confirmed::incrementAndGet);
        popup.setOnCancelClickListener(cancelled::incrementAndGet);
        new XPopup.Builder(activity).asCustom(popup).show();
        ShadowLooper.idleMainLooper();

        assertTrue(popup.isShow());
        assertEquals("Delete chat", ((TextView) popup.findViewById(R.id.pop_primary_title_tv)).getText().toString());
        assertEquals("All messages go", ((TextView) popup.findViewById(R.id.pop_primary_content_tv)).getText().toString());
        TextView confirm = popup.findViewById(R.id.pop_primary_confirm_tv);
        assertEquals("Delete", confirm.getText().toString());

        // performClick fires the listener directly, skipping the touch path that ScreenWalkTest
        // checks.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed.get());
        assertEquals(0, cancelled.get());
        assertFalse(popup.isShow());
    }

    @Test
    public void emptyButtonTextHidesThatButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 存储不足提示：只有“忽略”按钮（App.showStorageLowPopup 的用法）
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(activity, "Ignore", "", "Tip", "Storage low", true, false);
        new XPopup.Builder(activity).asCustom(popup).show();
        ShadowLooper.idleMainLooper();

        // GONE rather than INVISIBLE, so the empty confirm button takes no space and cancel is the
        // only action.
        assertEquals(View.GONE, popup.findViewById(R.id.pop_primary_confirm_tv).getVisibility());
        // No cancel listener is set here, so the click only exercises whether the popup closes
        // itself.
        popup.findViewById(R.id.pop_primary_cancel_tv).performClick();
        ShadowLooper.idleMainLooper();
        // autoDismiss=false：由调用方在取消回调里关闭
        assertTrue(popup.isShow());
    }
}
