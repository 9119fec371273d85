/*
 * Turns call-state messages into call-lifecycle events. handleMessage takes a CallMessage from
 * each Message and drops it unless this app's package is the active one, the first-run waiting
 * period has passed, monitoring is enabled and the guide conditions hold; duplicates are filtered
 * too. Surviving messages drive a small state machine kept in CallStateHolder and CallTimestamps,
 * and each transition is reported to the ListenerDispatcher singleton. The constructor wires that
 * dispatcher with a NumberHandler chain and two listeners. The static callbacks hear only the
 * start of a ringing call.
 */
package com.renrelix.fsdk.callmonitor.dispatch;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.guide.GuideSceneChecker;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.handler.LocalCacheHandler;
import com.renrelix.fsdk.callmonitor.handler.NetworkHandler;
import com.renrelix.fsdk.callmonitor.handler.NumberHandler;
import com.renrelix.fsdk.callmonitor.handler.OtherNumberHandler;
import com.renrelix.fsdk.callmonitor.dispatch.listener.FloatViewListener;
import com.renrelix.fsdk.callmonitor.dispatch.listener.ListenerDispatcher;
import com.renrelix.fsdk.callmonitor.dispatch.listener.NumberLookupListener;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.ActiveSdkInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallStateHolder;
import com.renrelix.fsdk.callmonitor.util.CallTimestamps;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;

import java.util.ArrayList;

/**
 * As a Handler.Callback, messages are handled one at a time on the handler's looper.
 * CallStateHolder.instance.state uses its own codes, separate from the message codes: 1 idle, 3
 * incoming ringing, 2 incoming answered, 4 outgoing dialled, 6 outgoing connected.
 */
public final class CallStateHandler implements Handler.Callback {
    /**
     * Holds CallStateCallback objects; the raw list is cast on use and is read only by onRinging,
     * by index up to the size taken before the loop.
     */
    public static ArrayList callbacks = new ArrayList<>();
    private CallMonitorService service;

    /**
     * The dispatcher is a process-wide singleton, so a second handler replaces the listeners and
     * downstream chain set up by the first rather than adding to them.
     */
    public CallStateHandler(CallMonitorService callMonitorService) {
        this.service = callMonitorService;
        ListenerDispatcher.getInstance().clearListeners();
        GuideSceneChecker guideSceneChecker = new GuideSceneChecker();
        ListenerDispatcher.getInstance();
        LocalCacheHandler localCacheHandler = new LocalCacheHandler(guideSceneChecker);
        NumberHandler networkHandler = new NetworkHandler(guideSceneChecker);
        // Builds the chain back to front through next: OtherNumberHandler, then NetworkHandler,
        // then LocalCacheHandler. Its head becomes the dispatcher's downstream for numbers of
        // ended calls.
        networkHandler.next = localCacheHandler;
        NumberHandler otherNumberHandler = new OtherNumberHandler(guideSceneChecker);
        otherNumberHandler.next = networkHandler;
        ListenerDispatcher.setDownstream(otherNumberHandler);
        // Listeners are called in the order added, so NumberLookupListener hears each event before
        // FloatViewListener; both use the same GuideSceneChecker instance as the chain's handlers.
        NumberLookupListener numberLookupListener = new NumberLookupListener();
        numberLookupListener.guideManager = guideSceneChecker;
        ListenerDispatcher.getInstance().addListener(numberLookupListener);
        FloatViewListener floatViewListener = new FloatViewListener();
        floatViewListener.guideController = guideSceneChecker;
        ListenerDispatcher.getInstance().addListener(floatViewListener);
    }

    public static void addCallback(CallStateCallback callStateCallback) {
        callbacks.add(callStateCallback);
    }

    public static void removeCallback(CallStateCallback callStateCallback) {
        callbacks.remove(callStateCallback);
    }

    /**
     * A ringing message with an empty number changes nothing here, though handleMessage still
     * looks up its contact and dispatches onIncomingCall.
     */
    private static void onRinging(final CallMessage callMessage) {
        if (!TextUtils.isEmpty(callMessage.number)) {
            if (callbacks != null) {
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((CallStateCallback) callbacks.get(i)).onCallStart();
                }
            }
            ADFullCardFloatViewFactory.getInstance().refreshDelayed();
            CardGuideFloatViewManager.getInstance().hideOnMainThread();
            String number = callMessage.number;
            CallTimestamps.getInstance().startTime = System.currentTimeMillis();
            // Holder states 3 and 4 are kept, so a repeated ring, or one arriving while dialling
            // out, leaves state and number intact; any other state becomes ringing with this
            // number.
            if (CallStateHolder.instance.state != 3 && CallStateHolder.instance.state != 4) {
                CallStateHolder.instance.set(3, number);
            }
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // obj must be a CallMessage; it is cast here and dereferenced below without a null check.
        CallMessage callMessage = (CallMessage) message.obj;
        // Without an SDK context nothing is processed, yet the message still counts as handled.
        if (RenreLixSDKHelper.getContext() != null) {
            new StringBuilder(" handleMessage start>>  callState ").append(callMessage.state).append(" rawPhoneNumber ")
                    .append(callMessage.number);
            ActiveSdkInfo activeSdkInfo = ActiveSdkInfo.getInstance();
            String packageName = RenreLixSDKHelper.getContext().getPackageName();
            new StringBuilder("isActiveSdk.pkgName=").append(activeSdkInfo.getActivePackageName()).append(":").append(packageName);
            // Only the package recorded as active handles calls; any other package drops the
            // message.
            if (!packageName.equals(activeSdkInfo.getActivePackageName())) {
                new StringBuilder().append(RenreLixSDKHelper.getContext().getPackageName())
                        .append(" \u5e94\u7528\u65e0\u4f18\u5148\u7ea7\u5904\u7406\u8be5\u6b21 \u4efb\u52a1");
            } else {
                CallMonitorPrefs.init();
                long sessionStartTime = CallMonitorPrefs.getFirstRunTime();
                // Calls are ignored until the configured waiting period (in hours) has passed
                boolean waiting;
                // A first-run time of zero or less counts as still waiting, so no call is handled
                // until a time is stored.
                if (sessionStartTime <= 0L) {
                    waiting = true;
                } else {
                    long elapsed = System.currentTimeMillis() - sessionStartTime;
                    CallMonitorPrefs.init();
                    int waitingHours;
                    // Waiting hours come from KeyValueStore when present; otherwise from
                    // SharedPreferences (0 without them), copied into KeyValueStore so later
                    // messages take the first branch.
                    if (KeyValueStore.containsKey("adWaiting_time")) {
                        waitingHours = KeyValueStore.getInt("adWaiting_time", 0);
                    } else {
                        SharedPreferences preferences = CallMonitorPrefs.getPreferences();
                        if (preferences != null) {
                            waitingHours = preferences.getInt("adWaiting_time", 0);
                        } else {
                            waitingHours = 0;
                        }
                        KeyValueStore.putInt("adWaiting_time", waitingHours);
                    }
                    // Whole hours by integer division: with 24 waiting hours, 23.9 hours elapsed
                    // gives 23 < 24 and still waits, while exactly 24 hours proceeds. Zero or
                    // negative hours never wait.
                    if (waitingHours > 0 && elapsed / 60L / 60L / 1000L < waitingHours) {
                        new StringBuilder("\u8bbe\u7f6e\u7b49\u5f85\u65f6\u957f\u672a\u5230\u65f6\u95f4\uff1a")
                                .append(waitingHours).append(" :: ").append(elapsed / 60L / 60L / 1000L);
                        waiting = true;
                    } else {
                        waiting = false;
                    }
                }
                if (!waiting) {
                    CallMonitorPrefs.init();
                    if (CallMonitorPrefs.isEnabled()) {
                        CallMonitorPrefs.init();
                        // In simple mode nothing is handled until the guide is completed.
                        // Otherwise a stored user_guide of false blocks handling only while the
                        // guide is not dismissed; a missing key lets calls through.
                        if (CallMonitorPrefs.isSimpleMode()) {
                            if (!CallMonitorPrefs.isGuideCompleted()) {
                                return true;
                            }
                        } else {
                            CallMonitorPrefs.init();
                            if (!CallMonitorPrefs.isGuideDismissed() && KeyValueStore.containsKey("user_guide")
                                    && !KeyValueStore.getBoolean("user_guide", false)) {
                                return true;
                            }
                        }
                        // Messages that CallMessage.isDuplicate flags are dropped before the state
                        // machine sees them.
                        if (CallMessage.isDuplicate(callMessage)) {
                            new StringBuilder(" \u7535\u8bdd\u72b6\u6001\u91cd\u590d \u8fc7\u6ee4 >>>>>> ")
                                    .append(callMessage.number).append(" callState ").append(callMessage.state);
                        } else {
                            // 0: idle, 1: ringing, 2: off-hook, 3: new outgoing call
                            switch (callMessage.state) {
                                case 0:
                                    // An idle message while already idle fires no end events, so
                                    // repeated idle broadcasts are harmless.
                                    if (CallStateHolder.instance.state != 1) {
                                        // An idle broadcast may carry no number, so the number saved
                                        // while ringing or dialling is used, as for off-hook.
                                        if (TextUtils.isEmpty(callMessage.number)) {
                                            callMessage.number = CallStateHolder.instance.number;
                                        }
                                        // Read before the end events and before the reset below
                                        // sets the holder back to 1.
                                        int callState = CallStateHolder.instance.state;
                                        CallTimestamps timestamps = CallTimestamps.getInstance();
                                        String number = callMessage.number;
                                        // When the ending number matches the last timed number,
                                        // the moment it went idle is saved as lastActiveTime.
                                        if (!TextUtils.isEmpty(timestamps.lastNumber) && !TextUtils.isEmpty(number) && TextUtils.equals(timestamps.lastNumber, number)) {
                                            timestamps.lastActiveTime = System.currentTimeMillis();
                                        }
                                        // State 4 means the outgoing call never connected and is
                                        // reported as canceled; state 6 means it connected, and
                                        // its length picks the event.
                                        if (callState == 4 || callState == 6) {
                                            if (CallStateHolder.instance.state == 6) {
                                                // More than 60000 ms is a long call and 1 to 60000
                                                // ms a short one; zero or less fires neither. For
                                                // example, 45000 ms gives onShortCallEnded.
                                                if (CallTimestamps.getInstance().getDuration() > 60000L) {
                                                    ListenerDispatcher.getInstance().onLongCallEnded(callMessage);
                                                } else if (CallTimestamps.getInstance().getDuration() > 0L) {
                                                    ListenerDispatcher.getInstance().onShortCallEnded(callMessage);
                                                }
                                                CallTimestamps.getInstance().reset();
                                            } else {
                                                ListenerDispatcher.getInstance().onCallCanceled(callMessage);
                                            }
                                        } else if (callState == 2) {
                                            ListenerDispatcher.getInstance().onCallEndedFromOffHook(callMessage);
                                        } else if (callState == 3) {
                                            // Incoming call that ended without an off-hook
                                            // message.
                                            ListenerDispatcher.getInstance().onCallEndedFromRinging(callMessage);
                                        }
                                        // The contact is cleared after the end events, whose listeners read it.
                                        CallMessage.resetContact();
                                        CallTimestamps.getInstance().reset();
                                        // Back to idle with no number, ready for the next call.
                                        CallStateHolder.instance.set(1, null);
                                    }
                                    break;
                                case 1:
                                    new StringBuilder(">>>>\u6765\u7535\u8bdd \u94c3\u54cd >>>>callMessage>>>  rawPhoneNumber ")
                                            .append(callMessage.number);
                                    // Runs first, so callbacks, start time and holder state are
                                    // updated before listeners see the call.
                                    onRinging(callMessage);
                                    // The contact name is looked up first and, only if CallMessage
                                    // then reports a contact, replaced by the display name. The
                                    // static contact stays set until an idle message clears it.
                                    CallMessage.setContact(CallTypeUtils.getContactName(callMessage.number));
                                    new StringBuilder(" CALL_STATE_RINGING is Contact : ").append(CallMessage.getContact());
                                    if (CallMessage.hasContact()) {
                                        CallMessage.setContact(CallTypeUtils.getContactDisplayName(callMessage.number));
                                    }
                                    ListenerDispatcher.getInstance().onIncomingCall(callMessage);
                                    break;
                                case 2:
                                    new StringBuilder(" handleOffHookState getCallState ")
                                            .append(CallStateHolder.instance.state);
                                    // An off-hook while already answered (2) is ignored, as is one
                                    // from idle.
                                    if (CallStateHolder.instance.state != 2) {
                                        // Dialled outgoing call connected: timing starts here,
                                        // without the listener reset that answered incoming calls
                                        // get.
                                        if (CallStateHolder.instance.state == 4) {
                                            CallStateHolder.instance.state = 6;
                                            CallTimestamps.getInstance().start(callMessage.number);
                                            break;
                                        } else if (CallStateHolder.instance.state == 3) {
                                            if (TextUtils.isEmpty(callMessage.number)) {
                                                callMessage.number = CallStateHolder.instance.number;
                                            }
                                            ListenerDispatcher.getInstance().reset();
                                            CallStateHolder.instance.state = 2;
                                            CallTimestamps.getInstance().start(callMessage.number);
                                        }
                                    }
                                    break;
                                case 3:
                                    // Only an outgoing call with a number moves the holder to
                                    // dialling (4); without one the holder is untouched, yet the
                                    // contact lookup and onOutgoingCall still run.
                                    if (callMessage != null && callMessage.number != null && !TextUtils.isEmpty(callMessage.number)) {
                                        CallStateHolder.instance.set(4, callMessage.number);
                                        CallTimestamps.getInstance().startTime = System.currentTimeMillis();
                                        callMessage.outgoing = true;
                                    }
                                    CallMessage.setContact(CallTypeUtils.getContactName(callMessage.number));
                                    new StringBuilder(" NEW_OUTGOING_CALL is Contact : ").append(CallMessage.getContact());
                                    if (CallMessage.hasContact()) {
                                        CallMessage.setContact(CallTypeUtils.getContactDisplayName(callMessage.number));
                                    }
                                    ListenerDispatcher.getInstance().onOutgoingCall(callMessage);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Every path, including the early returns above, reports the message as handled.
        return true;
    }
}
