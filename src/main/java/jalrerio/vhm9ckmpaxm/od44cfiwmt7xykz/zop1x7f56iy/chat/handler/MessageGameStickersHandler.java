/*
 * Binds a game sticker message. It either shows the final result or plays an animation and
 * notifies listeners. Compact rows, and messages whose ext equals a StringScrambler constant, go
 * straight to setStickerResult. Other rows play the animation on every bind. animatedSet, which
 * the caller can share through setAnimatedSet, limits gameMsgListener and gameStickersListener to
 * at most one report per client sequence.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;

import java.util.HashSet;

import app.im.client.module.chat.viewholder.BaseMessageHolder;
import app.im.client.module.chat.viewholder.MessageGameStickersHolder;

public class MessageGameStickersHandler extends MessageHandler {

    public MessageGameStickersHandler(int type) {
        super(type);
    }

    @Override
    public void bindContent() {
        if (holder instanceof MessageGameStickersHolder) {
            MessageGameStickersHolder stickersHolder = (MessageGameStickersHolder) holder;
            MsgGameStickersContent msgGameStickersContent = (MsgGameStickersContent) message.getMessageTypeBaseModel();
            // The image view is tagged with the client sequence, the same key later passed to
            // setStickerResult and playStickerAnimation.
            stickersHolder.getStickerImage().setTag(message.getClientSeq());

            if (compact) {
                //紧凑模式中不展示动画
                stickersHolder.setStickerResult(msgGameStickersContent, message.getClientSeq());
            } else {
                // When no set was supplied, one is created and kept in the field, so later binds
                // on this handler reuse it.
                if (animatedSet == null) {
                    animatedSet = new HashSet();
                }
                // A null content model skips this branch and goes to the animation path.
                if (msgGameStickersContent != null && StringScrambler.scramble("").intern().equals(msgGameStickersContent.getExt())) {
                    stickersHolder.setStickerResult(msgGameStickersContent, message.getClientSeq());
                } else {
                    //播放动画  用set保存播放的数据，防止重复播放
                    if (gameMsgListener != null && !animatedSet.contains(message.getClientSeq())) {
                        animatedSet.add(message.getClientSeq());
                        gameMsgListener.onGameMsg(message.getClientSeq(), message);
                        if (gameStickersListener != null) {
                            gameStickersListener.onHasAnimationNumChanged(animatedSet);
                        }
                    }
                    stickersHolder.playStickerAnimation(msgGameStickersContent.getType(), message.getClientSeq());
                }
            }
        }
    }
}
