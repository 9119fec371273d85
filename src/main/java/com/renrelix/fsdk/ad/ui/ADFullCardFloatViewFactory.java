/*
 * Builds and manages the floating cards shown around a call through one static instance.
 * createFloatView picks an optional ad card and a call card from the card style and the stored
 * card mode, wires close actions and a key listener, and logs and counts each display.
 * refreshLayout later moves the ad card's view into the call card's ad container.
 * createFullCardView builds a separate full card for a few styles, and the show and refresh
 * methods post tasks to a main-thread handler. reset clears the cards and unregisters the key
 * receiver, which closes cards on Home or recent apps and refreshes ads on unlock.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

public final class ADFullCardFloatViewFactory extends BaseFloatViewFactory implements FloatViewFactory {
	/**
	 * View of the current full card, set by createFullCardView.
	 */
	private View fullCardView;

	/**
	 * Card built by createFullCardView; removeCard clears it only when it is a FloatCardView.
	 */
	FloatCard fullCard;

	/**
	 * createFloatView only assigns this and never clears it, so it keeps its value until reset.
	 */
	FloatCard adCard;

	/**
	 * Call card chosen by style and mode in createFloatView.
	 */
	FloatCard callCard;

	/**
	 * View returned by createFloatView, taken from the call card.
	 */
	private View cardView;

	/**
	 * True when the stored card mode is "A"; it selects full-screen call cards and skips the
	 * corner backgrounds in refreshLayout.
	 */
	private boolean isFullScreen = true;

	/**
	 * Bound to the main looper so every posted task runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Eager singleton; the key receiver reaches the cards through it.
	 */
	static ADFullCardFloatViewFactory instance = new ADFullCardFloatViewFactory();

	public static ADFullCardFloatViewFactory getInstance() {
		return instance;
	}

	/**
	 * In this file only reset writes it, setting null.
	 */
	View floatView = null;

	View cachedView = null;

	/**
	 * Returns null when prefs are unavailable, or when the style shows neither an ad nor a call
	 * card and info is not marked alwaysShow.
	 */
	public final View createFloatView(PhoneNumberInfo info, final int type, final int cardStyle,
								boolean outgoing, long startTime, long duration, final boolean showTimer) {

		if (CallMonitorPrefs.getInstance() == null) {
			return null;
		}
		if (CallMonitorPrefs.showsAdCard(cardStyle)) {
			adCard = new AdCard(info, type, cardStyle, outgoing, startTime, duration, showTimer);
		} else if (!CallMonitorPrefs.showsCallCard(cardStyle) && !info.alwaysShow) {
			return null;
		}
		CallMonitorPrefs.getInstance();
		// Card mode "A" means full screen; any other value, null included, means the compact card.
		isFullScreen = "A".equals(CallMonitorPrefs.getCardMode());
		// Each branch, default included, makes the same choice: FullCallCardView in full-screen
		// mode, otherwise CallInfoCardView, so callCard is always set here.
		switch (cardStyle) {
			case 1:
			case 2:
			case 14:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			case 3:
			case 9:
			case 15:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			case 4:
			case 8:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			case 5:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			case 6:
			case 7:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			case 10:
			case 11:
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
			default:
				// NOTE 确保卡片不为空
				if (isFullScreen) {
					callCard = new FullCallCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				} else {
					callCard = new CallInfoCardView(info, type, cardStyle, outgoing, startTime, duration, showTimer);
				}
				break;
		}
		new StringBuilder(" 处理class 是").append(callCard.getClass().getSimpleName());

		if (callCard != null) {
			// Views are created before data is bound, and the view is read only afterwards.
			callCard.initViews();
			callCard.bindData();
			callCard.setCloseAction(new CloseCardAction(this));
			cardView = callCard.getView();
			// "show_num" is counted only when an ad card exists, and the log event name differs
			// too.
			if (adCard != null) {
				CallTypeUtils.log("displaycard_ad");
				CallMonitorPrefs.getInstance();
				CallMonitorPrefs.increaseCount("show_num");
			} else {
				CallTypeUtils.log("displaycard");
			}
		}

		if (adCard != null) {
			// NOTE 刷新卡片
			if (DisplayUtils.isScreenOn()) {
				refreshCards();
			}
			adCard.setCloseAction(new HideCardAction(this));
			adCard.setCallback(this);

			// Per-style display counter, keyed by the style's tag.
			final String tag = CallTypeUtils.getStyleTag(cardStyle);
			CallMonitorPrefs.getInstance();
			CallMonitorPrefs.increaseCount(tag);
			new StringBuilder().append(tag).append(" 展示次数加一");
		}

		if (cardView != null) {
			// Focus lets the view receive key events for its key listener.
			cardView.setFocusable(true);
			cardView.setFocusableInTouchMode(true);
			cardView.setOnKeyListener(new KeyUpCloseListener(this));
		}
		return cardView;
	}

	/**
	 * Stores the SDK context in the inherited field and posts a ShowFloatViewTask for the style;
	 * nothing is posted when the context is null, and any throwable is printed, not thrown.
	 */
	public final void showDelayed(int cardStyle) {
		try {
			context = RenreLixSDKHelper.getContext();
			if (context != null)
				handler.post(new ShowFloatViewTask(this, cardStyle));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public final View createFullCardView(int cardStyle) {
		// Only styles 12, 13 and 111 build a full card; any other style leaves fullCard as it was.
		if (cardStyle == 12) {
			fullCard = new FullCardView();
		} else if (cardStyle == 13) {
			fullCard = new FloatCardView();
		} else if (cardStyle == 111) {
			fullCard = new FullScreenCardView();
		}

		if (fullCard != null) {
			fullCard.initViews();
			fullCard.bindData();
			fullCard.setCloseAction(new DismissViewAction(this));
			fullCardView = fullCard.getView();
		}
		fullCardView.setFocusable(true);
		fullCardView.setFocusableInTouchMode(true);
		fullCardView.setOnKeyListener(new BackKeyDismissListener(this));
		return fullCardView;
	}

	@Override
	protected final int[] getMargins() {
		return null;
	}

	/**
	 * Like showDelayed but posts a ShowCardTask with no style, and catches only exceptions.
	 */
	public final void showFloatView() {
		try {
			context = RenreLixSDKHelper.getContext();
			if (context != null) {
				handler.post(new ShowCardTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View getCurrentView() {
		View callView = null;
		if (fullCard != null) {
			callView = fullCard.getView();
		}
		return callView;
	}

	/**
	 * Posts a StaticCloseTask to run on the main thread.
	 */
	public final void refreshDelayed() {
		if (handler != null) {
			handler.post(new StaticCloseTask(this));
		}
	}

	/**
	 * Passes the flag to the ad and call cards' release but keeps both references; a full card is
	 * released with flag 1 and dropped only when it is a FloatCardView.
	 */
	public final void removeCard(final int disActionFlag) {
		if (null != adCard) {
			adCard.release(disActionFlag);
		}

		if (null != callCard) {
		    callCard.release(disActionFlag);
		}

		if (null != fullCard && fullCard instanceof FloatCardView) {
			fullCard.release(1);
			fullCard = null;
		}
	}

	/**
	 * Rebuilds the ad card's views and data, but only once createFloatView has produced a card
	 * view.
	 */
	public final void refreshCards() {
		if (cardView != null) {
			if (adCard != null) {
				adCard.initViews();
				adCard.bindData();
			}
		}
	}

	@Override
	public final void refreshLayout() {
		if (null != callCard) {
			LinearLayout container = callCard.getAdContainer();
			if (container != null) {
				container.removeAllViews();
				if (adCard != null && adCard.getView() != null) {
					View adview = adCard.getView();
					new StringBuilder(" 当前是否为全屏：： ").append(isFullScreen);
					if (!isFullScreen) {
						adview.setBackgroundResource(R.drawable.du_caller_ad_corner_bg);
						callCard.setCardBackground(R.drawable.du_caller_blue_header_bg);
					}
					container.addView(adCard.getView());
				}
			}
		}
	}


	@Override
	protected final View getFloatView() {
		new StringBuilder("getFloatView == ").append(floatView == null);
		return floatView;
	}

	@Override
	protected final View getCachedView() {
		return cachedView;
	}

	@Override
	protected final void reset() {
		this.floatView = null;
		this.cachedView = null;
		adCard = null;
		callCard = null;
		shown = false;
		KeyEventReceiver.unregister(context);
	}

	/*
	 * The broadcastRecevier for the monitor of the HOME key press or Recent app
	 * menu key press.
	 * We mainly registered three promtions:
	 * 1.SCREEN_ON
	 * 2.USER_PRESENT
	 * 3.CLOSE_SYSTEM_DIALOGS
	 */
	public static class KeyEventReceiver extends BroadcastReceiver {

		/**
		 * Shared receiver, created on register and nulled after a successful unregister.
		 */
		private static KeyEventReceiver instance;
		/**
		 * Extra key and values that ACTION_CLOSE_SYSTEM_DIALOGS carries to say why dialogs close.
		 */
		private String reasonKey = "reason";
		private String homeKeyValue = "homekey";
		private String recentAppsValue = "recentapps";

		/**
		 * Reuses any existing instance; a registration failure is printed and ignored.
		 */
		public static void register(Context context) {
			if (instance == null)
				instance = new KeyEventReceiver();

			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				context.registerReceiver(instance, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * If unregistering throws, instance stays set, so a later call can try again.
		 */
		public static void unregister(Context context) {
			if (instance != null) {
				try {
					context.unregisterReceiver(instance);
					instance = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				if (TextUtils.equals(reason, homeKeyValue)) {
					// home key pressed
					ADFullCardFloatViewFactory.instance.removeCard(1);
					ADFullCardFloatViewFactory.instance.removeFloatView();
				} else if (TextUtils.equals(reason, recentAppsValue)) {
					// long press home key or activity manager call
					ADFullCardFloatViewFactory.instance.removeCard(1);
					ADFullCardFloatViewFactory.instance.removeFloatView();
				}
			}
			// Unlocking refreshes the ad card, covering cards created while the screen was off.
			try {
				String action = intent.getAction();
				if (Intent.ACTION_USER_PRESENT.equals(action)) {
					if (ADFullCardFloatViewFactory.instance != null) {
						ADFullCardFloatViewFactory.instance.refreshCards();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
