/*
 * Forwards the boolean result of a clear-message request to
 * GroupChatSettingActivity.onClearHistoryResult, using the activity it was built with.
 */
package app.client.module.feature.chat.activity;

import com.owen.im.internal.connect.http.task.ClearMessageTask;

class ClearHistoryCallback implements ClearMessageTask.DeleteMessageCallback {

    private GroupChatSettingActivity activity;

    public ClearHistoryCallback(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        activity.onClearHistoryResult(success);
    }
}
