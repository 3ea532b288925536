/*
 * Screen that creates a team from a name, an invite code and a pin-to-top switch. Text watchers on
 * both fields keep the save button enabled only while both are non-empty, and editing the code
 * hides the code error tip. The random button asks the server for a code and writes it into the
 * code field, which fires the same watcher. Save checks the code length and posts the create
 * request. A specific server result code re-shows the code tip, while success returns RESULT_OK to
 * the caller and closes the screen.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import cn.alneno.im.databinding.ActivityCreateTeamBinding;

import com.luck.picture.lib.utils.UiModeUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.TeamCreateApi;
import com.alneno.base.http.api.TeamInviteCodeRandomApi;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;

import app.client.im.main.R;

/**
 * 创建车队
 */
public class CreateTeamActivity extends BaseActivity<ActivityCreateTeamBinding> {


  /**
   * Launches through the caller's result launcher so the caller can react to the RESULT_OK set
   * after a successful create.
   */
  public static void start(Context context, ActivityResultLauncher resultLauncher) {
    Intent intent = new Intent(context, CreateTeamActivity.class);
    resultLauncher.launch(intent);
  }

  @Override
  public void initView() {
    //监听队名和车队码输入变化，从而控制保存按钮可用性
    mBinding.createTeamNameEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Re-evaluates the save button after every name edit.
        refreshSaveButton(CreateTeamActivity.this);
      }
    });
    //监听车队码输入变化，从而控制保存按钮可用性
    mBinding.createTeamCodeEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        refreshSaveButton(CreateTeamActivity.this);
        // Any change to the code hides the code error tip, including text set from a random-code
        // response.
        updateCodeTips(CreateTeamActivity.this, false);
      }
    });
  }

  @Override
  public void onEvent() {
    click(mBinding.ivLeftBack, this::onBackClick);
    click(mBinding.createTeamRandomTv, this::onRandomCodeClick);
    click(mBinding.btSave, this::onSaveClick);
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

  private void updateSaveButtonState() {
    // Both fields must be non-empty, e.g. a name with an empty code keeps the button disabled.
    boolean enable = TextUtils.isEmpty(mBinding.createTeamNameEdt.getText()) == false &&
            TextUtils.isEmpty(mBinding.createTeamCodeEdt.getText()) == false;
    mBinding.btSave.setEnabled(enable);
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onRandomCodeClick(View v) {
    requestInviteCode();
  }

  private void onSaveClick(View v) {
    final String inviteCode = mBinding.createTeamCodeEdt.getText().toString();
    // Codes shorter than 4 characters are rejected here, e.g. "abc" shows the tip and "abcd" goes
    // on to the request; the name's emptiness is already covered by the button state.
    if (TextUtils.isEmpty(inviteCode) || inviteCode.length() < 4) {
      ToastUtil.showUpperToast(R.string.team_create_code_length);
      return;
    }
    final String teamName = mBinding.createTeamNameEdt.getText().toString();
    createTeam(teamName, inviteCode);
  }

  //创建车队
  public final void createTeam(String teamName, String inviteCode) {
    // The loading dialog is hidden in both onFail and onSucceed, so each request path closes it.
    showLoadingDialog("");
    HttpEngine.postRequest(this,
            new TeamCreateApi()
                    .setTop(mBinding.createTeamTopSwitch.isChecked() ? 1 : 0)
                    .setTeamName(teamName)
                    .setInviteCode(inviteCode),
            new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
              @Override
              public void onFail(Exception e) {
                CreateTeamActivity.this.hideDialog();
                if (e instanceof ResultException) {
                  ResultException exception = (ResultException) e;
                  // For result code 42016 the code tip is shown and the default failure handling
                  // is skipped.
                  if (exception.getHttpData().getCode() == 42016) {
                    updateCodeTips(CreateTeamActivity.this, true);
                    return;
                  }
                }
                // Any other failure falls back to the callback's default handling.
                super.onFail(e);
              }

              @Override
              public void onSucceed(HttpData result) {
                CreateTeamActivity.this.hideDialog();
                Intent intent = new Intent();
                // RESULT_OK with an empty intent lets the launching screen know a team was
                // created.
                CreateTeamActivity.this.setResult(RESULT_OK, intent);
                CreateTeamActivity.this.finish();
              }
            });
  }


  //获取随机车队码
  public final void requestInviteCode() {
    showLoadingDialog("");
    HttpEngine.postRequest(this,
            new TeamInviteCodeRandomApi(),
            new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
              @Override
              public void onFail(Exception e) {
                CreateTeamActivity.this.hideDialog();
                super.onFail(e);
              }

              @Override
              public void onSucceed(HttpData result) {
                CreateTeamActivity.this.hideDialog();
                // An empty or null code from the server leaves the field unchanged; a non-empty
                // one triggers the code watcher, which refreshes the button and hides the tip.
                if (TextUtils.isEmpty((CharSequence) result.getData()) == false) {
                  mBinding.createTeamCodeEdt.setText((CharSequence) result.getData());
                }
              }
            });
  }

  /**
   * Static entry used by the watchers to reach the private button-state method.
   */
  public static void refreshSaveButton(CreateTeamActivity activity) {
    activity.updateSaveButtonState();
  }

  public final void setCodeTipsVisible(boolean visible) {
    if (visible) {
      mBinding.createTeamCodeTipsTv.setVisibility(View.VISIBLE);
    } else {
      // GONE removes the tip from layout instead of leaving blank space.
      mBinding.createTeamCodeTipsTv.setVisibility(View.GONE);
    }
  }

  /**
   * Static entry used by the watcher and the create callback to toggle the code tip.
   */
  public static void updateCodeTips(CreateTeamActivity activity, boolean visible) {
    activity.setCodeTipsVisible(visible);
  }

}
