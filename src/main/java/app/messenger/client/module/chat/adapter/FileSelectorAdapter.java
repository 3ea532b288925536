/*
 * Shows a two-level list of folders and the files or videos in them, and tracks which child rows
 * the user has picked. Folder rows (ParentVO) open or shut when tapped. File rows (ChildVO) are
 * drawn by ChildProvider, whose click handler checks size and name before calling toggleSelect.
 * toggleSelect flips the item's membership in selectList, redraws every row so checkboxes match
 * the list, then tells the OnSelectedUpdateListener. Callers read the picked items back through
 * getSelectList.
 */
package app.messenger.client.module.chat.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.utils.FilePathUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.imageloader.ImageLoader;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

public class FileSelectorAdapter extends BaseNodeAdapter {

    public static final int TYPE_PARENT = 1;
    public static final int TYPE_CHILD = 2;
    /**
     * Picked child rows in the order they were tapped. Membership is tested with equals, and
     * ChildProvider.convert reads this list on every bind to choose the checkbox image. Iterators
     * of a CopyOnWriteArrayList never throw ConcurrentModificationException.
     */
    private List<ChildVO> selectList = new CopyOnWriteArrayList<>();
    private OnSelectedUpdateListener updateListener;

    /**
     * Folder rows are registered as full-span, so they take the whole width under a grid layout.
     * The listener may be null, in which case toggleSelect skips the callback.
     */
    public FileSelectorAdapter(OnSelectedUpdateListener updateListener) {
        this.updateListener = updateListener;
        addFullSpanNodeProvider(new ParentProvider());
        addNodeProvider(new ChildProvider());
    }

    /**
     * Maps each node to the view type of its provider. A node of any other class gets -1, which no
     * registered provider handles.
     */
    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode baseNode = data.get(position);
        if (baseNode instanceof ParentVO) {
            return TYPE_PARENT;
        } else if (baseNode instanceof ChildVO) {
            return TYPE_CHILD;
        }
        return -1;
    }

    /**
     * A null item is ignored. Tapping a selected item removes it and tapping any other item adds
     * it at the end, so the list never holds the same item twice by equals. notifyDataSetChanged
     * rebinds every row rather than one, because each row's checkbox is read from selectList when
     * it is bound.
     */
    public void toggleSelect(ChildVO childVO) {
        if (childVO == null) {
            return;
        }
        boolean remove = selectList.remove(childVO);
        if (!remove) selectList.add(childVO);
        notifyDataSetChanged();
        if (updateListener != null) {
            updateListener.onSelectedUpdate();
        }
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller alter which rows show as
     * checked, but nothing is redrawn until the next notify.
     */
    public List getSelectList() {
        return selectList;
    }

    /**
     * 父目录
     */
    public static class ParentVO extends BaseExpandNode {
        private String title;
        private List<BaseNode> childNode;

        /**
         * New folders start collapsed, so their child rows are not in the adapter's flat list
         * until the folder is tapped.
         */
        public ParentVO() {
            // 默认折叠
            setExpanded(false);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            return childNode;
        }

        /**
         * Elements should be ChildVO, since getItemType gives any other node type -1.
         */
        public void setChildNode(List childNode) {
            this.childNode = childNode;
        }
    }

    public static class ParentProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return TYPE_PARENT;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_file_selector_rv_type_parent;
        }

        /**
         * Only one of the two arrows is shown. An expanded folder hides iv_arrow_fold and shows
         * iv_arrow_expand; a collapsed one does the reverse.
         */
        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            ParentVO entity = (ParentVO) baseNode;
            baseViewHolder.setText(R.id.tv_title, entity.getTitle());
            boolean expanded = entity.isExpanded();
            if (expanded) {
                baseViewHolder.setGone(R.id.iv_arrow_fold, true);
                baseViewHolder.setGone(R.id.iv_arrow_expand, false);
            } else {
                baseViewHolder.setGone(R.id.iv_arrow_fold, false);
                baseViewHolder.setGone(R.id.iv_arrow_expand, true);
            }
        }

        /**
         * Opens or shuts this folder by adding its child rows to the adapter's flat list or
         * removing them.
         */
        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
            super.onClick(helper, view, data, position);
            getAdapter().expandOrCollapse(position, false);
        }
    }

    public static class ChildProvider extends BaseNodeProvider {

        /**
         * Largest file the user may pick, in megabytes. onClick multiplies it by 1024 * 1024 and
         * compares the result with the item's size in bytes.
         */
        private long mMaxSize;

        public ChildProvider() {
            // The string from SpManager.L() is parsed as a long. If parsing fails, for example on
            // null or on text, the default of 200 stays, which gives a limit of 209,715,200 bytes.
            String maxSize = SpManager.getInstance().L();
            mMaxSize = 200;
            try {
                mMaxSize = Long.parseLong(maxSize);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public int getItemViewType() {
            return TYPE_CHILD;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_file_selector_rv_type_file;
        }

        /**
         * Rows whose isFile flag is true show an icon and a type label chosen from the file name.
         * Other rows are drawn as videos, with a thumbnail loaded from getThumb.
         */
        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            ChildVO entity = (ChildVO) baseNode;
            boolean file = entity.isFile();
            if (file) {
                baseViewHolder.setGone(R.id.iv_thumb_video, true);
                baseViewHolder.setGone(R.id.iv_thumb_file, false);
                baseViewHolder.setText(R.id.tv_file_extension, MessageFileIcons.getFileTypeLabel(entity.getName()));
                baseViewHolder.setBackgroundResource(R.id.iv_thumb_file, MessageFileIcons.getFileIconRes(entity.getName()));
                int itemPosition = getAdapter().getItemPosition(baseNode);//计算当前Item位置
                // Hides the bottom divider only on the row that is last in the adapter's whole
                // list. For example, with 10 rows the row at position 9 loses its divider.
                // Non-file rows always keep theirs.
                baseViewHolder.setGone(R.id.divider_bottom, !getAdapter().getData().isEmpty() && itemPosition == getAdapter().getData().size() - 1);
            } else {
                baseViewHolder.setGone(R.id.iv_thumb_video, false);
                baseViewHolder.setGone(R.id.iv_thumb_file, true);
                baseViewHolder.setGone(R.id.divider_bottom, false);
                //视频封面
                ImageView ivThumbVideo = (ImageView) baseViewHolder.findView(R.id.iv_thumb_video);
                if (ivThumbVideo != null) {
                    //视频缩略图
                    ImageLoader.getInstance().fromUrlFiltered(entity.getThumb(), true).centerCrop(true).into(ivThumbVideo);
                }
            }
            // The size is in bytes and is shown in the best-fitting unit with two decimal places,
            // so 1536 bytes is shown in KB.
            baseViewHolder.setText(R.id.tv_size, ConvertUtils.byte2FitMemorySize(entity.getSize(), 2));//文件大小
            final TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
            if (tvTitle != null) {
                // Shows the shortened name once applyEllipsis has stored one, otherwise the full
                // name. The ellipsis step runs in post() so that the TextView has been laid out
                // and has a width to measure against.
                tvTitle.setText(TextUtils.isEmpty(entity.getSimpleName()) ? entity.getName() : entity.getSimpleName());
                tvTitle.post(() -> applyEllipsis(tvTitle, entity));
            }
            // The checkbox image is set from selectList on every bind, so a recycled view never
            // keeps another item's check state.
            if (getAdapter() != null && (getAdapter() instanceof FileSelectorAdapter)) {
                if (((FileSelectorAdapter) getAdapter()).getSelectList().contains(entity)) {
                    baseViewHolder.setBackgroundResource(R.id.checkBox, R.drawable.ic_check_box_checked);
                } else {
                    baseViewHolder.setBackgroundResource(R.id.checkBox, R.drawable.ic_check_box_uncheck);
                }

            }
        }

        /**
         * Each check returns early. An item over the size limit, or whose name fails
         * FilePathUtil.isNonNumeric, only shows a toast and never reaches selectList. For example,
         * with the default limit of 200, a 300 MB file (314,572,800 bytes) is refused.
         */
        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
            super.onClick(helper, view, data, position);
            ChildVO mData = (ChildVO) data;
            if (mData.getSize() > mMaxSize * 1024 * 1024) {
                ToastUtil.showUpperToast(R.string.ps_select_above_max_size);
                return;
            }
            if (!FilePathUtil.isNonNumeric(mData.getName())) {
                // The toast text is a format string, filled in with a fixed string from
                // StringScrambler.
                ToastUtil.showUpperToast(context.getString(R.string.chat_file_selector_error_symbol, StringScrambler.scramble("").intern()));
                return;
            }
            if (getAdapter() != null && (getAdapter() instanceof FileSelectorAdapter)) {
                ((FileSelectorAdapter) getAdapter()).toggleSelect(mData);
            }
        }

        /**
         * 截取文件名
         */
        public static void applyEllipsis(TextView textView, ChildVO entity) {
            // Measures the name without its extension, plus the extension prefixed by a
            // StringScrambler string, with MessageExtUtils.ellipsizeText. The first value of the
            // returned Pair says whether the text was shortened, and only then is the second value
            // saved as simpleName. The TextView itself is not changed here, so the shorter name
            // appears the next time the row is bound.
            Pair ellipsizeResult = MessageExtUtils.ellipsizeText(textView, FileUtils.getFileNameNoExtension(entity.getName()), (StringScrambler.scramble("").intern()) + FileUtils.getFileExtension(entity.getName()), 2);
            if ((Boolean) ellipsizeResult.first) {
                entity.setSimpleName((String) ellipsizeResult.second);
            }
        }

    }

    /**
     * A leaf row: getChildNode returns null, so it never expands. Its fields are filled by whoever
     * builds the list, and simpleName is also written by applyEllipsis during binding.
     */
    public static class ChildVO extends BaseNode {
        private String name;//文件名
        private String path;//文件路径
        private String extension;//文件扩展名
        private String simpleName; // 简短名字
        boolean isFile;//是否是文件
        private long size;//文件大小
        private String thumb;//图片url
        boolean isSelected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public boolean isFile() {
            return isFile;
        }

        public void setFile(boolean file) {
            isFile = file;
        }

        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Called after every toggleSelect, once the selection has changed and the rows have been asked
     * to redraw.
     */
    public interface OnSelectedUpdateListener {
        void onSelectedUpdate();
    }

}
