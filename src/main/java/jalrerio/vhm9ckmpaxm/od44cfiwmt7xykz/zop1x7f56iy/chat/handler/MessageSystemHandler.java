/*
 * Binds system-style chat rows into a MessageSystemHolder. When the handler's type is 8, the text
 * comes from buildRecallMessage. Otherwise it comes from buildSystemMessage, with a clickable span
 * whose tap goes to sendFriendApplyCallback. Avatar-count binding does nothing for these rows.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.MessageSystemHolder;

public class MessageSystemHandler extends MessageHandler {

    public MessageSystemHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        // A handler can be paired with a different holder class; in that case nothing is bound,
        // and the cast below is never reached.
        if (!(holder instanceof MessageSystemHolder)) {
            return;
        }

        MessageSystemHolder myHolder = (MessageSystemHolder) holder;
        if (type == 8) {
            myHolder.setSystemText(MessageExtUtils.buildRecallMessage(message, isGroup, true));
        } else {
            // The span is styled with colorPrimary, no underline and no shadow. A tap does nothing
            // when no callback has been set.
            myHolder.setSystemText(MessageExtUtils.buildSystemMessage(message, isGroup, true, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (sendFriendApplyCallback != null) {
                        sendFriendApplyCallback.onSendFriendApply();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The default link styling is applied first so that the colour and underline
                    // settings below override it.
                    super.updateDrawState(ds);
                    ds.setColor(ColorUtils.getColor(R.color.colorPrimary));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }));
        }
    }

    /**
     * Intentionally empty, so system rows show no avatar count.
     */
    @Override
    public void bindAvatarsNum() {
    }
}
