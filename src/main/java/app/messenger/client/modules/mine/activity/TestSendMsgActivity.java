/*
 * Builds a batch of numbered text messages from random word picks and sends them to one chat, one
 * after another, to measure how long the batch takes. A button click runs sendMessages, which
 * resets the counters, reads the target ID, count and chat type from the layout, fills
 * pendingMessages, and registers sendListener through sendBatch before calling sendNext. Each
 * success or failure callback bumps a counter, refreshes the statistics text and calls sendNext
 * again, so each message is sent only after the previous one reports back. When the queue is
 * empty, sendNext records the elapsed time and shows the final totals.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.listener.PreprocessingCallback;
import com.owen.im.internal.listener.SendMessageListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.helper.TextFilter;
import com.alneno.jimsdk.jetim.builder.MessageModelBuilder;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityTestSendMessageBinding;

public class TestSendMsgActivity extends BaseActivity<ActivityTestSendMessageBinding> {
    
    /**
     * 格式化消息内容时第一个随机参数的候选项
     */
    public static final String[] wordsFirst = {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern()};
    
    /**
     * 格式化消息内容时第二个随机参数的候选项
     */
    public static final String[] wordsSecond = {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern()};
    
    /**
     * 格式化消息内容时第三个随机参数的候选项
     */
    public static final String[] wordsThird = {
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern()};
    
    /**
     * 启动Activity的方法
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestSendMsgActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 发送消息的目标ID - 存储聊天目标的唯一标识
     */
    public String targetId;
    
    /**
     * 消息发送监听器 - 监听消息发送成功/失败/预处理事件
     */
    public SendMessageListener sendListener = new SendMessageListener() {
    
        @Override
        public void onFailed(MsgBean e, Throwable ex) {
            // On failure the bean is logged, counted and the totals are redrawn, and the chain
            // still advances, so one failed message does not stop the rest of the queue.
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
            failCount.incrementAndGet();
            showResult();
            sendNext();
        }
    
        @Override
        public void onPreprocess(MsgBean t, PreprocessingCallback callback) {
            // Only logs; the callback argument is not invoked and no counter changes, so the chain
            // advances only through onSuccess or onFailed.
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + t);
        }
    
        @Override
        public void onSuccess(MsgBean t) {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + t);
            // Counting before showResult makes the displayed sent total, which is success plus
            // failure, already include this message.
            successCount.incrementAndGet();
            showResult();
            sendNext();
        }
    };
    
    /**
     * 待发送的消息列表 - 存储准备批量发送的消息模型
     */
    public List<MessageModel> pendingMessages = new ArrayList<>();
    
    /**
     * 消息总发送数量 - 用户设置的要发送的消息总数
     */
    public int messageCount;
    
    /**
     * 成功发送的消息数量 - 原子操作，线程安全的成功计数
     */
    public AtomicInteger successCount = new AtomicInteger(0);
    
    /**
     * 发送失败的消息数量 - 原子操作，线程安全的失败计数
     */
    public AtomicInteger failCount = new AtomicInteger(0);
    
    /**
     * 批量发送开始时间 - 用于计算总发送耗时
     */
    public long startTime;
    
    /**
     * 批量发送总耗时 - 记录从开始发送到完成的总时间（毫秒）
     */
    public long elapsedTime;
    
    /**
     * 初始化方法 - 当前为空实现
     */
    @Override
    public void initView() {
    
    }
    
    /**
     * Activity销毁时调用，仅交给父类处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    
    }
    
    /**
     * 事件绑定方法
     * 完成：随机数生成器初始化、发送按钮点击事件绑定
     */
    @Override
    public void onEvent() {
        // One Random is created when events are bound and captured by the click lambda, so
        // repeated clicks reuse the same generator.
        Random random = new Random();
    
        click(mBinding.sendBtn, v -> sendMessages(random, v));
    }
    
    /**
     * 发送消息 - 执行批量消息随机发送的核心逻辑
     * 功能：
     * 1. 清空之前的聊天记录并重置计数器
     * 2. 获取用户输入的目标账号、消息数量、聊天类型
     * 3. 从候选项中随机选取参数构建消息内容
     * 4. 批量创建消息模型并添加到发送队列
     * 5. 开始批量发送并记录开始时间
     *
     * @param random Random实例，用于随机选取候选项
     * @param v 触发事件的View（发送按钮）
     */
    public final void sendMessages(Random random, View v) {
        // 清理旧的聊天记录，并重置计数
        if (!TextUtils.isEmpty(targetId)) {
            // Clears the chat from the previous run using the ID from the last click, before the
            // field is read again; on the first click targetId is still null, so nothing is
            // cleared.
            OIM.getInstance().getMessageManager().clearChat(targetId);
        }
    
        // Counters are reset before any validation, so an invalid entry still zeroes them, but the
        // text is not redrawn until a valid batch starts.
        messageCount = 0;
        successCount.set(0);
        failCount.set(0);
    
        // 获取账号
        targetId = mBinding.idEdt.getText().toString();
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
    
        // 获取消息数量
        try {
            // An empty or non-numeric count throws NumberFormatException and aborts the batch with
            // messageCount left at 0.
            messageCount = Integer.parseInt(mBinding.numEdt.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
    
        // 获取聊天类型：选中群聊时为 1，否则为 0
        int type = mBinding.rg.getCheckedRadioButtonId() == R.id.group_rb ? 1 : 0;
        // Zero or negative counts stop here, after the chat type is read, so nothing is queued or
        // sent.
        if (messageCount <= 0) {
            return;
        }
        // Leftovers from an earlier unfinished run are dropped, so the queue holds exactly
        // messageCount new entries.
        pendingMessages.clear();
        for (int i = 0; i < messageCount; i++) {
    
            // 构建随机消息内容
            String messageContent = String.format(StringScrambler.scramble("").intern(),
                        i + 1,
                        wordsFirst[random.nextInt(wordsFirst.length)],
                        wordsSecond[random.nextInt(wordsSecond.length)],
                        wordsThird[random.nextInt(wordsThird.length)]);

            // Each text gets its 1-based index and one random pick from each of the three
            // eight-entry word arrays, giving 8 × 8 × 8 = 512 possible word combinations, and then
            // passes through TextFilter before it is wrapped in a model.
            messageContent = TextFilter.filterText(messageContent);
    
            // 创建消息
            MessageModel messageModel = MessageModelBuilder.getInstance().build(messageContent, null);
            // 设置消息属性
            messageModel.setChatId(targetId);
            // The chat ID and the sender UID both take the entered target ID.
            messageModel.setFromUid(targetId);
            messageModel.setChatType(type);
            messageModel.setMsgStatus(1);

            pendingMessages.add(messageModel);
        }
    
        // 开始批量发送
        startTime = System.currentTimeMillis();
        // Shows the planned count with nothing sent yet, before the first message goes out.
        showResult();
        // The listener is registered for this target before the first sendNext, because its
        // success and failure callbacks are what keep the send chain going.
        OIM.getInstance().getMessageManager().sendBatch(targetId,sendListener);
    
        sendNext();
    }
    
    /**
     * 发送下一条消息 - 从发送队列中取出下一条消息进行发送
     * 功能：
     * 1. 检查待发送队列是否为空，为空则计算总耗时并显示最终结果
     * 2. 从队列头部取出一条消息并移除队列
     * 3. 将MessageModel转换为MsgBean，然后通过OIM发送
     * 
     * 递归调用：在消息发送成功/失败后调用，形成自动发送链
     */
    public final void sendNext() {
        // An empty queue ends the run: the elapsed time runs from startTime to this callback, e.g.
        // a start at 1,000 ms and an end at 4,500 ms gives 3,500 ms.
        if (pendingMessages.size() == 0) {
            elapsedTime = System.currentTimeMillis() - startTime;
            showResult();
            return;
        }
    
        // Removing from index 0 sends messages in the order they were built, so the message
        // numbers go out ascending.
        MessageModel messageModel = pendingMessages.remove(0);
        if (messageModel != null) {
    
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(messageModel);
    
            // This only starts the send; the outcome arrives through sendListener, which calls
            // sendNext for the next message.
            OIM.getInstance().getMessageManager().sendMessage(msgBean);
        }
    
    }
    
    /**
     * 显示发送结果统计 - 更新UI上的统计信息
     * 显示内容包括：
     * - 计划发送数量
     * - 实际发送数量（成功+失败）
     * - 成功数量
     * - 失败数量
     * - 总耗时（毫秒）
     * 
     * 使用场景：每条消息发送完成后及最终统计时调用
     */
    public final void showResult() {
        // The sent figure is success plus failure, so it trails the planned count while a message
        // is pending; elapsedTime keeps its earlier value until sendNext finds the queue empty.
        mBinding.resultTv.setText(String.format(StringScrambler.scramble("").intern(),
            messageCount,
            successCount.get() + failCount.get(),
            successCount.get(),
            failCount.get(),
            elapsedTime));
    }
}
