/*
 * Drives the home conversation list. SDK conversation events are buffered, turned into tasks and
 * applied to the RecyclerView on the main thread, next to a collapsible quick-web app strip in the
 * list header and a connection banner. Events of types 1, 3 and 4 schedule staggered translation
 * of each last message and collect rows in pendingUpdates, which a 500 ms timer flushes as one
 * sort task. Events of type 2 drop any pending rows for those chats and become commit tasks that
 * only remove rows. Sort, commit, refresh-all and translation tasks all go from workExecutor into
 * taskQueue, where the single queueExecutor thread takes them in order and posts the list work to
 * the UI thread. initView must run before initData, because initData uses the adapter and layout
 * manager that initView creates; onDestroy unregisters the listeners and shuts the executors down.
 */
package im.client.app.main.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.databinding.FragmentConversationBinding;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.http.exception.ServerException;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.listener.ConversationMessageEditListener;
import com.owen.im.internal.listener.ConversationUpdateListener;
import com.owen.im.internal.listener.SimpleConnectListener;
import com.owen.im.internal.model.message.at.AtUser;
import com.owen.im.internal.tool.TimeUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.alneno.base.activity.ScanActivity;
import com.alneno.base.adapter.PopQuickWebManagerRvAdapter;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.QuickWebDeleteApi;
import com.alneno.base.http.api.QuickWebGetListApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.message.listener.MessageTranslateStatusListener;
import com.alneno.base.message.listener.SimpleMessageTranslateStatusListener;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.QuickWebSetPopup;
import com.alneno.base.view.QuickWebVerifyPswPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.activity.ContactInviteNewActivity;
import com.alneno.imsdk.contact.activity.SearchActivity;
import com.alneno.imsdk.contact.activity.SearchFriendActivity;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.conversation.Conversation;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfo;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.jetim.utils.OIMSdkConversationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import im.client.app.main.R;
import chat.client.app.main.activity.MainActivity;
import chat.client.app.main.adapter.ConversationAdapter;
import app.client.module.feature.chat.activity.FileHelperChatActivity;
import app.client.module.feature.chat.activity.GroupApplyListActivity;
import app.client.module.feature.chat.activity.GroupChatActivity;
import app.client.module.feature.chat.activity.GroupSendListActivity;
import app.client.module.feature.chat.activity.SingleChatActivity;
import app.messenger.client.modules.mine.activity.SignInHelperActivity;
import app.messenger.client.mobile.utils.ConversationComparator;
import app.messenger.client.mobile.utils.ConversationDiffCallback;
import app.messenger.client.mobile.utils.MyAdapterListUpdateCallback;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.view.layoutmanager.OffsetLinearLayoutManager;

/**
 * 会话主 Fragment：承载首页最近会话列表、搜索/新增入口、MY APP、会话同步和翻译刷新。
 */
public class ConversationFragment extends BaseFragment<FragmentConversationBinding> {

    /**
     * Built in initView over the conversations list with one header view, the app strip. Adapter
     * positions therefore run one ahead of list indexes, so applyTranslateTask and smoothScrollTo
     * add getHeaderLayoutCount back.
     */
    private ConversationAdapter conversationAdapter;

    /**
     * Rows handed to the adapter. It is a CopyOnWriteArrayList because the queue thread and
     * listener callbacks read it while computeDiff and onConversationRemoved change it on the UI
     * thread. Iteration works on a snapshot and never throws ConcurrentModificationException.
     */
    List<ConversationInfoEx> conversations = new CopyOnWriteArrayList<>();
    /**
     * Stays null until initView runs, which resetScrollRunnable checks. It is also read by the
     * scroll listener, findFirstUnreadPosition and every MyAdapterListUpdateCallback.
     */
    OffsetLinearLayoutManager layoutManager;
    /**
     * Created lazily by smoothScrollTo on first use, then reused with a new target position each
     * time.
     */
    private RecyclerView.SmoothScroller smoothScroller = null;
    /**
     * Set from XPopupUtils.isLayoutRtl in initView. It is passed to the adapter and picks the add
     * menu's horizontal offset: -10 dp when true, 16 dp when false.
     */
    private boolean hasNotch;
    /**
     * Shown as the empty view at start-up and again on retry, until the first update or
     * showEmptyViewIfNeeded swaps in noDataView.
     */
    private View loadingView;
    private View noDataView;

    /**
     * Left empty, never null, when no login model or UID is stored. It is passed to the adapter
     * and to every translateIfOpen call.
     */
    private String userUid = "";
    /**
     * Recreated lazily by wrappedRunnable if it is null. After onDestroy shuts it down, submit
     * throws, and wrappedRunnable swallows the exception, so hand-offs after destruction are
     * dropped.
     */
    private ExecutorService workExecutor = null; // 后台提交线程池：把高频事件转投队列，避免阻塞主线程
    /**
     * scheduleStaggeredUpdates recreates it if it is null, shut down or terminated.
     */
    private ScheduledExecutorService scheduledExecutor = null; // 定时调度线程池：用于错峰翻译
    /**
     * Volatile so the queue thread sees the write made in onDestroy. The loop checks it only
     * between tasks, because taskQueue.take() blocks until a task arrives.
     */
    private volatile boolean destroyed = false;
    /**
     * Unbounded, so put never waits. Tasks put before initView starts taskRunnable stay in the
     * queue and are consumed once the consumer runs.
     */
    final LinkedBlockingQueue<ConversationExecutorTask> taskQueue = new LinkedBlockingQueue<>(); // 队列任务队列：所有列表更新操作最终都被串行消费
    private ExecutorService queueExecutor = null; // 队列消费线程池：单线程顺序处理 taskQueue，避免列表操作并发

    /**
     * Made with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. flushRunnable runs there whichever thread called
     * scheduleStaggeredUpdates.
     */
    private final Handler refreshHandler = new Handler(); // 延迟刷新调度器：合并短时间内的密集消息更新

    /**
     * Task codes switched on in taskRunnable. A type of 0 or below is skipped, and any other
     * unlisted value falls to the default case and does nothing.
     */
    private final int TASK_SORT_UPDATE = 1; // 批量更新会话并重新排序
    private final int TASK_REFRESH_ALL = 4; // 重置会话状态并整体刷新列表
    private final int TASK_COMMIT_UPDATE = 7; // 从列表中移除会话，不排序
    private final int TASK_TRANSLATE = 8; // 翻译更新：仅更新某条会话的最后消息

    /**
     * Conversation index that findFirstUnreadPosition returned last, or -1. It lets repeated taps
     * move past the current unread row and enables the wrap-around scan.
     */
    private int scrollIndex = -1;
    /**
     * Guarded by the fragment's monitor in scheduleStaggeredUpdates, flushPendingUpdates and
     * queueUpdate. A later event for the same ID replaces the earlier entry, so five events for
     * one chat within 500 ms yield a single row in the batch.
     */
    private final Map<String, ConversationInfoEx> pendingUpdates = new HashMap<>(); // 待提交批量更新：key=会话ID，value=最新会话数据，实现批量合并后再排序
    /**
     * Page size for the quick-web request. Only the first page is fetched (page 1, start 0), so at
     * most 20 remote apps reach the strip.
     */
    private final int pageSize = 20;


    /**
     * A value of 0 means the baseline is not set yet; in that case
     * translateConversationLastMessage translates nothing.
     */
    private long translateStartTime = 0L; // 同步起点，只处理该时间之后的消息；仅在 translateConversationLastMessage 中使用
    TextView managerTv; // My APP 区域“管理/完成”入口，编辑模式下切换为完成按钮
    RecyclerView appRecyclerView; // My APP 横向列表，首项固定为添加入口
    TextView appStatusTv; // My APP 加载失败/刷新中的文案提示
    /**
     * Set only when loadQuickWebList runs with showLoading true, and cleared only by
     * showQuickWebLoadResult, which runs on that same path.
     */
    boolean appLoading; // My APP 远端列表请求中的标记，避免重复刷新

    /**
     * Data always begins with addEntity. Remote items follow in the order the server returns them.
     */
    private PopQuickWebManagerRvAdapter appAdapter = new PopQuickWebManagerRvAdapter();

    /**
     * Its qaUuid is the scrambled sentinel that onQuickWebItemClick compares against.
     * loadQuickWebList re-adds it first each time it rebuilds the data.
     */
    QuickWebEntity addEntity; // My APP 首项添加入口，用于打开创建快捷入口弹窗

    /**
     * Set by computeDiff whenever it meets a file-helper row in the list or the placeholder in a
     * batch. The file-helper channel ignores events while it is null.
     */
    ConversationInfoEx fileHelperInfo;// 文件助手

    /**
     * Built once by getPlaceholderInfo. computeDiff uses it only as the argument to batch.contains
     * and indexOf.
     */
    ConversationInfoEx placeholderInfo;// 占位对象

    /**
     * 点击后切回加载态并重新查询会话
     */
    private final View.OnClickListener retryClickListener = view -> {
        // Switch back to the loading view before re-querying, so the no-data view does not stay up
        // while the SDK reloads.
        conversationAdapter.setEmptyView(loadingView);
        reloadConversations();
    };

    /**
     * 消息编辑监听
     */
    private final ConversationMessageEditListener messageEditListener = bean -> onMessageReceived(bean);

    /**
     * 创建首页会话 Fragment。
     */
    public static ConversationFragment newInstance() {
        ConversationFragment fragment = new ConversationFragment();
        return fragment;
    }

    /**
     * 初始化会话列表与相关组件。
     * 主要流程：
     * 1. 读取当前用户 UID，创建会话适配器、布局管理器和头部视图。
     * 2. 初始化空态/加载态视图和线程池。
     * 3. 注册连接、会话更新和消息编辑监听，并启动任务队列消费者。
     */
    @Override
    public void initView() {
        // Read once. The flag feeds both the adapter and the add menu offset.
        hasNotch = XPopupUtils.isLayoutRtl(getActivity());
        applyStatusBarPadding(binding.conversationRoot);
        // A missing login model or UID leaves userUid empty instead of null.
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        userUid = loginModel != null && loginModel.getUserUID() != null
                ? loginModel.getUserUID()
                : "";

        // 2. 刷新控件初始状态
        binding.srl.setEnableRefresh(false);
        // Refresh and load-more are both disabled at start. onHeaderFinish in initData turns
        // refresh off again 500 ms after a header finishes.
        binding.srl.setEnableLoadMore(false);

        conversationAdapter = new ConversationAdapter(
                R.layout.item_conversation,
                conversations,
                userUid,
                hasNotch
        );
        // Keeps the app-strip header visible while the loading or no-data view fills the list.
        conversationAdapter.setHeaderWithEmptyEnable(true);
        layoutManager = new OffsetLinearLayoutManager(getContext());
        binding.fragmentConversationRv.setLayoutManager(layoutManager);

        // 会话列表头部：MY APP 区域
        View headView = View.inflate(getContext(), R.layout.header_conversation_app, null);
        // This header is why adapter positions are offset by getHeaderLayoutCount throughout the
        // class.
        conversationAdapter.addHeaderView(headView);

        // 3. 绑定 RecyclerView：使用偏移线性布局和会话适配器。
        binding.fragmentConversationRv.setAdapter(conversationAdapter);
        // 关闭 item 动画
        binding.fragmentConversationRv.setItemAnimator(null);
        // 设置缓存数量
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keep up to 30 recycled holders of view type 0, instead of RecyclerView's default of 5,
        // so fast scrolling rebinds more and inflates less.
        viewPool.setMaxRecycledViews(0, 30);

        binding.fragmentConversationRv.setRecycledViewPool(viewPool);
        // Declares that content changes do not change the RecyclerView's own size, so item updates
        // do not trigger a relayout of the RecyclerView itself.
        binding.fragmentConversationRv.setHasFixedSize(true);
        binding.fragmentConversationRv.setDrawingCacheEnabled(true);
        binding.fragmentConversationRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // 4. 初始化空态与加载态：避免首次进入首页时列表直接空白。
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_frg_conversation_list_rv_loading, null);
        // The loading view goes in first, so the first frame shows a loading state rather than a
        // blank list.
        conversationAdapter.setEmptyView(loadingView);
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_list_no_data, null);
        TextView noDataTv = noDataView.findViewById(R.id.no_data_tv);
        // The failure text is set and then hidden on the next line, so the no-data view appears
        // without that message.
        noDataTv.setText(StringUtils.getString(R.string.http_load_data_fail));
        // 隐藏空态提示文字
        noDataView.findViewById(R.id.no_data_tv).setVisibility(View.GONE);
        // 申请线程池
        workExecutor = Executors.newSingleThreadExecutor();
        // All three executors are single-threaded. The work executor makes hand-offs, the
        // scheduled one runs staggered translations, and queueExecutor is taken over by
        // taskRunnable, which keeps its only thread for the fragment's lifetime.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        queueExecutor = Executors.newSingleThreadExecutor();

        // 校准翻译起始基线，避免整批全量翻译；
        // 注意：仅在 translateConversationLastMessage 中用作初筛
        this.translateStartTime = TimeUtils.nextUniqueTimestamp();

        // 注册连接监听
        OIM.getInstance().getConnectionManager().addConnectListener(connectListener);

        // 注册会话更新监听
        OIM.getInstance().getConversationManager().addConversationUpdateListener(conversationUpdateListener);

        // 注册消息编辑监听
        OIM.getInstance().getMessageManager().setMessageEditListener(messageEditListener);

        // 监听刷新列表通知
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(getActivity(), event -> {
            // This observer uses the activity as lifecycle owner, unlike the file-helper channel,
            // which uses the view lifecycle. The put runs on workExecutor, so the observer
            // callback never waits on the queue.
            wrappedRunnable(() -> {
                try {
                    ConversationExecutorTask task = new ConversationExecutorTask(TASK_REFRESH_ALL);
                    taskQueue.put(task);
                } catch (Exception e) {
                }
            });
        });
        // Header views are wired before the first query. The consumer starts afterwards, which
        // loses nothing because taskQueue keeps any task put earlier.
        initViews(headView);
        reloadConversations();// 手动加载一次会话
        // 启动任务队列消费者
        queueExecutor.execute(taskRunnable);

        // 文件助手消息更新通知
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .observe(getViewLifecycleOwner(), msg -> {
                    // Nothing to do until computeDiff has seen a file-helper row.
                    if (fileHelperInfo == null) {
                        return;
                    }
                    List<ConversationInfoEx> list = new ArrayList<>();
                    list.add(fileHelperInfo);

                    // When SpManager.showFileAssistantClosed is true, the stored helper row is
                    // re-added through the delayed sort path. Otherwise it is removed through the
                    // commit path, and computeDiff also strips it from later batches.
                    if (SpManager.showFileAssistantClosed) {
                        scheduleStaggeredUpdates(list);
                    } else {
                        queueUpdate(list);
                    }
                    // After either path, the host MainActivity re-registers its connection
                    // listener, but only while this fragment is added.
                    if (getActivity() instanceof MainActivity && isAdded()) {
                        ((MainActivity) getActivity()).registerConnectionListener();
                    }

                });
    }

    /**
     * 联系人与会话更新监听
     */
    ConversationUpdateListener conversationUpdateListener = new ConversationUpdateListener() {
        @Override
        public void onContactUpdate(String fromUGUid, String fromUserUid) {
               // Events are dropped if either argument is empty or if isBlocked is true for the
               // first argument. The second argument is parsed as a JSON ContactEntity, not used
               // as a UID.
               if (TextUtils.isEmpty(fromUGUid) || TextUtils.isEmpty(fromUserUid)) return;

               if (DbManager.getInstance().getContactManager().isBlocked(fromUGUid)) {
                   return;
               }

                ContactEntity contactEntity = GsonUtils.fromJson(fromUserUid, ContactEntity.class);
                if (contactEntity != null) {
                    // Pinyin is generated before saving, so the stored contact carries it. The
                    // online-status helper is updated from the same parsed entity.
                    contactEntity.generatePy();
                    OnlineStatusHelper.getInstance().updateStatus(contactEntity.isOnline(), contactEntity.getFriendUserUID());
                    DbManager.getInstance().getContactManager().saveContact(contactEntity);
                    // 如果好友的分组不存在，主动拉取一次分组列表.
                        if (!DbManager.getInstance().getSubsetManager().hasSubset(contactEntity.getUgUuid())) {
                        // Subsets are refetched when the contact's ugUuid has no stored subset.
                        // This path needs a stored login model, because it dereferences
                        // getLoginModel() directly.
                        ContactInitializer.refreshSubsets(SpManager.getInstance().getLoginModel().getUserUID());
                    }
                }
        }

        @Override
        public void onConversationUpdate(int type, List<ConversationEntity> list) {
            // For an empty event, the no-data view is shown only if the adapter holds no rows. A
            // non-empty list is left untouched.
            if (list == null || list.isEmpty()) {
                // 无会话数据且列表为空时显示空态.
                if (conversationAdapter.getData().isEmpty()) {
                    conversationAdapter.setEmptyView(noDataView);
                }
                return;
            }
            // 当会话有数据变化时,关闭所有打开的滑块.
            closeSwipeMenus();

            // SDK entities are converted once here, and the same converted list travels through
            // either path below.
            List<ConversationInfoEx> convList = OIMSdkConversationUtils.toConversationInfoList(list);

            // Types 1, 3 and 4 are merged and sorted after a 500 ms quiet period. Type 2 skips the
            // timer and goes straight to removal, and any other type is ignored. Example: a type 1
            // event for chats A and B schedules translations at 0 and 50 ms and flushes both rows
            // together 500 ms after the last event.
            switch (type) {
                case 1:
                case 3:
                case 4:
                    // 错峰翻译并延迟合并刷新.
                    scheduleStaggeredUpdates(convList);
                    break;
                case 2: {
                    // 立即从列表中移除.
                    queueUpdate(convList);
                }
                break;
                default: {
                }
                break;
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
        }
    };

    /**
     * 注册 MY APP 列表及快捷入口相关控件。
     * 主要流程：
     * 1. 定位应用区域标题、箭头、管理按钮、状态文字和 RecyclerView。
     * 2. 初始化应用列表。
     * 3. 绑定展开/折叠与管理模式切换的点击事件。
     */
    private void initViews(View view) {
        View llAppTitle = view.findViewById(R.id.ll_app_title);
        managerTv = view.findViewById(R.id.tv_manager);
        ImageView imgAppArrow = view.findViewById(R.id.img_app_arrow);
        appRecyclerView = view.findViewById(R.id.rec_app);
        appStatusTv = view.findViewById(R.id.tv_app_status);

        initQuickWebList();

        // Tapping the title row collapses or expands the strip, and tapping managerTv switches
        // edit mode.
        setOnSingleClickListener(llAppTitle, v -> toggleAppList(imgAppArrow, v));
        setOnSingleClickListener(managerTv, v -> toggleManagerMode(v));
    }

    /**
     * 初始化快捷应用列表，构建首项添加入口并加载远端数据。
     * 主要流程：
     * 1. 绑定 Adapter、横向布局管理器和点击监听。
     * 2. 插入“新增快捷应用”固定入口，保证空列表时仍能创建应用。
     * 3. 触发远端快捷应用列表刷新。
     */
    private void initQuickWebList() {
        // Only the delete button reports child clicks. Item clicks go to onQuickWebItemClick.
        appAdapter.setOnItemClickListener(this::onQuickWebItemClick);
        appAdapter.addChildClickViewIds(R.id.bt_delete);
        appAdapter.setOnItemChildClickListener(this::onQuickWebChildClick);

        LinearLayoutManager appLayoutManager = new LinearLayoutManager(getContext());
        appLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        appRecyclerView.setLayoutManager(appLayoutManager);
        appRecyclerView.setAdapter(appAdapter);

        // The add entry is a local entity that only carries the sentinel qaUuid, so the strip
        // still offers creation when the remote list is empty or fails to load.
        addEntity = new QuickWebEntity();
        addEntity.setQaUuid(StringScrambler.scramble("").intern());
        appAdapter.addData(addEntity);
        // The first load runs without the status indicator, so a failure is reported through
        // HttpExceptionHandler instead of the status text.
        loadQuickWebList(false);
    }

    private void onAddClicked(View view) {
        // The add icon opens the attach menu built from the current SpManager flags.
        showAddMenu();
    }

    private void toggleAppList(ImageView imgAppArrow, View v) {
        // Collapsing hides the list, managerTv and the status text. Expanding shows the list and
        // then: in edit mode it shows managerTv; while a load is running it hides managerTv;
        // otherwise it hides managerTv and reloads with the indicator, and showQuickWebLoadResult
        // brings managerTv back when the load ends.
        if (appRecyclerView.getVisibility() == View.VISIBLE) {
            imgAppArrow.setImageResource(R.drawable.icon_select_down);
            appRecyclerView.setVisibility(View.GONE);
            managerTv.setVisibility(View.GONE);
            appStatusTv.setVisibility(View.GONE);
        } else {
            imgAppArrow.setImageResource(R.drawable.icon_select_up);
            appRecyclerView.setVisibility(View.VISIBLE);
            if (appAdapter.getEditable()) {
                managerTv.setVisibility(View.VISIBLE);
                appStatusTv.setVisibility(View.GONE);
            } else if (appLoading) {
                managerTv.setVisibility(View.GONE);
            } else {
                managerTv.setVisibility(View.GONE);
                loadQuickWebList(true);
            }
        }
    }

    private void toggleManagerMode(View v) {
        // Flips the adapter's edit flag and swaps managerTv between its manage and complete texts
        // and colours. Entering edit mode also makes managerTv visible in case it was hidden.
        if (appAdapter.getEditable()) {
            appAdapter.setEditable(false);
            managerTv.setText(getStringById(R.string.pop_quick_web_manager_bt_manager));
            managerTv.setTextColor(getResources().getColor(R.color.color_text_level1));
        } else {
            appAdapter.setEditable(true);
            managerTv.setText(getStringById(R.string.complete));
            managerTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            managerTv.setVisibility(View.VISIBLE);
        }
    }

    private void onQuickWebItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, so the click is ignored then.
        QuickWebEntity item = appAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // The comparison uses the same scrambled sentinel given to addEntity. It calls equals on
        // each remote item's qaUuid, so that value must be non-null.
        if (item.getQaUuid().equals(StringScrambler.scramble("").intern())) {
            showCreateQuickWebPopup();
            return;
        }

        // In edit mode, only items with appType 1 react, and the edit goes through
        // openQuickWebEntry first, so password-protected items are checked before the edit popup.
        // Outside edit mode, the item opens in the web view behind the same check.
        if (appAdapter.getEditable()) {
            if (item.getAppType() == 1) {
                showEditQuickWebPopup(item, true);
            }
        } else {
            openQuickWebEntry(item, true);
        }
    }

    private void onQuickWebChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.bt_delete) {
            QuickWebEntity item = appAdapter.getItem(position);
            if (item == null) {
                return;
            }
            showDeleteConfirmPopup(item);
        }
    }

    /**
     * A null entity opens the popup for a new item. A save reloads the whole strip rather than
     * patching it.
     */
    private void showCreateQuickWebPopup() {
        QuickWebSetPopup quickWebSetPopup = new QuickWebSetPopup(getActivity(), null);
        quickWebSetPopup.setOnSaveListener(this::onQuickWebSaved);
        new XPopup.Builder(getActivity())
                .autoOpenSoftInput(true)
                .autoFocusEditText(false)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(quickWebSetPopup)
                .show();
    }

    private void showEditQuickWebPopup(QuickWebEntity entity, boolean verifyDestroy) {
        // With verifyDestroy true, the call goes through openQuickWebEntry(entity, false), which
        // checks the password if one is set and then calls back here with false. Only the false
        // branch shows the edit popup.
        if (verifyDestroy) {
            openQuickWebEntry(entity, false);
            return;
        }

        QuickWebSetPopup quickWebSetPopup = new QuickWebSetPopup(getActivity(), entity);
        quickWebSetPopup.setOnSaveListener(this::onQuickWebSaved);
        new XPopup.Builder(getActivity())
                .autoOpenSoftInput(true)
                .autoFocusEditText(false)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(quickWebSetPopup)
                .show();
    }

    private void showDeleteConfirmPopup(QuickWebEntity entity) {
        CustomRightPrimaryPopup deletePopup = new CustomRightPrimaryPopup(getActivity(),
                StringUtils.getString(R.string.pop_quick_web_manager_delete_bt_confirm),
                StringUtils.getString(R.string.pop_quick_web_manager_delete_title),
                StringUtils.getString(R.string.pop_quick_web_manager_delete_tips));
        // The server delete runs only after the user confirms.
        deletePopup.setOnConfirmClickListener(() -> deleteQuickWeb(entity));
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(deletePopup)
                .show();
    }

    private void openQuickWebEntry(QuickWebEntity entity, boolean openWeb) {
        // For password-protected entries, the verify popup hands its verified entity to
        // onVerifyPassed, which chooses between web view and edit exactly like the unprotected
        // branch below.
        if (entity.isPwdOpen()) {
            QuickWebVerifyPswPopup verifyPopup = new QuickWebVerifyPswPopup(getActivity(), entity);
            verifyPopup.setOnVerifyListener(verifiedEntity -> onVerifyPassed(openWeb, verifiedEntity));
            new XPopup.Builder(getActivity())
                    .autoOpenSoftInput(true)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(verifyPopup)
                    .show();
            return;
        }

        if (openWeb) {
            openWebView(entity);
        } else {
            showEditQuickWebPopup(entity, false);
        }
    }

    private void onVerifyPassed(boolean openWeb, QuickWebEntity entity) {
        if (openWeb) {
            openWebView(entity);
        } else {
            showEditQuickWebPopup(entity, false);
        }
    }

    private void onQuickWebSaved(QuickWebEntity entity) {
        // The saved entity is not used. The strip is reloaded from the server without the
        // indicator.
        loadQuickWebList(false);
    }

    private void deleteQuickWeb(QuickWebEntity entity) {
        // The blocking loading dialog stays up until onFail or onSucceed hides it.
        showLoading("");
        HttpEngine.postRequest(this, new QuickWebDeleteApi()
                        .setQaUuid(entity.getQaUuid())
                        .setAppType(String.valueOf(entity.getAppType())),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        HttpExceptionHandler.showError(e);
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // A null or false payload counts as a failure and is routed to onFail,
                        // which hides the loading dialog and shows the error.
                        if (result.getData() == null || !result.getData()) {
                            onFail(new ServerException(StringUtils.getString(R.string.common_operate_fail)));
                            return;
                        }

                        hideLoading();
                        ToastUtil.showUpperToast(R.string.pop_quick_web_manager_delete_toast_success);
                        // Only the local entry is removed on success. The list is not refetched.
                        appAdapter.remove(entity);
                        appAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void openWebView(QuickWebEntity entity) {
        WebViewActivity.startWithEntity(getActivity(), entity);
    }

    /**
     * 拉取 MY APP 远端列表，并在成功后合并快捷应用和默认入口。
     * 主要流程：
     * 1. 需要时显示加载中状态，调用远端应用列表接口。
     * 2. 成功时以添加入口加远端列表替换数据。
     * 3. 失败时显示刷新失败提示或错误信息。
     */
    private void loadQuickWebList(boolean showLoading) {
        // With showLoading true, a second call while one is running returns at once. With false
        // there is no guard, so overlapping requests each replace the data when they succeed.
        if (showLoading) {
            if (appLoading) {
                return;
            }
            appLoading = true;
            if (appRecyclerView.getVisibility() == View.VISIBLE) {
                managerTv.setVisibility(View.GONE);
                appStatusTv.setVisibility(View.VISIBLE);
                appStatusTv.setText(R.string.my_app_loading);
            }
        }

        HttpEngine.postRequest(this, new QuickWebGetListApi()
                        .setPageNumber(1)
                        .setPageSize(pageSize)
                        .setPageStart(0),
                new SimpleHttpCallback<HttpData<QuickWebGetListApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        // Indicator loads report failure through the status text. Silent loads
                        // report it through HttpExceptionHandler.
                        if (showLoading) {
                            showQuickWebLoadResult(false);
                        } else {
                            HttpExceptionHandler.showError(e);
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<QuickWebGetListApi.Response> result) {
                        // A response without items leaves the current data as it is. Otherwise the
                        // strip is rebuilt with addEntity at position 0, followed by the remote
                        // items.
                        if (result.getData() != null && result.getData().getItems() != null) {
                            appAdapter.getData().clear();
                            appAdapter.addData(addEntity);
                            appAdapter.addData(result.getData().getItems());
                        }
                        if (showLoading) {
                            showQuickWebLoadResult(true);
                        }
                    }
                });
    }

    private void showQuickWebLoadResult(boolean success) {
        // The in-flight flag is cleared first so that a later expand can reload. The status views
        // change only while the strip is expanded.
        appLoading = false;
        if (appRecyclerView.getVisibility() == View.VISIBLE) {
            managerTv.setVisibility(View.VISIBLE);
            if (success) {
                appStatusTv.setVisibility(View.GONE);
            } else {
                appStatusTv.setVisibility(View.VISIBLE);
                appStatusTv.setText(R.string.my_app_refresh_fail);
            }
        }
    }



    /**
     * 刷新首页用户昵称和头像展示。
     * 从本地缓存读取用户资料，存在时更新昵称和头像。
     */
    public void refreshUserInfo() {
        // Called from onResume. When the binding is gone it returns before touching views, and a
        // missing cached profile leaves the current name and avatar as they are.
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        if (binding == null) {
            return;
        }

        if (userInfo != null) {
            binding.fragmentConversationNameTv.setText(userInfo.getNickname());
            ImageLoader.getInstance()
                    .fromUrl(userInfo.getAvatar())
                    .placeholder(R.drawable.default_avatar)
                    .rounded(true)
                    .radius(ConvertUtils.dp2px(8f))
                    .into(binding.fragmentConversationAvatar);
        }
    }

    /**
     * 注册会话页点击、侧滑、新增按钮等交互事件。
     * 主要流程：
     * 1. 绑定刷新控件和滚动监听。
     * 2. 将会话项事件转发到置顶、删除、打开聊天等入口。
     * 3. 监听会话移除通知。
     */
    @Override
    public void initData() {
        // Refresh is disabled at start, so onRefresh only fires if something enables it. Once a
        // refresh header finishes, it is disabled again after 500 ms.
        binding.srl.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadConversations();
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean isDragging) {
                // 500ms 后结束刷新状态
                binding.srl.postDelayed(this::finishRefresh, 500);
            }

            private void finishRefresh() {
                binding.srl.setEnableRefresh(false);
            }
        });

        //监听滚动状态改变
        binding.fragmentConversationRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests pause while the list is dragged or settling and resume when it
                // goes idle, but only while the fragment is added and the activity is alive.
                super.onScrollStateChanged(recyclerView, newState);
                // 获取依附的Activity.
                Activity activity = (MainActivity) getActivity();
                // Activity为空,直接返回.
                if (activity == null)
                    return;

                boolean isAdded = isAdded();
                // Fragment 未附加或 Activity 已销毁时不处理图片请求
                if (!isAdded || activity.isDestroyed()) {
                    return;
                }
                // 图片加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 继续加载图片
                    ImageLoader.getInstance().resumeRequests(activity);
                } else {
                    // 暂停图片加载
                    ImageLoader.getInstance().pauseRequests(activity);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll that is not the smooth scroller's own, such as a user drag, cancels the
                // pending jump back to the top that smoothScrollTo scheduled.
                super.onScrolled(recyclerView, dx, dy);
                // 手动滑动时取消回顶任务
                if (!layoutManager.isSmoothScrolling()) {
                    scrollHandler.removeCallbacks(resetScrollRunnable);
                }

                // A local copy from the RecyclerView shadows the field for the visibility check
                // below.
                OffsetLinearLayoutManager layoutManager =
                        (OffsetLinearLayoutManager) binding.fragmentConversationRv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // 获取第一个可见的项
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                // The threshold counts adapter positions, header included. First visible position
                // 6 shows the back-to-top button; 5 or less hides it.
                if (firstVisible > 5) {
                    if (binding.fragmentConversationScrollTopIv.getVisibility() == View.GONE) {
                        binding.fragmentConversationScrollTopIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding.fragmentConversationScrollTopIv.getVisibility() == View.VISIBLE) {
                        binding.fragmentConversationScrollTopIv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 搜索
        setOnSingleClickListener(binding.fragmentConversationSearchIv, this::onSearchClicked);

        // 加号.
        setOnSingleClickListener(binding.fragmentConversationAddIv, this::onAddClicked);

        // 直接滚动到会话列表头部
        binding.fragmentConversationScrollTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this scrolls to the very top. The jump set by
                // smoothScrollTo fires again after 3 s.
                smoothScrollTo(0, false);
            }
        });

        // 会话
        conversationAdapter.addChildClickViewIds(R.id.area_content, R.id.view_clear_unread, R.id.view_marked_unread,
                R.id.view_mute_on, R.id.view_mute_off, R.id.view_top_set, R.id.view_top_cancel, R.id.view_delete);

        conversationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes conversations directly. The mute and top buttons further down
                // send the inverse of the row's current flag, so one branch serves both the on and
                // off buttons, and no branch here changes conversations itself.
                ConversationInfoEx conversationInfo = conversations.get(position);
                if (conversationInfo == null) {
                    return;
                }

                if (view.getId() == R.id.area_content) {
                    // If any swipe menu is open, the first tap only closes it; the chat opens on
                    // the next tap.
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (viewCache != null) {  //有打开的侧滑菜单时先关闭
                        viewCache.smoothClose();
                        return;
                    }

                    //聊天窗口
                    if (conversationInfo.getDialogType() == 0) {
                        //判断会话类型 0 单聊
                        SingleChatActivity.start(getActivity(),
                                conversationInfo.getConversationInfo().getConversation().getConversationId(),
                                conversationInfo.getUserName(),
                                conversationInfo.getAvatar());
                    } else if (conversationInfo.getDialogType() == 1) {
                        //判断会话类型 1 群聊
                        GroupChatActivity.startChat(getActivity(),
                                conversationInfo.getConversationInfo().getConversation().getConversationId(),
                                conversationInfo.getUserName(),
                                conversationInfo.getAvatar());
                    } else if (conversationInfo.getDialogType() == 3) {
                        //判断会话类型 3 群发助手
                        GroupSendListActivity.start(getActivity());
                    } else if (conversationInfo.getDialogType() == 5) {
                        //判断会话类型 5 入群申请
                        GroupApplyListActivity.start(getActivity());
                    } else if (conversationInfo.getDialogType() == 50) {
                        //判断会话类型 50 文件传输助手
                        FileHelperChatActivity.start(getActivity(),
                                conversationInfo.getConversationInfo().getConversation().getConversationId(),
                                conversationInfo.getUserName(),
                                conversationInfo.getAvatar());
                    } else if (conversationInfo.getDialogType() == 99) {
                        //判断会话类型 99 签到助手
                        SignInHelperActivity.start(getActivity(), conversationInfo.getConversationInfo().getConversation().getConversationId());
                    } else {
                        // Dialog types not listed above open as a single chat with the row's ID,
                        // name and avatar.
                        SingleChatActivity.start(getActivity(),
                                conversationInfo.getConversationInfo().getConversation().getConversationId(),
                                conversationInfo.getUserName(),
                                conversationInfo.getAvatar());
                    }

                } else if (view.getId() == R.id.view_clear_unread) {
                    //已读
                    ConversationEntity conversationEntity = OIMSdkConversationUtils.toConversationEntity(conversationInfo);
                    // The SDK entity is rebuilt from the row for the read-state call.
                    OIM.getInstance().getConversationManager().setReadState(conversationEntity, 0, true);
                } else if (view.getId() == R.id.view_marked_unread) {
                    //未读
                    ConversationEntity conversationEntity = OIMSdkConversationUtils.toConversationEntity(conversationInfo);
                    OIM.getInstance().getConversationManager().setReadState(conversationEntity, 1, true);
                } else if (view.getId() == R.id.view_mute_off || view.getId() == R.id.view_mute_on) {
                    //消息免打扰
                    OIM.getInstance().getConversationManager().setMute(conversationInfo.getConversationInfo().getConversation().getConversationId(),
                            conversationInfo.getDialogType(),
                            !conversationInfo.getConversationInfo().isMute());
                } else if (view.getId() == R.id.view_top_set || view.getId() == R.id.view_top_cancel) {
                    //置顶
                    OIM.getInstance().getConversationManager().setTop(conversationInfo.getConversationInfo().getConversation().getConversationId(),
                            conversationInfo.getDialogType(),
                            !conversationInfo.getConversationInfo().isTop());
                } else if (view.getId() == R.id.view_delete) {
                    //删除
                    OIM.getInstance().getConversationManager().deleteConversation(conversationInfo.getConversationInfo().getConversation().getConversationId(),
                            conversationInfo.getDialogType());
                }
            }
        });

        // Removal requests arrive with the chat ID as a String and are tied to the view lifecycle.
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), String.class)
                .observe(getViewLifecycleOwner(), chatId -> onConversationRemoved(chatId));
    }

    /**
     * 从列表中移除指定会话并刷新
     */
    private void onConversationRemoved(String chatId) {
        // Runs on the observer's main thread. It removes the first row with the given ID and its
        // pending entry, so the next flush does not add that row back.
        if (conversations == null || conversations.isEmpty() || TextUtils.isEmpty(chatId)) {
            return;
        }
        for (ConversationInfoEx item : conversations) {
            if (!item.getConversationInfo().getConversation().getConversationId().equals(chatId)) {
                continue;
            }
            String key = getChatId(item);
            if (!TextUtils.isEmpty(key)) {
                pendingUpdates.remove(key);
            }
            conversations.remove(item);
            break;
        }
        // A full refresh is used here instead of a diff, then showEmptyViewIfNeeded swaps in the
        // no-data view if the loading view is still set.
        conversationAdapter.notifyDataSetChanged();
        showEmptyViewIfNeeded();
    }


    /**
     * Only asks the SDK to query all conversations. This method does not change the list itself.
     */
    private void reloadConversations() {
        // 查询首页(所有)会话并更新
        OIM.getInstance().getConversationManager().queryConversations();

        // 刷新 MainActivity 的监听
        refreshMainActivity();
    }

    private void refreshMainActivity() {
        // The host is cast to MainActivity whenever one is attached.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerConnectionListener();
        }
    }

    /**
     * 连接状态监听：按状态显示连接中/连接失败提示
     */
    private final SimpleConnectListener connectListener = new SimpleConnectListener() {

        @Override
        public void onStatusChange(int status) {
            // The banner is made visible first. Status 1 hides it again, and statuses without a
            // case leave it visible with its previous text and colours.
            binding.llLoading.setVisibility(View.VISIBLE);
            switch (status) {
                case 1:
                // 已连接，关闭提示
                binding.llLoading.setVisibility(View.GONE);

                break;

                case 0:
                    // 连接中
                    binding.tvLoadingFirst.setTextColor(ColorUtils.getColor(R.color.color_text_level2));
                    binding.vPointLoading.setBackgroundResource(R.drawable.shape_4d4af6_circle);
                    binding.tvLoadingFirst.setText(getStringById(R.string.connect_connecting));
                    break;

                case 2:
                    // 连接失败
                    binding.tvLoadingFirst.setTextColor(ColorUtils.getColor(R.color.color_FF4C4C));
                    binding.vPointLoading.setBackgroundResource(R.drawable.shape_ff4c4c_circle);
                    binding.tvLoadingFirst.setText(getStringById(R.string.connect_error));
                    break;

                default:
                    break;
            }
        }


        @Override
        public void onDisconnect(int code, String info) {
            // 长链接被断开
            binding.llLoading.setVisibility(View.VISIBLE);
            // A disconnect shows the same red state and text as status 2.
            binding.tvLoadingFirst.setTextColor(ColorUtils.getColor(R.color.color_FF4C4C));
            binding.vPointLoading.setBackgroundResource(R.drawable.shape_ff4c4c_circle);
            binding.tvLoadingFirst.setText(getStringById(R.string.connect_error));
        }

    };

    /**
     * Converts the bean once. The converted model is used both to match the row and to request a
     * translation.
     */
    private void onMessageReceived(MsgBean bean) {
        if (bean == null) return;
        MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(bean);

        boolean isLastMessage = false;
        for (ConversationInfoEx conversation : conversations) {
            if (conversation.getConversationInfo().getConversation().getConversationId().equals(messageModel.getChatId())) {
                // A row counts as matching when its last message has the same server message ID,
                // or when its MsgBean carries a non-empty client sequence equal to the message's.
                // Only the first row with the chat ID is checked.
                isLastMessage = conversation.getConversationInfo().getLastMessage() != null && conversation.getConversationInfo().getLastMessage().getsMsgId().equals(messageModel.getsMsgId())
                        || (conversation.getMsgBean() != null && !TextUtils.isEmpty(conversation.getMsgBean().getClientSeq()) && conversation.getMsgBean().getClientSeq().equals(messageModel.getClientSeq()));
                break;
            }
        }

        if (isLastMessage) {
            enqueueTranslate(messageModel);
        }

        // A translation is requested whether or not the message is a row's last message.
        // translateMessage applies its own filters.
        translateMessage(messageModel);
    }

    /**
     * 翻译状态监听
     */
    private final MessageTranslateStatusListener translateListener = new SimpleMessageTranslateStatusListener() {


        @Override
        public void onTranslateStatusChange(final MessageModel response) {
            // Only translation status 2 triggers a row refresh. The listener is added in onResume
            // and removed in onDestroy.
            if (response.getTranslateStatus() == 2) {
                enqueueTranslate(response);
            }
        }

    };
    /**
     * 恢复到顶部的延时重设
     */
    private final Handler scrollHandler = new Handler();
    /**
     * Posted 3 s after each smoothScrollTo. Unless a user scroll cancels it first, it jumps the
     * list to adapter position 0 without animation.
     */
    private final Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // 滚动到顶部
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    };

    /**
     * 处理点击搜索
     */
    private void onSearchClicked(View v) {
        // Search opens only while the icon's image alpha is above 50, so taps on a dimmed icon are
        // ignored.
        if (binding.fragmentConversationSearchIv.getImageAlpha() > 50) {
            SearchActivity.start(getActivity());
        }
    }


    /**
     * 在工作线程提交翻译更新任务（不阻塞主线程）
     */
    private void enqueueTranslate(MessageModel response) {
        // A null message is dropped before anything is queued. The put itself runs on
        // workExecutor.
        if (response == null) return;
        wrappedRunnable(() -> enqueueTranslateTask(response));
    }

    /**
     * put does not block on the unbounded queue. Any exception is swallowed, and the translation
     * refresh is lost.
     */
    private void enqueueTranslateTask(MessageModel response) {
        try {
            ConversationExecutorTask task = new ConversationExecutorTask(TASK_TRANSLATE);
            task.message = response;
            taskQueue.put(task);
        } catch (Exception e) {
        }
    }

    /**
     * 队列任务：任务类型、会话列表和消息
     */
    private static class ConversationExecutorTask {
        /**
         * Sort and commit tasks carry conversations, translate tasks carry message, and
         * refresh-all tasks carry neither.
         */
        List<ConversationInfoEx> conversations;
        MessageModel message;
        int type;

        ConversationExecutorTask(int type) {
            this.type = type;
        }

    }

    /**
     * 队列执行任务（按顺序存入队列，后台线程顺序执行）
     */
    private final Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            // Drains taskQueue one task at a time on queueExecutor's only thread, so list tasks
            // never overlap. Each handler either hops to the UI thread or, like
            // applyTranslateTask, reads the copy-on-write list directly.
            while (!destroyed && !Thread.interrupted()) {
                try {
                    final ConversationExecutorTask task = taskQueue.take();
                    // take never returns null. The type check skips codes that are 0 or below.
                    if (task == null || task.type <= 0) {
                        continue;
                    }
                    switch (task.type) {
                        case TASK_SORT_UPDATE:
                            postSortUpdateTask(task);
                            break;
                        case TASK_REFRESH_ALL:
                            refreshAllList();
                            break;
                        case TASK_COMMIT_UPDATE:
                            postCommitUpdateTask(task);
                            break;
                        case TASK_TRANSLATE: {
                            applyTranslateTask(task);
                        }
                        break;
                        default:
                            break;
                    }

                    // After every handled task, whatever its type, the host MainActivity
                    // re-registers its connection listener on the UI thread.
                    ThreadUtils.runOnUiThread(this::refreshMainOnUi);
                } catch (Exception e) {
                    // Any exception, including InterruptedException from take, sets the interrupt
                    // flag. The next Thread.interrupted() check then ends the loop, and no further
                    // tasks are consumed.
                    Thread.currentThread().interrupt();
                }
            }
        }

        private void refreshMainOnUi() {
            refreshMainActivity();
        }
    };

    /**
     * 提交移除会话的任务到队列，不排序
     */
    private void enqueueCommitUpdate(List<ConversationInfoEx> batch) {
        // A commit task carries the rows to remove. computeDiff with now set to true removes them
        // and adds nothing.
        try {
            ConversationExecutorTask task = new ConversationExecutorTask(TASK_COMMIT_UPDATE);
            task.conversations = batch;
            taskQueue.put(task);
        } catch (Exception e) {
        }
    }

    /**
     * 提交批量更新到队列：延迟合并、后台排序、UI提交
     */
    private void enqueueSortUpdate(List<ConversationInfoEx> batch) {
        // A sort task carries a flushed batch. computeDiff with now set to false replaces the
        // matching rows, appends new ones and sorts.
        try {
            ConversationExecutorTask task = new ConversationExecutorTask(TASK_SORT_UPDATE);
            task.conversations = batch;
            taskQueue.put(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装刷新到队列的逻辑
     */
    private void queueUpdate(List<ConversationInfoEx> conversationInfoExes) {
        // An empty or null list is ignored, so the flush timer is left as it was.
        if (conversationInfoExes == null || conversationInfoExes.isEmpty()) {
            return;
        }
        // Drops pending entries for these IDs under the same monitor that scheduleStaggeredUpdates
        // and flushPendingUpdates use. Example: pending has A and B and a removal for A arrives; A
        // is dropped and the timer keeps running for B. A removal for both cancels the timer.
        synchronized (this) {
            // 清理本地待提交的同名会话缓存，保证队列的最新数据不会被旧数据覆盖.
            for (ConversationInfoEx item : conversationInfoExes) {
                String key = getChatId(item);
                if (!TextUtils.isEmpty(key)) {
                    pendingUpdates.remove(key);
                }
            }

            // 不再需要延迟更新，清理定时器.
            if (pendingUpdates.isEmpty()) {
                refreshHandler.removeCallbacks(flushRunnable);
            }
        }
        wrappedRunnable(() -> enqueueCommitUpdate(conversationInfoExes));
    }

    /**
     * 重置所有会话的状态值并刷新列表
     */
    private void refreshAllList() {
        // Runs on the queue thread and resets state and extraState on every row in place. Only the
        // redraw goes to the UI thread.
        conversations.forEach(item -> {
            item.getConversationInfo().setState(0);
            item.getConversationInfo().setExtraState(0);
        });

        // 关闭所有滑块并刷新
        runOnUi(this::refreshAdapter);
    }

    /**
     * 在主线程执行移除会话的差异更新
     */
    private void postCommitUpdateTask(ConversationExecutorTask task) {
        // A task with no conversations is dropped before the UI hop.
        if (task.conversations == null) return;
        runOnUi(() -> {
            enqueueDeleteTask(task);
        });
    }

    /**
     * 通过 DiffUtil 将会话请求提交到 上面 RecyclerView 进行排序通知
     */
    private void postSortUpdateTask(ConversationExecutorTask task) {
        if (task.conversations == null) return;
        runOnUi(() -> {
            applyDiffAndSort(task);
        });
    }

    // 在主线程中操作UI
    private void runOnUi(Runnable runnable) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise. With no
        // activity attached, the work is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 通过 DiffUtil 计算列表差异并分发到 RecyclerView
     */
    private void applyDiffAndSort(ConversationExecutorTask task) {
        // Scrolling is stopped and swipe menus are closed before the list changes structurally, so
        // no open row or fling is tied to positions that are about to move.
        try {
            // 停止所有滑动
            if (binding != null && binding.fragmentConversationRv != null) {
                binding.fragmentConversationRv.stopScroll();
            }
            // 关闭所有滑块
            closeSwipeMenus();

            if (binding != null && binding.fragmentConversationRv != null) {
                // The diff is posted to the RecyclerView's queue instead of run inside this
                // callback. Any exception falls back to a full notifyDataSetChanged.
                binding.fragmentConversationRv.post(() -> applyDiffAndSortOnUi(task));
            } else {
                // 回退到直接在当前线程执行（少见）
                DiffUtil.DiffResult diffResult = computeDiff(task.conversations, false);
                // This branch runs only when the binding or RecyclerView is missing. It applies
                // the diff right away on the current thread.
                diffResult.dispatchUpdatesTo(new MyAdapterListUpdateCallback(conversationAdapter, layoutManager));
                sortConversations(conversations);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    private void closeSwipeMenus() {
        // SwipeMenuLayout keeps at most one open menu in its view cache. quickClose shuts it
        // without animation, unlike the smoothClose used on taps.
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.quickClose();
        }
    }

    /**
     * 对收到的消息按需发起翻译
     */
    private void translateMessage(MessageModel response) {
        // Skips null messages, the user's own messages and translation status 1. It translates
        // only text content that has no local translation yet, and only if translateIfOpen finds
        // translation turned on.
        if (response == null) {
            return;
        }
        // 跳过自己发送的消息
        if (response.isMeSend()) {
            return;
        }
        // 按翻译状态跳过
        if (response.getTranslateStatus() == 1) {
            return;
        }
        if (response.getMessageTypeBaseModel() instanceof MsgTextContent &&
                TextUtils.isEmpty(((MsgTextContent) response.getMessageTypeBaseModel()).getTranslateLocal())) {
            MessageTranslateManage.getInstance().translateIfOpen(userUid, response.getChatId(), response, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = false;

        // 移除回顶的延时任务
        scrollHandler.removeCallbacksAndMessages(null);

        // 清除刷新队列的延时任务
        refreshHandler.removeCallbacksAndMessages(null);
        // Pending rows are discarded. The flush that would have sent them was removed just above.
        pendingUpdates.clear();

        // 移除翻译监听
        MessageTranslateManage.getInstance().removeListener(translateListener);

        // 释放消息编辑监听
        OIM.getInstance().getMessageManager().setMessageEditListener(null);

        // 释放连接监听
        OIM.getInstance().getConnectionManager().removeConnectListener(connectListener);

        // 释放会话更新监听
        OIM.getInstance().getConversationManager().removeConversationUpdateListener(conversationUpdateListener);

        // 标记已销毁
        destroyed = true;
        // Unstarted tasks are dropped. shutdown then refuses new submissions but lets work already
        // running finish.
        taskQueue.clear();

        // 关闭工作线程
        if (workExecutor != null) {
            workExecutor.shutdown();
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        if (queueExecutor != null) {
            queueExecutor.shutdown();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The translate listener is added each time the fragment resumes. onDestroy is the only
        // place that removes it.
        refreshUserInfo();
        MessageTranslateManage.getInstance().addListener(translateListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation;
    }


    /**
     * 安全提交工作线程
     *
     * @param runnable
     */
    private void wrappedRunnable(Runnable runnable) {
        // Any exception from submit is swallowed, including the rejection after onDestroy has shut
        // the executor down, so hand-offs after destruction do nothing.
        try {
            if (workExecutor == null) {
                workExecutor = Executors.newSingleThreadExecutor();
            }
            workExecutor.submit(runnable);
        } catch (Exception e) {
        }
    }

    /**
     * 平滑滚动到指定位置
     */
    private void smoothScrollTo(int position, boolean needChangeSize) {
        // 取消可能存在的回顶延时任务
        scrollHandler.removeCallbacks(resetScrollRunnable);
        // 延时3秒后重新设置
        scrollHandler.postDelayed(resetScrollRunnable, 3000);
        // The scroller is created once. SNAP_TO_START makes the target row stop at the top edge
        // instead of just coming into view.
        if (smoothScroller == null) {
            // 初始化一次即可
            // 初始化自定义的平滑滚动器
            smoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        // 加上 Header 数量
        if (needChangeSize) {
            // Callers passing conversation indexes set needChangeSize, so the header count is
            // added. Example: index 3 with one header scrolls to adapter position 4. Index 0
            // without the flag targets the header itself.
            int headerCount = conversationAdapter.getHeaderLayoutCount();
            if (headerCount > 0) {
                position = headerCount + position;
            }
        }

        // 执行平滑滚动
        smoothScroller.setTargetPosition(position);
        // Each call also re-arms the 3 s jump to the top set just above.
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * 对会话列表进行排序
     *
     * @param ex 会话列表
     */
    private void sortConversations(List<ConversationInfoEx> ex) {
        // Sorts in place with ConversationComparator. Callers then rely on conversations, the list
        // the adapter was given, being in that order.
        Collections.sort(ex, new ConversationComparator());
    }


    /**
     * 滚动到下一条未读会话，没有未读时滚动到顶部
     */
    public void scrollToFirstUnread() {
        // Does nothing until initView has run or while the list is empty. Any exception from the
        // scroll is printed rather than thrown.
        if (binding.fragmentConversationRv == null
                || layoutManager == null || conversationAdapter == null) {
            return;
        }
        if (conversations.isEmpty()) return;

        try {
            // 取消可能存在的回顶延时任务
            scrollHandler.removeCallbacks(resetScrollRunnable);

            // A negative result means there is no unread row, and the list scrolls to the top.
            int pos = findFirstUnreadPosition();
            if (pos < 0) {
                // 滚动到第一条.
                smoothScrollTo(0, false);
            } else {
                smoothScrollTo(pos, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the next row with unread messages, starting from the first visible row. Example: ten
     * rows, one header, top of the list, unread at index 3. Then first is 0, the scan returns 3,
     * and scrollIndex becomes 3. On the next tap the list shows row 3 at the top, so first is 3,
     * equals scrollIndex and becomes 4; the scan continues from 4. If it finds nothing, the wrap
     * scan checks 0 through 4.
     */
    private int findFirstUnreadPosition() {
        int total = conversations.size();
        if (total == 0) {
            scrollIndex = -1;
            return -1;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            scrollIndex = -1;
            return -1;
        }

        // 有 header 时减去 header 的位置
        if (first >= 1 && conversationAdapter.getHeaderLayoutCount() > 0) {
            first = first - 1;
        }

        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // Adapter positions include the header. When the last fully visible position equals the
        // row count, the final row is on screen, so the search restarts from 0 without the wrap
        // phase.
        if (last == total) {
            scrollIndex = -1;
            first = 0;
        }

        // Skips the row just jumped to, so repeated taps move forward.
        if (scrollIndex == first) {
            first = first + 1;
        }

        // 第一阶段：从 first 往后找最近的未读
        int pos = -1;
        for (int i = first; i < total; i++) {
            ConversationInfoEx item = conversationAdapter.getItemOrNull(i);
            if (item != null && item.getConversationInfo().getUnreadCount() > 0) {
                pos = i;
                break;
            }
        }

        // 第二阶段：如果没找到，就从头找到 first 为止（只在 scrollIndex != -1 时）
        if (pos == -1 && scrollIndex != -1) {
            for (int i = 0; i < first + 1; i++) {
                ConversationInfoEx item = conversationAdapter.getItemOrNull(i);
                if (item != null && item.getConversationInfo().getUnreadCount() > 0) {
                    pos = i;
                    break;
                }
            }
        }

        // -1 is stored when nothing was found, so the next call starts without wrapping.
        scrollIndex = pos;
        return pos;
    }

    //-------------------------消息延时合并到队列--------------------------------
    private final Runnable flushRunnable = this::flushPendingUpdates;

    /**
     * 补全消息中的 atUser 信息
     */
    private void fillAtUsers(MsgTextContent content) {
        // Fills atUsers only when atInfo is longer than two characters and no at-users are set.
        // atInfo is read as a JSON object of key to nickname, one AtUser per entry. If parsing
        // stops partway, the entries read so far are still set.
        if (content.getAtInfo().length() > 2 && (content.getAtUsers() == null || content.getAtUsers().isEmpty())) {
            JsonObject jsonObject = null;
            List<AtUser> atUserList = new ArrayList<>();
            try {
                Gson gson = new Gson();
                jsonObject = gson.fromJson(content.getAtInfo(), JsonObject.class);
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    String nickname = entry.getValue().getAsString();
                    atUserList.add(new AtUser(key, nickname));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.setAtUsers(atUserList);
        }
    }

    /**
     * 对会话的最后一条消息按需发起翻译
     */
    private void translateConversationLastMessage(ConversationInfoEx conversation) {

        // Rows without a last message, and messages the user sent, are skipped before any
        // conversion.
        MsgBean msgBean = conversation.getConversationInfo().getLastMessage();
        if (msgBean == null) return;

        // 跳过自己发送的消息
        if (msgBean.isMeSend()) {
            return;
        }

        // 只处理类型为 0、10、500 的消息
        if (msgBean.getMessageType() != 0
                && msgBean.getMessageType() != 10
                && msgBean.getMessageType() != 500) {
            return;
        }

        MessageModel message = OIMMsgBeanConverterUtils.toMessageModel(msgBean);
        if (message == null) return;
        if (message.getTranslateStatus() == 1) {
            return;
        }
        // A zero baseline means none is set. Messages older than the baseline taken in initView
        // are skipped, so rows loaded at start-up do not trigger translations of history.
        if (0L == translateStartTime) {
            return;
        }
        // 跳过同步起点之前的消息
        if (message.getMsgTime() < translateStartTime) {
            return;
        }
        if (message.getMessageTypeBaseModel() instanceof MsgTextContent) {
            MsgTextContent content = (MsgTextContent) message.getMessageTypeBaseModel();
            fillAtUsers(content);
            // The at-user list is written back onto the model before the translation request.
            message.setMessageTypeBaseModel(content);
            // 尚无本地翻译时发起翻译
            if (TextUtils.isEmpty(content.getTranslateLocal())) {
                MessageTranslateManage.getInstance().translateIfOpen(userUid, message.getChatId(), message, true, true);
            }
        }
    }

    /**
     * Target of each staggered task in scheduleStaggeredUpdates.
     */
    private void translateFromInfo(ConversationInfoEx item) {
        translateConversationLastMessage(item);
    }

    /**
     * 错峰（0、50、100…毫秒）翻译各会话的最后消息，并延迟合并提交列表更新
     */
    private synchronized void scheduleStaggeredUpdates(List<ConversationInfoEx> conversationInfoExes) {

        // Runs under the fragment's monitor, shared with flushPendingUpdates and queueUpdate.
        // Translations are spaced 50 ms apart on one thread, and each call restarts the 500 ms
        // flush timer. Example: three rows get translations at 0, 50 and 100 ms and are flushed
        // 500 ms after this call, unless another call resets the timer.
        if (conversationInfoExes == null || conversationInfoExes.isEmpty()) {
            return;
        }

        // 检查并重新创建 scheduledExecutor
        if (scheduledExecutor == null || scheduledExecutor.isShutdown() || scheduledExecutor.isTerminated()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        // 1. 检查并翻译消息
        int delay = 0;
        try {
            for (final ConversationInfoEx conversationInfoEx : conversationInfoExes) {
                // Each task captures its own row, so later changes to the loop do not affect which
                // row it translates.
                scheduledExecutor.schedule(() -> translateFromInfo(conversationInfoEx), delay, TimeUnit.MILLISECONDS);
                delay += 50;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2. 存入待提交列表，后面定时进行提交排序处理
        for (ConversationInfoEx item : conversationInfoExes) {
            String key = getChatId(item);
            // Rows without a conversation ID get an empty key from getChatId. They are translated
            // but never queued.
            if (!key.isEmpty()) {
                pendingUpdates.put(key, item);
            }
        }
        // 重置定时器
        refreshHandler.removeCallbacks(flushRunnable);
        refreshHandler.postDelayed(flushRunnable, 500);
    }

    // :::统一提交批量更新:::
    private synchronized void flushPendingUpdates() {
        // Copies the values and clears the map while holding the monitor. The enqueue happens
        // later on workExecutor, so events arriving afterwards start a new batch.
        if (pendingUpdates.isEmpty()) {
            return;
        }

        // 复制待更新列表
        List<ConversationInfoEx> batch = new ArrayList<>(pendingUpdates.values());
        pendingUpdates.clear();

        // 异步提交该批会话数据到队列执行
        wrappedRunnable(() -> enqueueSortUpdate(batch));
    }

    /**
     * 更新会话列表并计算新旧列表的差异
     */
    private DiffUtil.DiffResult computeDiff(List<ConversationInfoEx> batch, boolean now) {
        // 旧列表快照
        List<ConversationInfoEx> oldList = new ArrayList<>(conversations);

        // Removes the rows in batch from the list using ConversationInfoEx equality, then adds the
        // batch and sorts unless now is true. Example: list A, B, C and batch B2, D with B2 equal
        // to B. The list becomes A, C, B2, D and is then sorted. With now true it becomes just A,
        // C.
        Set<ConversationInfoEx> uniqueNewList = new HashSet<>(batch);
        List<ConversationInfoEx> toRemove = new ArrayList<>();

        for (ConversationInfoEx item : conversations) {
            // 1. 是否在新来的会话列表中
            if (uniqueNewList.contains(item)) {
                toRemove.add(item);
            }

            // 2. 是否是文件助手
            if (item.isUserFileHelper()) {
                // The last file-helper row seen is remembered. It is taken out of the list when
                // SpManager.showFileAssistantClosed is false.
                fileHelperInfo = item;
                if (!SpManager.showFileAssistantClosed) {
                    toRemove.add(item);
                }
            }
        }

        // 如果不显示文件助手，则移除即将新增列表中的文件助手
        if (!SpManager.showFileAssistantClosed) {
            // When SpManager.showFileAssistantClosed is false, an entry equal to the placeholder
            // is pulled out of the incoming batch. This changes the task's own list, and the entry
            // is kept as fileHelperInfo.
            ConversationInfoEx placeholder = getPlaceholderInfo();
            if (batch.contains(placeholder)) {
                int index = batch.indexOf(placeholder);
                ConversationInfoEx old = batch.get(index);
                batch.remove(old);
                fileHelperInfo = old;
            }
        }

        // removeAll on the copy-on-write list replaces its array in one step. The old snapshot
        // taken above stays intact for the diff.
        conversations.removeAll(toRemove);
        // 非移除模式时加入新数据并排序
        if (!now) {
            // Replacement rows are appended and then ordered by the sort. The diff then compares
            // the snapshot with the sorted list.
            conversations.addAll(batch);
            // 排序列表
            sortConversations(conversations);
        }

        // 计算会话实体差异
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ConversationDiffCallback(oldList, conversations)
        );
        return diffResult;
    }

    private void  animateAddIcon(boolean open) {
        // The pivot is set to the icon's centre before each animation, using its current width and
        // height.
        binding.fragmentConversationAddIv.setPivotX(binding.fragmentConversationAddIv.getWidth() / 2f);
        binding.fragmentConversationAddIv.setPivotY(binding.fragmentConversationAddIv.getHeight() / 2f);

        // true animates the property from 45 to 0 and false from 0 to 45, each over 200 ms.
        // showAddMenu uses false when the menu opens and true when it closes.
        if (open) {
            // 旋转到+
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(binding.fragmentConversationAddIv,
                    StringScrambler.scramble("").intern(),
                    45f, 0f);
            rotateAnimator.setDuration(200);
            rotateAnimator.start();
        } else {
            // 旋转到x
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(binding.fragmentConversationAddIv,
                    StringScrambler.scramble("").intern(),
                    0f, 45f);
            rotateAnimator.setDuration(200);
            rotateAnimator.start();
        }
    }

    private ConversationInfoEx getPlaceholderInfo() {
        // Built once with a scrambled peer UID and converted by OIMSdkConversationUtils. It serves
        // only as an equality probe in computeDiff.
        if (placeholderInfo == null) {
            ConversationEntity entity = new ConversationEntity();
            entity.setPeerUid(StringScrambler.scramble("").intern());

            placeholderInfo = OIMSdkConversationUtils.toConversationInfoEx(entity);
        }
        return placeholderInfo;
    }

    private String getChatId(ConversationInfoEx item) {
        // Returns an empty string instead of null when any part of the chain is missing. Callers
        // skip empty keys.
        return item != null && item.getConversationInfo() != null && item.getConversationInfo().getConversation() != null
                ? item.getConversationInfo().getConversation().getConversationId() : "";
    }

    private void showAddMenu() {
        // 旋转加号图标
        animateAddIcon(false);

        // 准备菜单项和对应的图标
        ArrayList<String> btSheet = new ArrayList<>();
        ArrayList<Integer> res = new ArrayList<>();

        // Each optional entry is added only when its SpManager flag is on. The scan entry is
        // always present, and icons are kept in a parallel list at the same index.
        if (SpManager.getInstance().isMuteEnabled()) {
            btSheet.add(getStringById(R.string.contact_search_add_friend));
            res.add(R.drawable.ic_conversation_add_new_friend);
        }

        if (SpManager.getInstance().isRoleAuthorityOn()) {
            btSheet.add(getStringById(R.string.contact_search_add_group));
            res.add(R.drawable.ic_conversation_add_new_group);
        }

        btSheet.add(getStringById(R.string.menu_scan));
        res.add(R.drawable.ic_conversation_scan);

        if (SpManager.getInstance().isAutoTranslate()) {
            btSheet.add(getStringById(R.string.menu_group_send));
            res.add(R.drawable.ic_conversation_group_send);
        }

        // asAttachList needs an int array, so the icon list is unboxed here.
        int[] resArray = new int[res.size()];
        for (int i = 0; i < res.size(); i++) {
            resArray[i] = res.get(i);
        }

        new XPopup.Builder(getContext())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        // 弹窗关闭时恢复图标
                        animateAddIcon(true);
                    }
                })
                .isDarkTheme(UiModeUtil.isDarkMode(getContext()))
                .isLightStatusBar(!UiModeUtil.isDarkMode(getContext()))
                .offsetY(ConvertUtils.dp2px(14f))
                .offsetX(hasNotch ? -ConvertUtils.dp2px(10f) : ConvertUtils.dp2px(16f))
                .hasShadowBg(false)
                .isViewMode(true)
                .atView(binding.fragmentConversationAddIv)
                .asAttachList(btSheet.toArray(new String[0]), resArray,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Choices are matched by text, not position, because the optional
                                // entries shift positions.
                                if (text.equals(getStringById(R.string.contact_search_add_friend))) {
                                    SearchFriendActivity.start(getActivity());
                                } else if (text.equals(getStringById(R.string.contact_search_add_group))) {
                                    ContactInviteNewActivity.launch(getActivity());
                                } else if (text.equals(getStringById(R.string.menu_scan))) {
                                    ScanActivity.start(getActivity());
                                } else if (text.equals(getStringById(R.string.menu_group_send))) {
                                    GroupSendListActivity.start(getActivity());
                                }
                            }
                        }, 0, R.layout.item_custom_attach_list).show();
    }

    // 关闭滑块并刷新列表
    private void refreshAdapter() {
        // Open swipe menus are closed before a full redraw, so no row stays open under changed
        // data.
        closeSwipeMenus();
        conversationAdapter.notifyDataSetChanged();
    }
    // 关闭滑块并刷新指定项
    private void notifyItemChangedAt(int conversationIndex) {
        closeSwipeMenus();
        conversationAdapter.notifyItemChanged(conversationIndex);
    }

    /**
     * 翻译完成后更新对应会话的消息并刷新该项。
     */
    private void applyTranslateTask(ConversationExecutorTask task) {
        // Builds a probe row carrying only the message's chat type and ID. indexOf finds a row
        // only if ConversationInfoEx equality depends on that Conversation alone.
        MessageModel msg = task.message;
        if (msg == null) return;
        Conversation conversation = new Conversation(msg.getChatType(), task.message.getChatId());
        ConversationInfoEx match = new ConversationInfoEx();
        match.setConversationInfo(new ConversationInfo());
        match.getConversationInfo().setConversation(conversation);
        int idx = conversations.indexOf(match);
        if (idx >= 0) {
            // Updates the row only when its last message's client sequence matches, so a late
            // translation for an older message is ignored. Example: row at index 2 with one header
            // is redrawn at adapter position 3.
            if (conversations.get(idx).getConversationInfo().getLastMessage() != null && conversations.get(idx).getConversationInfo().getLastMessage().getClientSeq().equals(task.message.getClientSeq())) {
                // 同步更新数据
                conversations.get(idx).setMsgBean(task.message);
                int headerCount = conversationAdapter.getHeaderLayoutCount();
                final int targetPos = idx + headerCount;
                runOnUi(() -> notifyItemChangedAt(targetPos));
            }
        }
    }

    /**
     * 显示空的表，当用户将会话删除/或者没有会话的时候调用
     */
    private void showEmptyViewIfNeeded() {
        // The no-data view is swapped in only when the current empty view is something else, such
        // as the loading view. The adapter shows it only while there are no rows.
        if (conversationAdapter.getEmptyLayout() != null &&
                conversationAdapter.getEmptyLayout().getChildAt(0) != null &&
                !(conversationAdapter.getEmptyLayout().getChildAt(0).equals(noDataView))) {
            conversationAdapter.setEmptyView(noDataView);
        }
    }

    private void applyDiffOnUi(ConversationExecutorTask task) {
        try {
            // 防止进入此方法之前，被销毁过！
            if (binding == null || binding.fragmentConversationRv == null || conversationAdapter == null) {
                return;
            }

            // now is true, so the batch rows are removed and nothing is added or sorted.
            DiffUtil.DiffResult diffResult = computeDiff(task.conversations, true);
            diffResult.dispatchUpdatesTo(new MyAdapterListUpdateCallback(conversationAdapter, layoutManager));
            // 判断是否需要显示空数据视图
            showEmptyViewIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从列表中移除会话，并把差异分发到 RecyclerView
     */
    private void enqueueDeleteTask(ConversationExecutorTask task) {
        // Removal path: scrolling is stopped and swipe menus are closed before the diff is posted.
        // Any exception ends in a full notifyDataSetChanged.
        try {
            // 停止所有滑动
            if (binding != null && binding.fragmentConversationRv != null) {
                binding.fragmentConversationRv.stopScroll();
            }
            // 关闭所有滑块
            closeSwipeMenus();

            if (binding != null && binding.fragmentConversationRv != null) {
                binding.fragmentConversationRv.post(() -> applyDiffOnUi(task));
            } else {
                // 回退到直接在当前线程执行（少见）
                DiffUtil.DiffResult diffResult = computeDiff(task.conversations, true);
                diffResult.dispatchUpdatesTo(new MyAdapterListUpdateCallback(conversationAdapter, layoutManager));
                // 判断是否需要显示空数据视图
                showEmptyViewIfNeeded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Main-thread end of the sort path. It computes and dispatches the diff from computeDiff, then
     * sorts conversations once more.
     */
    private void applyDiffAndSortOnUi(ConversationExecutorTask task) {
        try {
            // 防止进入此方法之前，被销毁过！
            if (binding == null || binding.fragmentConversationRv == null || conversationAdapter == null) {
                return;
            }
            DiffUtil.DiffResult diffResult = computeDiff(task.conversations, false);
            diffResult.dispatchUpdatesTo(new MyAdapterListUpdateCallback(conversationAdapter, layoutManager));
            sortConversations(conversations);
        } catch (Exception e) {
            e.printStackTrace();
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

}
