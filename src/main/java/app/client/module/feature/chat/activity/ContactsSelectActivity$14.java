package app.client.module.feature.chat.activity;

import com.blankj.utilcode.util.GsonUtils;
import com.alneno.imsdk.contact.bean.SecondNode;

import java.util.stream.IntStream;

import java.util.List;

import app.client.social.messenger.chat.api.MessageForwardPreCheckApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageForwardErrorPopup;

class ContactsSelectActivity$14 implements MessageForwardErrorPopup.OnConfirmClickListener {
    public final List list;
    public final ContactsSelectActivity activity;
    public ContactsSelectActivity$14(ContactsSelectActivity activity, List failedResponses) {
        this.activity = activity;
        this.list = failedResponses;
    }

    @Override
    public void onConfirmAll() {
        for(Object item : list){
            MessageForwardPreCheckApi.Response response = (MessageForwardPreCheckApi.Response) item;
            SecondNode node = new SecondNode("");
            node.setPeerUid(response.getDialogInfo().getPeerUid());
            if(activity.selectedNodes.contains(node)){
                activity.nodeAdapter.selectPeer(node, false, false);
            }
            if(activity.failedResponses.contains(response)){
                activity.nodeAdapter.selectPeer(node, false, false);
            }
        }

        activity.nodeAdapter.dispatchSelection();
        activity.failedResponses.clear();
        ContactsSelectActivity.updateSendButtonStatic(activity);
    }

    @Override
    public void onConfirmClick() {
        activity.showLoadingDialog("");
        IntStream.range(0, list.size())
                .parallel()
                .forEach(position -> removeFailedItem(list, position));
        activity.nodeAdapter.dispatchSelection();
        activity.failedResponses.clear();
        activity.preCheckAndSend();
    }

    /** 取消选中失败列表中指定位置对应的目标。 */
    public final void removeFailedItem(List failedResponses, int position){
        MessageForwardPreCheckApi.Response response = (MessageForwardPreCheckApi.Response) failedResponses.get(position);
        SecondNode node = new SecondNode("");
        node.setPeerUid(response.getDialogInfo().getPeerUid());
        if(activity.selectedNodes.contains(node)){
            activity.nodeAdapter.selectPeer(node, false, false);
        }
        if(activity.failedResponses.contains(response)){
            activity.nodeAdapter.selectPeer(node, false, false);
        }
    }

    @Override
    public void onCancelClick() {
        ForwardErrorActivity.launch(activity, GsonUtils.toJson(list));
    }
}
