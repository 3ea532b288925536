/*
 * Watches one ping for an answer: after one timeout interval and again every interval after that,
 * the task checks whether the manager still holds this ping's message id. If it does, the client
 * reconnects and the ping is dropped from the manager. Later runs then find the id gone and only
 * log, until cancel stops the task and the timer.
 */
package com.owen.im.internal.connect.core.manager.schedule;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.InternalConfig;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.core.manager.ActiveTriggerPingManager;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMPingMessage;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveTriggerTimer extends Timer {
	private ImClient mClient;
	private ActiveTriggerPingManager mManager;
	/**
	 * The ping whose answer is awaited; its message id is the key looked up in the manager on
	 * every run.
	 */
	private IMPingMessage mPingMessage;
	private ActiveTriggerTask mTask;

	public ActiveTriggerTimer(ImClient client, ActiveTriggerPingManager manager, IMPingMessage ping) {
		mClient = client;
		mManager = manager;
		mPingMessage = ping;

		mTask = new ActiveTriggerTask();

		// Default of 3000 ms, used when the client has no config; the same value is both the first
		// delay and the repeat period.
		int time = 3000;
		InternalConfig config = mClient.getConfig();
		if (config != null)
			time = config.getTimeoutInterval();

		schedule(mTask, time, time);
	}

	@Override
	public void cancel() {
		// The task is cancelled and cleared before the timer itself, so a second call to cancel
		// skips the task step.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		super.cancel();
	}

	public IMPingMessage getPingMessage() {
		return mPingMessage;
	}

	public class ActiveTriggerTask extends TimerTask {
		private ActiveTriggerTask() {
		}

		@Override
		public void run() {
			SDKLogger.d(StringScrambler.scramble("").intern());
			String msgId = mPingMessage.getMsgId();
			// a ping still registered here has not been answered
			if (mManager.hasPingMessage(msgId)) {
				SDKLogger.i(StringScrambler.scramble("").intern() + msgId);
				// Reconnect comes before removal; once the id is removed, later runs take the
				// logging-only branch instead of reconnecting again.
				mClient.reConnect(false);
				SDKLogger.i(StringScrambler.scramble("").intern());
				mManager.remove(msgId);
			} else {
				SDKLogger.d(StringScrambler.scramble("").intern() + msgId);
			}
		}
	}
}
