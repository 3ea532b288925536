/*
 * A Consumer that, for each TranslateModifyRvNoticeAdapter.ModifyVO, calls
 * GroupNoticeTranslateActivity.retranslateItem with the captured activity.
 */
package unnamed;

import java.util.function.Consumer;

import java.util.function.Consumer;

import app.client.module.feature.chat.activity.GroupNoticeTranslateActivity;
import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;

public final class GroupNoticeTranslateConsumer implements Consumer {
    /**
     * Passed as the first argument of every retranslateItem call made by this consumer.
     */
    public final GroupNoticeTranslateActivity activity;

    public GroupNoticeTranslateConsumer(GroupNoticeTranslateActivity groupNoticeTranslateActivity) {
        this.activity = groupNoticeTranslateActivity;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Elements of any other type than ModifyVO throw ClassCastException.
        GroupNoticeTranslateActivity.retranslateItem(this.activity, (TranslateModifyRvNoticeAdapter.ModifyVO) obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
