/*
 * Adds a group-call layer to the base call screen: it inflates a group layout into the parent's
 * group area, lists call members in a RecyclerView, and lets a tapped member be shown in an
 * enlarged area above the list. Member add, delete and status callbacks change the adapter's data.
 * After each change, resolveGroupMemberRvLayoutManager picks a two-column grid, a three-column
 * grid or a horizontal strip. The choice depends on the member count and on whether an enlarged
 * member is showing. The enlarged member is taken out of the list while shown and put back when
 * hidden, so largeMember plus the adapter data hold every displayed member.
 */
package com.alneno.call.activityex

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.StringScrambler

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.alneno.base.utils.ToastUtil
import com.alneno.base.view.custom.GridSpaceItemExDecoration
import com.alneno.base.view.custom.RecycleViewDivider
import com.alneno.call.CallManager
import com.alneno.call.R
import com.alneno.call.adapter.GroupCallRvExAdapter
import com.alneno.call.databinding.ActivityCallParentBinding
import com.alneno.call.databinding.ActivityCallParentGroupBinding
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.jimsdk.imageloader.ImageLoader

import kotlin.jvm.JvmField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.HttpListenerDispatcher

abstract class CallParentGroupActivity<T : ViewBinding> : CallParentActivity<T>() {
    /**
     * Binding for the group layout inflated in initView; it is null before that, so every use goes
     * through safe calls.
     */
    @JvmField
    protected var mBindingGroupParent: ActivityCallParentGroupBinding? = null
    /**
     * Created by initAdapter; its data holds the listed members, never including largeMember.
     */
    var groupRvAdapter: GroupCallRvExAdapter? = null
    /**
     * Member shown in the enlarged area; while non-null, the list is laid out as a horizontal
     * strip instead of a grid.
     */
    var largeMember: CallMemberExEntity? = null

    /**
     * Width left for the grid after the horizontal margin on both sides, e.g. 1080 - 24 * 2 =
     * 1032.
     */
    val rvTotalSize: Int by lazy {
        ScreenUtils.getScreenWidth() - Utils.getApp().resources.getDimensionPixelSize(R.dimen.call_group_rv_item_margin_horizonal) * 2
    }
    val rvDividerSize: Int by lazy {
        Utils.getApp().resources.getDimensionPixelSize(R.dimen.call_group_rv_item_divider)
    }
    /**
     * Two columns share one divider: (1032 - 12) / 2 = 510 with a 12px divider.
     */
    val itemSizeGridLarge: Int by lazy { (rvTotalSize - rvDividerSize) / 2 }
    /**
     * Three columns need two dividers: (1032 - 12 * 2) / 3 = 336 with the same numbers.
     */
    val itemSizeGridSmall: Int by lazy { (rvTotalSize - rvDividerSize * 2) / 3 }
    /**
     * Strip item width: the screen width minus three 54dp widths and 68dp more, split by four; at
     * 1080px and density 3 that is (1080 - 486 - 204) / 4 = 97.
     */
    val itemSizeLinear: Int by lazy {  (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(
        54f
    ) * 3 - SizeUtils.dp2px((26 + 28 + 14).toFloat())) / 4 }

    override fun initView() {
        // After the base setup the add button is hidden, and onCallStart shows it again once the
        // call is running.
        super.initView()
        (mBinding as ActivityCallParentBinding).btAdd.visibility = View.GONE


        // Inserted at index 0, so the group layout becomes the first child of areaGroup.
        mBindingGroupParent = ActivityCallParentGroupBinding.inflate(getLayoutInflater())
        (mBinding as ActivityCallParentBinding?)?.areaGroup?.addView(
            mBindingGroupParent?.getRoot(),
            0,
        )

        // Must follow the inflate, because initAdapter attaches the adapter to this binding's rv.
        initAdapter()
    }

    override fun onEvent() {
        super.onEvent()
        click((mBinding as ActivityCallParentBinding).btAdd) {
            jump2AddGroupMemberPage()
        }
        // Tapping a row enlarges that member; getOrNull returns early on a position no longer in
        // the data.
        groupRvAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            var memberItem: CallMemberExEntity = groupRvAdapter?.data?.getOrNull(position) ?: return@setOnItemClickListener

            showLargeMemberArea(position, memberItem)
        }

        // Tapping the enlarged area puts the member back at the end of the list.
        mBindingGroupParent?.areaLarge?.btArea?.let {
            click(it) {

                hideLargeMemberArea()
            }
        }
    }


    /**
     * When a member is already enlarged it swaps places with the tapped one. The old member is
     * inserted at the tapped position, which pushes the tapped member down one slot before it is
     * removed. The size is unchanged, so refreshing that one row is enough. Otherwise the tapped
     * member is just removed through the adapter.
     */
    private fun showLargeMemberArea(position: Int,memberItem: CallMemberExEntity) {
        if (largeMember != null) {
            groupRvAdapter?.data?.add(position, largeMember!!)
            groupRvAdapter?.data?.remove(memberItem)
            groupRvAdapter?.notifyItemChanged(position)
        } else {
            groupRvAdapter?.remove(memberItem)
        }

        this.largeMember = memberItem
        freshLargeMember()
        mBindingGroupParent?.areaLarge?.root?.visibility = View.VISIBLE
        // The enlarged area is capped so that it, one divider and one small grid row fit in
        // areaGroup; e.g. with areaGroup 1200, a 336 row and a 12 divider, any height above 852
        // becomes 852.
        val bigHeight: Int = (mBindingGroupParent?.areaLarge?.root?.getLayoutParams()?.height ?: 0) + rvDividerSize + this.itemSizeGridSmall
        if (bigHeight > (mBindingGroupParent?.areaGroup?.measuredHeight ?: 0)) {
            val bigBinding = mBindingGroupParent?.areaLarge?.root?.getLayoutParams()
            if (bigBinding != null) {
                bigBinding.height =
                    (mBindingGroupParent?.areaGroup?.measuredHeight ?: 0) - this.itemSizeGridSmall - rvDividerSize
                mBindingGroupParent?.areaLarge?.root?.setLayoutParams(bigBinding)
            }
        }

        resolveGroupMemberRvLayoutManager(groupRvAdapter?.data?.size ?: 0)
    }

    /**
     * Passing true drops the enlarged member instead of returning it to the list; the delayed
     * removal of a departed member uses this.
     */
    fun hideLargeMemberArea(isRemoveForce: Boolean = false) {
        if (!isRemoveForce) {
            largeMember?.let { groupRvAdapter?.addData(it) }
        }
        this.largeMember = null
        mBindingGroupParent?.areaLarge?.root?.setVisibility(View.GONE)

        // With largeMember now null this takes the grid path, and it rebuilds when the list was a
        // strip.
        resolveGroupMemberRvLayoutManager(groupRvAdapter?.data?.size ?: 0)
    }


    override fun onSucceed(result: Any?, fromCache: Boolean) {
        HttpListenerDispatcher.dispatchSucceed(this, result, fromCache)
        //Note: 不要在这里添加逻辑代码
    }

    /**
     * The base class's member callbacks are routed to the list-handling methods below.
     */
    override fun onCallMemberAdd(newMemberList: List<CallMemberExEntity>) {
        onActiveMembersAdd(newMemberList)
    }

    override fun onCallMemberDel(delMember: CallMemberExEntity) {
        onActiveMembersDel(delMember)
    }

    override fun onCallMemberStatusUpdate(member: CallMemberExEntity) {
        freshMemberStatus(member)
    }

    override fun onCallStart() {
        super.onCallStart()

        (mBinding as ActivityCallParentBinding).btAdd.visibility = View.VISIBLE
    }

    /**
     * isVideo is read once here, so the adapter keeps the mode it had when it was created.
     */
    private fun initAdapter() {
        this.groupRvAdapter = GroupCallRvExAdapter(CallManager.isVideo)
        mBindingGroupParent?.rv?.setAdapter(groupRvAdapter)
    }

    /**
     * The enlarged member is not in the adapter data, so only the enlarged area is redrawn for it.
     * Any other member refreshes each matching row. The return inside run leaves the whole
     * function.
     */
    private fun freshMemberStatus(entity: CallMemberExEntity?) {
        run {
            // 更新Large 用户信息
            if (this.largeMember != null && this.largeMember == entity) {
                freshLargeMember()
                return
            }

            // 更新item
            groupRvAdapter?.data?.forEachIndexed { index, callMemberExEntity ->
                if (callMemberExEntity == entity) {
                    groupRvAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Collects the ids of all current call members. At 20 or more it shows the limit toast and
     * starts nothing, so with 20 members the page never opens.
     */
    private fun jump2AddGroupMemberPage() {
        var userIds = ArrayList<String?>()
        for (memberEntity in CallManager.callMembers) {
            userIds.add(memberEntity.id)
        }

        // 通话人数已达上限
        if (userIds.size >= 20) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string.contact_group_call_num))
            return
        }

        val intent = Intent(StringScrambler.scramble("").intern())
        // Limiting the intent to this app's package makes only its own components receive it.
        intent.setPackage(this.getPackageName())
        val manager =
            CallManager
        intent.putExtra(
            StringScrambler.scramble("").intern(),
            manager.chatId
        )
        intent.putExtra(
            StringScrambler.scramble("").intern(),
            manager.callId
        )
        intent.putExtra(
            StringScrambler.scramble("").intern(),
            true
        )
        intent.putExtra(
            StringScrambler.scramble("").intern(),
            true
        )
        intent.putExtra(
            StringScrambler.scramble("").intern(),
            userIds
        )
        startActivity(intent)
    }

    private fun onActiveMembersAdd(newMemberList: List<CallMemberExEntity>) {
        // add member data to RV
        val preDataSize: Int = groupRvAdapter?.data?.size ?: 0
        groupRvAdapter?.addData(newMemberList)

        resolveGroupMemberRvLayoutManager(preDataSize)
    }

    /**
     * A departed member is first refreshed so its new status shows, and it is removed one second
     * later.
     */
    private fun onActiveMembersDel(delMember: CallMemberExEntity?) {
        // 刷新Large, 停留一秒后关闭窗口
        if (this.largeMember != null && this.largeMember == delMember) {
            // 更新Large 用户信息
            freshLargeMember()
            removeActiveMembersDelay(largeMember!!)
            return
        }

        // 更新item, 停留一秒后移除数据
        groupRvAdapter?.data?.forEachIndexed { index, callMemberExEntity ->
            if (callMemberExEntity == delMember) {
                groupRvAdapter?.notifyItemChanged(index)
                removeActiveMembersDelay(callMemberExEntity)
            }
        }
    }

    private fun removeActiveMembersDelay(delMember: CallMemberExEntity) {
        // The wait runs off the main thread, and the UI work switches back to Main. Because it
        // runs in lifecycleScope, it is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                // Checked again at run time because the member may have been enlarged during the
                // wait. If it was hidden again in that time, it is back in the list and
                // adapter.remove drops it there.
                if (largeMember != null && largeMember == delMember) {
                    hideLargeMemberArea(true)
                    return@withContext
                }

                val preDataSize: Int = groupRvAdapter?.data?.size ?: 0
                groupRvAdapter?.remove(delMember)
                resolveGroupMemberRvLayoutManager(preDataSize)
            }
        }
    }

    /**
     * With a member enlarged, the list becomes the horizontal strip, or is left as is if it
     * already is one. Without one, it is a grid with 2 columns for up to 4 members and 3
     * otherwise. An existing grid is kept when the count stays in the same band: 2 to 3 and 5 to 6
     * skip, while 3 to 4 and 4 to 5 rebuild.
     */
    fun resolveGroupMemberRvLayoutManager(preDataSize: Int) {
        // LargeWindow 显示且 RV 已非网格布局时，不调整 RV
        if (this.largeMember != null
            && (mBindingGroupParent?.rv?.getLayoutManager() !is GridLayoutManager)
        ) {
            return
        }

        if (this.largeMember != null) {
            groupRvAdapter?.reSetItemSize(this.itemSizeLinear)
            mBindingGroupParent?.rv?.let { rv ->
                val layoutManager: LinearLayoutManager = LinearLayoutManager(
                    applicationContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                rv.setLayoutManager(layoutManager)
                // Only the first decoration is replaced, so each rebuild keeps exactly one divider
                // decoration when only this method adds them.
                if (rv.getItemDecorationCount() > 0) {
                    rv.removeItemDecorationAt(0)
                }
                rv.addItemDecoration(
                    RecycleViewDivider(
                        applicationContext,
                        LinearLayoutManager.HORIZONTAL,
                        R.drawable.divider_group_call_linear,
                        false
                    )
                )
            }
            mBindingGroupParent?.areaGroup?.setGravity(Gravity.TOP)

            return
        }

        val newDataSize: Int = groupRvAdapter?.data?.size ?: 0

        var gridSize = 3
        if (preDataSize > 0 && (mBindingGroupParent?.rv?.getLayoutManager() is GridLayoutManager)) {
            if ((preDataSize <= 3 && newDataSize <= 3)
                || (preDataSize > 4 && newDataSize > 4)
            ) {
                return
            }
        }


        // A missing adapter gives a null size, which is not in the range, so 3 columns are used.
        gridSize = if ((groupRvAdapter?.data?.size in 0..4)) 2 else 3

        groupRvAdapter?.reSetItemSize(if (gridSize == 2) this.itemSizeGridLarge else this.itemSizeGridSmall)
        mBindingGroupParent?.rv?.let { rv ->
            rv.setLayoutManager(GridLayoutManager(applicationContext, gridSize))
            if (rv.getItemDecorationCount() > 0) {
                rv.removeItemDecorationAt(0)
            }
            rv.addItemDecoration(
                if (gridSize == 2) GridSpaceItemExDecoration(
                    rvTotalSize,
                    itemSizeGridLarge,
                    rvDividerSize
                ) else GridSpacingItemDecoration(gridSize, rvDividerSize, false)
            )
        }
        // A two-column grid is centered vertically, and the three-column grid starts at the top.
        mBindingGroupParent?.areaGroup?.setGravity(if (gridSize == 2) Gravity.CENTER else Gravity.TOP)
    }

    /**
     * Open so subclasses can add to the refresh. The visibility rules use the status codes as they
     * stand: user info is hidden only on a video call with status 2. The status area is hidden for
     * 2 and 3, and the animation shows only for 1. The error area and its text appear only for 4
     * and 5.
     */
    open fun freshLargeMember() {
        if (largeMember == null) {
            return
        }

        largeMember?.let { member ->
            mBindingGroupParent?.areaLarge?.tvName?.setText(member.name ?: "")
            mBindingGroupParent?.areaLarge?.ivHead?.let { ivHead ->
                ImageLoader.getInstance().fromUrl(member.avatar ?: "")
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar).into(ivHead)
            }
            mBindingGroupParent?.areaLarge?.areaUserInfo
                ?.setVisibility(if (CallManager.isVideo && member.status == 2) View.GONE else View.VISIBLE)
            mBindingGroupParent?.areaLarge?.areaStatus
                ?.setVisibility(if (member.status != 2 && member.status != 3) View.VISIBLE else View.GONE)
            mBindingGroupParent?.areaLarge?.animationView
                ?.setVisibility(if (member.status == 1) View.VISIBLE else View.GONE)
            // 状态 4、5 为忙线、挂断
            mBindingGroupParent?.areaLarge?.areaStatusError
                ?.setVisibility(if ((member.status == 4) || (member.status == 5)) View.VISIBLE else View.GONE)

            mBindingGroupParent?.areaLarge?.ivMode
                ?.setBackgroundResource(
                    if (CallManager.isVideo) R.drawable.icon_pop_call_video_red else R.drawable.icon_pop_call_audio_red
                )
            mBindingGroupParent?.areaLarge?.tvStatusError?.setText(
                when (member.status) {
                    4 -> StringUtils.getString(R.string.call_tips_busy_simple)
                    5 -> StringUtils.getString(R.string.call_tips_hangup_simple)
                    else -> ""
                }
            )
        }
    }
}
