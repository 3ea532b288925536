package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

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

    public static void start(Context context,String chatId, boolean showImages, String chatTitle, boolean showVideos){
        Intent intent = new Intent(context,ChatHistoryActivity.class);
        intent.putExtra(StringDecoder._se_v1("").intern(),chatId);
        intent.putExtra(StringDecoder._se_v1("").intern(),showImages);
        intent.putExtra(StringDecoder._se_v1("").intern(),chatTitle);
        intent.putExtra(StringDecoder._se_v1("").intern(),showVideos);
        context.startActivity(intent);
    }

    public static void startWithAllOptions(Context context, String chatId, boolean showImages, String chatTitle, boolean showVideos, boolean showFiles, boolean showLinks){
        Intent intent = new Intent(context,ChatHistoryActivity.class);
        intent.putExtra(StringDecoder._se_v1("").intern(),chatId);
        intent.putExtra(StringDecoder._se_v1("").intern(),showImages);
        intent.putExtra(StringDecoder._se_v1("").intern(),chatTitle);
        intent.putExtra(StringDecoder._se_v1("").intern(),showVideos);
        intent.putExtra(StringDecoder._se_v1("").intern(),showFiles);
        intent.putExtra(StringDecoder._se_v1("").intern(),showLinks);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.chatHistoryVp);
        setTitle(getString(R.string.chat_history_title));
        chatId = getIntent().getStringExtra(StringDecoder._se_v1("").intern());
        chatTitle = getIntent().getStringExtra(StringDecoder._se_v1("").intern());
        showImages = getIntent().getBooleanExtra(StringDecoder._se_v1("").intern(),false);
        showVideos = getIntent().getBooleanExtra(StringDecoder._se_v1("").intern(),false);
        showFiles = getIntent().getBooleanExtra(StringDecoder._se_v1("").intern(),false);
        showLinks = getIntent().getBooleanExtra(StringDecoder._se_v1("").intern(),false);
        showAudio = getIntent().getBooleanExtra(StringDecoder._se_v1("").intern(),false);
        String[] tabs = getResources().getStringArray(R.array.chat_history_tab);
        pageAdapter = new PageAdapter(getSupportFragmentManager(), Arrays.asList(tabs),chatId,showLinks,chatTitle,showImages,showVideos,showFiles,showAudio);
        mBinding.chatHistoryVp.setAdapter(pageAdapter);
        mBinding.chatHistoryTab.setupWithViewPager(mBinding.chatHistoryVp);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack,this::onBackClick);
    }
}
