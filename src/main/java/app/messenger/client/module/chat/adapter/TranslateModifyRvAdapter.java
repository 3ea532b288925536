/*
 * Lists translation options as text rows and marks one as selected with a check icon and the
 * primary color; the other rows show no icon and dark grey text. The selection is a single
 * ModifyVO held by the adapter. setSelected stores it and redraws every row, and convert compares
 * each row to it by id through ModifyVO.equals. A different instance with the same id therefore
 * still counts as selected. ModifyVO carries an id and display text, also exposed as code and
 * name.
 */
package app.messenger.client.module.chat.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class TranslateModifyRvAdapter extends BaseQuickAdapter<TranslateModifyRvAdapter.ModifyVO, BaseViewHolder> {

    private ModifyVO mSelected;

    public TranslateModifyRvAdapter(List<ModifyVO> data) {
        super(R.layout.item_translate_modify_rv, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ModifyVO item) {
        helper.setText(R.id.tv_content, item.getContent());

        // Matching is by id only, so two rows that share an id both appear selected. A null
        // selection leaves every row unmarked.
        if (mSelected != null && mSelected.equals(item)) {
            helper.setGone(R.id.iv_selected, false);
            helper.setTextColor(R.id.tv_content, ColorUtils.getColor(R.color.colorPrimary));
        } else {
            helper.setGone(R.id.iv_selected, true);
            helper.setTextColor(R.id.tv_content, ColorUtils.getColor(R.color.color_333333));
        }
    }

    public ModifyVO getSelected() {
        return mSelected;
    }

    public void setSelected(ModifyVO modifyVO) {
        this.mSelected = modifyVO;
        // Every row is redrawn because both the previously selected row and the newly selected row
        // change their look.
        notifyDataSetChanged();
    }


    /**
     * Equality and hashCode both use id alone, so content can change without affecting matching or
     * use as a map key.
     */
    public static class ModifyVO {
        private String id;
        private String content;

        public ModifyVO() {
        }

        public ModifyVO(String id, String content) {
            this.id = id;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ModifyVO modifyVO = (ModifyVO) o;
            return Objects.equals(id, modifyVO.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        @Override
        public String toString() {
            // Builds the text from scrambled constants, with the id and the content placed between
            // them.
            return StringScrambler.scramble("").intern() +
                    id + "" +
                    StringScrambler.scramble("").intern() +
                    content + "";
        }
    
        // The translation screens call the two values by code (id) and name (content, the text shown).
        public String getCode() {
            return getId();
        }

        public void setCode(String code) {
            setId(code);
        }

        public String getName() {
            return getContent();
        }

        public void setName(String name) {
            setContent(name);
        }
    }
}
