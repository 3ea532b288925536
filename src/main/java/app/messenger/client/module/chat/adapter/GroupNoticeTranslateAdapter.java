/*
 * Lists notice translation entries, each row showing a title and either the finished translation
 * or an in-progress text. The edit icon appears once an entry is finished, and a refresh icon
 * appears for failure codes other than FiledCode.
 */
package app.messenger.client.module.chat.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class GroupNoticeTranslateAdapter extends BaseQuickAdapter<TranslateModifyRvNoticeAdapter.ModifyVO, BaseViewHolder> {
    /**
     * The failure code for which no refresh icon is shown.
     */
    public static final int FiledCode = 40422;

    public GroupNoticeTranslateAdapter() {
        super(R.layout.item_group_notice_translate);
        addChildClickViewIds(R.id.ll_edit,R.id.ll_content);
    }

    @Override
    public void convert(BaseViewHolder holder, TranslateModifyRvNoticeAdapter.ModifyVO item) {
        TextView editText = (TextView) holder.getView(R.id.tv_content);
        holder.setText(R.id.tv_title, item.getContent());
        holder.setText(R.id.tv_content, item.isFinished() ? item.getDetail() : getContext().getString(R.string.group_notice_translateing));
        holder.setVisible(R.id.img_edit,item.isFinished() ? true : false);
        // Any positive failure code turns the content text primary-coloured; zero or a negative
        // code keeps the normal colour.
        holder.setTextColorRes(R.id.tv_content,item.getFailedCode() > 0 ? R.color.colorPrimary : R.color.color_666666_cccccc);
        // The refresh icon appears only for a positive code other than 40422. For example, 500
        // shows it, while 40422 and 0 hide it.
        if (item.getFailedCode() > 0 && item.getFailedCode() != FiledCode){
            holder.setGone(R.id.img_refresh,false);
        }else {
            holder.setGone(R.id.img_refresh,true);
        }

    }
}
