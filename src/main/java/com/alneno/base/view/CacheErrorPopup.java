/*
 * Center popup that shows the log given at construction. The close button dismisses it; the copy
 * button puts the whole log on the clipboard and shows a success toast while the popup stays open.
 */
package com.alneno.base.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClipboardUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;
import com.alneno.base.databinding.PopCacheErrorBinding;
import com.alneno.base.utils.ToastUtil;

/**
 * 显示缓存的错误日志，可复制
 */
public class CacheErrorPopup extends CenterPopupView {

    private final String errorLog;

    public CacheErrorPopup(@NonNull Context context, String errorLog) {
        super(context);
        this.errorLog = errorLog;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_cache_error;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        PopCacheErrorBinding binding = PopCacheErrorBinding.bind(getPopupImplView());
        binding.tvContent.setText(errorLog);
        binding.btClose.setOnClickListener(v -> dismiss());
        binding.btCopy.setOnClickListener(v -> {
            // Copies the stored string rather than the TextView's contents, so the full log is
            // copied however it is displayed.
            ClipboardUtils.copyText(errorLog);
            ToastUtil.showRes(R.string.copy_success);
        });
    }
}
