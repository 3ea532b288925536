/*
 * Decides which long-press actions a chat message offers. setupFor fills most of the can* flags
 * from the message type, the message's send status and settings read from SpManager. setQuote,
 * setTop and setMultiSelect then set the rest; setTop and setMultiSelect read canCopy, and setTop
 * also reads isStatusValid, so both must run after setupFor. The screen reads the flags through
 * the getters and keeps the popup showing them in popUp. One shared instance is reused, so each
 * setup overwrites the previous message's flags.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageMenuPopUp;

public class MessageMenu {
    public static MessageMenu instance;
    public boolean canCopy;
    public boolean canSave;
    public boolean canRecall;
    public boolean canForward;
    public boolean canQuote;
    public boolean canTranslate;
    public boolean canSelect;
    public boolean canDelete;
    public boolean canOpenLink;
    public boolean canShare;
    public boolean canTop;
    public boolean canMultiSelect;
    public boolean isStickerMenu;
    public boolean canSaveSticker;
    public boolean isImageMenu;
    /**
     * Cached result of isStatusValid(message) for the current message. isRecallable,
     * isEditableType, isTranslatableType, setTop and canShare read this field, not the method.
     */
    public boolean isStatusValid;

    public MessageModel message;

    public MessageMenuPopUp popUp;

    public static MessageMenu getInstance() {
        if (instance == null) {
            instance = new MessageMenu();
        }
        return instance;
    }

    public boolean containsUrl(MessageModel message, boolean isConversationActive) {
        // Only types 0 and 10 are treated as text that can carry links, and for them the body is
        // cast to MsgTextContent. An inactive conversation never shows the link action.
        if (!isConversationActive || (message.getMessageType() != 0 && message.getMessageType() != 10)) {
            return false;
        }
        MsgTextContent textContent = (MsgTextContent) message.getMessageTypeBaseModel();
        return (textContent.getUrls() != null && !textContent.getUrls().isEmpty());
    }

    public boolean isSelectableType(int messageType) {
        // Depends on canForward, which setupFor sets just before calling this. Types 18, 4, 12 and
        // 21 are never selectable.
        return getCanForward() && messageType != 18 && messageType != 4 && messageType != 12 && messageType != 21;
    }

    public boolean isTextType(int messageType) {
        return messageType == 0 || messageType == 10 || messageType == 500;
    }

    public boolean isRecallable(MessageModel message) {
        if (message == null || !message.isMeSend()) {
            return false;
        }

        int messageType = message.getMessageType();
        // Recall needs a text message sent by me (type 0, 10 or 500), a valid status and a
        // positive window from getLastSyncTime. Example: a 2-minute setting gives 120000 ms, so a
        // message sent at time T stays recallable while T + 120000 is later than the current
        // unique timestamp.
        if (isStatusValid && (messageType == 0 || messageType == 10 || messageType == 500) && SpManager.getInstance().getLastSyncTime() > 0) {
            // the configured value is in minutes
            return message.getMsgTime() + (SpManager.getInstance().getLastSyncTime() * 60000L) > TimeUtils.nextUniqueTimestamp();
        }

        return false;
    }

    public boolean isEditableType(int messageType) {
        return isStatusValid &&
                messageType != 6 &&
                messageType != 21 &&
                messageType != 20 &&
                messageType != 18;
    }

    public boolean isRecallEnabled() {
        // canSave is on when either of these two SpManager settings is on; the message itself is
        // not checked.
        return SpManager.getInstance().isVoiceEnabled() || SpManager.getInstance().isHideAvatar();
    }

    public MessageMenu setupFor(int messageType, MessageModel message, boolean isConversationActive, boolean isSelfRemovedFromGroup) {
        this.message = message;
        this.isStatusValid = isStatusValid(message);

        canCopy = isTextType(messageType);
        canSave = isRecallEnabled();
        canRecall = isRecallable(message) && isConversationActive && !isSelfRemovedFromGroup;
        canForward = isEditableType(messageType);
        canTranslate = isTranslatableType(messageType);
        // Runs after canForward is set, because isSelectableType reads it. Likewise, canOpenLink
        // and canShare below read canCopy, which is set at the top.
        canSelect = isSelectableType(messageType);
        canDelete = isDeletableType(messageType);
        canOpenLink = getCanCopy() && containsUrl(message, isConversationActive);
        canShare = getCanCopy() && isStatusValid && SpManager.translateDisabled;
        isStickerMenu = messageType == 12;
        // Type 12 always gets the sticker menu, but the save action also needs the sticker content
        // to report a sticker set; the type test runs first, so hasStickerSet is reached only for
        // type 12.
        canSaveSticker = messageType == 12 && hasStickerSet(message);
        isImageMenu = messageType == 4;

        return this;
    }

    public boolean isDeletableType(int messageType) {
        return messageType != 20 &&
                messageType != 21 &&
                messageType != 6 &&
                messageType != 18;
    }

    public boolean isTranslatableType(int messageType) {
        return isStatusValid && messageType != 20;
    }

    public void clearPopUp() {
        this.popUp = null;
    }

    public MessageModel getMessage() {
        return message;
    }

    public boolean hasAnyOption() {
        // True if any one of the listed action flags is set, which lets the screen tell an empty
        // menu from one with options.
        return getCanCopy() || getCanSave() || getCanForward() || getCanQuote() || getCanTranslate() || getCanSelect() || getCanDelete() || getCanOpenLink() || getCanShare() || getCanTop() || getCanMultiSelect() || getIsStickerMenu() || getCanSaveSticker() || getIsImageMenu();
    }

    public boolean getCanOpenLink() {
        return canOpenLink;
    }

    public boolean getCanSelect() {
        return canSelect;
    }

    public boolean getCanCopy() {
        return canCopy;
    }

    public boolean getCanMultiSelect() {
        return canMultiSelect;
    }

    public boolean getCanRecall() {
        return canRecall;
    }

    public boolean getCanForward() {
        return canForward;
    }

    public boolean getCanSave() {
        return canSave;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public boolean getCanTranslate() {
        return canTranslate;
    }

    public boolean getIsStickerMenu() {
        return isStickerMenu;
    }

    public boolean getCanSaveSticker() {
        return canSaveSticker;
    }

    public boolean getCanTop() {
        return canTop;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public boolean getIsImageMenu() {
        return isImageMenu;
    }

    public boolean getCanQuote() {
        return canQuote;
    }

    public boolean hasStickerSet(MessageModel message) {
        MsgBaseContent baseModel = message.getMessageTypeBaseModel();
        if (baseModel instanceof MsgStickersContent) {
            MsgStickersContent stickersContent = (MsgStickersContent) baseModel;
            return stickersContent.isStickersSet();
        }
        return false;
    }

    public MessageMenuPopUp getPopUp() {
        return popUp;
    }

    public boolean isStatusValid(MessageModel message) {
        // A message is valid unless it is null or in status 1, 3 or 4. The status-3 test here only
        // returns early and gives the same result the check below would.
        if (message == null || message.getMsgStatus() == 3) {
            return false;
        }

        return message.getMsgStatus() != 1 &&
                message.getMsgStatus() != 4;
    }

    public void setPopUp(MessageMenuPopUp popUp) {
        this.popUp = popUp;
    }

    public MessageMenu setMultiSelect(boolean cardMode, boolean onGroup) {
        // Needs both card mode and group chat, in addition to the copy flag from setupFor.
        canMultiSelect = getCanCopy() && cardMode && onGroup;
        return this;
    }

    public MessageMenu setTop(boolean onGroup) {
        // Reads canCopy and isStatusValid, so a call before setupFor uses the previous message's
        // values or the false defaults.
        canTop = getCanCopy() && isStatusValid && onGroup && SpManager.translateDisabled;
        return this;
    }

    public MessageMenu setQuote(int messageType, boolean notStarred) {
        // Quote is off for type 20 or when notStarred is false; unlike setTop, this does not
        // depend on setupFor.
        canQuote = notStarred && messageType != 20;
        return this;
    }


    // The chat screen calls the menu builder by the names below; they join the members above in the same order
    // and with the same argument types (setupFor, setQuote, setTop, setMultiSelect).

    public MessageMenu init(int messageType, MessageModel message, boolean isConversationActive, boolean isSelfRemovedFromGroup) {
        return setupFor(messageType, message, isConversationActive, isSelfRemovedFromGroup);
    }

    public MessageMenu setWithdrawEnabled(int messageType, boolean enabled) {
        // Each alias passes its arguments straight to its target in the same order.
        // setWithdrawEnabled sets canQuote, setTranslated sets canTop, and setTranslateState sets
        // canMultiSelect.
        return setQuote(messageType, enabled);
    }

    public MessageMenu setTranslated(boolean translated) {
        return setTop(translated);
    }

    public MessageMenu setTranslateState(boolean hasTranslation, boolean translated) {
        return setMultiSelect(hasTranslation, translated);
    }

    public boolean hasItems() {
        return hasAnyOption();
    }

    public MessageModel getCurrentMessage() {
        return getMessage();
    }

    public MessageMenuPopUp getPopup() {
        return getPopUp();
    }

    public void setPopup(MessageMenuPopUp popUp) {
        setPopUp(popUp);
    }

    /**
     * Only forgets the popup reference; the flags and the message stay as set until the next
     * setupFor.
     */
    public void release() {
        clearPopUp();
    }
}
