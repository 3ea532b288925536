package app.client.module.feature.chat.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class BaseChatActivity$22 implements OnResultCallbackListener<LocalMedia> {
    public final BaseChatActivity this$0;

    public BaseChatActivity$22(BaseChatActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> selects) {
        if (selects == null || selects.isEmpty()) {
            return;
        }

        BaseChatActivity.sendSelectedMedia(this$0, selects);
    }

    @Override
    public void onCancel() {
    }
}
