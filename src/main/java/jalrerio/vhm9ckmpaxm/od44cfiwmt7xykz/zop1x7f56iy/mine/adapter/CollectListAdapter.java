/*
 * Shows saved favourites in a swipeable list with a different layout per content kind: text,
 * image, video, file or a generic fallback. Each bind fills the shared name and date, then the
 * fields for its kind, and attaches click, remove and long-press handlers that forward to
 * listeners set by the host. Long presses are forwarded only for text items.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.internal.connect.db.model.MsgBean;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;
import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean.CollectListModel;

public class CollectListAdapter extends BaseMultiItemQuickAdapter<CollectListModel, BaseViewHolder> {
    public CollectListAdapter(boolean swipeDisabled) {
        // Type codes 0 and 10 share the text layout, 1 image, 2 video and 5 file; -1 maps to the
        // generic layout used for any other content in convert.
        addItemType(0, R.layout.item_ac_collect_list_text);
        addItemType(10, R.layout.item_ac_collect_list_text);
        addItemType(1, R.layout.item_ac_collect_list_image);
        addItemType(2, R.layout.item_ac_collect_list_video);
        addItemType(5, R.layout.item_ac_collect_list_file);
        addItemType(-1, R.layout.item_ac_collect_list);

        // Stored for convert, which applies it to each row's swipe layout.
        this.swipeDisabled = swipeDisabled;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CollectListModel collectListModel) {
        // Name and date come from the wrapped collect record and are filled for every type before
        // the type-specific views.
        baseViewHolder.setText(R.id.tv_name, collectListModel.getCollect().getName());
        baseViewHolder.setText(R.id.tv_date, collectListModel.getCollect().getDate());
        switch (collectListModel.getItemType()) {
            case 1:
                MsgBean imageBean = collectListModel.getMsgBean();
                // The original image size is passed so the thumbnail loader can size the preview
                // to the image's proportions.
                float iw = imageBean.getImageMsgContent().getWidth();
                float ih = imageBean.getImageMsgContent().getHeight();
                MessageExtUtils.loadImageSmall((ImageView) baseViewHolder.getView(R.id.iv), null, collectListModel.getImageUrl(), iw, ih, false);
                break;
            case 2:
                MsgBean videoBean = collectListModel.getMsgBean();
                float vw = videoBean.getVideoMsgContent().getWidth();
                float vh = videoBean.getVideoMsgContent().getHeight();
                // Videos show their cover image, sized from the video content's width and height.
                MessageExtUtils.loadImageSmall((ImageView) baseViewHolder.getView(R.id.iv), null, collectListModel.getVideoCoverUrl(), vw, vh, false);
                break;
            case 5:
                baseViewHolder.setText(R.id.tv_file_name, collectListModel.getFileName());
                // Upper-cased extension, a StringScrambler-produced separator, then size with two
                // decimals; for example "pdf" and 1536 bytes give "PDF", the separator, then
                // "1.50KB".
                baseViewHolder.setText(R.id.tv_file_info, collectListModel.getFileExtension().toUpperCase() + StringScrambler.scramble("").intern() + ConvertUtils.byte2FitMemorySize(collectListModel.getFileSize(),2));
                baseViewHolder.setText(R.id.tv_file_extension, MessageFileIcons.getFileTypeLabel(collectListModel.getFileType()));
                // Label and icon both come from the file type code, not from the extension text.
                baseViewHolder.setBackgroundResource(R.id.iv_thumb_file, MessageFileIcons.getFileIconRes(collectListModel.getFileType()));
                break;
            case 0:
            case 10:
                TextView textView = baseViewHolder.getView(R.id.tv_text_content);
                // The emoji filter is set before the text because TextView applies input filters
                // inside setText; set afterwards, this bind's text would be left unfiltered.
                textView.setFilters(new InputFilter[]{new EmojiInputFilter(getContext(), 22)});
                baseViewHolder.setText(R.id.tv_text_content, collectListModel.getText());
                break;
            default:
                // Any other type shows the record's raw content text in the generic layout.
                baseViewHolder.setText(R.id.tv_text_content, collectListModel.getCollect().getContent());
                break;
        }

        SwipeMenuLayout swipeLayout = baseViewHolder.findView(R.id.swipe_layout);
        // Reapplied per bind so reused rows match the current flag.
        swipeLayout.setSwipeEnable(!swipeDisabled);
        baseViewHolder.getView(R.id.area_content).setOnClickListener(view -> onContentClick(collectListModel, view));
        baseViewHolder.getView(R.id.bt_remove).setOnClickListener(view -> onRemoveClick(swipeLayout, collectListModel, view));
        // Always returns true, so the long press is consumed and no click fires after it, even for
        // types that forward nothing.
        baseViewHolder.getView(R.id.area_content).setOnLongClickListener((view -> {
            return onContentLongClick(collectListModel, baseViewHolder, view);
        }));


    }


    /**
     * The view argument is unused; the listener receives only the model.
     */
    public final void onContentClick(CollectListModel collectListModel, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(collectListModel);
        }
    }

    /**
     * Position comes from getItemPosition at tap time, so it matches the current list order.
     */
    public final void onRemoveClick(SwipeMenuLayout swipeLayout, CollectListModel collectListModel, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onRemove(swipeLayout, collectListModel, getItemPosition(collectListModel));
        }
    }

    /**
     * Only text types 0 and 10 reach the long-press listener, and it gets the text view so the
     * host can anchor a menu on it.
     */
    public final boolean onContentLongClick(CollectListModel collectListModel, BaseViewHolder baseViewHolder, View view) {
        switch (collectListModel.getItemType()) {
            case 0:
            case 10:
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(baseViewHolder.getView(R.id.tv_text_content), collectListModel, getItemPosition(collectListModel));
                }
                break;
        }
        return true;
    }

    /**
     * Separate from the click listener; either may be null, and each handler checks before
     * calling.
     */
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        onItemLongClickListener = itemLongClickListener;
    }

    /**
     * Set through setOnItemClickListener; while null, taps and remove do nothing.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * True keeps rows from swiping, so the remove button cannot be reached.
     */
    public boolean swipeDisabled;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onRemove also gets the swipe layout so the host can close the row after handling it.
     */
    public interface OnItemClickListener {
        void onItemClick(CollectListModel collectListModel);

        void onRemove(SwipeMenuLayout swipeLayout, CollectListModel collectListModel, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, CollectListModel collectListModel, int position);
    }

}
