/*
 * Binds one team row per TeamInfoModel: the name with the invite total, the invite code, a
 * default-team label and a mirrored layout for right-to-left display.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.http.model.TeamInfoModel;

import app.client.im.main.R;

public class TeamAdapter extends BaseQuickAdapter<TeamInfoModel, BaseViewHolder> {

    /**
     * Set once in the constructor; true picks the RTL background and turns the arrow 180 degrees.
     */
    public boolean rtl;

    public TeamAdapter(int layoutResId, boolean rtl) {
        super(layoutResId);
        this.rtl = rtl;
        // Registering the copy icon lets clicks on it reach the adapter's child click listener.
        addChildClickViewIds(R.id.item_team_invite_copy_iv);
    }

    @Override
    public void convert(BaseViewHolder helper, TeamInfoModel item) {
        if (rtl) {
            helper.setBackgroundResource(R.id.item_team_top_tv, R.drawable.shape_team_item_top_radius_12_rtl);
            helper.getView(R.id.item_team_arrow_iv).setRotation(180);
        } else {
            helper.setBackgroundResource(R.id.item_team_top_tv, R.drawable.shape_team_item_top_radius_12);
            helper.getView(R.id.item_team_arrow_iv).setRotation(0);
        }
        // The name and invite total are joined by two StringScrambler strings.
        helper.setText(R.id.item_team_name_tv, item.getTeamName() + StringScrambler.scramble("").intern() + item.getTotalInviteNum() + StringScrambler.scramble("").intern());
        // Only the value 1 marks the default team: its top label shows and the spacer view is
        // removed; any other value does the opposite.
        if (item.getIsDefaultTeam() == 1) {
            helper.setVisible(R.id.item_team_top_tv, true);
            helper.setGone(R.id.item_team_top_view, true);
        } else {
            helper.setGone(R.id.item_team_top_tv, true);
            helper.setVisible(R.id.item_team_top_view, true);
        }
        // A null or empty code is passed as an empty argument, so the formatted string never shows
        // null.
        helper.setText(R.id.item_team_invite_code_tv, getContext().getString(R.string.team_invite_code_dot, TextUtils.isEmpty(item.getInviteCode()) ? "" : item.getInviteCode()));
    }
}
