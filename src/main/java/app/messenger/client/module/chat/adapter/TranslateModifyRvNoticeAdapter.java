/*
 * Shows translation language rows whose check icon follows each item's own selected flag, in one
 * of two styles chosen at construction. With isChannel true, a single check drawable is shown only
 * on selected rows. Otherwise every row shows an icon, using either a selected or an unselected
 * drawable. Here the selection lives in each ModifyVO, so callers change it with setSelected on
 * the item and then rebind the rows. The item also carries translation result fields: a finished
 * flag, a detail text and a failure code.
 */
package app.messenger.client.module.chat.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class TranslateModifyRvNoticeAdapter extends BaseQuickAdapter<TranslateModifyRvNoticeAdapter.ModifyVO, BaseViewHolder> {

    private boolean isChannel;

    public TranslateModifyRvNoticeAdapter(boolean isChannel) {
        super(R.layout.item_translate_modify_rv_notice);
        this.isChannel = isChannel;
    }

    @Override
    public void convert(BaseViewHolder helper, ModifyVO item) {
        helper.setText(R.id.tv_content, item.getContent());

        // In the channel style, unselected rows hide the icon with setVisible(false), which keeps
        // its space so the text stays aligned.
        if (isChannel){
            helper.setImageResource(R.id.iv_selected, R.drawable.ic_language_checked);
            helper.setVisible(R.id.iv_selected, item.isSelected());
        } else {
            helper.setImageResource(R.id.iv_selected, item.isSelected() ? R.drawable.ic_language_selected : R.drawable.ic_language_unselected);
            // isChannel is false in this branch, so the icon is always visible and only its
            // drawable shows the state.
            helper.setVisible(R.id.iv_selected, !isChannel);
        }
    }


    public static class ModifyVO {
        private String id;
        private String content;
        private boolean isSelected;
        /**
         * These three fields are public and also have accessors. convert reads none of them, so
         * setting them changes no row by itself.
         */
        public boolean isFinished;
        public String detail;
        public int failedCode;


        public ModifyVO(String id, String content) {
            this.id = id;
            this.content = content;
        }

        public ModifyVO(String id, String content, boolean isSelected) {
            this.id = id;
            this.content = content;
            this.isSelected = isSelected;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        /**
         * Equality ignores content, selection and the result fields, so two items with the same id
         * compare equal whatever their state.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ModifyVO modifyVO = (ModifyVO) o;
            return Objects.equals(id, modifyVO.id);
        }

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        public void setFailedCode(int failedCode) {
            this.failedCode = failedCode;
        }

        public void setFinished(boolean finished) {
            isFinished = finished;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            // Joins scrambled constants around the id and the content; the selection and result
            // fields are left out.
            return StringScrambler.scramble("").intern() +
                    id + "" +
                    StringScrambler.scramble("").intern() +
                    content + "";
        }

        public String getDetail() {
            return detail;
        }

        public int getFailedCode() {
            return failedCode;
        }
    }
}
