/*
 * Shows one sticker package (cover image, name, description and a grid of its stickers) and lets
 * the user add it. The package is fetched either by package id or by sticker id, chosen by a mode
 * read from the launch intent. initView reads the extras and the saved user uid, builds the
 * adapter, then starts the matching request. Both requests store the result in packageBean and
 * call refreshUi, which also runs on failure. A successful add sets the added flag, and finish
 * turns that flag into an OK result carrying packageId.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.custom.xdivider.builder.XGridBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.FrgStickersMallFeaturedRvAdapter;
import app.client.social.messenger.chat.api.StickersPackageDetailApi;
import app.client.social.messenger.chat.api.StickersPackageDetailByStickersIdApi;
import app.client.social.messenger.chat.api.StickersPackageUsedAddApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;
import app.client.messenger.module.chat.databinding.ActivityStickersPackageBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;

/**
 * Stickers package detail screen.
 */
public class StickersPackageActivity extends BaseActivity<ActivityStickersPackageBinding> {

    /**
     * 0: load by package id, 1: load by sticker id.
     */
    public int mode;
    public String source;
    public String packageId;
    public String stickersId;
    public String userUid;
    /**
     * Null until a detail request returns data; every read in this class substitutes an empty
     * string or a disabled state when it is null.
     */
    public StickersPackageBean packageBean;
    /**
     * Becomes true only in the add request's success callback and is read by finish to decide
     * whether to return a result.
     */
    public boolean added;
    public FrgStickersMallFeaturedRvAdapter adapter;

    /**
     * Launches with mode 0 (lookup by package id) through the caller's launcher, so the caller can
     * receive the result set in finish.
     */
    public static void startForResult(Context context, String source, String packageId,
                                      ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, StickersPackageActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), 0);
        intent.putExtra(StringScrambler.scramble("").intern(), source);
        intent.putExtra(StringScrambler.scramble("").intern(), packageId);
        launcher.launch(intent);
    }

    /**
     * Launches with mode 1 (lookup by sticker id) through a plain startActivity, so no result
     * reaches the caller.
     */
    public static void start(Context context, String source, String packageId) {
        Intent intent = new Intent(context, StickersPackageActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), 1);
        intent.putExtra(StringScrambler.scramble("").intern(), source);
        intent.putExtra(StringScrambler.scramble("").intern(), packageId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rv);
        setTitle(getString(R.string.chat_stickers_package_detail));
        // Defaults to 0 when the extra is absent, which makes loadPackage fall back to the package
        // id lookup.
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        source = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        packageId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        stickersId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // Without saved user info the requests are sent with an empty uid instead of failing here.
        userUid = userInfo == null ? "" : userInfo.getUserUid();
        // The adapter must exist before loading starts, because refreshUi passes the sticker list
        // to it.
        initAdapter();
        loadPackage();
    }

    @Override
    public void onEvent() {
        // The add request uses the loaded package's set id and sends an empty id if nothing has
        // loaded yet.
        click(mBinding.btAdd, view -> addStickersPackage());
    }

    @Override
    public void finish() {
        // The result is set only after a successful add; otherwise the activity keeps the default
        // RESULT_CANCELED. It has to be set before super.finish for the caller to receive it.
        if (added) {
            Intent intent = new Intent();
            intent.putExtra(StringScrambler.scramble("").intern(), packageId);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private void initAdapter() {
        adapter = new FrgStickersMallFeaturedRvAdapter();
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_chat_list_no_data, null));
        // Four columns, so for example nine stickers fill two full rows and one sticker in a
        // third.
        mBinding.rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mBinding.rv.addItemDecoration(new XGridBuilder(this)
                .setHLineSpacing(20f)
                .setHLineSpacing(16f)
                .build());
        mBinding.rv.setAdapter(adapter);
    }

    private void loadPackage() {
        // Any mode other than 1, including the default 0, uses the package id request.
        if (mode == 1) {
            requestPackageDetailByStickersId();
        } else {
            requestPackageDetail();
        }
    }

    public final void requestPackageDetail() {
        HttpEngine.requestGet(this, new StickersPackageDetailApi()
                        .setUserUid(userUid)
                        .setStickersSetId(packageId),
                new SimpleHttpCallback<HttpData<StickersPackageBean>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure refreshUi still runs, so a missing package shows blank text
                        // and a disabled button instead of stale layout defaults.
                        refreshUi();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getData() != null) {
                            packageBean = (StickersPackageBean) data.getData();
                            refreshUi();
                        } else {
                            // A response without data goes through onFail, so it follows the same
                            // failure path as a network error.
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                        }
                    }
                });
    }

    public final void requestPackageDetailByStickersId() {
        HttpEngine.requestGet(this, new StickersPackageDetailByStickersIdApi()
                        .setUserUid(userUid)
                        .setStickersId(stickersId),
                new SimpleHttpCallback<HttpData<StickersPackageBean>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Same failure handling as the package id request: the screen is refreshed
                        // with whatever packageBean holds, possibly null.
                        refreshUi();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getData() != null) {
                            packageBean = (StickersPackageBean) data.getData();
                            refreshUi();
                        } else {
                            // An empty payload is turned into a failure so that refreshUi runs
                            // through the shared failure path.
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                        }
                    }
                });
    }

    public final void addStickersPackage() {
        HttpEngine.postRequest(this, new StickersPackageUsedAddApi()
                        .setUserUid(userUid)
                        .setStickersSetId(packageBean == null ? "" : packageBean.getStickersSetId()),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData data) {
                        // Only success is handled here; after a failed add the button stays
                        // enabled and can be pressed again.
                        added = true;
                        mBinding.btAdd.setText(R.string.chat_emoji_added);
                        // Disabling the button prevents the same package from being added twice
                        // from this screen.
                        mBinding.btAdd.setEnabled(false);
                        // Registers the package with EmojiManage so it becomes available locally
                        // without another fetch.
                        EmojiManage.getInstance().addBigEmojiPackage(new BigEmojiPackage(packageBean));
                    }
                });
    }

    public final void refreshUi() {
        // A null package loads an empty URL, which makes the image show the error drawable.
        ImageLoader.getInstance()
                .fromUrl(packageBean == null ? "" : packageBean.getImageUrl())
                .placeholder(R.drawable.error_image_icon_no_corner)
                .error(R.drawable.error_image_icon_no_corner)
                .into(mBinding.ivPackage);
        mBinding.tvPackageName.setText(packageBean == null ? "" : packageBean.getName());
        mBinding.tvPackageDesc.setText(packageBean == null ? "" : packageBean.getDescription());
        // The label shows "added" only when the server reports the package as already added; a
        // null package shows the "add to" label.
        mBinding.btAdd.setText(packageBean != null && packageBean.isAdded()
                ? R.string.chat_emoji_added
                : R.string.chat_emoji_add_to);
        // For example, a failed load leaves the button reading "add to" but disabled, because
        // packageBean is null.
        mBinding.btAdd.setEnabled(packageBean != null && !packageBean.isAdded());
        if (packageBean != null) {
            // With no package the adapter's list is left as it was, which on first load is empty
            // and so shows the empty view.
            adapter.setList(packageBean.getStickers());
        }
    }
}
