/*
 * Handles a successful quit-group request: it deletes the group's local conversation and then
 * starts the screen built by IntentUtil. It keeps the settings activity it was given, to read the
 * group id and to start that screen.
 */
package app.client.module.feature.chat.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.OIM;
import com.alneno.base.utils.IntentUtil;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

class GroupQuitCallback extends SimpleHttpCallback<HttpData<Boolean>> {

    private GroupChatSettingActivity activity;

    public GroupQuitCallback(GroupChatSettingActivity activity, HttpListener<HttpData<Boolean>> httpListener) {
        super(httpListener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Boolean> result) {
        // Reads groupId through the activity reference when the response arrives; this callback
        // does not finish the activity.
        OIM.getInstance().getMessageManager().removeConversation(activity.groupId, true);
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        activity.startActivity(intent);
    }
}
