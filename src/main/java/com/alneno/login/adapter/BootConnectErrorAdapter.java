/*
 * Renders a list of BootErrorInfo records, one row each, in item_boot_connect_error. convert
 * colours the code by success, numbers the row, and runs the URL and server message through
 * maskSegments before showing them. When the record's type matches one of two scrambled constants,
 * a matching prefix goes before the URL. maskSegments keeps no state, so rows can be bound in any
 * order.
 */
package com.alneno.login.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.racing.models.BootErrorInfo;
import com.alneno.login.R;

public class BootConnectErrorAdapter extends BaseQuickAdapter<BootErrorInfo, BaseViewHolder> {

    public BootConnectErrorAdapter() {
        super(R.layout.item_boot_connect_error);
    }

    @Override
    public void convert(final BaseViewHolder holder, BootErrorInfo item) {
        // Successful records show their code in color_boot_normal; every other record uses
        // color_F93A2F.
        if (item.isSuccess()){
            holder.setTextColor(R.id.tv_code,getContext().getResources().getColor(R.color.color_boot_normal));
        }else {
            holder.setTextColor(R.id.tv_code,getContext().getResources().getColor(R.color.color_F93A2F));
        }
        // The position is zero-based, so adding one gives a 1-based index, and the trailing string
        // concatenation turns the sum into text: position 0 shows "1".
        holder.setText(R.id.tv_index,getItemPosition(item)+1+"");
        String substring = maskSegments(item.getUrl());
        // Only a non-empty type can add a prefix; a type matching neither constant leaves the
        // masked URL unchanged.
        if (!TextUtils.isEmpty(item.getType())) {
            String type = item.getType();
            if (type.equals(StringScrambler.scramble("").intern())) {
                substring = StringScrambler.scramble("").intern() + substring;
            } else if (type.equals(StringScrambler.scramble("").intern())) {
                substring = StringScrambler.scramble("").intern() + substring;
            }
        }
        holder.setText(R.id.tv_url, substring);
        holder.setText(R.id.tv_code, item.getCode()+"");
        substring = maskSegments(item.getServerMsg());
        holder.setText(R.id.tv_server_msg, StringScrambler.scramble("").intern() + substring);
        holder.setText(R.id.tv_trace_id, StringScrambler.scramble("").intern() + item.getTraceId());
    }

    /**
     * Splits the input on a scrambled pattern and, when there are at least four segments,
     * overwrites the second- and third-to-last ones before rejoining them. Null or empty input
     * returns "". Fewer than four segments, or an empty joined result, returns the input
     * unchanged. Example: segments a,b,c,d,e become a,b,X,X,e.
     */
    public final String maskSegments(String ip) {
        //判断是否为空
        if (TextUtils.isEmpty(ip)) return "";
        String[] data = ip.split(StringScrambler.scramble("").intern());
        String masked = "";
        if (data.length >= 4) {
            //替换倒数第二、第三段
            data[data.length - 2] = StringScrambler.scramble("").intern();
            // Copies the value just written, so both masked segments hold the same replacement.
            data[data.length - 3] = data[data.length - 2];
            //拼接字符串
            for (int i = 0; i < data.length; i++) {
                // The separator goes before every segment except the first, so the result neither
                // starts nor ends with one.
                if (i != 0)
                    masked += StringScrambler.scramble("").intern() + data[i];
                else
                    masked += data[i];
            }
        }
        //判断是否为空
        if (!TextUtils.isEmpty(masked))
            return masked;
        else
            return ip;
    }

}
