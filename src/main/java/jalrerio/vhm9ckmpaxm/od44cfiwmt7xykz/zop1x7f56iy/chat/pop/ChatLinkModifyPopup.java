/*
 * Centered dialog for adding or editing a chat link with a name and a URL. onCreate binds the
 * views and prefills them: from link when editing, or from url when adding. Save runs submit,
 * which validates the input, prefixes the URL, shows a loading dialog, and then calls createLink
 * when link is null or updateLink otherwise. Both requests hide the loading dialog and dismiss the
 * popup on success and on failure. They report results through the optional OnSaveListener.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.drasano.Logger;
import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.NetUtils;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.StringUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.ChatLinkCreateApi;
import app.client.social.messenger.chat.api.ChatLinkGetListApi;
import app.client.social.messenger.chat.api.ChatLinkUpdateApi;

public class ChatLinkModifyPopup extends CenterPopupView {

    public String chatId;
    public boolean isPublic;
    /**
     * A null link means add mode; a non-null link means edit mode, in which updateLink reads its
     * tag id and writes the new name and URL into it.
     */
    public ChatLinkGetListApi.ChatLinkDTO link;
    /**
     * Holds the prefill URL for add mode; submit overwrites it with the entered, prefixed URL.
     */
    public String url;
    public TextView titleView;
    public EditText nameEdit;
    public EditText urlEdit;
    public View cancelView;
    public View saveView;
    /**
     * Set by submit from the name field; it is null until the first save attempt.
     */
    public String name;

    /**
     * Optional listener; every call site null-checks it.
     */
    public OnSaveListener saveListener;

    public ChatLinkModifyPopup(Context context, String chatId, boolean isPublic, ChatLinkGetListApi.ChatLinkDTO link, String url) {
        super(context);
        this.chatId = chatId;
        this.isPublic = isPublic;
        this.link = link;
        this.url = url;
    }

    /**
     * This is a silent no-op unless the host activity is a BaseActivity.
     */
    private void hideLoadingDialog() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }

    /**
     * Like hideLoadingDialog, this only acts on a BaseActivity host. It passes an empty message.
     */
    private void showLoadingDialog() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog("");
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_chat_link_modify;
    }

    /**
     * Posts a lifecycle-bound ChatLinkCreateApi request with the SDK user uid, chatId as the
     * dialog, and tag type 2 when isPublic or 1 otherwise. On success the created DTO returned by
     * the server goes to onSaved.
     */
    public final void createLink(String name, String url) {
        HttpEngine.postRequestAppLifecycle(new ChatLinkCreateApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                .setDialog(chatId).setTagName(name).setTagUrl(url).setTagType(isPublic ? 2 : 1), new SimpleHttpCallback<HttpData<ChatLinkGetListApi.ChatLinkDTO>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideLoadingDialog();
                dismiss();
                HttpExceptionHandler.showError(e);
                // onFailed fires only for a ResultException with code 41008 and a set listener.
                // Any other failure only shows the error.
                if (e instanceof ResultException && ((ResultException) e).getHttpData().getCode() == 41008 && saveListener != null) {
                    saveListener.onFailed();
                }
            }

            @Override
            public void onSucceed(HttpData data) {
                hideLoadingDialog();
                // The listener is told only when the response carries data; the popup still
                // dismisses and toasts either way.
                if (data != null && data.getData() != null) {
                    Logger.logDebug(StringScrambler.scramble("").intern());
                    if (saveListener != null) {
                        saveListener.onSaved((ChatLinkGetListApi.ChatLinkDTO) data.getData());
                    }
                }
                dismiss();
                // When reached from submit, link is null, so the add-success toast is shown.
                ToastUtil.showUpperToast(link == null ? R.string.chat_link_toast_add_success : R.string.chat_link_toast_modify_success);
            }
        });
    }

    /**
     * This requires link to be non-null, because its tag id identifies the entry to update. The
     * server answers with a Boolean.
     */
    public final void updateLink(String name, String url) {
        HttpEngine.postRequestAppLifecycle(new ChatLinkUpdateApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                .setDialog(chatId).setTagId(link.getTagId()).setTagName(name).setTagUrl(url).setTagType(isPublic ? 2 : 1), new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideLoadingDialog();
                dismiss();
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData data) {
                hideLoadingDialog();
                // The local link is changed and handed to the listener only when the server
                // returns true.
                if (data != null && (Boolean) data.getData()) {
                    Logger.logDebug(StringScrambler.scramble("").intern());
                    // Inside this callback, name and url are updateLink's parameters, which shadow
                    // the fields of the same name.
                    link.setTagName(name);
                    link.setTagUrl(url);
                    if (saveListener != null) {
                        saveListener.onSaved(link);
                    }
                }
                dismiss();
                // When reached from submit, link is non-null, so the modify-success toast is
                // shown.
                ToastUtil.showUpperToast(link == null ? R.string.chat_link_toast_add_success : R.string.chat_link_toast_modify_success);
            }
        });
    }

    /**
     * Validates in order: the name, then whether the URL is empty, then the URL pattern. The first
     * failure shows its toast and stops. The name is checked after trimming, so "  " is rejected,
     * but the untrimmed text is what gets sent.
     */
    public final void submit() {
        KeyboardUtils.hideSoftInput(this);
        this.name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtil.showUpperToast(R.string.chat_link_toast_name_empty);
            return;
        }
        this.url = urlEdit.getText().toString();
        // Unlike the name, the URL is not trimmed before this emptiness check.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showUpperToast(R.string.chat_link_toast_url_empty);
            return;
        }
        if (!StringUtils.matchesPattern(url)) {
            ToastUtil.showUpperToast(R.string.chat_link_toast_url_invalid);
            return;
        }
        // The prefixed URL is stored back in the url field and sent; whether a prefix is added
        // depends on NetUtils.addHttpPrefix.
        url = NetUtils.addHttpPrefix(url);
        // The loading dialog is shown before the request; both outcomes of either request hide it
        // again.
        showLoadingDialog();
        if (link == null) {
            createLink(name, url);
        } else {
            updateLink(name, url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_name);
        urlEdit = findViewById(R.id.et_url);
        cancelView = findViewById(R.id.bt_cancel);
        saveView = findViewById(R.id.bt_save);
        // The title follows the same null-link test that submit uses to choose between create and
        // update.
        titleView.setText(link == null ? R.string.chat_link_tv_add : R.string.chat_link_tv_modify);
        if (link != null) {
            nameEdit.setText(link.getTagName());
            // Moves the cursor to the end of the prefilled name.
            nameEdit.setSelection(nameEdit.getText().toString().length());
            urlEdit.setText(link.getTagUrl());
        } else {
            // A null url prefills an empty field.
            urlEdit.setText(url == null ? "" : url);
        }
        // Both buttons are debounced, so a quick double tap on save does not call submit twice.
        ClickUtils.applySingleDebouncing(cancelView, view -> dismiss());
        ClickUtils.applySingleDebouncing(saveView, view -> submit());
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * onSaved receives the created DTO or the updated link. onFailed is called only from
     * createLink, on code 41008.
     */
    public interface OnSaveListener {
        void onSaved(ChatLinkGetListApi.ChatLinkDTO link);
        void onFailed();
    }
}
