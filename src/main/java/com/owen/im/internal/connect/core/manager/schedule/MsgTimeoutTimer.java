/*
 * Retries one outgoing message until it is given up. On every timeout interval the task resends
 * the message, up to the configured resend count. On the run after that limit it reports the
 * timeout for the current server and tells the send listener the send failed. It then sends a
 * heartbeat ping, registered together with the failed message in the fail-ping manager, and
 * removes the message from the send-timeout manager. If the client is closed, the message is only
 * removed. If an exception occurs, the message is removed, the client reconnects and the retry
 * counter restarts at zero.
 */
package com.owen.im.internal.connect.core.manager.schedule;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.IMServerListManager;
import com.dradario.network.quality.NetworkQualityDetector;
import com.owen.im.internal.connect.InternalConfig;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;

import java.util.Timer;
import java.util.TimerTask;

public class MsgTimeoutTimer extends Timer {
	private MsgTimeoutTask mTask;
	private ImClient mImClient;
	private IMMessage msg;
	/**
	 * Maximum number of resends, taken from config or 3 by default.
	 */
	private int mResendCount;
	/**
	 * Runs counted so far; it starts at 0 and goes up once per run while the client is open.
	 */
	private int mCurrentResendCount;

	public MsgTimeoutTimer(ImClient imClient, IMMessage msg) {
		mImClient = imClient;
		this.msg = msg;
		mTask = new MsgTimeoutTask();

		int time = 3000;
		InternalConfig config = mImClient.getConfig();
		if (config != null)
			time = config.getTimeoutInterval();
		mResendCount = 3;
		if(config!=null){
			mResendCount = config.getResendCount();
		}
		schedule(mTask, time, time);
	}
	
	/**
	 * 上报消息超时
	 */
	private void reportMessageTimeout() {
		try {
			// 上报消息超时
			NetworkQualityDetector networkQualityDetector = IMServerListManager.getInstance().getQualityDetector();
			if(mImClient!=null&&networkQualityDetector!=null){
				networkQualityDetector.reportMessageTimeout(mImClient.currentServer());
				SDKLogger.d(String.format(StringScrambler.scramble("").intern(), mImClient.currentServer(),
						msg != null ? msg.getChatMessage().getMsgId() : StringScrambler.scramble("").intern()));
			}
		} catch (Exception e) {
			SDKLogger.e(StringScrambler.scramble("").intern() + e);
		}
	}

	@Override
	public void cancel() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		super.cancel();
	}

	/**
	 * 获取消息
	 * 
	 * @return msg
	 */
	public IMMessage getMsg() {
		return msg;
	}

	/**
	 * Called on each run still within the resend limit; it logs the current attempt number before
	 * sending.
	 */
	public void sendMsg() {
		SDKLogger.d(String.format(StringScrambler.scramble("").intern(), mCurrentResendCount, msg));
		mImClient.sendMessage(msg, false);
	}

	public class MsgTimeoutTask extends TimerTask {
		private MsgTimeoutTask() {
		}

		@Override
		public void run() {
			// A closed client gets no resend, no failure callback and no counter increment; the
			// message is just removed.
			if (mImClient.isClosed()) {
				if (mImClient.getSendTimeoutManager() != null)
					mImClient.getSendTimeoutManager().remove(msg.getChatMessage().getMsgId());
			} else {
				mCurrentResendCount++;
				// With a resend count of 3, runs 1 to 3 resend (counter 1, 2, 3), and run 4
				// (counter 4) takes the failure path.
				if (mCurrentResendCount > mResendCount) {
					try {
						// 上报消息超时
						reportMessageTimeout();
						if (mImClient != null) {
							if (mImClient.getSendListener() != null) {
								mImClient.getSendListener().sendFailed(msg, new SendErrorException(StringScrambler.scramble("").intern()));
							}
						}
						// 发送心跳询问心跳服务器
						IMPingMessage pingMessage = mImClient.getHeartbeatMessage();
						IMMessage imMessage = IMMessage.newBuilder()
								.setDataType(IMMessage.DataType.IMPingMessage).setPingMessage(pingMessage).build();
						// The ping is stored with the failed message before it is sent, so the
						// fail-ping manager already holds the pair when the ping goes out.
						mImClient.getSendTimeoutManager().getMsgSendFailPingManager().add(pingMessage, msg);
						mImClient.sendMessage(imMessage, true);//发送ping包

						mImClient.getSendTimeoutManager().remove(msg.getChatMessage().getMsgId());
					} catch (Exception e) {
						mImClient.getSendTimeoutManager().remove(msg.getChatMessage().getMsgId());
						SDKLogger.d(StringScrambler.scramble("").intern() + e.toString());
						SDKLogger.d(StringScrambler.scramble("").intern());
						mImClient.reConnect(false);
						mCurrentResendCount = 0;
					}
				} else {
					sendMsg();
				}

			}
		}
	}
}
