/*
 * Binds one row per muted group member: avatar, nickname, remaining mute time, a stop button and a
 * role label in the chosen language. The constructor captures the caller's listener, the saved
 * language setting and the role-config map once. convert then runs for each bound row. It looks
 * the member's role up in that map, writes both role names back into the item, and picks one of
 * them by the saved language. Tapping the stop view passes the row's item to
 * QuitForbidListener.onStopForbid, so the host decides what ending the mute does.
 */
package app.messenger.client.module.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;

import java.util.HashMap;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class SingleForbidAdapter extends BaseQuickAdapter<GroupEntity.GroupMemberForbidDTO, BaseViewHolder> {

    private QuitForbidListener mListener;
    private Context mContext;
    private HashMap<Integer, RoleConfigEntity> roleConfigMap;

    private int languageType;


    public SingleForbidAdapter(Context context, int layoutResId, QuitForbidListener listener) {
        super(layoutResId);
        mContext = context;
        mListener = listener;
        // The language setting is read once here and never read again by this adapter, so a later
        // change in settings does not reach its rows.
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
        roleConfigMap = OIM.getInstance().getRoleConfigManager().getRoleConfigMap();
    }

    @Override
    public void convert(BaseViewHolder helper, GroupEntity.GroupMemberForbidDTO item) {
        ImageView imageView = helper.findView(R.id.image_avatar);
        // Clears the recycled view's previous bitmap so an earlier row's avatar does not stay on
        // screen while the new one loads.
        imageView.setImageBitmap(null);
        ImageLoader.getInstance().fromUrl(item.getForbidUserIcon()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).roundCorner(true).cornerRadius(ConvertUtils.dp2px(8))
                .into(imageView);
        AppCompatTextView nameView = helper.findView(R.id.tv_name);
        if (nameView != null) {
            nameView.setText(item.getForbidUserNickName());
        }
        AppCompatTextView timeView = helper.findView(R.id.tv_forbid_time);
        if (timeView != null) {
            if (item.isForbidForever()) {
                timeView.setText(mContext.getResources().getString(R.string.forbid_time_forever));
            } else {
                // The remaining time is the end time minus the clock at bind time. For example, an
                // end of 5,000,000 ms and a current time of 1,400,000 ms give 3,600,000 ms. The
                // text is not refreshed until the row is bound again.
                String formatTime = TimeUtils.formatDuration(item.getEndTimeMilli() - System.currentTimeMillis());
                timeView.setText(mContext.getResources().getString(R.string.forbid_time, formatTime));
            }
        }
        AppCompatTextView stopFormatView = helper.findView(R.id.tv_stop_forbid);
        if (stopFormatView != null) {
            // A new listener is set on each bind and captures this row's item, so a recycled view
            // reports the member it currently shows.
            stopFormatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onStopForbid(item);
                    }
                }
            });

        }

        // The item is overwritten on every bind. A role id missing from the map sets both names to
        // the empty string, which later hides the role label.
        if (roleConfigMap.get(item.getRoleId()) != null) {
            item.setRoleName(roleConfigMap.get(item.getRoleId()).getRoleName());
            item.setRoleNameEn(roleConfigMap.get(item.getRoleId()).getEnName());
        } else {
            item.setRoleName("");
            item.setRoleNameEn("");
        }

        String roleName;
        // Values 1 and 2 take the role name, while 3 and any unlisted value take the English name.
        // Value 0 chooses between the two by comparing the device's default locale language with a
        // scrambled constant.
        switch (languageType) {
            case 1:
                roleName = item.getRoleName();
                break;
            case 2:
                roleName = item.getRoleName();
                break;
            case 3:
                roleName = item.getRoleNameEn();
                break;
            case 0://系统跟随
                String language = Locale.getDefault().getLanguage();
                if (StringScrambler.scramble("").intern().equals(language)) {
                    roleName = item.getRoleName();
                } else {
                    roleName = item.getRoleNameEn();
                }
                break;
            default:
                roleName = item.getRoleNameEn();
                break;
        }

        // An empty or null name hides the label with setVisible(false), which keeps its space in
        // the layout rather than collapsing it.
        if (!TextUtils.isEmpty(roleName)) {
            helper.setVisible(R.id.tv_role_name, true);
            helper.setText(R.id.tv_role_name, roleName);
        } else {
            helper.setVisible(R.id.tv_role_name, false);
        }
    }

    /**
     * The host screen supplies this callback. It receives the same item object that convert bound,
     * including the role names written into it.
     */
    public interface QuitForbidListener {
        void onStopForbid(GroupEntity.GroupMemberForbidDTO member);
    }
}
