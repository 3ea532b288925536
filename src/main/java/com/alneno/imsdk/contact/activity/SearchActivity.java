/*
 * Runs a local keyword search over contacts, groups and chat messages and shows the hits as a
 * sectioned list. A search click cancels any running search, stores the keyword and starts a
 * background task. That task queries the three sources in parallel into shared list fields, then
 * posts the keyword to a main-thread handler. The handler's rebuild shows at most three rows per
 * source, plus a "more" row when a source has extra hits. Tapping a hit opens the matching chat or
 * contact screen, and tapping a "more" row expands that section in place.
 */
package com.alneno.imsdk.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.SearchDataAdapter;
import com.alneno.imsdk.contact.bean.SearchDataBean;
import com.alneno.imsdk.contact.databinding.ActivitySearchBinding;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.conversation.SearchMessageBean;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Adapter whose data list is the same object as dataList; applyResults and clearResults clear
     * and refill it through getData().
     */
    public SearchDataAdapter searchAdapter;
    public List dataList = new ArrayList<>();
    /**
     * Full, untruncated search results written by the background loaders and read on the UI thread
     * by applyResults and the "more" expansion in onItemClick.
     */
    public List<ContactEntity> contactList;
    public List<GroupListEntity> groupList;
    public List<SearchMessageBean> messageList;
    public ThreadUtils.SimpleTask<Object> searchTask;
    public String keyword;
    /**
     * Receives the finished search on the main thread; msg.obj carries the keyword the background
     * task read from the keyword field when it finished.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            applyResults(msg.obj.toString());
        }
    };
    public int searchDelay = 5000;

    @Override
    public void onEvent() {
        mBinding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the clear icon in step with the field: visible when there is any text,
                // hidden (but still taking space) when empty.
                mBinding.clearIv.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Single debouncing stops rapid repeated taps from starting overlapping searches.
        ClickUtils.applySingleDebouncing(mBinding.searchIv, this::onSearchClick);
        click(mBinding.clearIv, this::onClearClick);
        click(mBinding.ivLeftBack, this::onBackClick);
    }

    private void onSearchClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        // The text is trimmed, so a field with only spaces searches for an empty keyword, which
        // ends up clearing the results.
        search(mBinding.search.getText().toString().trim());
    }

    private void onClearClick(View view) {
        // Emptying the text hides the clear icon through the watcher, and clearResults resets the
        // list.
        mBinding.search.setText("");
        clearResults();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        int statusBarHeight = getStatusBarHeight();

        mBinding.tvTitle.setText(getString(R.string.search));

        KeyboardUtils.showSoftInput(mBinding.search);
        ViewGroup.LayoutParams layoutParamsx = mBinding.vStatus.getLayoutParams();
        // Sizes the status-bar spacer to the real status bar height so the title row sits below
        // it.
        layoutParamsx.height = statusBarHeight;

        KeyboardUtils.hideSoftInput(this);
        mBinding.search.requestFocus();
        setViewNavigationHeight(mBinding.rvData);
        // The adapter is bound directly to dataList, so the list starts empty until the first
        // search result arrives.
        searchAdapter = new SearchDataAdapter(dataList);
        mBinding.rvData.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvData.setAdapter(searchAdapter);
        // Item taps are routed by row type in onItemClick; header rows have no handling there.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight search; nulling the handler afterwards makes a background task that
        // still finishes skip posting its result.
        ThreadUtils.cancel(searchTask);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    private void search(String keyword) {
        // 停止上一次的搜索
        ThreadUtils.cancel(searchTask);
        // 记录当前搜索的关键字
        this.keyword = keyword;
        searchTask = new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() {
                long l = System.currentTimeMillis();
                // An empty keyword skips all queries but still posts a message, so applyResults
                // receives an empty keyword and clears the list.
                if (!TextUtils.isEmpty(keyword)) {
                    // doInBackground 内尽量提前检查取消状态
                    if (isCanceled()) {
                        return null;
                    }

                    // One thread per source lets the contact, group and message queries run at the
                    // same time; the outer task blocks until each finishes.
                    ExecutorService pool = Executors.newFixedThreadPool(3);
                    List<Future<?>> futures = new ArrayList<>();
                    try {
                        // 启动 3 个子线程并发查询
                        futures.add(pool.submit(this::loadContacts));
                        futures.add(pool.submit(this::loadGroups));
                        futures.add(pool.submit(this::loadMessages));

                        // 等待 3 个结果，一旦出现异常就取消所有任务
                        for (Future<?> f : futures) {
                            try {
                                // Waiting on each future in turn means the result is only posted
                                // once all three loaders have finished, failed or been cancelled.
                                f.get();
                            } catch (Exception e) {
                                // If any query throws, the remaining ones are cancelled; the list
                                // field of a failed loader may keep its value from the previous
                                // search.
                                for (Future<?> inner : futures) {
                                    inner.cancel(true);
                                }
                            }
                        }
                    } finally {
                        pool.shutdown();
                    }
                }

                // A newer search or onDestroy may have cancelled this task while it waited, in
                // which case nothing is posted.
                if (isCanceled()) {
                    return null;
                }

                Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - l));


                Message message = new Message();
                // Uses the activity field rather than the captured parameter, so the value sent is
                // whatever keyword was current when this task finished.
                message.obj = SearchActivity.this.keyword;
                if (uiHandler != null) {
                    uiHandler.sendMessage(message);
                }
                return null;

            }

            public final void loadContacts() {
                long x = System.currentTimeMillis();
                // Each loader writes its own field, so the three threads never write the same
                // list.
                contactList = DbManager.getInstance().getContactManager().searchContacts(SearchActivity.this.keyword);
                Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - x)
                        + StringScrambler.scramble("").intern() + contactList.size());
            }

            public final void loadGroups() {
                long x = System.currentTimeMillis();
                groupList = DbManager.getInstance().getGroupListManager().searchGroups(SearchActivity.this.keyword);
                Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - x)
                        + StringScrambler.scramble("").intern() + groupList.size());
            }

            public final void loadMessages() {
                long x = System.currentTimeMillis();
                // Message hits need extra name and avatar lookups, done in searchMessages on this
                // pool thread.
                messageList = searchMessages(SearchActivity.this.keyword);
                Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - x)
                        + StringScrambler.scramble("").intern() + messageList.size());
            }

            @Override
            public void onSuccess(Object result) {
            }
        };
        // Runs on the single-thread executor at thread priority 6; results reach the UI only
        // through uiHandler, not onSuccess.
        ThreadUtils.executeBySingle(searchTask, 6);
    }

    public final List<SearchMessageBean> searchMessages(String keyword) {
        List<SearchMessageBean> list = new ArrayList<>();

        // An empty hit list returns the fresh empty list at once, skipping all per-message
        // lookups.
        List<SearchMsgModel> mList = OIM.getInstance().getMessageManager().searchMsg(keyword);
        if (mList.isEmpty()) {
            return list;
        }

        for (int i = 0; i < mList.size(); i++) {
            SearchMsgModel model = mList.get(i);

            // 组装名字
            String groupId = model.getGroupId();
            // A non-empty group id marks a group chat; the display name and avatar then come from
            // the local group table, or empty strings if the group is unknown.
            if (!TextUtils.isEmpty(groupId)) {  // 表示群聊
                GroupListEntity gle = DbManager.getInstance().getGroupListManager().getGroup(groupId);
                model.setGroupName(gle == null ? "" : gle.getGroupName());
                model.setGroupAvatar(gle == null ? "" : gle.getGroupAvatar());
            } else {
                // 表示单聊
                MsgBean msgObj = model.getMsgBean();
                String fromRealUid = msgObj.getFromRealUid();
                // For one-to-one messages the shown name follows the sender, so messages this user
                // sent show the user's own login nickname and avatar.
                boolean isMine = JIMSdk.getInstance().getConfigManager().getUid().equals(fromRealUid);
                if (isMine) {
                    // 如果是我自己，则直接显示自己的昵称
                    model.setGroupName(SpManager.getInstance().getLoginModel().getNickname());
                    model.setGroupAvatar(SpManager.getInstance().getLoginModel().getAvatar());
                    model.setContactDisabled(false);
                } else {
                    // 获取对方的昵称
                    ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContact(fromRealUid);
                    // An unknown sender gets an empty name and avatar and is not marked disabled;
                    // a known one is disabled only when its contact status is disabled.
                    model.setGroupName(contactEntity == null ? "" : contactEntity.getNickNameOrRemark());
                    model.setGroupAvatar(contactEntity == null ? "" : contactEntity.getAvatar());
                    model.setContactDisabled(contactEntity != null && contactEntity.isStatusDisabled());
                }
            }

            SearchMessageBean s = new SearchMessageBean();
            s.setGroup(model.isGroup());
            s.setGroupId(model.getGroupId());
            s.setGroupName(model.getGroupName());
            s.setGroupAvatar(model.getGroupAvatar());
            s.setSendTime(model.getSendTime());
            s.setContactDisabled(model.isContactDisabled());

            s.setRoleName(model.getRoleName());
            s.setRoleNameEn(model.getRoleNameEn());
            s.setHeadWearUrl(model.getHeadWearUrl());

            // The raw message is converted to the chat MessageModel so openMessage can pass it on
            // as a serializable extra.
            MessageModel message = OIMMsgBeanConverterUtils.toMessageModel(model.getMsgBean());
            s.setmMsgBean(message);
            list.add(s);
        }
        return list;
    }

    public final void applyResults(String keyword) {

        // An empty keyword, from a cleared field or a blank search, resets the list instead of
        // showing an empty-results panel.
        if (TextUtils.isEmpty(keyword)) {
            clearResults();
            return;
        }

        long l = System.currentTimeMillis();
        List contacts = limitToThree(contactList);
        List groups = limitToThree(groupList);
        List messages = limitToThree(messageList);
        // Clearing the adapter's own list first means stale rows never remain when the new rows
        // are set.
        List<SearchDataBean> items = (List) searchAdapter.getData();
        items.clear();

        // The "no results" panel shows only when all three sources returned nothing.
        if (contacts.isEmpty() && groups.isEmpty() && messages.isEmpty()) {
            mBinding.llEmpty.setVisibility(View.VISIBLE);
            mBinding.rvData.setVisibility(View.GONE);
        } else {
            List<SearchDataBean> rows = new ArrayList<>();
            // Each section passes its header, item and "more" row types: contacts use 0/3/6,
            // groups 1/4/7 and messages 2/5/8. For example, 5 contacts, no groups and 2 messages
            // give header 0, three type-3 rows, a type-6 row, header 2 and two type-5 rows: eight
            // rows.
            appendSection(rows, contacts, 0, 3, 6, contactList);
            appendSection(rows, groups, 1, 4, 7, groupList);
            appendSection(rows, messages, 2, 5, 8, messageList);
            searchAdapter.setKeyword(keyword);
            searchAdapter.setList(rows);

            mBinding.llEmpty.setVisibility(View.GONE);
            mBinding.rvData.setVisibility(View.VISIBLE);
        }

        Logger.logDebug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - l)
                + StringScrambler.scramble("").intern() + searchAdapter.getData().size());
    }

    /**
     * Shows the empty list rather than the "no results" panel, so a cleared search shows a blank
     * screen.
     */
    public final void clearResults() {
        ((List) searchAdapter.getData()).clear();
        searchAdapter.notifyDataSetChanged();
        mBinding.llEmpty.setVisibility(View.GONE);
        mBinding.rvData.setVisibility(View.VISIBLE);
    }

    /**
     * 仅显示 3 个结果
     */
    public final List limitToThree(List src) {
        // Returns a subList view of the first three elements, not a copy, so the full list stays
        // available for the "more" row and its expansion.
        int size = src.size();
        if (size > 3) {
            return src.subList(0, 3);
        } else {
            return src;
        }
    }

    /**
     * values is the truncated list to show, and countSource is the full list, used only to decide
     * whether to add the "more" row.
     */
    public final void appendSection(List<SearchDataBean> target, List values, int headerType, int itemType, int moreType, List countSource) {
        if (values.isEmpty()) {
            return;
        }

        // 添加头
        target.add(new SearchDataBean(headerType));

        // 添加内容
        for (int i = 0; i < values.size(); i++) {
            SearchDataBean b = new SearchDataBean(itemType);
            Object o = values.get(i);
            // Row content is chosen by the element's runtime class, so the same method fills
            // contact, group and message sections.
            if (o instanceof ContactEntity) {
                b.setContactEntity((ContactEntity) o);
            } else if (o instanceof GroupListEntity) {
                b.setGroupEntity((GroupListEntity) o);
            } else if (o instanceof SearchMessageBean) {
                b.setMessageBean((SearchMessageBean) o);
            }
            target.add(b);
        }

        // 如果原始数据超过3条，添加-更多-
        if (countSource.size() > 3) {
            target.add(new SearchDataBean(moreType));
        }
    }

    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<SearchDataBean> data = (List) searchAdapter.getData();
        SearchDataBean bean = data.get(position);
        int itemType = bean.getItemType();

        switch (itemType) {
            // Types 3, 4 and 5 are hit rows and open their target; types 6, 7 and 8 are "more"
            // rows that expand their section.
            case 3: {
                openContact(bean.getContactEntity());
                break;
            }
            case 4: {
                openGroup(bean.getGroupEntity());
                break;
            }
            case 5: {
                openMessage(bean.getMessageBean());
                break;
            }
            case 6: {
                List<SearchDataBean> sub = new ArrayList<>();
                // Builds rows for hits from index 3 on, the ones limitToThree left out. With 5
                // contacts the "more" row sits at position 4, and it is replaced by rows for
                // contacts 3 and 4 at positions 4 and 5, just after the first three.
                for (int i = 3; i < contactList.size(); i++) {
                    ContactEntity x = contactList.get(i);
                    SearchDataBean b = new SearchDataBean(3);
                    b.setContactEntity(x);
                    sub.add(b);
                }
                // The "more" row is removed before the insert, so the new rows take its position
                // and the section shows no "more" row after expanding.
                searchAdapter.remove(bean);
                searchAdapter.addData(position, sub);
                break;
            }
            case 7: {
                List<SearchDataBean> sub = new ArrayList<>();
                for (int i = 3; i < groupList.size(); i++) {
                    GroupListEntity x = groupList.get(i);
                    SearchDataBean b = new SearchDataBean(4);
                    b.setGroupEntity(x);
                    sub.add(b);
                }
                searchAdapter.remove(bean);
                searchAdapter.addData(position, sub);
                break;
            }
            case 8: {
                List<SearchDataBean> sub = new ArrayList<>();
                for (int i = 3; i < messageList.size(); i++) {
                    SearchMessageBean x = messageList.get(i);
                    SearchDataBean b = new SearchDataBean(5);
                    b.setMessageBean(x);
                    sub.add(b);
                }
                searchAdapter.remove(bean);
                searchAdapter.addData(position, sub);
                break;
            }
        }
    }

    public final void openContact(ContactEntity e) {
        if (e == null) {
            return;
        }
        // System-type contacts go straight to a chat screen with their id, name and avatar; all
        // other contacts open the contact detail page.
        if (e.isUserTypeSystem()) {
            Intent intentChat = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
            intentChat.putExtra(StringScrambler.scramble("").intern(), e.getFriendUserUID());
            intentChat.putExtra(StringScrambler.scramble("").intern(), e.getNickNameOrRemark());
            intentChat.putExtra(StringScrambler.scramble("").intern(), e.getAvatar());
            startActivity(intentChat);
        } else {
            ContactDetailActivity.launch(this, e.getFriendUserUID());
        }
    }

    public final void openGroup(GroupListEntity e) {
        if (e == null) {
            return;
        }
        // Opens the group chat with its id, name and avatar as extras.
        Intent intentChat = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intentChat.putExtra(StringScrambler.scramble("").intern(), e.getGroupId());
        intentChat.putExtra(StringScrambler.scramble("").intern(), e.getGroupName());
        intentChat.putExtra(StringScrambler.scramble("").intern(), e.getGroupAvatar());
        startActivity(intentChat);
    }

    public final void openMessage(SearchMessageBean e) {
        if (e == null) {
            return;
        }

        MessageModel msg = e.getmMsgBean();
        Intent intent;
        String toGroupUid;
        String toGroupName;
        String toGroupAvatar;

        // For one-to-one messages the chat id is the other party's id, used to look up their
        // contact record.
        String fromRealUid = e.getmMsgBean().getChatId();
        if (e.isGroup()) {  // 群聊
            // 进入对应群聊
            intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
            toGroupUid = e.getGroupId();
            toGroupName = e.getGroupName();
            toGroupAvatar = e.getGroupAvatar();
        } else {
            ContactEntity ce = DbManager.getInstance().getContactManager().getContact(fromRealUid);
            // Only a contact found locally with the system user type takes the first branch;
            // unknown ids fall through to the second screen.
            if (ce != null && ce.isUserTypeSystem()) {
                // 表示是官方消息
                intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
            } else {
                // 表示是单聊
                intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());

            }
            toGroupUid = msg.getChatId();
            // Name and avatar fall back to empty strings when the contact is not in the local
            // table.
            toGroupName = ce == null ? "" : ce.getNickNameOrRemark();
            toGroupAvatar = ce == null ? "" : ce.getAvatar();
        }


        intent.putExtra(StringScrambler.scramble("").intern(), toGroupUid);
        intent.putExtra(StringScrambler.scramble("").intern(), toGroupName);
        intent.putExtra(StringScrambler.scramble("").intern(), toGroupAvatar);
        // The boolean extra and the bundled MessageModel come with every message hit, group or
        // one-to-one, so the chat screen gets the matched message.
        intent.putExtra(StringScrambler.scramble("").intern(), true);

        Bundle bundle = new Bundle();
        bundle.putSerializable(StringScrambler.scramble("").intern(), msg);
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
