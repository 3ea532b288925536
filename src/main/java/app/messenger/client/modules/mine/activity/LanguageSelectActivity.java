/*
 * Lets the user pick an app language from a list of rows and applies it. Each row has its own
 * check mark image. initView loads the saved language index from MultiLanguageUtil into
 * selectedLanguage and ticks the matching row through updateSelectedView. Each row's click handler
 * ticks its own mark through showCheckedView and sets selectedLanguage to a fixed index from 0 to
 * 22. Nothing is stored until the title bar's right button runs onSaveClick, which saves the
 * index, may rename a contact, finishes every activity and starts a new task from an intent built
 * by IntentUtil.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.interfaces.IContactManager;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityLanguageSelectBinding;

/**
 * @describe 多语言选择界面
 */
public class LanguageSelectActivity extends BaseActivity<ActivityLanguageSelectBinding> {
    /**
     * Index of the chosen language, shared by the click handlers and updateSelectedView, which
     * must use the same 0–22 mapping. A new language therefore needs a handler, an entry in
     * showCheckedView and a branch in updateSelectedView. The -1 only lasts until initView
     * overwrites it with the saved value.
     */
    public int selectedLanguage = -1;
    /**
     * Decides whether onSaveClick renames a contact before restarting.
     */
    public boolean needAddFileHelper;

    /**
     * Passes no extras, so activities opened this way get the default true for needAddFileHelper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        // The extra key is produced by StringScrambler at runtime. When the caller leaves the
        // extra out, the default true applies.
        needAddFileHelper = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),true);
        setTitle(getString(R.string.mine_multilingual));
        // These calls turn the title bar's right text into the confirm button, which onEvent wires
        // to onSaveClick.
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_sure));
        setRightTvTextSize(14);
        // This load has to come before updateSelectedView, which maps the index to a check mark.
        selectedLanguage = MultiLanguageUtil.getInstance().getSavedLanguage();
        updateSelectedView();
    }

    private void onSaveClick(View view) {
        // Persists the index before the restart, so the new task starts with it.
        MultiLanguageUtil.getInstance().setSavedLanguage(this,selectedLanguage);
        Intent intent;
        if(needAddFileHelper){
            // On this branch, the contact whose id comes from StringScrambler is renamed to the
            // contact_file_helper string text.
            IContactManager contactManager = DbManager.getInstance().getContactManager();
            contactManager.updateContactName(StringScrambler.scramble("").intern(), StringUtils.getString(R.string.contact_file_helper));
            intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        }else{
            intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        }
        // Every open activity is finished first, then the new intent is started with CLEAR_TOP and
        // CLEAR_TASK. Pressing back after the switch therefore cannot return to screens from
        // before it.
        ActivityUtils.finishAllActivities();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onEvent() {
        // Binds the confirm button and all 23 language rows. A row click only moves the mark and
        // changes selectedLanguage; the stored language changes only on confirm.
        click(mTvRightSubTitle,this::onSaveClick);
        click(mBinding.followLl,this::onFollowClick);
        click(mBinding.simplifiedLl,this::onSimplifiedClick);
        click(mBinding.traditionalLl,this::onTraditionalClick);
        click(mBinding.englishLl,this::onEnglishClick);
        click(mBinding.russianLl,this::onRussianClick);
        click(mBinding.arabiaLl,this::onArabiaClick);
        click(mBinding.frenchLl,this::onFrenchClick);
        click(mBinding.gilgisLl,this::onGilgisClick);
        click(mBinding.uzbekLl,this::onUzbekClick);
        click(mBinding.persianLl,this::onPersianClick);
        click(mBinding.hindiLl,this::onHindiClick);
        click(mBinding.spanishLl,this::onSpanishClick);
        click(mBinding.turkishLl,this::onTurkishClick);
        click(mBinding.bengaliLl,this::onBengaliClick);
        click(mBinding.indonesiaLl,this::onIndonesiaClick);
        click(mBinding.portugueseLl,this::onPortugueseClick);
        click(mBinding.vietnamLl,this::onVietnamClick);
        click(mBinding.koreaLl,this::onKoreaClick);
        click(mBinding.czechLl,this::onCzechClick);
        click(mBinding.germanLl,this::onGermanClick);
        click(mBinding.croatianLl,this::onCroatianClick);
        click(mBinding.swedishLl,this::onSwedishClick);
        click(mBinding.greeceLl,this::onGreeceClick);
    }

    /**
     * Sets each given image to GONE. Called with no arguments, it does nothing.
     */
    public void hideViews(ImageView ... imgs){
        for (ImageView img : imgs) {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all 23 check marks and then shows only the given one. Passing one of these images
     * leaves exactly one row ticked.
     */
    public final void showCheckedView(ImageView view){
        hideViews(mBinding.followCheckedIv,mBinding.simplifiedCheckedIv,mBinding.traditionalCheckedIv,
                mBinding.englishCheckedIv,mBinding.russianCheckedIv,mBinding.arabiaCheckedIv,
                mBinding.frenchCheckedIv,mBinding.gilgisCheckedIv,mBinding.uzbekCheckedIv,
                mBinding.persianCheckedIv,mBinding.hindiCheckedIv,mBinding.spanishCheckedIv,
                mBinding.turkishCheckedIv,mBinding.bengaliCheckedIv,mBinding.indonesiaCheckedIv,
                mBinding.portugueseCheckedIv,mBinding.vietnamCheckedIv,mBinding.koreaCheckedIv,
                mBinding.czechCheckedIv,mBinding.germanCheckedIv,mBinding.croatianCheckedIv,
                mBinding.swedishCheckedIv,mBinding.greeceCheckedIv
        );
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Index 0 is the follow row. It is also the fallback that updateSelectedView uses for any
     * unmatched value.
     */
    private void onFollowClick(View view) {
        showCheckedView(mBinding.followCheckedIv);
        selectedLanguage = 0;
    }

    private void onSimplifiedClick(View view) {
        showCheckedView(mBinding.simplifiedCheckedIv);
        selectedLanguage = 1;
    }

    private void onTraditionalClick(View view) {
        showCheckedView(mBinding.traditionalCheckedIv);
        selectedLanguage = 2;
    }

    private void onEnglishClick(View view) {
        showCheckedView(mBinding.englishCheckedIv);
        selectedLanguage = 3;
    }

    private void onRussianClick(View view) {
        showCheckedView(mBinding.russianCheckedIv);
        selectedLanguage = 4;
    }

    private void onArabiaClick(View view) {
        showCheckedView(mBinding.arabiaCheckedIv);
        selectedLanguage = 5;
    }

    private void onFrenchClick(View view) {
        showCheckedView(mBinding.frenchCheckedIv);
        selectedLanguage = 6;
    }

    /**
     * Handlers from here on follow the same pattern, each with the next index in order.
     */
    private void onGilgisClick(View view) {
        showCheckedView(mBinding.gilgisCheckedIv);
        selectedLanguage = 7;
    }

    private void onUzbekClick(View view) {
        showCheckedView(mBinding.uzbekCheckedIv);
        selectedLanguage = 8;
    }

    private void onPersianClick(View view) {
        showCheckedView(mBinding.persianCheckedIv);
        selectedLanguage = 9;
    }

    private void onHindiClick(View view) {
        showCheckedView(mBinding.hindiCheckedIv);
        selectedLanguage = 10;
    }

    private void onSpanishClick(View view) {
        showCheckedView(mBinding.spanishCheckedIv);
        selectedLanguage = 11;
    }

    private void onTurkishClick(View view) {
        showCheckedView(mBinding.turkishCheckedIv);
        selectedLanguage = 12;
    }

    private void onBengaliClick(View view) {
        showCheckedView(mBinding.bengaliCheckedIv);
        selectedLanguage = 13;
    }

    private void onIndonesiaClick(View view) {
        showCheckedView(mBinding.indonesiaCheckedIv);
        selectedLanguage = 14;
    }

    private void onPortugueseClick(View view) {
        showCheckedView(mBinding.portugueseCheckedIv);
        selectedLanguage = 15;
    }

    private void onVietnamClick(View view) {
        showCheckedView(mBinding.vietnamCheckedIv);
        selectedLanguage = 16;
    }

    private void onKoreaClick(View view) {
        showCheckedView(mBinding.koreaCheckedIv);
        selectedLanguage = 17;
    }

    private void onCzechClick(View view) {
        showCheckedView(mBinding.czechCheckedIv);
        selectedLanguage = 18;
    }

    private void onGermanClick(View view) {
        showCheckedView(mBinding.germanCheckedIv);
        selectedLanguage = 19;
    }
    private void onCroatianClick(View view) {
        showCheckedView(mBinding.croatianCheckedIv);
        selectedLanguage = 20;
    }
    private void onSwedishClick(View view) {
        showCheckedView(mBinding.swedishCheckedIv);
        selectedLanguage = 21;
    }
    /**
     * Index 22 is the highest that this screen assigns or recognises.
     */
    private void onGreeceClick(View view) {
        showCheckedView(mBinding.greeceCheckedIv);
        selectedLanguage = 22;
    }

    /**
     * Maps selectedLanguage back to its check mark, using the indices the click handlers assign.
     * The starting value is followCheckedIv, so 0 and any value outside 1–22 (for example -1 or
     * 23) tick the follow row. selectedLanguage itself keeps its value, so confirming would save
     * that unmatched number.
     */
    public final void updateSelectedView() {
        View selectedView = mBinding.followCheckedIv;
        if (selectedLanguage == 1) {
            selectedView = mBinding.simplifiedCheckedIv;
        } else if (selectedLanguage == 2) {
            selectedView = mBinding.traditionalCheckedIv;
        } else if (selectedLanguage == 3) {
            selectedView = mBinding.englishCheckedIv;
        } else if (selectedLanguage == 4) {
            selectedView = mBinding.russianCheckedIv;
        } else if (selectedLanguage == 5) {
            selectedView = mBinding.arabiaCheckedIv;
        } else if (selectedLanguage == 6) {
            selectedView = mBinding.frenchCheckedIv;
        } else if (selectedLanguage == 7) {
            selectedView = mBinding.gilgisCheckedIv;
        } else if (selectedLanguage == 8) {
            selectedView = mBinding.uzbekCheckedIv;
        } else if (selectedLanguage == 9) {
            selectedView = mBinding.persianCheckedIv;
        } else if (selectedLanguage == 10) {
            selectedView = mBinding.hindiCheckedIv;
        } else if (selectedLanguage == 11) {
            selectedView = mBinding.spanishCheckedIv;
        } else if (selectedLanguage == 12) {
            selectedView = mBinding.turkishCheckedIv;
        } else if (selectedLanguage == 13) {
            selectedView = mBinding.bengaliCheckedIv;
        } else if (selectedLanguage == 14) {
            selectedView = mBinding.indonesiaCheckedIv;
        } else if (selectedLanguage == 15) {
            selectedView = mBinding.portugueseCheckedIv;
        } else if (selectedLanguage == 16) {
            selectedView = mBinding.vietnamCheckedIv;
        } else if (selectedLanguage == 17) {
            selectedView = mBinding.koreaCheckedIv;
        } else if (selectedLanguage == 18) {
            selectedView = mBinding.czechCheckedIv;
        } else if (selectedLanguage == 19) {
            selectedView = mBinding.germanCheckedIv;
        } else if (selectedLanguage == 20) {
            selectedView = mBinding.croatianCheckedIv;
        } else if (selectedLanguage == 21) {
            selectedView = mBinding.swedishCheckedIv;
        }  else if (selectedLanguage == 22) {
            selectedView = mBinding.greeceCheckedIv;
        }
        // Each candidate is also passed to showCheckedView by a click handler, so each is an
        // ImageView.
        showCheckedView((ImageView) selectedView);
    }
}
