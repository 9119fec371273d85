/*
 * Asks the lookup service for the number's info in canHandle and overlays local user marks and
 * stored types on the result. It leaves that result in the shared lastInfo whether or not it
 * accepts, so later handlers in the chain can use it. It accepts when the service returned info
 * with an e164 and the final type is 13, 14 or 15. When the lookup threw or gave nothing, it
 * accepts only a user-marked number. handle shows incoming calls with code 1 and outgoing calls
 * with code 2, split at one minute of elapsed time.
 */
package com.renrelix.fsdk.callmonitor.handler;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideActions;
import com.renrelix.fsdk.ad.ui.NumberCardPresenter;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.network.NumberLookup;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallTimestamps;
import com.renrelix.fsdk.callmonitor.util.CallWindowUtils;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.CallTypeProvider;

/**
 * 网络接口
 */
public final class NetworkHandler extends NumberHandler {

	public NetworkHandler(final GuideActions callBack) {
		super(callBack);
	}

	@Override
	protected boolean canHandle() {
		// 请求网络接口获取号码信息
		try {
			// lookup returns null when there is no usable reply, and throws on network or JSON
			// errors.
			lastInfo = NumberLookup.lookup(number);
		} catch (Exception e) {
			e.printStackTrace();
			// 请求或网络问题，处理用户标记或本地记录号码
			if (CallWindowUtils.isMarked(number)) {
				PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
				phoneNumberInfo.type = 14;
				phoneNumberInfo.e164 = CallWindowUtils.formatE164(number);
				lastInfo = phoneNumberInfo;
				return true;
			} else {
				// Only a positive stored type is kept; it is left in lastInfo while the handler
				// still declines.
				int type = CallTypeProvider.getType(number);
				if (type > 0) {
					PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
					phoneNumberInfo.e164 = CallWindowUtils.formatE164(number);
					phoneNumberInfo.type = type;
					lastInfo = phoneNumberInfo;
				}
			}
			return false;
		}
		boolean result = true;
		if (lastInfo == null) { // 网络接口获取号码信息失败
			// From here on lastInfo is non-null even when nothing is known, so later handlers
			// never see null after this point.
			lastInfo = new PhoneNumberInfo();
			if (CallWindowUtils.isMarked(number)) { // 用户标记了该号码
				lastInfo.e164 = CallWindowUtils.formatE164(number);
				lastInfo.type = 14;
			} else {
				// 本地存储了该号码号码类型
				int type = CallTypeProvider.getType(number);
				if (type > 0) {
					lastInfo.e164 = CallWindowUtils.formatE164(number);
					lastInfo.type = type;
				}
				result = false;
			}
		} else {
			// A user mark overrides the service type with 14; otherwise a positive stored type
			// replaces the service type.
			if (CallWindowUtils.isMarked(number)) { // 用户标记了该号码
				lastInfo.type = 14;
			} else {
				// 本地存储了该号码号码类型
				int type = CallTypeProvider.getType(number);
				if (type > 0) {
					lastInfo.type = type;
				}
			}

			// number is set only on this path, which is what LocalCacheHandler.canHandle checks
			// for. Example: e164 present with type 5 sets number and declines, so
			// LocalCacheHandler can then show it.
			if (TextUtils.isEmpty(lastInfo.e164)) { // 从网络接口中获取到的号码信息，e164 字段不允许为空
				result = false;
			} else {
				lastInfo.number = number;

				int type = lastInfo.type;
				// 仅 13、14、15 类型由当前处理器处理
				if ((type != 14 && type != 13) && type != 15) {
					result = false;
				}
			}
		}
		return result;
	}

	// 调用展示界面
	@Override
	protected void handle() {
		// A type 15 number on an outgoing call shows nothing.
		if (lastInfo.type == 15 && !incoming) {
			return;
		}

		final PhoneNumberInfo phoneNumberInfo = lastInfo;
		final boolean incoming = this.incoming;

		CallMonitorPrefs.refresh();
		// 计算时间间隔
		final long elapsed = CallTimestamps.getInstance().getElapsed();

		if (incoming) {// 来电
			NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 1, "num_sr", incoming);
		} else {
			// 30000 ms gives num_sa and 90000 ms gives num_sas.
			if (elapsed < 60000) {// 1 分钟内
				NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 2, "num_sa", incoming);
			} else {
				NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 2, "num_sas", incoming);
			}
		}
	}

}
