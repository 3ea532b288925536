/*
 * Shows the contacts tab as a list whose single header row holds three entries: new friends with a
 * count badge, groups, and the file helper. initView applies status-bar padding and builds the
 * adapter and header. initData wires the two search buttons and subscribes to a LiveDataBus
 * channel that re-reads the static SpManager.showFileAssistantClosed flag to show or hide the
 * file-helper row. The new-friend count can be pushed in at any time through setNewFriendCount: it
 * is stored in a field and read when the header is built, and the badge is refreshed only once the
 * header exists. Returning from the new-friend screen with RESULT_OK posts to another bus channel.
 */
package com.alneno.imsdk.contact.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.activity.NewFriendActivity;
import com.alneno.imsdk.contact.activity.SearchActivity;
import com.alneno.imsdk.contact.activity.SearchFriendActivity;
import com.alneno.imsdk.contact.adapter.FrgFriendAdapter;
import com.alneno.imsdk.contact.databinding.FragmentContactBinding;

import java.util.ArrayList;

public class FriendFragment extends BaseFragment<FragmentContactBinding> {

    private FrgFriendAdapter friendAdapter;
    private TextView newFriendNumView;
    private int newFriendCount = 0;
    /**
     * Registered in the field initializer because the Activity Result API requires registration
     * before the fragment is created; onNewFriendResult runs when the launched screen returns.
     */
    private ActivityResultLauncher newFriendLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onNewFriendResult);
    private View fileHelperDivider;
    private LinearLayout fileHelperLayout;

    public static FriendFragment newInstance() {
        return new FriendFragment();
    }

    @Override
    public void initData() {
        setOnSingleClickListener(binding.titleRightIcon, this::onSearchFriendClick);
        setOnSingleClickListener(binding.imgSearch, this::onSearchClick);

        // The observer is bound to this fragment's lifecycle and touches fileHelperLayout, which
        // setupAdapter assigns.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, this::updateFileHelperVisibility);
    }

    @Override
    public void initView() {
        applyStatusBarPadding(binding.friendRoot);
        setupAdapter();

        // The right title icon opens friend search (wired in initData) and is offered only while
        // the mute setting is enabled.
        if (SpManager.getInstance().isMuteEnabled()) {
            binding.titleRightIcon.setVisibility(View.VISIBLE);
        } else {
            binding.titleRightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    private void setupAdapter() {
        ArrayList<String> lists = new ArrayList<>();
        lists.add(StringScrambler.scramble("").intern());
        friendAdapter = new FrgFriendAdapter(R.layout.item_frg_contact_rv, lists);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_contact_all, null);
        newFriendNumView = headView.findViewById(R.id.tv_contact_top_item_new_friend_num);
        RelativeLayout newFriendLayout = headView.findViewById(R.id.rl_new_friend);
        RelativeLayout groupLayout = headView.findViewById(R.id.ll_group_helper);
        fileHelperDivider = headView.findViewById(R.id.v_file);
        fileHelperLayout = headView.findViewById(R.id.ll_file_helper);
        // The row and its divider share one flag, so they always appear or disappear together;
        // updateFileHelperVisibility applies the same rule later.
        fileHelperLayout.setVisibility(SpManager.showFileAssistantClosed ? View.VISIBLE : View.GONE);
        fileHelperDivider.setVisibility(SpManager.showFileAssistantClosed ? View.VISIBLE : View.GONE);

        // Uses the count stored by an earlier setNewFriendCount call: 5 shows "5", 150 shows the
        // capped label, and 0 or a negative value hides the badge.
        if (newFriendCount > 0) {
            // Counts above 99 are shown as a capped label
            String newCount = newFriendCount > 99 ? StringScrambler.scramble("").intern() : (newFriendCount + "");
            newFriendNumView.setVisibility(View.VISIBLE);
            newFriendNumView.setText(newCount);
        } else {
            newFriendNumView.setVisibility(View.GONE);
        }

        // Inserted at position 0, so the header stays above the single list item.
        friendAdapter.addHeaderView(headView, 0);
        newFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewFriendActivity.class);
                // Started through the launcher rather than startActivity so that onNewFriendResult
                // receives the result code.
                newFriendLauncher.launch(intent);
            }
        });

        fileHelperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileHelper();
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtil.getIntent(StringScrambler.scramble("").intern());
                startActivity(intent);
            }
        });

        binding.fragmentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.fragmentRecyclerView.setAdapter(friendAdapter);
    }

    private void onNewFriendResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // setValue must be called on the main thread; activity-result callbacks are delivered
            // there.
            LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        }
    }


    private void onSearchFriendClick(View view) {
        SearchFriendActivity.start(getActivity());
    }

    private void onSearchClick(View view) {
        SearchActivity.start(getActivity());
    }

    /**
     * The payload is ignored; the method only re-reads the static flag, so any post on the channel
     * re-syncs both views.
     */
    private void updateFileHelperVisibility(Object o) {
        if (SpManager.showFileAssistantClosed) {
            fileHelperLayout.setVisibility(View.VISIBLE);
            fileHelperDivider.setVisibility(View.VISIBLE);
        } else {
            fileHelperLayout.setVisibility(View.GONE);
            fileHelperDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the chat intent from a fixed route key plus three extras: a fixed value, the
     * localized file-helper name and a third string. It is public so other code can open the file
     * helper too.
     */
    public final void openFileHelper() {
        Intent intent = IntentUtil.getIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        String fileHelperName = StringUtils.getString(R.string.contact_file_helper);
        intent.putExtra(StringScrambler.scramble("").intern(), fileHelperName);
        intent.putExtra(StringScrambler.scramble("").intern(), "");
        startActivity(intent);
    }

    /**
     * Example: 120 stores 120 and shows the capped label, while 0 hides the badge. Before the
     * header is built, only the field changes, and setupAdapter applies it later.
     */
    public void setNewFriendCount(int newFriendCount) {
        this.newFriendCount = newFriendCount;
        if (newFriendNumView != null) {
            String newCount = newFriendCount > 99 ? StringScrambler.scramble("").intern() : (newFriendCount + "");
            if (newFriendCount > 0) {
                newFriendNumView.setVisibility(View.VISIBLE);
                newFriendNumView.setText(newCount);
            } else {
                newFriendNumView.setVisibility(View.GONE);
            }
        }
    }
}
