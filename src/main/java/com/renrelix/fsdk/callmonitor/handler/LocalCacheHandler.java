/*
 * A handler in the number chain that shows a card from the info already held in the shared
 * lastInfo, without making any network request. canHandle accepts only when an earlier handler in
 * the same dispatch left lastInfo with a non-empty number. handle picks a card code and label from
 * three things: the call's direction, whether the number is recognised, and, for recognised
 * outgoing numbers, the time elapsed since the call's start timestamp.
 */
package com.renrelix.fsdk.callmonitor.handler;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideActions;
import com.renrelix.fsdk.ad.ui.NumberCardPresenter;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallTimestamps;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * 本地缓存类型
 */
public final class LocalCacheHandler extends NumberHandler {

	public LocalCacheHandler(final GuideActions callBack) {
		super(callBack);
	}

	@Override
	protected boolean canHandle() {
		return lastInfo != null && !TextUtils.isEmpty(lastInfo.number);
	}

	// 调用展示界面
	@Override
	protected void handle() {
		// dispatch also calls handle when this is the last handler and canHandle failed, so
		// lastInfo may be null or may lack a number here.
		PhoneNumberInfo phoneNumberInfo = lastInfo;
		boolean incoming = this.incoming;
		final long elapsed = CallTimestamps.getInstance().getElapsed();

		// Neither fallback has any lookup data to show, so both build on the raw number (code 11
		// or 10).
		if (phoneNumberInfo == null) {
			phoneNumberInfo = new PhoneNumberInfo();
			phoneNumberInfo.number = number;
			NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 11, "num_oth_out", incoming);
		} else if (TextUtils.isEmpty(phoneNumberInfo.number)) {
			phoneNumberInfo.number = number;
			NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 10, "num_oth", incoming);
		} else {
			if (incoming) { // 来电
				// A number counts as unrecognised when it has no name and no positive type: name
				// "" with type 0 gives num_ukr (code 7), while name "A" gives num_sgr (code 6).
				if (TextUtils.isEmpty(phoneNumberInfo.name) && (phoneNumberInfo.type == 0 || phoneNumberInfo.type <= 0)) { // 未识别的陌生号码
					new StringBuilder(" TODO 来电未接未识别陌生电话").append(elapsed).append("  startTime ")
					.append(CallTimestamps.getInstance().startTime);
					NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 7, "num_ukr",incoming);
				} else {
					NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 6, "num_sgr", incoming);
				}
			} else {
				if (TextUtils.isEmpty(phoneNumberInfo.name) && (phoneNumberInfo.type == 0 || phoneNumberInfo.type <= 0)) { // 未识别的陌生号码
					NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 5,"num_uka", incoming);
				} else {
					// Elapsed time is in milliseconds: 12000 gives num_sga and 45000 gives
					// num_sgas, both with code 3.
					if (elapsed <= 30 * 1000) {// 30 秒内
						NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 3,"num_sga",incoming);
					} else {
						NumberCardPresenter.present(phoneNumberInfo, RenreLixSDKHelper.getPID(), 3, "num_sgas", incoming);
					}
				}
			}
		}

	}
}
