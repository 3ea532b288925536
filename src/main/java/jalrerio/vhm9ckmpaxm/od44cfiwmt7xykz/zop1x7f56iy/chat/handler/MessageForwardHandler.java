/*
 * Binds a forwarded-message bundle, shown as a title plus a list of content lines from
 * MessageExtUtils. A compact, nested row bound into a plain text holder instead shows a fixed tip
 * string, so the bundle is not shown at that depth.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.util.Pair;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageForwardHolder;
import app.im.client.module.chat.viewholder.MessageTextHolder;

public class MessageForwardHandler extends MessageHandler {

    public MessageForwardHandler(int type){
        super(type);
    }

    @Override
    public void bindContent(){
        // The tip branch runs only when compact and nested are both true and the holder is a
        // MessageTextHolder. It sets translation state 0 and returns early. A compact nested row
        // in a MessageForwardHolder still falls through to the normal binding below.
        if (compact && nested) {
            if (holder instanceof MessageTextHolder){
                MessageTextHolder textHolder = (MessageTextHolder) holder;
                textHolder.setContentText(StringUtils.getString(R.string.chat_message_forward_tips_max_layer));
                textHolder.setTranslateState(0);
                return;
            }
        }
        if (holder instanceof MessageForwardHolder) {
            MessageForwardHolder forwardHolder = (MessageForwardHolder) holder;

            // The pair's first value is the title and its second is the list of lines, both passed
            // through unchanged.
            Pair<String, List<String>> forwardInfo = MessageExtUtils.getForwardInfo(message);
            forwardHolder.setForwardTitle(forwardInfo.first);
            forwardHolder.setForwardContents(forwardInfo.second);
        }
    }
}
