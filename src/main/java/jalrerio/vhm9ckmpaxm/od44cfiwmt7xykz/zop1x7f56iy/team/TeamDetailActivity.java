/*
 * Screen that shows one team's details, invite statistics, invite code and a share QR code, and
 * lets the user rename the team or pin it to the top. loadTeamInfo fetches the team by the id from
 * the launching intent, fills the views, then builds the share text and QR bitmap on a pool thread
 * and posts them back to the UI. Rename and pin requests set topChanged, which makes finish return
 * RESULT_OK to the caller. The member list is opened through the same result launcher, and its
 * RESULT_OK reloads the team. A long press on the QR code offers saving it to the gallery after
 * storage permission is granted.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.alneno.im.databinding.ActivityTeamDetailBinding;

import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.TeamInfoApi;
import com.alneno.base.http.api.TeamUpdateApi;
import com.alneno.base.http.model.TeamInfoModel;
import com.alneno.base.utils.ClipboardUtils;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.manager.ThreadManager;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.mediapick.ImageSaveUtil;

import java.util.List;

import app.client.im.main.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.pop.ChangeTeamNamePopup;

public class TeamDetailActivity extends BaseActivity<ActivityTeamDetailBinding> {
    /**
     * Registered in the constructor, before the activity is created, as the Activity Result API
     * requires; it is used to open the member list.
     */
    public final ActivityResultLauncher resultLauncher;
    /**
     * Read from the intent in initView and used by every team request.
     */
    public String teamId;
    public boolean isRtl;
    /**
     * When true, finish reports RESULT_OK so the launching screen can refresh.
     */
    public boolean topChanged = false;

    public TeamDetailActivity() {
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onResultReturned
        );
    }

  /**
   * Only RESULT_OK from the launched screen triggers a reload; any other result code is ignored.
   */
  private void onResultReturned(ActivityResult result) {
    int resultCode = result.getResultCode();
    if (resultCode == Activity.RESULT_OK) {
      loadTeamInfo();
    }
  }

    public static void start(Context context, String teamId, ActivityResultLauncher resultLauncher) {
        Intent intent = new Intent(context, TeamDetailActivity.class);
        // This extra key must match the one read in initView, or teamId arrives as null.
        intent.putExtra(StringScrambler.scramble("").intern(), teamId);
        resultLauncher.launch(intent);
    }

    @Override
    public void initView() {
        teamId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // 判断布局是否从右到左,调整设置置顶背景样式
        isRtl = XPopupUtils.isLayoutRtl(this);
        if (isRtl) {
            mBinding.teamDetailsSetTopTv.setBackgroundResource(R.drawable.bg_team_details_top_rtl);
        }else {
            mBinding.teamDetailsSetTopTv.setBackgroundResource(R.drawable.bg_team_details_top);
        }
        loadTeamInfo();
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClick);
        click(mBinding.teamDetailsEditNameIv, this::onEditNameClick);
        click(mBinding.teamDetailsSetTopTv, this::onSetTopClick);
        click(mBinding.peopleLayout, this::onPeopleClick);
        mBinding.teamDetailsQrcodeIv.setOnLongClickListener(this::onQrLongClick);
        click(mBinding.teamDetailsInviteCodeCopyIv, this::onInviteCodeCopyClick);
        click(mBinding.teamDetailsDownloadLinksCopyIv, this::onDownloadLinkCopyClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据主题切换背景
        if (UiModeUtil.isDarkMode(this) == false) {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team);
        } else {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team_dark);
        }
    }

    /**
     * Returning true consumes the long press so no click follows it.
     */
    public final boolean onQrLongClick(View v) {
        showDownloadMenu();
        return true;
    }


    //车队二维码
    public final void showQrCode(String shareText, Bitmap bitmap) {
        // The tag keeps the full share text for the copy button, which reads the tag instead of
        // the displayed text.
        mBinding.teamDetailsDownloadLinksTv.setTag(shareText);
        mBinding.teamDetailsDownloadLinksTv.setText(shareText);
        mBinding.teamDetailsQrcodeIv.setImageBitmap(bitmap);
    }

    //生成二维码
    public final void generateQrCode(TeamInfoModel teamInfo) {
        String registerUrl = SpManager.getInstance().getBaseUrl();
        // Drops the last four characters of the stored base URL before appending a suffix, e.g.
        // "abcdefgh" keeps "abcd"; a URL shorter than four characters makes substring throw.
        String baseUrl = registerUrl.substring(0, registerUrl.length() - 4) + StringScrambler.scramble("").intern();
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // Base URL and login data are read on the calling thread, and only encoding moves to the
        // pool.
        ThreadManager.getPool().execute(() -> buildQrCode(teamInfo, baseUrl, loginModel));
    }

    public final void buildQrCode(TeamInfoModel teamInfo, String baseUrl, LoginModel loginModel) {
        // The QR bitmap is encoded at 200dp converted to pixels.
        int qrcodeSize = DimenUtils.dp2px(200.0F);
        // Format arguments are, in order, the register page (replaced by an empty string when
        // empty or null), the invite code, the base URL and the nickname.
        String shareTxt = String.format(StringScrambler.scramble("").intern(),
                //做下空检验
                TextUtils.isEmpty(teamInfo.getRegisterHtml()) ? "" : teamInfo.getRegisterHtml(),
                teamInfo.getInviteCode(), baseUrl, loginModel.getNickname());
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareTxt, qrcodeSize);
        // Views may only be touched on the UI thread, so the result is posted back there.
        runOnUiThread(() -> showQrCode(shareTxt, bitmap));
    }

    //设置置顶
    private void onSetTopClick(View v) {
        requestSetTop();
    }

    public final void requestSetTop() {
        showLoadingDialog("");
        HttpEngine.postRequest(this,
                new TeamUpdateApi()
                        .setTeamId(teamId)
                        .setTop(StringScrambler.scramble("").intern()),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        TeamDetailActivity.this.hideDialog();
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        TeamDetailActivity.this.hideDialog();
                        // Marks the change so finish reports RESULT_OK.
                        topChanged = true;
                        ToastUtil.showUpperToast(R.string.team_set_top_success);
                    }
                });
    }

    //修改队名
    private void onEditNameClick(View v) {
        final String teamId = this.teamId;
        // The popup starts from the name currently shown, which is the last value loadTeamInfo
        // wrote.
        final String teamName = mBinding.teamDetailsNameTv.getText().toString();
        showEditNameDialog(teamId, teamName);
    }

    //查看车队人员
    private void onPeopleClick(View v) {
        // Shares resultLauncher, so a RESULT_OK from the member list triggers onResultReturned and
        // a reload.
        TeamMemberListActivity.start(this, teamId, resultLauncher);
    }

    private void onInviteCodeCopyClick(View v) {
        String inviteCode = mBinding.teamDetailsInviteCodeTv.getText().toString();
        ClipboardUtils.copyToClipboard(this, inviteCode);
        ToastUtil.showUpperToast(R.string.copy_success);
    }

    private void onDownloadLinkCopyClick(View v) {
        // Copies the share text stored as the tag by showQrCode, not the visible text.
        String link = mBinding.teamDetailsDownloadLinksTv.getTag().toString();
        if (TextUtils.isEmpty(link) == false) {
            ClipboardUtils.copyToClipboard(this, link);
            ToastUtil.showUpperToast(R.string.copy_success);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void saveQrCode() {
        PermissionsUtils.requestStoragePermission(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List permissions) {
                //申请成功
                Bitmap bitmap = ImageSaveUtil.captureView(mBinding.teamDetailsQrcodeIv);
                // Nothing is saved or shown when the view capture returns null.
                if (bitmap == null) return;
                // Saves as JPEG at quality 100; the success toast appears only when the save call
                // returns a non-null result.
                if (ImageSaveUtil.saveBitmapToGallery(TeamDetailActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100, true) != null) {
                    ToastUtil.showUpperToast(R.string.group_qr_save_success);
                }
            }
        });
    }

    private void showDownloadMenu() {
        // The menu has a single entry, so position 0 is the only choice that triggers a save.
        String[] menus = new String[]{
                this.getString(R.string.group_qr_download),
        };
        XPopup.Builder builder = new XPopup.Builder(this)
                .isViewMode(true)
                .offsetY(-getNavigationBarHeightApi15());

        builder.asBottomList("", menus, null,
                -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        if (position == 0) {
                            saveQrCode();
                        }
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item).show();
    }

    //获取车队信息
    public final void loadTeamInfo() {
        showLoadingDialog("");
        HttpEngine.postRequest(this,
                new TeamInfoApi()
                        .setTeamId(teamId),
                new SimpleHttpCallback<HttpData<TeamInfoModel>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        TeamDetailActivity.this.hideDialog();
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        TeamDetailActivity.this.hideDialog();
                        //代表数据是响应成功的，这里做下空校验
                        if (result.getData() != null) {
                            TeamInfoModel data = (TeamInfoModel) result.getData();
                            mBinding.teamDetailsNameTv.setText(data.getTeamName());
                            mBinding.teamDetailsTotalTv.setText(String.valueOf(data.getTotalInviteNum()));
                            mBinding.teamDetailsYesterdayTv.setText(String.valueOf(data.getYesterdayInviteNum()));
                            mBinding.teamDetailsTodayTv.setText(String.valueOf(data.getTodayInviteNum()));
                            mBinding.teamDetailsMonthTv.setText(String.valueOf(data.getMouthInviteCount()));
                            mBinding.teamDetailsInviteCodeTv.setText(data.getInviteCode());
                            // The QR code is rebuilt from each fresh load, so it tracks the
                            // current invite code.
                            generateQrCode((TeamInfoModel) result.getData());
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // The result is set just before finishing, covering the back button and any other finish
        // call.
        if (topChanged) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    //显示修改名字对话框
    public final void showEditNameDialog(String teamId, String teamName) {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(new ChangeTeamNamePopup(this, teamName)
                        .setOnConfirmClickListener(name -> updateTeamName(teamId, name)))
                .show();
    }

    //修改车队名称
    public final void updateTeamName(String teamId, String teamName) {
        requestUpdateTeamName(teamId, teamName);
    }

    public final void requestUpdateTeamName(String teamId, String teamName) {
        showLoadingDialog("");
        HttpEngine.postRequest(this,
                new TeamUpdateApi()
                        .setTeamId(teamId)
                        .setTeamName(teamName),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        TeamDetailActivity.this.hideDialog();
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        TeamDetailActivity.this.hideDialog();
                        ToastUtil.showLongUpperToast(R.string.business_code_10000);
                        // A successful rename also sets the flag, so the caller gets RESULT_OK,
                        // and the reload refreshes the shown name and QR code.
                        topChanged = true;
                        loadTeamInfo();
                    }
                });
    }

    /**
     * Static entry that forwards to generateQrCode for the given activity.
     */
    public static void generateQrCodeFor(TeamDetailActivity activity, TeamInfoModel teamInfo) {
        activity.generateQrCode(teamInfo);
    }

    public static void reloadTeamInfo(TeamDetailActivity activity) {
        activity.loadTeamInfo();
    }

    /**
     * Returns the value passed in, not the previous state of the field.
     */
    public static boolean setTopChanged(TeamDetailActivity activity, boolean topChanged) {
        activity.topChanged = topChanged;
        return topChanged;
    }

    /**
     * Static entry that reaches the private save flow, including its permission request.
     */
    public static void saveQrCodeFor(TeamDetailActivity activity) {
        activity.saveQrCode();
    }
}
