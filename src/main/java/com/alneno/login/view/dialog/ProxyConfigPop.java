/*
 * A bottom popup where the user enters an HTTP or SOCKS5 proxy's host, port and optional
 * credentials. onCreate fills the fields from the given config when there is one and connects the
 * three buttons. Test and save both go through readInput, which returns null and shows a toast
 * when the host or port is invalid. Save and cancel dismiss the popup before calling the listener.
 * Test leaves the popup open so the user can change the values and try again.
 */
package com.alneno.login.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alneno.base.utils.ToastUtil;
import com.alneno.login.R;
import com.blankj.utilcode.util.ClickUtils;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 代理配置弹窗: host, port and optional user / password of an HTTP or SOCKS proxy; test, save or cancel.
 */
public class ProxyConfigPop extends BottomPopupView {

    /**
     * Callbacks for the popup's three buttons. onSave and onTest receive a new ProxyConfig built
     * from the fields, never the config the popup was opened with.
     */
    public interface ActionListener {
        void onSave(ProxyConfig config);

        void onTest(ProxyConfig config);

        void onCancel();
    }

    /**
     * The config the popup was opened with. Its values pre-fill the fields and its type is kept in
     * the result; it may be null.
     */
    private final ProxyConfig config;
    private final ActionListener listener;

    /**
     * These EditTexts are assigned only in onCreate, so they are null until the popup has been
     * created.
     */
    public EditText hostEdit;
    public EditText portEdit;
    public EditText usernameEdit;
    public EditText passwordEdit;

    public ProxyConfigPop(@NonNull Context context, ProxyConfig config, ActionListener listener) {
        super(context);
        this.config = config;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_proxy_config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.pop_proxy_title);
        hostEdit = findViewById(R.id.pop_proxy_host);
        portEdit = findViewById(R.id.pop_proxy_port);
        usernameEdit = findViewById(R.id.pop_proxy_username);
        passwordEdit = findViewById(R.id.pop_proxy_password);
        // A null config or any type other than SOCKS5 shows the HTTP title, which matches
        // readInput falling back to HTTP when there is no config.
        ProxyManager.ProxyType type = config != null ? config.type : null;
        title.setText(type == ProxyManager.ProxyType.SOCKS5 ? R.string.start_proxy_socks : R.string.start_proxy_http);
        if (config != null) {
            hostEdit.setText(config.host);
            // A port of 0 or below is treated as unset and leaves the field empty instead of
            // showing 0.
            if (config.port > 0) {
                portEdit.setText(String.valueOf(config.port));
            }
            usernameEdit.setText(config.username);
            passwordEdit.setText(config.password);
        }
        // applySingleDebouncing ignores rapid repeat taps, so one tap triggers one callback.
        // Cancel dismisses even when no listener is set.
        ClickUtils.applySingleDebouncing(findViewById(R.id.pop_proxy_cancel), v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        // Test passes the entered values to the listener without dismissing or saving; invalid
        // input stops at readInput's toast.
        ClickUtils.applySingleDebouncing(findViewById(R.id.pop_proxy_test), v -> {
            ProxyConfig input = readInput();
            if (input != null && listener != null) listener.onTest(input);
        });
        // Save returns early on invalid input, which leaves the popup open with the toast showing.
        // It dismisses only when it has a valid config.
        ClickUtils.applySingleDebouncing(findViewById(R.id.pop_proxy_save), v -> {
            ProxyConfig input = readInput();
            if (input == null) return;
            dismiss();
            if (listener != null) listener.onSave(input);
        });
    }

    /** The entered configuration, or null (with a hint) when host or port is missing or wrong. */
    private ProxyConfig readInput() {
        // The host is trimmed. Text that does not parse as an int, including an empty field,
        // becomes port 0, which the range check below rejects.
        String host = hostEdit.getText().toString().trim();
        String portText = portEdit.getText().toString().trim();
        int port;
        try {
            port = Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            port = 0;
        }
        // Valid ports are 1 through 65535. For example, "8080" passes, while "0", "70000" and
        // "abc" show the error toast and return null.
        if (TextUtils.isEmpty(host) || port <= 0 || port > 65535) {
            ToastUtil.showUpperToast(R.string.start_proxy_input_error);
            return null;
        }
        String username = usernameEdit.getText().toString().trim();
        // The username is trimmed but the password is kept exactly as typed, so spaces at its ends
        // count.
        String password = passwordEdit.getText().toString();
        // Empty username or password become null, so an empty field means no credential. The type
        // comes from the original config, or HTTP when there is none.
        return new ProxyConfig(config != null ? config.type : ProxyManager.ProxyType.HTTP, host, port,
                TextUtils.isEmpty(username) ? null : username, TextUtils.isEmpty(password) ? null : password);
    }
}
