/*
 * Centered tip dialog that shows the content string with an OK button that dismisses it. content
 * must be set before onCreate, because the text view is filled from it only there.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class ContactSelectMaxTipsPopup extends CenterPopupView {

    public String content;

    public TextView contentView;
    public TextView okView;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_contact_select_max_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentView = findViewById(R.id.tv_content);
        okView = findViewById(R.id.bt_ok);
        // The field is read once here; changing content afterwards does not update the view.
        contentView.setText(content);
        okView.setOnClickListener(view -> dismiss());
    }

    protected ContactSelectMaxTipsPopup() {
        super(null);
    }

}
