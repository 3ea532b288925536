/*
 * Bottom popup that edits a team name, starting from a supplied name. onCreate binds the layout
 * views, fills the field and wires debounced cancel and confirm buttons. On confirm, a non-empty
 * name closes the popup and is then handed to the listener set through setOnConfirmClickListener;
 * an empty name only shows a tip and keeps the popup open.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.alneno.base.utils.ToastUtil;

import app.client.im.main.R;

public class ChangeTeamNamePopup extends BottomPopupView {

    /**
     * Receives the edited name only after it has passed the empty check.
     */
    public interface OnConfirmClickListener {
      void onConfirmClick(String teamName);
    }

    public String initialName;
    public EditText editText;
    public TextView cancelView;
    public TextView confirmView;
    /**
     * Optional; when it is null, confirm just closes the popup.
     */
    public OnConfirmClickListener listener;

    public ChangeTeamNamePopup(Context context, String initialName) {
      super(context);
      this.initialName = initialName;
    }

    @Override
    public int getImplLayoutId() {
      return R.layout.pop_change_team_name;
    }

    /**
     * Returns this so the popup can be built and configured in one chained expression.
     */
    public ChangeTeamNamePopup setOnConfirmClickListener(OnConfirmClickListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onCreate() {
      super.onCreate();
      editText = findViewById(R.id.et);
      cancelView = findViewById(R.id.pop_cancel_tv);
      confirmView = findViewById(R.id.pop_sure_tv);
      editText.setText("" + initialName);
      // Places the cursor after the prefilled text, or at 0 when the initial name is null or
      // empty.
      editText.setSelection(TextUtils.isEmpty(initialName) ? 0 : initialName.length());

      // Single-click debouncing keeps rapid taps from firing dismiss or confirm twice.
      ClickUtils.applySingleDebouncing(cancelView, v -> dismiss());
      ClickUtils.applySingleDebouncing(confirmView, v -> {
        if(listener == null) {
          dismiss();
          return;
        }
        String teamName = editText.getText().toString();
        if (TextUtils.isEmpty(teamName)) {
          // Returns without dismissing, so the user can correct the name in place.
          ToastUtil.showUpperToast(R.string.team_name_empty_tip);
          return;
        }
        // Dismisses first, so the listener runs after the popup has started closing.
        dismiss();
        listener.onConfirmClick(teamName);
      });
    }

}
