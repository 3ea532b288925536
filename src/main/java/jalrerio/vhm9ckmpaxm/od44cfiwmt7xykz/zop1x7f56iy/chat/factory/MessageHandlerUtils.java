/*
 * Keeps two static maps from message type to handler, picked by the forward flag, and hands out
 * the handler for a type, with a shared "not supported" fallback stored under key -1. A static
 * game-message switch is applied both to handlers already registered and to each one registered
 * later. Every method that touches the maps is synchronized on the class.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory;

import android.util.SparseArray;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageGameStickersHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageNotSupportHandler;

/**
 * Holds one {@link MessageHandler} per message type, registered by the view holders when they are created.
 * Two sets are kept: the chat list's ({@code forward == false}) and the merged-forward detail's
 * ({@code forward == true}), so that the two lists never share a handler's state.
 */
public final class MessageHandlerUtils {

    private static final SparseArray<MessageHandler> CHAT_HANDLERS = new SparseArray<>();
    private static final SparseArray<MessageHandler> FORWARD_HANDLERS = new SparseArray<>();
    /**
     * Starts true. While it is false, every game-sticker handler registered afterwards also has
     * its listener cleared.
     */
    private static boolean gameMsgEnabled = true;

    private MessageHandlerUtils() {
    }

    private static SparseArray<MessageHandler> handlers(boolean forward) {
        return forward ? FORWARD_HANDLERS : CHAT_HANDLERS;
    }

    /**
     * Reports only an exact registration; the -1 fallback does not count, so this can be false for
     * a type that getHandler still answers.
     */
    public static synchronized boolean hasHandler(int messageType, boolean forward) {
        return handlers(forward).get(messageType) != null;
    }

    /**
     * A second registration for the same type replaces the first in that set.
     */
    public static synchronized void registerHandler(int messageType, MessageHandler handler, boolean forward) {
        handlers(forward).put(messageType, handler);
        if (handler instanceof MessageGameStickersHandler && !gameMsgEnabled) {
            handler.setGameMsgListener(null);
        }
    }

    /**
     * The handler registered for the type; a type no holder registered is bound as "not supported".
     */
    public static synchronized MessageHandler getHandler(int messageType, boolean forward) {
        MessageHandler handler = handlers(forward).get(messageType);
        if (handler == null) {
            // Unknown types share whatever handler is stored under -1 in this set.
            handler = handlers(forward).get(-1);
        }
        // The fallback is created lazily and cached in the map, so clearCache also drops it and
        // the next miss builds a new one.
        if (handler == null) {
            handler = new MessageNotSupportHandler(-1);
            handlers(forward).put(-1, handler);
        }
        return handler;
    }

    /**
     * Not synchronized itself, but it only calls the synchronized getHandler, so it returns the
     * same shared instance rather than building a new handler.
     */
    public static MessageHandler createBuilder(int messageType, boolean forward) {
        return getHandler(messageType, forward);
    }

    public static synchronized void clearCache(boolean forward) {
        handlers(forward).clear();
    }

    /**
     * Turns the game-sticker animation callback on or off; when off, the registered game handlers drop
     * their listener so that no animation is started for a list that is going away.
     */
    public static synchronized void setGameMsgEnabled(boolean enabled) {
        gameMsgEnabled = enabled;
        // Turning the switch back on does not give listeners back; handlers that lost theirs stay
        // without one.
        if (!enabled) {
            for (SparseArray<MessageHandler> set : new SparseArray[]{CHAT_HANDLERS, FORWARD_HANDLERS}) {
                for (int i = 0; i < set.size(); i++) {
                    if (set.valueAt(i) instanceof MessageGameStickersHandler) {
                        set.valueAt(i).setGameMsgListener(null);
                    }
                }
            }
        }
    }
}
