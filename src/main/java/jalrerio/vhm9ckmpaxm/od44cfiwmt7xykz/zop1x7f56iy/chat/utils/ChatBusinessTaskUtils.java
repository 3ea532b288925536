/*
 * Starts group chat operations off the calling thread. Each method packs its arguments and
 * listener into a matching task object, hands it to the shared pool from ThreadManager, and
 * returns at once. The work runs later on a pool thread, so nothing is finished when a method
 * returns, and the listener passed into the task is the caller's only link to the outcome. The
 * class keeps no state besides the shared instance.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import com.owen.im.callback.interfaces.GroupOperateListener;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetChatCallListener;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetForbidListener;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupNoticeCreateListener;
import com.alneno.jimsdk.manager.ThreadManager;

import im.client.group.core.chat.task.GroupGetChatCallTask;
import im.client.group.core.chat.task.GroupGetForbidTask;
import im.client.group.core.chat.task.GroupNoticeCreateTask;
import im.client.group.core.chat.task.GroupNoticeDeleteTask;
import im.client.group.core.chat.task.GroupNoticeModifyTask;

public class ChatBusinessTaskUtils {
    /**
     * Created lazily by getInstance; the class has no fields of its own, so any instance behaves
     * the same as another.
     */
    public static ChatBusinessTaskUtils instance;

    public static ChatBusinessTaskUtils getInstance() {
        if (instance == null) {
            synchronized (ChatBusinessTaskUtils.class) {
                instance = new ChatBusinessTaskUtils();
            }
        }
        return instance;
    }

    /**
     * Every method below follows the same steps: build one new task per call, submit it to the
     * pool, and return. Two calls with the same chat id make two separate tasks that are never
     * merged.
     */
    public void queryGroupForbid(String chatId, GroupGetForbidListener listener) {
        GroupGetForbidTask task = new GroupGetForbidTask(chatId, listener);
        ThreadManager.getPool().execute(task);
    }


    public void queryGroupChatCall(String chatId, boolean isVideo,
                                   GroupGetChatCallListener listener) {
        GroupGetChatCallTask task = new GroupGetChatCallTask(chatId, isVideo, listener);
        ThreadManager.getPool().execute(task);
    }

    public void createGroupNotice(String chatId, String title, String content, boolean isImportant,
                                  boolean pinTop, GroupNoticeCreateListener listener) {
        GroupNoticeCreateTask task = new GroupNoticeCreateTask(chatId, title, content, isImportant,
                pinTop, listener);
        ThreadManager.getPool().execute(task);
    }

    public void deleteGroupNotice(String chatId, String noticeId,
                                  GroupOperateListener listener) {
        GroupNoticeDeleteTask task = new GroupNoticeDeleteTask(chatId, noticeId, listener);
        ThreadManager.getPool().execute(task);
    }

    public void modifyGroupNotice(String chatId, String noticeId, String title, String content,
                                  boolean isImportant, boolean pinTop,
                                  GroupOperateListener listener) {
        GroupNoticeModifyTask task = new GroupNoticeModifyTask(chatId, noticeId, title, content,
                isImportant, pinTop, listener);
        ThreadManager.getPool().execute(task);
    }
}
