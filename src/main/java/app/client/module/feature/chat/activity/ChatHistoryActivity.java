/*
 * Shows a chat's history in tabs: a ViewPager driven by PageAdapter, with a tab strip bound to it.
 * The two start helpers pack the chat id, title and content-type flags into the intent. initView
 * reads them back and passes them, with the tab titles, to PageAdapter.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;

import java.util.Arrays;

import app.messenger.client.feature.chat.R;
import app.messenger.client.module.chat.adapter.PageAdapter;
import app.client.messenger.module.chat.databinding.ActivityChatHistoryBinding;

public class ChatHistoryActivity extends BaseActivity<ActivityChatHistoryBinding> {
    public PageAdapter pageAdapter;
    public String chatId;
    public String chatTitle;
    public boolean showImages;
    public boolean showVideos;
    public boolean showFiles;
    public boolean showLinks;
    public boolean showAudio;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Starts the screen with only the images and videos flags, so files, links and audio read as
     * false in initView.
     */
    public static void start(Context context,String chatId, boolean showImages, String chatTitle, boolean showVideos){
        Intent intent = new Intent(context,ChatHistoryActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(),chatId);
        intent.putExtra(StringScrambler.scramble("").intern(),showImages);
        intent.putExtra(StringScrambler.scramble("").intern(),chatTitle);
        intent.putExtra(StringScrambler.scramble("").intern(),showVideos);
        context.startActivity(intent);
    }

    /**
     * Works like start but also sets the files and links flags. Audio is still not put, so it
     * reads false.
     */
    public static void startWithAllOptions(Context context, String chatId, boolean showImages, String chatTitle, boolean showVideos, boolean showFiles, boolean showLinks){
        Intent intent = new Intent(context,ChatHistoryActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(),chatId);
        intent.putExtra(StringScrambler.scramble("").intern(),showImages);
        intent.putExtra(StringScrambler.scramble("").intern(),chatTitle);
        intent.putExtra(StringScrambler.scramble("").intern(),showVideos);
        intent.putExtra(StringScrambler.scramble("").intern(),showFiles);
        intent.putExtra(StringScrambler.scramble("").intern(),showLinks);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.chatHistoryVp);
        setTitle(getString(R.string.chat_history_title));
        chatId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        chatTitle = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        showImages = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        showVideos = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        showFiles = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        showLinks = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        showAudio = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        String[] tabs = getResources().getStringArray(R.array.chat_history_tab);
        pageAdapter = new PageAdapter(getSupportFragmentManager(), Arrays.asList(tabs),chatId,showLinks,chatTitle,showImages,showVideos,showFiles,showAudio);
        mBinding.chatHistoryVp.setAdapter(pageAdapter);
        // Binds the tab strip to the pager, so the tabs take their titles from the adapter's pages
        // and follow page swipes.
        mBinding.chatHistoryTab.setupWithViewPager(mBinding.chatHistoryVp);
    }

    @Override
    public void onEvent() {
        // mIvLeftBack is the header back button provided by the base activity, and tapping it
        // finishes this screen.
        click(mIvLeftBack,this::onBackClick);
    }
}
