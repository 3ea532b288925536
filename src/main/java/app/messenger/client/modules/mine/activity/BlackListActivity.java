/*
 * Lists the blacklisted contacts of the user whose UID arrives in the launch intent, removes one
 * through the swipe menu and opens a contact page on tap. launch stores the UID; initView binds
 * the adapter and calls loadBlacklist, which runs again in onRestart so the list is refreshed each
 * time the screen returns. loadBlacklist calls generatePy on each entry, sorts with SortComparator
 * and replaces the adapter list. removeFromBlacklist sends a status-false operate request and
 * removes the row only when the server returns true.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.lxj.xpopup.util.XPopupUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.BlacklistOperateApi;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.BlacklistAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.BlacklistApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityBlackListBinding;

public class BlackListActivity extends BaseActivity<ActivityBlackListBinding> {

    /**
     * Starts empty, so the empty-blacklist layout shows until the first load fills the adapter.
     */
    public List<ContactEntity> contacts = new ArrayList<>();

    public BlacklistAdapter adapter;

    public String userUid;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.blacklistRv);
        // If the activity was not started through launch, userUid is null and is sent that way in
        // both requests.
        userUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        setTitle(getString(R.string.mine_black_list_title));

        // The RTL flag is passed so the adapter can lay out rows for right-to-left locales.
        adapter = new BlacklistAdapter(R.layout.item_blacklist, contacts, XPopupUtils.isLayoutRtl(this));
        mBinding.blacklistRv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_blacklist);

        adapter.setOnItemClickListener(new BlacklistAdapter.OnItemClickListener() {
            @Override
            public void onRemove(SwipeMenuLayout viewCache, int position) {
                removeFromBlacklist(position);
            }

            @Override
            public void onAreaClick(ContactEntity entity) {
                if (entity != null) {
                    // Opens the contact page with the friend UID and a true flag as extras; a null
                    // entity opens nothing.
                    Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                    intent.putExtra(StringScrambler.scramble("").intern(), entity.getFriendUserUID());
                    intent.putExtra(StringScrambler.scramble("").intern(), true);
                    startActivity(intent);
                }
            }
        });
        loadBlacklist();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloading here picks up blacklist changes made on other screens while this one was
        // stopped.
        loadBlacklist();
    }

    @Override
    public void onEvent() {

    }

    private void loadBlacklist() {
        BlacklistApi pageReq = new BlacklistApi().setUserUid(userUid);
        HttpEngine.postRequest(this, pageReq, new SimpleHttpCallback<HttpData<List<ContactEntity>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<ContactEntity>> result) {
                // Null data keeps the current rows and only re-sets the empty view; otherwise
                // every entry gets generatePy before the sort and the sorted list replaces the
                // adapter data.
                List<ContactEntity> data = result.getData();
                if (data != null) {
                    for (ContactEntity contactEntity : data) {
                        contactEntity.generatePy();
                    }
                    Collections.sort(data, new SortComparator());
                    adapter.setList(data);
                    adapter.notifyDataSetChanged();

                } else {
                    adapter.setEmptyView(R.layout.layout_empty_blacklist);
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
            }
        });
    }

    public final void removeFromBlacklist(int position) {

        // The row is read at swipe time, and the same position index is removed when the server
        // confirms.
        ContactEntity contactEntity = adapter.getItem(position);

        // Status false together with the friend and user UIDs is the request used to take this
        // contact off the list.
        BlacklistOperateApi loginReq = new BlacklistOperateApi()
                .setStatus(false)
                .setFriendUserUid(contactEntity.getFriendUserUID())
                .setUserUid(userUid);

        HttpEngine.postRequest(this, loginReq, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // A null or false response leaves the row in place and shows a failure toast; the
                // null check comes first so the Boolean is never unboxed from null.
                if (result.getData() != null && result.getData()) {
                    adapter.removeAt(position);
                    adapter.notifyItemRemoved(position);
                } else {
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }

            // A request failure does nothing, so the row stays and no message appears.
            @Override
            public void onFail(Exception e) {}
        });
    }

    public static void launch(Context context, String userUid) {
        Intent intent = new Intent(context, BlackListActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), userUid);
        context.startActivity(intent);
    }
}
