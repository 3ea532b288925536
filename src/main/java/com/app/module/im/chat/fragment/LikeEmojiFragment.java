/*
 * Shows the user's collected stickers in a five-column grid, framed by three placeholder entries
 * (header, add and footer), and fills it from EmojiManage through likeEmojiResultCallback. Local
 * results replace or append pages via showStickers, while remote results replace the whole list
 * through a diff in updateStickers. Tapping the entry with one fixed marker id runs a server
 * authority check, then an image picker, file preparation and an upload. A successful upload is
 * registered with the server and with EmojiManage. Long-pressing an ordinary sticker opens a
 * confirm popup that deletes it on the server and locally. The page counter is shared by the
 * load-more listener, reloadStickers, showStickers and onLoadFailed.
 */
package com.app.module.im.chat.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.owen.im.internal.cache.file.FileUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.GetUserAuthorityApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.xdivider.builder.XGridBuilder;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.StringUtils;
import com.alneno.mediapick.PictureSelectorUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.EmojiFragmentAdapter;
import app.messenger.client.module.chat.adapter.MyLikeEmojiAdapter;
import app.client.social.messenger.chat.api.StickersCollectAddApi;
import app.client.social.messenger.chat.api.StickersCollectDeleteApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import app.client.messenger.module.chat.databinding.FragmentStickersPackageBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.StickersConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.GameEmojiUtil;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MyLikeEmojiListDiffCallBack;
import com.app.sdk.im.chat.view.CustomGridLayoutManager;

/**
 * 收藏的表情包列表Fragment
 */
public class LikeEmojiFragment extends BaseFragment<FragmentStickersPackageBinding> {
    /**
     * Copied from the int argument written by newInstance; stays 0 when the fragment has no
     * arguments.
     */
    public int argType;
    /**
     * Empty string when no stored user info exists; sent as the user id in the authority, delete
     * and add requests.
     */
    public String userUid; // 登录的用户id
    /**
     * Receives tapped stickers; when null, taps on ordinary stickers do nothing.
     */
    public EmojiFragmentAdapter.EmojiFragmentAdapterListener adapterListener;
    public final MyLikeEmojiAdapter adapter = new MyLikeEmojiAdapter();
    /**
     * The three placeholder beans get their marker ids in initView, and these same instances are
     * re-appended after every page so they stay around the loaded stickers.
     */
    public final StickersBean addBean = new StickersBean();
    public final StickersBean footerBean = new StickersBean();
    public final StickersBean headerBean = new StickersBean();
    /**
     * Next page number to ask EmojiManage for. It starts at 1, is reset by reloadStickers and
     * onLoadFailed, and is advanced by showStickers.
     */
    public int page = 1;
    /**
     * The picked file, replaced by the prepared file before upload; read again on upload success
     * for dimensions, length and digest.
     */
    public File imageFile;
    public final String EMOJI_ADD = StringScrambler.scramble("").intern();

    /**
     * The page flag travels in the argument bundle, while the listener is set directly on the new
     * instance.
     */
    public static LikeEmojiFragment newInstance(int picShow, EmojiFragmentAdapter.EmojiFragmentAdapterListener adapterListener) {
        LikeEmojiFragment fragment = new LikeEmojiFragment();
        fragment.setAdapterListener(adapterListener);
        Bundle bundle = new Bundle();
        bundle.putInt(StringScrambler.scramble("").intern(), picShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stickers_package;
    }

    /**
     * Marker ids must be assigned before setupRecycler adds the placeholder beans, because click
     * handling compares against them.
     */
    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            argType = arguments.getInt(StringScrambler.scramble("").intern());
        }
        headerBean.setId(StringScrambler.scramble("").intern());
        addBean.setId(StringScrambler.scramble("").intern());
        footerBean.setId(StringScrambler.scramble("").intern());
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        userUid = userInfo == null ? "" : userInfo.getUserUid();
        binding.tvTitle.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.chat_stickers_collect));
        // INVISIBLE hides the delete button but keeps its space in the layout.
        binding.btDelete.setVisibility(View.INVISIBLE);

        setupRecycler();
    }

    /**
     * Before anything loads, the list holds only header, add and footer, in that order, so later
     * pages are inserted between header and add.
     */
    private void setupRecycler() {
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_list_no_data, null));
        binding.srl.setNestedScrollingEnabled(false);
        binding.rv.setLayoutManager(new CustomGridLayoutManager(getContext(), 5));
        binding.rv.addItemDecoration(new XGridBuilder(getContext()).setSpacing(16f).build());
        binding.rv.setAdapter(adapter);
        List<StickersBean> list = new ArrayList<>();
        list.add(headerBean);
        list.add(addBean);
        list.add(footerBean);
        adapter.setList(list);
    }

    /**
     * The result callback is registered before the first reloadStickers, so the first page reaches
     * this fragment.
     */
    @Override
    public void initData() {
        EmojiManage.getInstance().setOnGetLikeEmojiResult(likeEmojiResultCallback);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // getItemOrNull returns null for an out-of-range position, which is ignored.
                StickersBean item = adapter.getItemOrNull(position);
                if (item == null) {
                    return;
                }
                // The item with this marker id does not act as a sticker: onDeleteClick starts the
                // authority check and picker flow that adds a new sticker.
                if (StringScrambler.scramble("").intern().equals(item.getId())) {
                    onDeleteClick();
                } else {

                    if (adapterListener != null) {

                        // Two marker ids mark dice items. The bean is mutated before being passed
                        // on: one gets type 1 with a rollThreeSidedDie result, the other type 2
                        // with a rollSixSidedDie result, stored as text. The bean therefore keeps
                        // its last roll.
                        if (StringScrambler.scramble("").intern().equals(item.getId())) {
                            item.setType(1);
                            item.setContent("" + GameEmojiUtil.rollThreeSidedDie());
                        } else if (StringScrambler.scramble("").intern().equals(item.getId())) {
                            item.setType(2);
                            item.setContent("" + GameEmojiUtil.rollSixSidedDie());
                        }

                        adapterListener.onStickerSelected(item);
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Returning true marks every long press as handled, including null and marker
                // items.
                StickersBean item = adapter.getItemOrNull(position);
                if (item == null) {
                    return true;
                }
                // Only items whose id matches none of these three marker ids get the delete menu.
                if (!StringScrambler.scramble("").intern().equals(item.getId())
                        && !StringScrambler.scramble("").intern().equals(item.getId())
                        && !StringScrambler.scramble("").intern().equals(item.getId())) {
                    showStickerMenu(view, item);
                }
                return true;
            }
        });

        // Load-more asks for the current page, while pull-to-refresh restarts from page 1.
        binding.srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                EmojiManage.getInstance().loadLikeEmojis(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadStickers();
            }
        });

        // 初次加载
        reloadStickers();
    }

    /**
     * onLocalResult forwards the flag to showStickers (true replaces the list, false appends).
     * onRemoteResult diffs the whole list in place.
     */
    public final EmojiManage.OnGetLikeEmojiResult likeEmojiResultCallback = new EmojiManage.OnGetLikeEmojiResult() {
        @Override
        public void onLocalResult(List list, boolean delete) {
            showStickers(list, delete);
        }

        @Override
        public void onRemoteResult(List list) {
            // 更新列表，局部刷新
            updateStickers(list);
        }

        // The reset to 1 comes after showStickers on purpose, undoing its increment. Refresh and
        // load-more stay disabled until reloadStickers enables them again.
        @Override
        public void onLoadFailed(List list) {
            showStickers(list, true);
            page = 1;
            binding.srl.setEnableRefresh(false);
            binding.srl.setEnableLoadMore(false);
        }
    };

    /**
     * Loading is hidden first in both outcomes. func1 is called with null only when the response
     * data is Boolean true; a null or false value shows a toast instead.
     */
    public final void checkDeleteAuthority(Utils.Func1 func1) {
        showLoading("");
        HttpEngine.postRequest(this, new GetUserAuthorityApi().setUserUid(userUid).setAuthorityKey(StringScrambler.scramble("").intern()), new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideLoading();
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideLoading();
                if (result.getData() != null && result.getData()) {
                    func1.call(null);
                } else {
                    ToastUtil.showUpperToast(R.string.get_user_authority_fail);
                }
            }
        });
    }

    /**
     * The API takes a list of ids, so a one-element list is sent.
     */
    public final void requestDeleteSticker(StickersBean item) {
        showLoading("");
        List<String> ids = new ArrayList<>();
        ids.add(item.getId());
        HttpEngine.postRequest(this, new StickersCollectDeleteApi().setUserUid(userUid).setIds(ids), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideLoading();
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                hideLoading();
                ToastUtil.showUpperToast(R.string.chat_link_toast_delete_success);

                // After a successful delete, the sticker is removed from EmojiManage (with false),
                // then from the adapter's backing list, and the grid is fully redrawn. The removal
                // matches the item through its equals.
                EmojiManage.getInstance().removeLikeEmoji(item, false);
                LikeEmojiFragment.this.adapter.getData().remove(item);
                LikeEmojiFragment.this.adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * The method reference fits Utils.Func1 because openPictureSelector takes and returns Object.
     */
    public void onDeleteClick() {
        checkDeleteAuthority(this::openPictureSelector);
    }

    /**
     * Returns null only to satisfy the Func1 signature. Cancelling the picker or getting back a
     * null or empty result does nothing.
     */
    public final Object openPictureSelector(Object unused) {
        PictureSelectorUtil.pickImageWithGifWithPermission(getActivity(), new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                uploadPickedMedia(result);
            }

            @Override
            public void onCancel() {
            }
        });
        return null;
    }

    /**
     * Only the first picked item is used, and only when its MIME type contains a fixed substring;
     * otherwise nothing happens and no loading is shown. The loading indicator stays up until
     * uploadListener reports failure or the add request finishes.
     */
    public final void uploadPickedMedia(ArrayList<LocalMedia> pickSelectorList) {
        LocalMedia pickMedia = pickSelectorList.get(0);
        if (pickMedia.getMimeType().contains(StringScrambler.scramble("").intern())) {
            showLoading("");
            imageFile = PictureSelectorUtil.getMediaFile(getContext(), pickMedia);
            // 添加UploadListener
            toggleUploadListener(true);

            // File preparation runs on an IO thread. The upload starts in onSuccess, with an id
            // made of a fixed prefix plus the file path, which is the prefix uploadListener
            // filters on.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                @Override
                public File doInBackground() {
                    return FileUtil.prepareFile(imageFile);
                }

                @Override
                public void onSuccess(File result) {
                    imageFile = result;
                    UploadManager.getInstance().upload(imageFile.getPath(), 8, StringScrambler.scramble("").intern() + imageFile.getPath());
                }
            });
        }
    }

    /**
     * Appends add and footer to the caller's list. For example, with stickers [a, b] and delete
     * true, the data becomes [header, a, b, add, footer]. A later call with [c] and delete false
     * removes add and footer first, giving [header, a, b, c, add, footer].
     */
    public final void showStickers(List<StickersBean> stickers, boolean delete) {
        String TAG = StringScrambler.scramble("").intern();
        if (delete) {
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern() + page);
            this.adapter.getData().clear();
            this.adapter.getData().add(headerBean);
            if (this.adapter.getData().contains(addBean)) {
                this.adapter.getData().remove(addBean);
                this.adapter.getData().remove(footerBean);
            }
            stickers.add(addBean);
            stickers.add(footerBean);
            adapter.getData().addAll(stickers);
            adapter.notifyDataSetChanged();
        } else {
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern() + page);
            if (this.adapter.getData().contains(addBean)) {
                this.adapter.getData().remove(addBean);
                this.adapter.getData().remove(footerBean);
            }
            stickers.add(addBean);
            stickers.add(footerBean);
            adapter.addData(stickers);
            adapter.notifyDataSetChanged();
        }
        if (!stickers.isEmpty()) {
            page++;
        }
        // Both are called, since the same method serves refresh and load-more results.
        binding.srl.finishRefresh();
        binding.srl.finishLoadMore();
    }

    /**
     * Off the main thread, the call re-posts itself through updateStickersOnMain and returns. The
     * caller's list is copied, so it is not changed here, and page is left untouched.
     */
    public final void updateStickers(List<StickersBean> stickers) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            com.alneno.jimsdk.jetim.utils.Utils.runOnMainThread(() -> updateStickersOnMain(stickers));
            return;
        }

        // 在主线程中
        List<StickersBean> list = new ArrayList<>(stickers);
        list.add(0, headerBean);
        list.add(addBean);
        list.add(footerBean);

        // The old contents are snapshotted under the backing list's lock so the diff compares
        // against a fixed list.
        final List<StickersBean> oldList = new ArrayList<>();
        DiffUtil.DiffResult diffResult;
        synchronized (adapter.getData()) {
            oldList.addAll(adapter.getData());
        }

        // Passing true lets DiffUtil detect moved items as well as inserts and removals.
        diffResult = DiffUtil.calculateDiff(new MyLikeEmojiListDiffCallBack(oldList, list), true);

        synchronized (adapter.getData()) {
            adapter.getData().clear();
            adapter.getData().addAll(list);
        }
        // The updates are dispatched only after the backing list holds the new items, so the
        // adapter reads the new data when notified.
        diffResult.dispatchUpdatesTo(adapter);
    }

    /**
     * Delegates back to updateStickers, whose main-thread check now passes.
     */
    public final void updateStickersOnMain(List<StickersBean> stickers) {
        updateStickers(stickers);
    }

    public void setAdapterListener(EmojiFragmentAdapter.EmojiFragmentAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * The popup opens with the delete menu text. onAction switches it to the confirmation text,
     * and only onConfirmClick sends the delete request.
     */
    public final void showStickerMenu(View anchor, final StickersBean item) {
        if (getActivity() == null) {
            return;
        }

        final StickersConfirmPopup confirm = new StickersConfirmPopup(getActivity(), com.blankj.utilcode.util.StringUtils.getString(R.string.chat_message_menu_delete), true);
        confirm.setOnConfirmClickListener(new StickersConfirmPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                requestDeleteSticker(item);
            }

            @Override
            public void onAction() {
                confirm.updateContent(com.blankj.utilcode.util.StringUtils.getString(R.string.chat_stickers_delete_confirm), false);
            }
        });
        // The popup is destroyed on dismiss and shown above the pressed view, centred on it
        // horizontally.
        new XPopup.Builder(getActivity())
                .isDestroyOnDismiss(true)
                .atView(anchor)
                .isCenterHorizontal(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .popupPosition(PopupPosition.Top)
                .asCustom(confirm)
                .show();
    }

    /**
     * Re-enables refresh and load-more, which onLoadFailed turns off, and starts again from page
     * 1.
     */
    public void reloadStickers() {
        page = 1;
        binding.srl.setEnableRefresh(true);
        binding.srl.setEnableLoadMore(true);
        EmojiManage.getInstance().loadLikeEmojis(page);
    }

    /**
     * Removes first and then re-adds only when add is true. It is called with true before an
     * upload, and with false when the upload ends and in onDestroy.
     */
    public void toggleUploadListener(boolean add) {
        UploadManager.getInstance().removeListener(uploadListener);
        if (add) {
            UploadManager.getInstance().addListener(uploadListener);
        }
    }

    /**
     * Ignores upload ids without the fixed prefix, so uploads started elsewhere through the shared
     * UploadManager do not reach this fragment.
     */
    public final UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onUploadFailed(String id, Exception e) {
            if (!id.startsWith(StringScrambler.scramble("").intern())) {
                return;
            }
            toggleUploadListener(false);
            hideLoading();
            ToastUtil.showUpperToastText(getString(R.string.business_code_99999));
        }

        // On success, the same URL is used as both file and thumbnail. The bounds-only decode
        // fills outWidth and outHeight without loading the pixels. The digest is taken from the
        // path string, or from the upload id when imageFile is null, in which case size fields are
        // zero.
        @Override
        public void onUploadSucceed(String id, UploadResult result) {
            if (!id.startsWith(StringScrambler.scramble("").intern())) {
                return;
            }
            toggleUploadListener(false);
            StickersBean bean = new StickersBean();
            bean.setFileUrl(result.getUrl());
            bean.setThumbUrl(result.getUrl());
            if (imageFile != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getPath(), options);
                bean.setDigest(StringUtils.hexDigest(imageFile.getPath()));
                bean.setWidth(options.outWidth);
                bean.setHeight(options.outHeight);
                bean.setLength(imageFile.length());
            } else {
                bean.setDigest(StringUtils.hexDigest(id));
                bean.setWidth(0);
                bean.setHeight(0);
                bean.setLength(0L);
            }

            StickersCollectAddApi api = new StickersCollectAddApi()
                    .setUserUid(userUid)
                    .setDigest(bean.getDigest())
                    .setFileUrl(bean.getFileUrl())
                    .setThumbUrl(bean.getThumbUrl())
                    .setHeight(bean.getHeight())
                    .setWidth(bean.getWidth())
                    .setLength(bean.getLength());

            // Loading stays visible through this add request. On success, the bean goes to
            // EmojiManage before loading hides.
            HttpEngine.postRequest(LikeEmojiFragment.this, api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    hideLoading();
                    HttpExceptionHandler.showError(e);
                }

                @Override
                public void onSucceed(HttpData<String> result) {
                    EmojiManage.getInstance().addLikeEmoji(bean);
                    hideLoading();
                    ToastUtil.showUpperToast(R.string.chat_link_toast_add_success);
                }
            });
        }
    };

    /**
     * Unregisters from the shared UploadManager so an upload finishing later does not call back
     * into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleUploadListener(false);
    }
}
