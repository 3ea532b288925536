/*
 * Wraps one collected-item record together with its list row type. The header data (name, time,
 * body) is taken from the record once, at construction. The message and the per-type display
 * values start empty and are filled through the setters by whoever builds the list. Several
 * getters are aliases: the forward message is the stored message, the text is the content, and the
 * video cover is the video thumbnail.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.alneno.base.http.api.CollectGetListApi;

/**
 * 收藏列表的一项：服务端返回的收藏记录（item），转换后的消息（msgBean），以及按类型取出的显示内容。
 * itemType: 0 文本, 10 @消息, 1 图片, 2 视频, 5 文件, -1 其他
 */
public class CollectListModel implements MultiItemEntity {

    /**
     * 列表行头部显示的收藏信息：发送者名称、收藏时间、原始内容
     */
    public static class Collect {
        private final String name;
        private final String date;
        private final String content;

        public Collect(String name, String date, String content) {
            this.name = name;
            this.date = date;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Must not be null, because the constructor reads it to build the header.
     */
    private final CollectGetListApi.Response.ItemsDTO item;
    /**
     * Returned through getItemType so a multi-type adapter can pick the row layout; the values are
     * those listed in the class comment.
     */
    private final int itemType;
    /**
     * Built only once, so a later change to the record would not reach the header.
     */
    private final Collect collect;
    /**
     * Null until set, and getForwardMessage then returns null as well.
     */
    private MsgBean msgBean;
    private String content;
    private String imageUrl;
    private String imageThumbUrl;
    private String videoUrl;
    private String videoThumbUrl;
    private String filePath;
    private String fileName;
    private String fileExtension;
    /**
     * Zero until set. Fields that an item's type does not use stay null or zero.
     */
    private long fileSize;

    public CollectListModel(CollectGetListApi.Response.ItemsDTO item, int itemType) {
        this.item = item;
        this.itemType = itemType;
        // Passes the sender name, creation time and body, in that order, to the header.
        this.collect = new Collect(item.getDisplayName(), item.getCreateTime(), item.getBody());
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public CollectGetListApi.Response.ItemsDTO getItem() {
        return item;
    }

    public Collect getCollect() {
        return collect;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    /** 转发收藏时发送的消息 */
    public MsgBean getForwardMessage() {
        return msgBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 文本类收藏显示的文字 */
    public String getText() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    /** 视频封面 */
    public String getVideoCoverUrl() {
        return videoThumbUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /** 文件类型按文件名（扩展名）区分 */
    public String getFileType() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
