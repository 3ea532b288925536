/*
 * Shows the group activity-level screen for a score passed in the launching intent, using the
 * activity configuration cached in SpManager. initView looks up the score's level, fills the
 * online, speak and daily-limit tips from the configuration's actions, and lists every level in a
 * RecyclerView. Launch it through start() so the score extra is present; otherwise the score reads
 * as 0. If nothing is cached, only the title is set and the other views keep their layout
 * defaults.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupActiveConfigAdapter;
import app.client.messenger.module.chat.databinding.ActivityGroupActiveConfigBinding;

public class GroupActiveConfigActivity extends BaseActivity<ActivityGroupActiveConfigBinding> {

    /**
     * The score goes in as a long extra under the same key that initView reads back.
     */
    public static void start(Context context, long score) {
        Intent intent = new Intent(context, GroupActiveConfigActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), score);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.nsvContent);

        // Defaults to 0 when the extra is missing, which matches only a level whose threshold is 0
        // or below.
        long currentScore = getIntent().getLongExtra(StringScrambler.scramble("").intern(), 0);
        GroupActiveConfigurationApi.Result spReuslt = SpManager.getInstance().getGroupActiveConfig();

        setTitle(getString(R.string.chat_my_group_active_level));
        if (spReuslt != null) {
            List<GroupActiveConfigurationApi.Result.LevelsDTO> levelList = spReuslt.getLevels();

            //设置标题+分数
            int findPosition = findLevelIndex(levelList, currentScore);
            if (findPosition >= 0) {
                String level = levelList.get(findPosition).getName();
                mBinding.tvLevelName.setText(level);
                mBinding.tvLevelNumber.setText(StringUtils.getString(R.string.chat_my_group_active_level_score, currentScore));
            }
            List<GroupActiveConfigurationApi.Result.ActionsDTO> actionData = spReuslt.getActions();
            // Each action's name is compared with two fixed keys: the first fills the online tip,
            // the second the speak tip, and any other action is skipped; the score is turned into
            // text with + "".
            for (GroupActiveConfigurationApi.Result.ActionsDTO actionsDTO : actionData) {
                //设置说话和在线的信息
                String actionTitle = actionsDTO.getAction();
                if (actionTitle.equals(StringScrambler.scramble("").intern())) {
                    mBinding.tvGroupOnlineTips.setText(StringUtils.getString(R.string.chat_group_online_remarks, actionsDTO.getScore() + ""));
                } else if (actionTitle.equals(StringScrambler.scramble("").intern())) {
                    mBinding.tvGroupSpeakTips.setText(StringUtils.getString(R.string.chat_group_speak_remarks, actionsDTO.getScore() + ""));
                }
            }

            //每日上限
            mBinding.tvUpperLimit.setText(StringUtils.getString(R.string.chat_daily_limit_score, spReuslt.getDailyLimit() + ""));

            //设置列表
            mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the same level list used for the lookup, so the displayed order
            // matches the order findLevelIndex scans.
            GroupActiveConfigAdapter levelListAdapter = new GroupActiveConfigAdapter(levelList);
            mBinding.rv.setAdapter(levelListAdapter);
            mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                    .setDrawable(ResourceUtils.getDrawable(R.drawable.shape_in_group_activie_line))
                    .setLeftPadding(16)
                    .setRightPadding(16)
                    .build());
        }

    }

    @Override
    public void onEvent() {

    }

    /**
     * Returns the first index whose threshold is at or below the score, so it yields the highest
     * level reached only when levels are sorted by descending score. Example: thresholds [500,
     * 200, 0] and score 300 give index 1, because 500 > 300 and 200 ≤ 300. A null list or no match
     * gives -1.
     */
    public int findLevelIndex(List<GroupActiveConfigurationApi.Result.LevelsDTO> levelData, long targetScoreNum) {
        if (levelData == null) return -1;
        for (int i = 0; i < levelData.size(); i++) {
            if (levelData.get(i).getScore() <= targetScoreNum) {
                return i; // 返回匹配分数的等级索引
            }
        }
        return -1; // 未找到匹配分数的等级
    }


}
