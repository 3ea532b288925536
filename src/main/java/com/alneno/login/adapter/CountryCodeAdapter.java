/*
 * Binds each Prefix to a row in the layout chosen by the caller. The country name shows esName,
 * and the code shows the numeric prefix after a scrambled leading string.
 */
package com.alneno.login.adapter;

import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.login.R;
import com.alneno.login.bean.Prefix;

public class CountryCodeAdapter extends BaseQuickAdapter<Prefix, BaseViewHolder> {
    public CountryCodeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, Prefix item) {
        // Both views must exist in the layout id passed to the constructor, or these lookups fail.
        TextView tvCountryName=helper.getView(R.id.tv_country_name);
        TextView tvCountryCode=helper.getView(R.id.tv_country_code);
        tvCountryName.setText(item.getEsName());
        tvCountryCode.setText(StringScrambler.scramble("").intern() + item.getPrefix());
    }
}
