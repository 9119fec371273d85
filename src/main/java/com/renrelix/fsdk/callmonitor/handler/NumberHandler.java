/*
 * Base of a chain of handlers that decide how to show caller info for a call. dispatch walks the
 * chain through next, setting the number and direction on each handler before asking canHandle.
 * The first handler that accepts may have its display taken over by the GuideActions callback;
 * otherwise its handle runs. If none accepts, the last handler still handles, unless the callback
 * is showing. The static lastInfo is shared by all handlers and all dispatches: handlers pass
 * lookup results forward through it, so two dispatches running at once would share it.
 */
package com.renrelix.fsdk.callmonitor.handler;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideActions;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;

/**
 * 号码状态处理器
 */
public abstract class NumberHandler {

	/**
	 * 最后一次获取到的号码信息
	 */
	protected static PhoneNumberInfo lastInfo;
	/**
	 * 后续处理器
	 */
	public NumberHandler next;

	/**
	 * 当前电话号码
	 */
	String number;
	/**
	 * 是否来电
	 */
	boolean incoming;

	/**
	 * 引导动作回调
	 */
	protected GuideActions callback;

	public NumberHandler(final GuideActions callback) {
		this.callback = callback;
	}

	/**
	 * 分发运行处理器
	 */
	public static void dispatch(final String number, final boolean incoming, NumberHandler handler) {
		// When offline or given a null number, dispatch only logs and shows nothing.
		if (!CallTypeUtils.isOnline() || number == null) {
			CallTypeUtils.log("internetno");
			return;
		}
		// Each dispatch starts without the info of an earlier call, which a handler that took over
		// display left behind.
		lastInfo = null;

		do {
			new StringBuilder("handleRequest phoneNumberInfo ").append(lastInfo);
			handler.incoming = incoming;
			handler.number = number;
			if (handler.canHandle()) { // 能满足需求，直接处理
				// The takeover check depends on the handler's class: a NetworkHandler with info
				// asks show, a LocalCacheHandler asks canShow or isReady, and any other handler
				// yields while the callback is showing. A true answer ends dispatch without
				// calling handle.
				if (handler instanceof NetworkHandler && lastInfo != null) {
					// 检查回调是否接管网络接口获取到的号码信息的展示
					if (handler.callback.show(lastInfo, handler.incoming)) {
						return;
					}
				} else if (handler instanceof LocalCacheHandler) {
					// Info counts as usable when it has a name, a tag or a positive type.
					if (lastInfo != null && (!TextUtils.isEmpty(lastInfo.name) || !TextUtils.isEmpty(lastInfo.tag) || lastInfo.type > 0)) {
						// 本地缓存有号码信息，检查回调是否接管展示
						if (handler.callback.canShow(lastInfo, handler.incoming)) {
							return;
						}
					} else if (handler.callback.isReady(lastInfo, handler.incoming)) { // 本地缓存也无法给出号码信息
						return;
					}
				} else if (handler.callback.isShowing()) {
					return;
				}
				// 回调未接管时直接处理
				handler.handle();
				// At most one handler runs handle per dispatch.
				break;
			} else {
				// 获取下一个处理器
				NumberHandler next = handler.next;
				if (next != null) {
					handler = next;
					continue;
				}

				new StringBuilder("getSuccessor() == null ").append(handler.getClass().getSimpleName());
				// 无后续处理器，直接尝试处理，并退出循环
				if (handler.callback != null && !handler.callback.isShowing()) {
					handler.handle();
				}
				break;
			}
		} while (true);

		// 处理完毕，清空 lastInfo
		lastInfo = null;
	}

	/**
	 * 是否处理
	 */
	protected abstract boolean canHandle();

	/**
	 * 处理过程
	 */
	protected void handle() {
	}
}
