/*
 * Shows the sticker shop as two tabs, the emoji packages and featured stickers, built by a page
 * adapter over a ViewPager linked to a tab bar, with the chat id passed to each page.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.base.activity.BaseActivity;

import java.util.Arrays;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.AcStickersMallPageAdapter;
import app.client.messenger.module.chat.databinding.ActivityStickersMallBinding;

public class StickersMallActivity extends BaseActivity<ActivityStickersMallBinding> {

    public AcStickersMallPageAdapter pageAdapter;

    public String chatId;

    /**
     * The chat id goes in under the same key that initView reads back.
     */
    public static void start(Context c, String chatId) {
        Intent intent = new Intent(c, StickersMallActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        c.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.vp);
        setTitle(getString(R.string.chat_stickers_mall));
        chatId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // The order of these titles sets the tab order the adapter shows.
        String[] tlStr = new String[]{StringUtils.getString(R.string.chat_emoji_package), StringUtils.getString(R.string.chat_stickers_featured)};
        pageAdapter = new AcStickersMallPageAdapter(getSupportFragmentManager(),
                Arrays.asList(tlStr), chatId);
        mBinding.vp.setAdapter(pageAdapter);
        // Runs after setAdapter so the tab bar can take its tab titles from the adapter.
        mBinding.tb.setupWithViewPager(mBinding.vp);
    }

    @Override
    public void onEvent() {
    }

}
