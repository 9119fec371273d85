/*
 * Handles calls from numbers found in contacts and shows a card that combines lookup service info,
 * the stored local type and the contact name. Lookup failures, null results and results without an
 * e164 fall back to a fresh info built from the raw number. If no local type is stored (-1) in a
 * fallback, it shows code 11 or 10 and stops. Otherwise it shows a contact card: code 7 with
 * num_cr for incoming calls, or code 4 with num_ca for outgoing calls.
 */
package com.renrelix.fsdk.callmonitor.handler;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideActions;
import com.renrelix.fsdk.ad.ui.NumberCardPresenter;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.network.NumberLookup;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.CallTypeProvider;

/**
 * 其它号码
 */
public final class OtherNumberHandler extends NumberHandler {

	public OtherNumberHandler(final GuideActions callBack) {
		super(callBack);
	}

	@Override
	protected boolean canHandle() {
		// Only handles the call when the caller is a contact.
		return CallMessage.hasContact();
	}

	// 调用展示界面
	@Override
	protected void handle() {
		PhoneNumberInfo info;
		String phoneNumber = number;
		boolean incoming = this.incoming;

		CallMonitorPrefs.refresh();
		try {
			info = NumberLookup.lookup(phoneNumber);
			int type = CallTypeProvider.getType(phoneNumber);
			// A stored local type replaces the service type; -1 means none is stored.
			if (type != -1) {
				info.type = type;
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = new PhoneNumberInfo();
			info.number = phoneNumber;
			if (CallMessage.hasContact()) {
				// The contact name falls back to the number itself when CallMessage.getContact
				// gives null.
				info.name = CallMessage.getContact() == null ? phoneNumber : CallMessage.getContact();
			}
			int localType = CallTypeProvider.getType(phoneNumber);
			if (localType == -1) {
				NumberCardPresenter.present(info, RenreLixSDKHelper.getPID(), 11, "num_oth_out", incoming, false);
				return;
			}
			info.type = localType;
		}
		// Reached with null only when lookup returned null and no local type was stored; the empty
		// info then takes the missing-e164 path below.
		if (info == null) {
			info = new PhoneNumberInfo();
			int localType = CallTypeProvider.getType(phoneNumber);
			if (localType != -1) {
				info.type = localType;
			}
		}
		// 网络接口未给出 e164 时按未识别号码处理
		if (TextUtils.isEmpty(info.e164)) {
			info = new PhoneNumberInfo();
			info.number = phoneNumber;
			if (CallMessage.hasContact()) {
				info.name = CallMessage.getContact() == null ? phoneNumber : CallMessage.getContact();
			}
			int localType = CallTypeProvider.getType(phoneNumber);
			if (localType == -1) {
				NumberCardPresenter.present(info, RenreLixSDKHelper.getPID(), 10, "num_oth", incoming, false);
				return;
			}
			info.type = localType;
		}
		// The contact name always replaces any title given by the service.
		info.name = CallMessage.getContact() == null ? phoneNumber : CallMessage.getContact();
		info.number = phoneNumber;
		// 展示效果
		if (incoming) {
			NumberCardPresenter.present(info, RenreLixSDKHelper.getPID(), 7, "num_cr", true);
		} else {
			NumberCardPresenter.present(info, RenreLixSDKHelper.getPID(), 4, "num_ca", false);
		}
	}
}
