/*
 * Drives chat-module UI pieces under Robolectric, each test on its own Activity brought up with
 * setup(). QuitTipsPopup is shown through XPopup and closed by its confirm button.
 * GroupAvatarMenuAdapter fills a laid-out RecyclerView and reports clicked positions. View
 * bindings are inflated and DataBinderMapperImpl is checked on tagged contact layouts.
 * ChatInputEditText is built with text from attributes, and one ChatLinkRvAdapter holder is
 * rebound across two kinds of row. ShadowLooper.idleMainLooper runs posted work before the checks
 * that depend on it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.messenger.module.chat.databinding.ActivityChatHistoryBinding;
import app.client.messenger.module.chat.databinding.ActivityChatMsgTopBinding;
import app.client.messenger.module.chat.databinding.ActivityContactSelectBinding;
import app.client.messenger.module.chat.databinding.ActivityFileDetailBinding;
import app.client.messenger.module.chat.databinding.ActivityFileSelectorBinding;
import app.client.messenger.module.chat.databinding.ActivityTranslateSettingBinding;
import app.client.social.messenger.chat.api.ChatLinkGetListApi;
import app.messenger.client.module.chat.adapter.ChatLinkRvAdapter;
import app.messenger.client.module.chat.adapter.GroupAvatarMenuAdapter;

import com.alneno.imsdk.contact.DataBinderMapperImpl;

import com.app.sdk.im.chat.view.ChatInputEditText;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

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

        // Back press and outside touch are both off, so only the confirm button can close the
        // popup.
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show();
        // Showing posts its work to the main looper, which must be idled before isShow is true.
        ShadowLooper.idleMainLooper();

        assertTrue(popup.isShow());
        // The popup attaches itself to the activity's decor view.
        assertSame(activity.getWindow().getDecorView(), popup.getParent());
        assertEquals("The group was dissolved", popup.messageText.getText().toString());

        // One click must fire the listener once, dismiss the popup and detach it from the decor
        // view.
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
        // Starts at -1 so a missing click cannot pass for position 0.
        AtomicInteger clicked = new AtomicInteger(-1);
        adapter.setOnItemClickListener((a, view, position) -> clicked.set(position));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // An exact 1080 by 1920 measure and layout make the RecyclerView create and bind its rows
        // without a real draw. Both rows fit, so two children exist.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);

        assertEquals(2, recyclerView.getChildCount());
        assertEquals("View avatar", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Save picture", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.tv_text)).getText().toString());

        // Clicking the second row must report position 1.
        recyclerView.getChildAt(1).performClick();
        assertEquals(1, clicked.get());
    }

    @Test
    public void newLayoutsBindAndContactFragmentsReachTheMappersTagComparison() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppTheme wrapper lets themed attributes in the layouts resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AppTheme));
        // each inflate throws unless every view it binds, in the include too, is there with its type
        assertNotNull(ActivityChatMsgTopBinding.inflate(inflater).flActionBar.tvCenterTitle);
        assertNotNull(ActivityChatHistoryBinding.inflate(inflater).flActionBar.tvCenterTitle);
        assertNotNull(ActivityTranslateSettingBinding.inflate(inflater).flActionBar.tvCenterTitle);
        assertNotNull(ActivityContactSelectBinding.inflate(inflater).areaActionBar.headerTitleTv);
        assertNotNull(ActivityFileDetailBinding.inflate(inflater).titleBar.headerTitleTv);
        assertNotNull(ActivityFileSelectorBinding.inflate(inflater).areaHeader.tvTitle);

        // the expected tag is a hidden string (""), so the tagged layout meets the mismatch throw, which names the tag
        for (int layout : new int[]{R.layout.fragment_contact, R.layout.fragment_contact_tab_friend,
                R.layout.fragment_contact_tab_group, R.layout.fragment_contact_tab_subset}) {
            // Each layout is inflated without a parent, so its root keeps the binding tag.
            View root = inflater.inflate(layout, null);
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> new DataBinderMapperImpl().getDataBinder(null, root, layout));
            // The exception message equals the tag; for fragment_contact the tag is
            // "layout/fragment_contact_0".
            assertEquals(root.getTag(), e.getMessage());
            assertEquals("layout/" + activity.getResources().getResourceEntryName(layout) + "_0", root.getTag());
        }
    }

    @Test
    public void chatInputInflatedWithTextIsBuilt() {
        // the text of the layout comes in from the super constructor, before the mention fields are assigned
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds attributes carrying android:text "hello", as a layout file would supply them.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "hello").build();
        ChatInputEditText input = new ChatInputEditText(new ContextThemeWrapper(activity, R.style.AppTheme), attrs);
        // The text must survive construction intact.
        assertEquals("hello", input.getText().toString());
    }

    @Test
    public void chatLinkRowReboundFromChatHistoryToAUserLinkShowsItsIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLinkGetListApi.ChatLinkDTO dto = new ChatLinkGetListApi.ChatLinkDTO();
        dto.setTagName("Docs");
        ChatLinkRvAdapter adapter = new ChatLinkRvAdapter(new ArrayList<>(Arrays.asList(
                new ChatLinkRvAdapter.ChatLinkVO(ChatLinkRvAdapter.ChatLinkVO.TYPE_CHAT), new ChatLinkRvAdapter.ChatLinkVO(dto))));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // One holder, made for the view type of position 0, serves both positions. Binding
        // position 1 must therefore undo what position 0 set.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));

        adapter.onBindViewHolder(holder, 0);
        // The chat-history row hides the icon.
        assertEquals(View.GONE, holder.getView(R.id.iv).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Docs", holder.<TextView>getView(R.id.tv_name).getText().toString());
        // The user-link row shows its tag name and makes the icon visible again on the same
        // holder.
        assertEquals(View.VISIBLE, holder.getView(R.id.iv).getVisibility());
    }
}
