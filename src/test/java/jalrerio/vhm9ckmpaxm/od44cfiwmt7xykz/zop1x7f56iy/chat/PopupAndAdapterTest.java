package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messenger.client.module.chat.adapter.GroupAvatarMenuAdapter;

import com.lxj.xpopup.XPopup;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.QuitTipsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupAndAdapterTest {

    @Test
    public void quitTipsPopupShowsMessageAndConfirmClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuitTipsPopup popup = new QuitTipsPopup(activity, "The group was dissolved");
        AtomicInteger confirmed = new AtomicInteger();
        popup.setOnConfirmClickListener(confirmed::incrementAndGet);

        new XPopup.Builder(activity).j(false).k(false).e(popup).show();
        ShadowLooper.idleMainLooper();

        assertTrue(popup.isShow());
        assertSame(activity.getWindow().getDecorView(), popup.getParent());
        assertEquals("The group was dissolved", popup.messageText.getText().toString());

        popup.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed.get());
        assertFalse(popup.isShow());
        assertNull(popup.getParent());
    }

    @Test
    public void groupAvatarMenuAdapterBindsEachItemAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        GroupAvatarMenuAdapter adapter = new GroupAvatarMenuAdapter(new ArrayList<>(Arrays.asList("View avatar", "Save picture")));
        AtomicInteger clicked = new AtomicInteger(-1);
        adapter.setOnItemClickListener((a, view, position) -> clicked.set(position));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);

        assertEquals(2, recyclerView.getChildCount());
        assertEquals("View avatar", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Save picture", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());

        recyclerView.getChildAt(1).performClick();
        assertEquals(1, clicked.get());
    }
}
