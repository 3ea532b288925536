/*
 * Shows a paged sticker mall in one RecyclerView, either a grid of single featured stickers (type
 * 1) or a list of sticker packages (any other type). initView reads the arguments, picks the page
 * size, builds the matching adapter and requests the first page. Each load-more pull then fetches
 * the next page, and the page counter only advances when a page returns rows. Long-pressing a
 * sticker asks before collecting it. Adding a package, or returning from the package screen,
 * updates that package's row status through updatePackageStatus.
 */
package com.app.module.im.chat.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.xdivider.builder.XGridBuilder;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.module.feature.chat.activity.StickersPackageActivity;
import app.messenger.client.module.chat.adapter.FrgStickersMallFeaturedRvAdapter;
import app.messenger.client.module.chat.adapter.FrgStickersMallPackageRvAdapter;
import app.client.social.messenger.chat.api.StickersCollectAddApi;
import app.client.social.messenger.chat.api.StickersPackageMallGetListApi;
import app.client.social.messenger.chat.api.StickersPackageUsedAddApi;
import app.client.social.messenger.chat.api.StickersSearchListApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;
import app.client.messenger.module.chat.databinding.FragmentStickersMallBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.StickersConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;

import okhttp3.Call;

/**
 * 表情商城
 */
public class StickersMallFragment extends BaseFragment<FragmentStickersMallBinding> {

    /**
     * Uid of the signed-in user, sent with every request; it stays an empty string when no user
     * info is stored.
     */
    public String userUid;
    /**
     * 1 selects the featured-sticker grid; any other value selects the package list, but only 0
     * also handles results from the package screen.
     */
    public int type;
    /**
     * Passed through unchanged to the package screen when a package is opened.
     */
    public String tag;
    /**
     * Default of 30, which initView always replaces with 32 or 15 before the first request.
     */
    public int pageSize;
    /**
     * One-based number of the next page to request; each load method raises it only after a
     * non-empty page.
     */
    public int page = 1;

    /**
     * Created only when type is 1; it stays null otherwise.
     */
    public FrgStickersMallFeaturedRvAdapter featuredAdapter;

    /**
     * Created only when type is not 1; updatePackageStatus and the result callback use it, so they
     * must not run in featured mode.
     */
    public FrgStickersMallPackageRvAdapter packageAdapter;

    public StickersMallFragment() {
        pageSize = 30;
    }

    /**
     * Stores type and tag in the argument bundle so that initView can read them back when the
     * fragment is created.
     */
    public static StickersMallFragment newInstance(int type, String tag) {
        Bundle args = new Bundle();
        args.putInt(StringScrambler.scramble("").intern(), type);
        args.putString(StringScrambler.scramble("").intern(), tag);
        StickersMallFragment fragment = new StickersMallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stickers_mall;
    }

    /**
     * Builds exactly one adapter for the current type and gives it a shared empty view. A
     * four-column grid is used for stickers and a vertical list with transparent 14-unit gaps for
     * packages; type must already be read from the arguments.
     */
    private void setupRecyclerView() {
        if (this.type == 1) {
            this.featuredAdapter = new FrgStickersMallFeaturedRvAdapter();
            this.featuredAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_list_no_data, null));
            this.binding.rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            this.binding.rv.addItemDecoration(new XGridBuilder(getContext()).setHLineSpacing(20.0f).setHLineSpacing(16.0f).build());
            this.binding.rv.setAdapter(this.featuredAdapter);
            return;
        }
        this.packageAdapter = new FrgStickersMallPackageRvAdapter();
        this.packageAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_list_no_data, null));
        this.binding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.rv.setAdapter(this.packageAdapter);

        this.binding.rv.addItemDecoration(new XLinearBuilder(getContext()).setSpacing(14.0f).setColor(Color.TRANSPARENT).build());
    }

    /**
     * Routes a page request to the loader for the current mode; both the first load and every
     * load-more pull come through here.
     */
    private void loadData2() {
        if (this.type == 1) {
            loadFeaturedStickers();
        } else {
            loadPackages();
        }
    }

    /**
     * Disables pull-to-refresh, so the list can only grow by load-more. The listeners attached
     * here use the adapter that setupRecyclerView built during initView, so that method must
     * already have run.
     */
    @Override
    public void initData() {
        this.binding.srl.setEnableRefresh(false);
        this.binding.srl.setEnableLoadMore(true);
        this.binding.srl.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            loadData2();
        });
        if (this.type == 1) {
            // Returning true consumes the long press; a position with no item is ignored.
            this.featuredAdapter.setOnItemLongClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
                StickersBean sticker = this.featuredAdapter.getItemOrNull(position);
                if (sticker != null) {
                    showCollectConfirm(view, sticker);
                }
                return true;
            });
        } else {
            // Only the add button counts as a child click; a tap elsewhere on the row opens the
            // package instead.
            this.packageAdapter.addChildClickViewIds(R.id.bt_add);
            this.packageAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                FrgStickersMallPackageRvAdapter.MallPackageVO packageVO = this.packageAdapter.getItemOrNull(position);
                if (packageVO != null && packageVO.getPackageBean() != null) {
                    addUsedPackage(packageVO.getPackageBean());
                }
            });
            this.packageAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                FrgStickersMallPackageRvAdapter.MallPackageVO packageVO = this.packageAdapter.getItemOrNull(position);
                if (packageVO != null && packageVO.getPackageBean() != null) {
                    openPackage(packageVO.getPackageBean().getStickersSetId());
                }
            });
        }
    }

    /**
     * Shows a save confirmation anchored above the pressed sticker and destroyed on dismiss. Only
     * the confirm button triggers a request, and nothing happens if the fragment is detached.
     */
    private void showCollectConfirm(View view, StickersBean sticker) {
        if (this.getActivity() == null) {
            return;
        }

        StickersConfirmPopup popup = new StickersConfirmPopup(this.getActivity(), StringUtils.getString(R.string.chat_stickers_save), false);
        popup.setOnConfirmClickListener(new StickersConfirmPopup.OnConfirmClickListener() {
            @Override
            public void onAction() {
            }

            @Override
            public void onConfirmClick() {
                collectSticker(sticker);
            }
        });
        new XPopup.Builder(this.getActivity()).isDestroyOnDismiss(true)
                .atView(view)
                .isCenterHorizontal(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .popupPosition(PopupPosition.Top)
                .asCustom(popup).show();
    }

    /**
     * Reads the arguments before anything depends on type. Featured mode uses 32 per page, eight
     * full rows of the four-column grid, and package mode uses 15.
     */
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt(StringScrambler.scramble("").intern());
            this.tag = bundle.getString(StringScrambler.scramble("").intern());
        }
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        this.userUid = userInfo == null ? "" : userInfo.getUserUid();
        this.binding.tvTitle.setText(this.type == 1 ? R.string.chat_stickers_featured : R.string.chat_stickers_package_featured);

        this.pageSize = this.type == 1 ? 32 : 15;

        // The adapter has to exist before loadData2, because the response callbacks append to it.
        setupRecyclerView();
        loadData2();
    }

    /**
     * 收藏
     */
    public final void collectSticker(StickersBean sticker) {
        // Skips the request when the fragment is no longer attached to an activity.
        if (this.getActivity() == null) {
            return;
        }

        HttpEngine.postRequest(this, new StickersCollectAddApi()
                .setUserUid(this.userUid)
                .setStickersKey(sticker.getStickersKey())
                .setContentUrl(sticker.getContentUrl())
                .setThumbUrl(sticker.getThumbUrl())
                .setWidth(sticker.getWidth())
                .setHeight(sticker.getHeight())
                .setSize(sticker.getSize()), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData result) {

                // The collect key is set to the sticker's own key before the sticker joins the
                // local collection in EmojiManage.
                sticker.setCollectKey(sticker.getStickersKey());
                EmojiManage.getInstance().addCollectSticker(sticker);
                ToastUtil.showUpperToast(R.string.chat_link_toast_add_success);
            }
        });
    }

    /**
     * 添加到已用表情
     */
    public final void addUsedPackage(StickersPackageBean bean) {
        if (this.getActivity() == null) {
            return;
        }

        // The set id is captured once so all three callbacks update the same row.
        String setId = bean.getStickersSetId();
        HttpEngine.postRequest(this,
                new StickersPackageUsedAddApi().setUserUid(this.userUid).setStickersSetId(setId),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData result) {

                        // Records the package locally and marks its row with status 2 on success.
                        EmojiManage.getInstance().addUsedPackage(new BigEmojiPackage(bean));
                        updatePackageStatus(setId, 2);
                    }

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        updatePackageStatus(setId, 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        updatePackageStatus(setId, 0);
                    }

                });
    }

    /**
     * Finds the first row whose set id matches by linear scan, sets its status and redraws only
     * that row. An id with no matching row changes nothing.
     */
    public final void updatePackageStatus(String setId, int status) {
        int index = -1;
        for (int i = 0; i < this.packageAdapter.getData().size(); i++) {
            if (setId.equals(this.packageAdapter.getData().get(i).getPackageBean().getStickersSetId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            this.packageAdapter.getData().get(index).setStatus(status);
            this.packageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Opens the package screen from the current top activity and passes the launcher so its result
     * comes back to this fragment.
     */
    public final void openPackage(String setId) {
        StickersPackageActivity.startForResult(ActivityUtils.getTopActivity(), tag, setId, activityResultLauncher);
    }

    // 监听打开表情包页面返回是否增加到已用表情
    public ActivityResultLauncher activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                // Registered as a field initializer, so it is in place before the fragment starts,
                // as the activity result API needs.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only the package list handles this result; in any other mode the callback
                    // returns at once.
                    if (type != 0) {
                        return;
                    }
                    // A returned set id marks that package as added, status 2, and a cancelled or
                    // id-less result leaves the list unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String setId = result.getData().getStringExtra(StringScrambler.scramble("").intern());
                        if (setId != null) {
                            updatePackageStatus(setId, 2);
                        }
                    }
                }
            });

    /**
     * 加载表情列表
     */
    public final void loadFeaturedStickers() {
        // The offset is derived from the page number, for example page 3 with 32 per page starts
        // at 64.
        HttpEngine.requestGet(this, new StickersSearchListApi().setUserUid(this.userUid).setPageNumber(this.page).setPageSize(this.pageSize).setPageStart(this.pageSize * (this.page - 1)), new SimpleHttpCallback<HttpData<StickersSearchListApi.Response>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<StickersSearchListApi.Response> result) {

                // Missing data ends the load without advancing page, so the next pull asks for the
                // same page again.
                if (result.getData() != null && result.getData().getRecords() != null) {
                    featuredAdapter.addData(result.getData().getRecords());
                    // An empty page means the end of the list, and load-more stops offering
                    // further pulls.
                    if (result.getData().getRecords().isEmpty()) {
                        StickersMallFragment.this.binding.srl.finishLoadMoreWithNoMoreData();
                    } else {
                        page++;
                        StickersMallFragment.this.binding.srl.finishLoadMore();
                    }
                } else {
                    StickersMallFragment.this.binding.srl.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {

                // Shows the error and ends the spinner; page is unchanged so the next pull
                // retries.
                HttpExceptionHandler.showError(e);
                StickersMallFragment.this.binding.srl.finishLoadMore();
            }

        });
    }

    public final void loadPackages() {
        // Same paging as the featured loader, with 15 rows per page, so page 2 starts at offset
        // 15.
        HttpEngine.requestGet(this, new StickersPackageMallGetListApi().setUserUid(this.userUid).setPageNumber(this.page).setPageSize(this.pageSize).setPageStart(this.pageSize * (this.page - 1)), new SimpleHttpCallback<HttpData<StickersPackageMallGetListApi.Response>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<StickersPackageMallGetListApi.Response> result) {

                if (result.getData() != null && result.getData().getRows() != null) {
                    // Each package bean is wrapped in a row object that carries its add status
                    // alongside the bean.
                    List<FrgStickersMallPackageRvAdapter.MallPackageVO> newItems = new ArrayList<>();
                    for (StickersPackageBean bean : result.getData().getRows()) {
                        newItems.add(new FrgStickersMallPackageRvAdapter.MallPackageVO(bean));
                    }
                    packageAdapter.addData(newItems);
                    // The end check looks at the raw row count, so an empty page stops load-more
                    // after appending nothing.
                    if (result.getData().getRows().isEmpty()) {
                        StickersMallFragment.this.binding.srl.finishLoadMoreWithNoMoreData();
                    } else {
                        page++;
                        StickersMallFragment.this.binding.srl.finishLoadMore();
                    }
                } else {
                    StickersMallFragment.this.binding.srl.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {

                // Failure keeps the page counter, letting the user pull again for the same page.
                HttpExceptionHandler.showError(e);
                StickersMallFragment.this.binding.srl.finishLoadMore();
            }

        });
    }
}
