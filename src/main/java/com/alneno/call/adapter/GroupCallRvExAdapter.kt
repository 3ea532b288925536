/*
 * Binds each call member to a square grid cell for a group call. The cell's width and height come
 * from the value last passed to reSetItemSize, so that method must be called before binding.
 * Otherwise cells are laid out at size 0. Each bind sets the name and avatar, then shows or hides
 * the status areas according to the member's status code. In video mode it finally moves the
 * member's own TextureView into the cell's renderer container.
 */
package com.alneno.call.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alneno.call.R
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.call.util.removeSelfFromParent
import com.alneno.jimsdk.imageloader.ImageLoader

class GroupCallRvExAdapter(private val isVideo: Boolean = false) :
    BaseQuickAdapter<CallMemberExEntity, BaseViewHolder>(R.layout.item_rv_group_call) {

    /**
     * Starts at 0. Changing it affects only cells bound afterwards; cells already on screen keep
     * their old size until they are rebound.
     */
    private var itemSize: Int = 0

    /**
     * Returns at once for audio calls, so the renderer container is left untouched there.
     */
    private fun initVideoRenderer(holder: BaseViewHolder, item: CallMemberExEntity) {
        if (!isVideo) return
        val renderer = holder.getView<ViewGroup>(R.id.renderer)
        // A recycled cell may still hold the previous member's view, so the container is emptied
        // before the new one is added.
        renderer.removeAllViews()
        val videoTextureRenderer = item.videoTextureRenderer
        // The TextureView lives in the entity and is reused across binds. A view can have only one
        // parent, and addView throws if the child is still attached elsewhere, for example to an
        // older holder.
        videoTextureRenderer.removeSelfFromParent()
        renderer.addView(videoTextureRenderer)

    }

    override fun convert(holder: BaseViewHolder, item: CallMemberExEntity) {
        // 设置item的宽高
        val itemViewLayoutParams = holder.itemView.layoutParams
        itemViewLayoutParams.height = itemSize
        itemViewLayoutParams.width = itemSize
        holder.itemView.layoutParams = itemViewLayoutParams
        // 头像
        holder
            .setText(R.id.tv_name, item.name ?: "")
            .getView<ImageView>(R.id.iv_head)
            .apply { this.setImageBitmap(null) }
        ImageLoader.getInstance().fromUrl(item.avatar ?: "")
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .into(holder.getView(R.id.iv_head))

        // setGone(id, true) hides the view. For example, WAITING shows user info, the status area
        // and the animation while hiding the error area. LEAVE hides the animation and shows the
        // error area with the hang-up text.
        holder
            // 视频或语音区别
            .setGone(R.id.area_user_info, isVideo && item.status == CallMemberExEntity.STATUS_NORMAL)
            // 状态区别
            .setGone(R.id.area_status, item.status == CallMemberExEntity.STATUS_NORMAL ||
                    item.status == CallMemberExEntity.STATUS_MUTE)
            .setGone(R.id.animation_view, item.status != CallMemberExEntity.STATUS_WAITING)
            .setGone(R.id.area_status_error, !(item.status == CallMemberExEntity.STATUS_LEAVE ||
                    item.status == CallMemberExEntity.STATUS_TIMEOUT))


            // 区别语音视频
            .setBackgroundResource(
                R.id.iv_mode,
                if (isVideo) R.drawable.icon_pop_call_video_red else R.drawable.icon_pop_call_audio_red
            )

            .setText(
                R.id.tv_status_error, when (item.status) {
                    CallMemberExEntity.STATUS_LEAVE -> StringUtils.getString(R.string.call_tips_hangup_simple)
                    CallMemberExEntity.STATUS_TIMEOUT -> StringUtils.getString(R.string.call_tips_busy_simple)
                    else -> ""
                }
            )

        initVideoRenderer(holder, item)
    }

    /**
     * Only stores the value and does not refresh the list.
     */
    fun reSetItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }
}
