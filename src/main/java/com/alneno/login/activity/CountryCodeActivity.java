/*
 * Lets the user pick a country dialing prefix from a searchable list and returns it to the calling
 * activity. initView detects the language index, builds the list and loads every prefix for that
 * language. onEvent wires the search field so that each edit either restores the full list or
 * rebuilds a filtered one. A tap on a row finishes the activity with the chosen prefix as the
 * result.
 */
package com.alneno.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alneno.base.activity.BaseActivity;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.login.R;
import com.alneno.login.adapter.CountryCodeAdapter;
import com.alneno.login.bean.Prefix;
import com.alneno.login.databinding.ActivityCountryCodeBinding;
import com.alneno.login.utils.InternationalizationHelper;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends BaseActivity<ActivityCountryCodeBinding> {
    /**
     * allPrefixes holds the full list for the detected language. filteredPrefixes is reused and
     * cleared on every search.
     */
    public List<Prefix> allPrefixes = new ArrayList<>();
    public List<Prefix> filteredPrefixes  = new ArrayList<>();
    public CountryCodeAdapter adapter;
    public int languageType;


    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rv);
        mTvCenterTitle.setText(R.string.country_code_page_title);
        // Read before loading and filtering, since both choose their behaviour by this index.
        languageType = MultiLanguageUtil.getInstance().detectLanguageIndex();
        adapter = new CountryCodeAdapter(R.layout.item_country);
        mBinding.rv.setLayoutManager( new LinearLayoutManager(this));
        mBinding.rv.setAdapter( adapter );
        loadPrefixes();
    }

    @Override
    public void onEvent() {
        click( mBinding.btClear, this::clearSearch );
        adapter.setOnItemClickListener( this::onPrefixClicked );
        mBinding.etSearch.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mBinding.btClear.setVisibility(editable.length() > 0 ?View.VISIBLE:View.INVISIBLE);
                // Clearing the text shows the full list again instead of filtering on an empty
                // query.
                if (editable.length() == 0) {
                    adapter.setList(allPrefixes);
                } else {
                    filterPrefixes(editable.toString());
                }
            }
        } );
    }

    /**
     * A row matches when its prefix as text contains the query, so "86" matches 86 and 886. A row
     * also matches when its name does: the pinyin-aware check is used for language index 1 or 2,
     * and a plain case-insensitive check is used otherwise and as a fallback. A query of only
     * whitespace gives an empty list.
     */
    private void filterPrefixes(String query) {
        filteredPrefixes.clear();
        if (StringUtils.isTrimEmpty(query)) {
            adapter.setList(filteredPrefixes);
            return   ;
        }
        for (Prefix prefix : allPrefixes) {
            if ((prefix.getPrefix()+"").contains( query) ) {
                filteredPrefixes.add(prefix);
            } else if (languageType == 1 &&com.alneno.jimsdk.utils.StringUtils.containsIgnoreCaseOrPinyin(prefix.getEsName(), query)) {
                filteredPrefixes.add(prefix);
            } else if (languageType == 2 &&com.alneno.jimsdk.utils.StringUtils.containsIgnoreCaseOrPinyin(prefix.getEsName(), query)) {
                filteredPrefixes.add(prefix);
            }else if (com.alneno.jimsdk.utils.StringUtils.containsIgnoreCase(prefix.getEsName(), query)) {
                filteredPrefixes.add(prefix);
            }

        }

        adapter.setList(filteredPrefixes);
    }

    private void clearSearch(View view) {
        mBinding.etSearch.setText("");
    }

    private void onPrefixClicked(BaseQuickAdapter adapter1, View view, int position) {
        // Reads from the field adapter's current data, so the position refers to the filtered list
        // while a search is active.
        Prefix prefix = adapter.getData().get( position );
        if (prefix != null) {
            Intent resultIntent = new Intent();
            // The first extra carries the bare prefix, and the second puts a fixed string in front
            // of it. Adding "" turns the prefix into its text form.
            resultIntent.putExtra( StringScrambler.scramble("").intern(), prefix.getPrefix()+"");
            resultIntent.putExtra( StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()+prefix.getPrefix());
            setResult(RESULT_OK, resultIntent);

            finish();
        }

    }

    private void loadPrefixes() {
        List<Prefix> prefixes = InternationalizationHelper.getPrefixes(languageType);
        allPrefixes.clear();
        allPrefixes.addAll(prefixes);
        adapter.setList(allPrefixes );
    }
}
