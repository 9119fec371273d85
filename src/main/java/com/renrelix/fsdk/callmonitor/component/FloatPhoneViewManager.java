/*
 * Manages the floating caller-information window shown during a call, filling in the hooks
 * BaseFloatViewFactory uses to build, place and release it. The manager lazily creates one
 * FloatPhoneView, supplies its saved vertical position and wrap-content height, and owns the
 * Handler on which display, delayed lookup and dismiss runnables run. FloatPhoneView inflates the
 * layout and moves the window up or down as the user drags, saving y on release. A sideways swipe
 * dismisses it, and detaching cancels its lookup and clears the handler. The view reference is
 * cleared by releaseView or after a swipe removal, and the next getFloatView builds a fresh one.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallWindowUtils;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.widget.AVLoadingIndicatorView;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;

public final class FloatPhoneViewManager extends BaseFloatViewFactory {
    /**
     * Bound to the Looper of the thread that creates the manager. onDetachedFromWindow clears
     * every callback and message on it, so pending info updates and dismissals are dropped once
     * the view leaves the window.
     */
    public Handler handler = new Handler();
    /**
     * Read only when dismissTask runs, not when it is posted, so dismissThen receives whatever
     * value is set at that moment.
     */
    public Runnable pendingTask;
    public Runnable dismissTask = new PendingTaskRunnable(this);
    /**
     * Null until getFloatView builds it; releaseView and ViewRemoveRunnable set it back to null.
     * Package-visible so the runnables in this package can reach the view.
     */
    protected FloatPhoneView floatPhoneView;

    // Gives the runnables of this package access to the base class's refresh
    void refreshFloatView() {
        super.refresh(1);
    }

    @Override
    public final void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Forwards the window params to the view, whose vertical drag edits their y;
        // floatPhoneView must already exist when this is called.
        floatPhoneView.setLayoutParams(layoutParams);
    }

    @Override
    protected final View getHeaderView() {
        return null;
    }

    @Override
    protected final int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected final View getFloatView() {
        new StringBuilder("getFloatView mFloatPhoneView ").append(floatPhoneView).append(" mContext ").append(context).append(" getContext ::").append(RenreLixSDKHelper.getContext());
        // Falls back to the SDK context when none is set; if both are null no view is created and
        // null is returned.
        if (context == null) {
            context = RenreLixSDKHelper.getContext();
        }
        // A single view is built and reused until releaseView or a swipe removal clears the
        // reference.
        if (floatPhoneView == null && context != null) {
            floatPhoneView = new FloatPhoneView(this, context);
        }
        return floatPhoneView;
    }

    @Override
    protected final void releaseView() {
        floatPhoneView = null;
    }

    @Override
    protected final int[] getPosition() {
        // Only the y slot is filled; x stays 0.
        int[] position = new int[2];
        CallMonitorPrefs.getInstance();
        int centerY = DisplayUtils.getScreenSize().y / 2;
        int adHeight = DisplayUtils.dpToPx(70.0f);
        int statusBarHeight = CallWindowUtils.getStatusBarHeight();
        // Default y is the absolute value of half the screen height minus 70 dp minus the status
        // bar. Example: a 1920 px screen at density 3 with a 72 px status bar gives |960 - 210 -
        // 72| = 678.
        int offset = Math.abs(centerY - adHeight - statusBarHeight);

        int y = offset;
        // A value in KeyValueStore wins. Otherwise the value is read from CallMonitorPrefs'
        // SharedPreferences, defaulting to the computed y, and copied into KeyValueStore so later
        // calls skip the preferences. With no preferences nothing is cached and the computed y is
        // used.
        if (KeyValueStore.containsKey("params_y_coordinate")) {
            y = KeyValueStore.getInt("params_y_coordinate", y);
        } else {
            SharedPreferences preferences = CallMonitorPrefs.getPreferences();
            if (preferences != null) {
                y = preferences.getInt("params_y_coordinate", y);
                KeyValueStore.putInt("params_y_coordinate", y);
            }
        }

        position[1] = y;
        return position;
    }


    public final void showCallInfo(CallMessage callMessage) {
        // Posting keeps all view work on the handler's thread, in order with the other tasks
        // queued there.
        handler.post(new CallInfoDisplayRunnable(this, callMessage));
    }

    public final boolean isShowing() {
        // Showing means the view exists and is still attached to a parent.
        return floatPhoneView != null && floatPhoneView.getParent() != null;
    }

    /**
     * Window content whose gestures are either a vertical move of the whole window or a horizontal
     * swipe of the view; the two drag flags keep one gesture from doing both.
     */
    public static class FloatPhoneView extends FrameLayout {
        private VelocityTracker velocityTracker;
        /**
         * Screen density, used to turn the fling thresholds below from dp into pixels.
         */
        float density = 0f;
        /**
         * 手指按下时视图的X坐标
         */
        private float downX;
        /**
         * 手指在屏幕上按下的原始的X、Y坐标
         */

        private float downRawX, downRawY;
        /**
         * 上下滑动时，手指按下时布局参数的Y坐标
         */
        private int currentLayoutY;
        /**
         * 判定为快速滑动所需的最小速度
         */
        private int flingVelocityThreshold = 0;
        /**
         * FloatView 允许的最大滑动速度
         */
        private int maxFlingVelocity = 0;
        /**
         * 快速滑动所需的最小水平滑动距离
         */
        private int minFlingDistance = 0;

        /**
         * 是否是垂直滑动
         */
        private boolean isVerticalDrag = false;

        /**
         * 是否是水平滑动
         */
        private boolean isHorizontalDrag = false;

        /**
         * 水平滑动超过该距离时，才开始水平拖动
         */
        private float pagingTouchSlop;

        /**
         * 获取窗口对象，用来动态更新view
         */
        WindowManager windowManager;

        /**
         * 浮框的窗口参数，主要是获取坐标
         */
        WindowManager.LayoutParams layoutParams;

        TextView titleTv, serverTv, numberTv, appNameTv, loadingTipTv, locationTv;
        ImageView headImage;
        private ImageView closeIv;
        LinearLayout numberInfoLinear;
        View linearView, floatBg;
        AVLoadingIndicatorView loadingView;
        final FloatPhoneViewManager owner;
        String phoneNumber;
        /**
         * Set by the spam-list check; while true, lookup results leave the title and icon alone.
         */
        boolean isSpam = false;
        /**
         * Cancelled with interruption when the view is detached.
         */
        AsyncTask queryTask;
        /**
         * Time the call info was shown; PhoneInfoQueryTask delays results until 3000 ms after it.
         */
        long lastShowTime = 0L;

        /**
         * HeightAnimation grows locationTv from startHeight to startHeight + targetHeight over
         * animDuration ms; the spam gradient runs for twice that, 800 ms.
         */
        int startHeight = 0;
        int targetHeight;
        int animDuration = 400;

        public FloatPhoneView(FloatPhoneViewManager phoneViewManager, Context context) {
            super(context);
            this.owner = phoneViewManager;
            // Inflated without attaching so the layout's root params come from the file, then
            // added as the single child.
            View contentView = LayoutInflater.from(context).inflate(R.layout.renrelix_floatphoneview, this, false);

            addView(contentView);

            ViewConfiguration configuration = ViewConfiguration.get(context);
            pagingTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();

            density = context.getResources().getDisplayMetrics().density;

            // At density 3 a fling needs over 1200 px/s and over 75 px of horizontal travel.
            flingVelocityThreshold = (int) (400 * density);
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            minFlingDistance = (int) (25 * density);
            phoneViewManager.context = context;
            setBackgroundColor(0x00000000);

            titleTv = findViewById(R.id.title_tv);
            headImage = findViewById(R.id.head_iv);
            numberTv = findViewById(R.id.number_tv);
            serverTv = findViewById(R.id.server_tv);
            closeIv = findViewById(R.id.close_iv);
            floatBg = findViewById(R.id.float_bg);
            linearView = findViewById(R.id.linear);
            appNameTv = findViewById(R.id.app_name_tv);
            locationTv = findViewById(R.id.location_tv);
            numberInfoLinear = findViewById(R.id.number_info_linear);
            loadingTipTv = findViewById(R.id.loading_tip_tv);
            loadingView = findViewById(R.id.loading_view);
            findViewById(R.id.close_iv).setOnClickListener(new CloseClickListener(this, phoneViewManager));

            startHeight = 0;
            // locationTv starts collapsed at 0 px and is only opened by HeightAnimation, so the
            // location stays hidden until a lookup supplies one.
            targetHeight = locationTv.getLineHeight() + 6;
            locationTv.setHeight(startHeight);

            new StringBuilder(" locationTv >>> tempHight >> ").append(targetHeight);
        }

        final void startSpamAnimation() {
            // Animates the top gradient color across the first pair and the bottom color across
            // the second over 800 ms. RedBackgroundListener then sets the red drawable 100 ms
            // after the end.
            Animation gradientAnimation = new GradientAnimation(this, new ArgbEvaluator(), new int[]{0xFF0084FD, 0xFFFE6646}, new int[]{0xFF006BFD, 0xFFFA4822});
            gradientAnimation.setAnimationListener(new RedBackgroundListener(this));
            gradientAnimation.setDuration(animDuration * 2);
            floatBg.startAnimation(gradientAnimation);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // A cancelled AsyncTask does not call onPostExecute, so a late lookup cannot touch a
            // detached view.
            if (queryTask != null) {
                queryTask.cancel(true);
            }

            // Clears everything on the shared handler, including dismissTask and any queued
            // DelayedInfoRunnable.
            owner.handler.removeCallbacksAndMessages(null);
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            //获取相对屏幕的坐标，即以屏幕左上角为原点
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // The tracker is obtained once and reused for every gesture; it is recycled on detach.
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //以屏幕左上角为原点，设置开始的坐标值
                    downRawX = rawX;
                    downRawY = rawY;
                    // Relies on layoutParams having been set through setLayoutParams before the
                    // first touch.
                    currentLayoutY = layoutParams.y;
                    downX = getX();
                    isHorizontalDrag = isVerticalDrag = false;
                    // Width captured per gesture, used to fade alpha during a horizontal drag.
                    viewWidth = getWidth();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distanceX = Math.abs(rawX - downRawX);
                    float distanceY = Math.abs(rawY - downRawY);

                    // Direction is judged on every move from total distance since the down point.
                    // Once one drag kind starts, the other is blocked until the gesture ends.
                    boolean isVertical = distanceY > distanceX;
                    if (isVertical && !isHorizontalDrag) {
                        isVerticalDrag = true;

                        // Moves the window by the finger's vertical travel. Example: down at rawY
                        // 500 with y 678, moving to rawY 560 gives y 738.
                        int newLayoutY = (int) (rawY - downRawY) + currentLayoutY;

                        layoutParams.y = newLayoutY;
                        if (getParent() != null) {
                            windowManager.updateViewLayout(this, layoutParams);
                        }
                        return true;
                    }

                    // A horizontal drag starts only past the paging slop and on API 21 or later.
                    // Alpha falls with distance, so at half the width away the view is at 0.5.
                    if (distanceX > pagingTouchSlop && Build.VERSION.SDK_INT >= 21 && !isVerticalDrag) {
                        isHorizontalDrag = true;
                        float xOffset = rawX - downRawX;
                        float currentX = downX + xOffset;
                        setX(currentX);
                        setAlpha(1f - Math.abs(currentX) / viewWidth);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isHorizontalDrag) {
                        // Velocity in pixels per second, capped at the system's maximum fling
                        // velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocity = (int) (velocityTracker.getXVelocity(event.getPointerId(0)));

                        boolean canFling = Math.abs((int) (rawX - downRawX)) > minFlingDistance
                                && Math.abs(velocity) > flingVelocityThreshold;

                        // Example at density 3 with width 1000: 100 px at 1500 px/s is a fling and
                        // hides; 600 px slowly is past half and hides; 300 px slowly snaps back.
                        boolean needHide = canFling || Math.abs(getX()) > getWidth() / 2;

                        float currentX = getX();

                        int viewWidth = getWidth();

                        if (needHide) {
                            AnimatorSet animSet = new AnimatorSet();
                            // Slides fully off toward the side it was dragged while fading out,
                            // then ViewRemoveListener removes the view from the window.
                            animSet.playTogether(
                                    ObjectAnimator.ofFloat(this, "X", currentX > 0 ? viewWidth : -viewWidth),
                                    ObjectAnimator.ofFloat(this, "alpha", 0f)
                            );
                            animSet.setDuration(250);
                            animSet.addListener(new ViewRemoveListener(this));
                            animSet.start();
                        } else {
                            AnimatorSet animSet = new AnimatorSet();
                            animSet.playTogether(
                                    ObjectAnimator.ofFloat(this, "X", 0),
                                    ObjectAnimator.ofFloat(this, "alpha", 1f)
                            );
                            animSet.setDuration(250);
                            animSet.start();
                        }

                    } else if (isVerticalDrag) {
                        // The final y is saved on the shared background executor rather than on
                        // the touch thread.
                        AsyncTask<Void, Void, Void> asyncTask = new SaveYPositionTask(this);
                        asyncTask.executeOnExecutor(CallWindowUtils.executor);
                    }
                    isHorizontalDrag = isVerticalDrag = false;
                    break;
            }
            // Every touch is consumed, so nothing reaches views under the window.
            return true;
        }

        public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        public void setWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        /**
         * Set on ACTION_DOWN and read during moves; the release branch uses a local of the same
         * name instead.
         */
        private int viewWidth;
    }
}
