/*
 * Binds one team member row: nickname, last-online text and join time, and registers
 * team_member_kickout_tv for child clicks. The last-online value is read either as a sentinel or
 * as a millisecond timestamp. formatOfflineTime turns a timestamp into a minutes, hours, days or
 * beyond-a-month label.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.http.api.TeamMemberListApi;

import app.client.im.main.R;

public class TeamMemberAdapter extends BaseQuickAdapter<TeamMemberListApi.TeamMemberListResult.RecordsBean, BaseViewHolder> {
    public TeamMemberAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.team_member_kickout_tv);
    }

    @Override
    public void convert(BaseViewHolder helper, TeamMemberListApi.TeamMemberListResult.RecordsBean item) {
        helper.setText(R.id.team_member_name_tv, item.getNickname());

        Long latestOfflineTime = item.getLatestOfflineTime();
        // null or -1 shows a StringScrambler placeholder, 0 means online now, and any other value
        // is taken as an offline time in milliseconds, as System.currentTimeMillis counts them.
        if (latestOfflineTime == null || -1 == latestOfflineTime){
            //no valid offline time
            helper.setText(R.id.team_member_last_online_tv, getContext().getString(R.string.team_last_online_time, StringScrambler.scramble("").intern()));
        } else if (0 == latestOfflineTime){
            //online
            helper.setText(R.id.team_member_last_online_tv, getContext().getString(R.string.team_last_online_time, getContext().getString(R.string.team_online)));
        } else {
            //offline
            helper.setText(R.id.team_member_last_online_tv, getContext().getString(R.string.team_last_online_time, formatOfflineTime(latestOfflineTime)));
        }

        // A missing join time is passed as an empty argument rather than null.
        helper.setText(R.id.team_member_join_time_tv, getContext().getString(R.string.team_join_time, TextUtils.isEmpty(item.getJoinTime()) ? "" : item.getJoinTime()));
    }

    /**
     * Buckets the time since latestOfflineTime using integer division, so values are truncated.
     * For example, 90 minutes is 5,400,000 ms, which passes the one-hour bound of 3,600,000 and
     * yields 1 hour; exactly 60 minutes still shows 60 minutes.
     */
    public final String formatOfflineTime(long latestOfflineTime) {
        long current = System.currentTimeMillis();
        long interval = current - latestOfflineTime;

        // Under a minute, including a future timestamp that gives a negative interval, uses a
        // fixed StringScrambler argument.
        if (interval < 60000){
            //one minute
            return StringUtils.getString(R.string.team_online_minutes, StringScrambler.scramble("").intern());
        } else if (interval <= 60 * 60 * 1000){
            //one hour
            long time = interval / (60 * 1000);
            return StringUtils.getString(R.string.team_online_minutes, String.valueOf(time));
        } else if (interval <= 24 * 60 * 60 * 1000){
            //one day
            long time = interval / (60 * 60 * 1000);
            return StringUtils.getString(R.string.team_online_hour, String.valueOf(time));
        } else if (interval <= 30L * 24 * 60 * 60 * 1000){
            //one month
            long time = interval / (24 * 60 * 60 * 1000);
            // The month bound uses 30L because 30 days in milliseconds, 2,592,000,000, exceeds int
            // range, while one day, 86,400,000, fits.
            return StringUtils.getString(R.string.team_online_day, String.valueOf(time));
        } else {
            // Beyond 30 days, the label takes no number.
            return StringUtils.getString(R.string.team_online_month);
        }
    }
}
