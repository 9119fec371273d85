/*
 * Runs a VPN session screen. It binds to the app's AFClientService and to an AFConnectionService
 * built in onCreate, then turns button taps into an anonymous login, a credentials request over
 * TCP or UDP, and a connect or disconnect. Service callbacks and state changes all lead to
 * updateConnectionUi, which repaints the text, background and shield, runs a once-a-second session
 * clock and cancels the 20-second connect timeout. A connectivity receiver and EventBus
 * subscribers feed network loss, server picks and auto-connect requests back in. A handler samples
 * device-wide byte counters every 1.5 seconds for the speed readout. The shared flags connecting
 * and serviceConnected block user actions while work is pending.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellalin.AFClientService;
import com.mellalin.AFConnectionService;
import com.mellalin.ApiException;
import com.mellalin.Protocol;
import com.mellalin.ResponseCallback;
import com.mellalin.exceptions.UnauthorizedException;
import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.ServerItem;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.NetworkUtils;
import com.solrivo.cpucooler.phonecooler.feature.vpn.model.AutoConnectVpnEvent;
import com.solrivo.cpucooler.phonecooler.feature.vpn.model.ConnectionStatus;
import com.solrivo.cpucooler.phonecooler.feature.vpn.model.Info;
import com.solrivo.cpucooler.phonecooler.feature.vpn.model.SelectLocationEvent;
import com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist.ServerListActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.CountryFlagHelper;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.TrafficFormatter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.base.ui.anim.listener.AnimationListenerAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own service, state and response callback. The success and failure methods below
 * receive only the credentials request, because login uses a separate anonymous callback.
 */
public class VPNActivity extends BaseActivity
        implements AFConnectionService.ServiceConnectionCallbacks,
        AFConnectionService.VPNConnectionStateListener,
        ResponseCallback {

    /**
     * Intent extra flag. When it is true, the next NOT_CONNECTED state change starts a connection
     * and clears the flag, so it fires only once.
     */
    public static final String AUTO_CONNECT = "auto_connect";

    @BindView(R.id.country_name) TextView mTvVPNConnectCountry;
    @BindView(R.id.tv_time_connected) TextView mTvTimeConnect;
    @BindView(R.id.tv_data_upload_unit) TextView tvUploadUnit;
    @BindView(R.id.tv_data_download) TextView tvDownloadSpeed;
    @BindView(R.id.tv_data_upload) TextView tvUploadSpeed;
    @BindView(R.id.tv_data_download_unit) TextView tvDownLoadUnit;
    @BindView(R.id.tv_vpn_connect_message) TextView mTvVPNConnectMessage;
    @BindView(R.id.iv_flag) ImageView mIvFlag;
    @BindView(R.id.image_connect_state) ImageView mIvConnectState;
    @BindView(R.id.layout_root) View mMainBackground;
    @BindView(R.id.button_connect_state) View mViewButtonConnect;
    @BindView(R.id.iv_round_anim) View mViewAnimRound;
    @BindView(R.id.iv_round_default) View mViewDefaultRound;

    /**
     * Client obtained from MainApplication. connectVpn and selectServer read the client again from
     * the application rather than using this field.
     */
    private AFClientService clientService;
    /**
     * Built once in setUpVpnService. It receives the lifecycle calls onStart, onStop, onDestroy
     * and onActivityResult.
     */
    private AFConnectionService connectionService;
    /**
     * Holds only the no-internet dialog, so a repeat can replace it and regained connectivity can
     * dismiss it.
     */
    private AlertDialog dialog;
    /**
     * True from startConnectTimeout until a CONNECTED or NOT_CONNECTED repaint, a failure, a
     * timeout or a disconnect. While it is true, the connect button and the server picker ignore
     * taps.
     */
    private boolean connecting = false;
    /**
     * Main-thread handler that runs the timeout, clock and traffic tasks. onDestroy clears
     * everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds since the service's traffic start time. Each clock tick refreshes it, and the
     * result screen receives it.
     */
    private long connectedTime = 0L;
    /**
     * Set together with countryCode by updateCountry and passed to the result screen.
     */
    private String countryName = "";
    private String countryCode;
    /**
     * Mirrors isServiceConnected at the last repaint; while it is false, connect taps are ignored.
     * It starts true, and the first updateConnectionUi call in setUpVpnService overwrites it.
     */
    private boolean serviceConnected = true;

    /**
     * Order matters here. The connection service must exist before updateConnectionUi queries it.
     * The direct onConnectivityChangedEvent(null) call then either sets the traffic baseline and
     * starts sampling or shows the no-internet dialog. The connectivity receiver registered last
     * is unregistered in onDestroy.
     */
    private void setUpVpnService() {
        this.clientService = ((MainApplication) getApplication()).getVpnClient();
        connectionService = AFConnectionService.getInstance()
                .newBuilder(getApplicationContext())
                .addConnectionCallbacksListener(this)
                .addVPNConnectionStateListener(this)
                .setName(getString(R.string.app_name))
                .setNotificationIcon(R.mipmap.ic_launcher)
                .build();
        updateCountry(clientService.getCountry());
        updateConnectionUi();
        sendBroadcast(new Intent(this, ServiceStarterReceiver.class));
        onConnectivityChangedEvent(null);
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Turns system connectivity broadcasts for Wi-Fi or mobile networks into an Info event, which
     * EventBus delivers to onConnectivityChangedEvent.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Any exception while reading the network extra or its type is printed and
                    // dropped, so a malformed broadcast does not end the activity.
                    try {
                        NetworkInfo info = data.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            EventBus.getDefault().post(new Info());
                            info.isConnected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vpn;
    }

    /**
     * Works out the label and flag for the chosen server. A null server shows the random-server
     * label with an empty code, and a code equal to that label is shown unchanged. Any other code
     * is treated as a region and shown as its display name in the default locale plus a trailing
     * space; for example, "FR" becomes "France " in an English locale. Both fields are stored for
     * the result screen.
     */
    private void updateCountry(ServerItem country) {
        String name;
        String code;
        if (country == null) {
            name = getString(R.string.server_list_random_server);
            code = "";
        } else {
            code = country.getCountry();
            if (getString(R.string.server_list_random_server).equals(code)) {
                name = code;
            } else {
                name = new Locale("", code).getDisplayCountry() + " ";
            }
        }
        countryName = name;
        countryCode = code;
        this.mTvVPNConnectCountry.setText(countryName);
        this.mIvFlag.setImageResource(CountryFlagHelper.getFlagResource(countryCode));
    }

    /**
     * Runs from success once credentials arrive. The activity is also passed in as the listener
     * for this connection.
     */
    public void connectWithCredentials(CredentialsResponse credentialsResponse) {
        this.connectionService.connect(credentialsResponse, this);
        updateConnectionUi();
    }

    /**
     * Stores and shows the server only when it differs from the client's current one. That happens
     * when nothing is stored, when the new item is null (random), or when the codes differ.
     * Example: with "US" stored, picking "US" changes nothing, while picking "DE" updates both the
     * client and the label.
     */
    public void selectServer(ServerItem item) {
        AFClientService client = ((MainApplication) getApplication()).getVpnClient();
        if (client.getCountry() == null || item == null || !client.getCountry().getCountry().equals(item.getCountry())) {
            client.setCountry(item);
            updateCountry(item);
        }
    }

    /**
     * Ignored while offline (the dialog shows instead), while a connect is pending, or while the
     * service is not bound. In DISCONNECTING the disconnect is issued again and then a connect
     * starts. In CONNECTED the user must confirm, after which the VPN disconnects and the result
     * screen opens. Every other state starts a connection.
     */
    @OnClick(R.id.button_connect_state)
    void actionConnectVPN() {
        if (!NetworkUtils.isNetworkAvailable(VPNActivity.this)) {
            showNoInternetDialog();
            return;
        }
        if (connecting || !serviceConnected) {
            return;
        }
        final AFConnectionService.VPNConnectionState state = this.connectionService.getVPNConnectionState();
        switch (state) {
            case DISCONNECTING:
                disconnectVpn();
                connectVpn();
                break;
            case CONNECTED:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.main_disconnect_vpn_title)
                        .setNegativeButton(R.string.main_disconnect_vpn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.main_disconnect_vpn_disconnect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disconnectVpn();
                        openResultScreen();
                    }
                }).create().show();
                break;
            default:
                connectVpn();
                break;
        }
    }

    private void showNoInternetDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.vpn_no_internet)
                .setCancelable(false)
                .setPositiveButton(R.string.vpn_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Starts the spinner first, so feedback shows even when a login is needed. Without a session
     * it logs in anonymously, and that login's success calls back here. With a session it requests
     * credentials only from NOT_CONNECTED or DISCONNECTING, arming the 20-second timeout first.
     * The "use_tcp" preference defaults to false, so UDP is used unless it is set. In CONNECTING
     * or CONNECTED only the animation restarts.
     */
    private void connectVpn() {
        startConnectingAnimation();
        if (!MainApplication.getInstance().getVpnClient().isLoggedIn()) {
            loginAnonymously();
        } else {
            AFConnectionService.VPNConnectionState state = this.connectionService.getVPNConnectionState();
            if (AFConnectionService.VPNConnectionState.NOT_CONNECTED.equals(state) ||
                    AFConnectionService.VPNConnectionState.DISCONNECTING.equals(state)) {
                startConnectTimeout();
                Protocol protocol = this.getSharedPreferences("smartphonecooler_vpn_sharedprefs", MODE_PRIVATE).getBoolean("use_tcp", false) ? Protocol.TCP : Protocol.UDP;
                clientService.getCredentials(protocol, this);
            }
        }
    }

    /**
     * Registered between onStart and onStop for the app's reboot action. Unless the activity is
     * finishing, it resets the spinner and shows an update notice.
     */
    private BroadcastReceiver rebootReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                showDefaultRound();
                new AlertDialog.Builder(VPNActivity.this)
                        .setTitle(R.string.vpn_updated_title)
                        .setMessage(R.string.vpn_updated_description)
                        .setPositiveButton(R.string.vpn_okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    };

    /**
     * A CONNECTED repaint, onConnected and disconnectVpn all cancel this. If none of them happens
     * within 20 seconds, connectTimeoutTask runs.
     */
    private void startConnectTimeout() {
        connecting = true;
        this.handler.postDelayed(connectTimeoutTask, 20000L);
    }

    /**
     * stopTimer first removes any queued tick, so two tick chains never run at once. The first
     * update appears after one second.
     */
    private void startTimer() {
        stopTimer();
        mTvTimeConnect.setVisibility(View.VISIBLE);
        this.handler.postDelayed(timerTask, 1000L);
    }

    /**
     * After 20 seconds without a connection, shows a no-server toast and posts the current state
     * with the extra true flag. It then clears connecting, restores the idle ring and disconnects.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(VPNActivity.this, getString(R.string.main_do_not_find_server), Toast.LENGTH_SHORT).show();

            AFConnectionService.VPNConnectionState state = VPNActivity.this.connectionService.getVPNConnectionState();
            EventBus.getDefault().post(new ConnectionStatus(state, true));

            connecting = false;
            showDefaultRound();
            disconnectVpn();
        }
    };

    /**
     * Shows the bytes received and sent device-wide since the previous sample, then resets the
     * baseline and reposts itself for 1.5 seconds later. Math.abs keeps the figure non-negative if
     * a counter goes down. Example: previous rx 10,000 and current 160,000 give 150,000 to
     * TrafficFormatter. An exception skips the repost, which ends the loop, and clears
     * trafficMonitoring.
     */
    private Runnable trafficTask = new Runnable() {
        public void run() {
            try {
                // Marks the loop as running, so onConnectivityChangedEvent does not start a second
                // one.
                trafficMonitoring = true;
                long newRx = Math.abs(TrafficStats.getTotalRxBytes() - lastRxBytes);
                long newTx = Math.abs(TrafficStats.getTotalTxBytes() - lastTxBytes);

                String[] dataDown = TrafficFormatter.formatBytes(newRx);
                tvDownloadSpeed.setText(dataDown[0]);
                tvDownLoadUnit.setText(dataDown[1] + "/s");

                String[] dataUp = TrafficFormatter.formatBytes(newTx);
                tvUploadSpeed.setText(dataUp[0]);
                tvUploadUnit.setText(dataUp[1] + "/s");
                lastRxBytes = TrafficStats.getTotalRxBytes();
                lastTxBytes = TrafficStats.getTotalTxBytes();
                handler.postDelayed(trafficTask, 1500);
            } catch (Exception e) {
                trafficMonitoring = false;
                e.printStackTrace();
            }
        }
    };

    /**
     * Recomputes elapsed time from the service's start time each second instead of counting ticks.
     * Example: 3,725,000 ms gives 1 hour, then 125,000 ms left gives 2 minutes, then 5 seconds,
     * shown as "01:02:05".
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            long startTime = connectionService.getTrafficStats().getStartTime();
            connectedTime = System.currentTimeMillis() - startTime;
            long hour = TimeUnit.MILLISECONDS.toHours(connectedTime);
            long minute = TimeUnit.MILLISECONDS.toMinutes(connectedTime - TimeUnit.HOURS.toMillis(hour));
            long second = TimeUnit.MILLISECONDS.toSeconds(connectedTime - TimeUnit.HOURS.toMillis(hour) - TimeUnit.MINUTES.toMillis(minute));
            mTvTimeConnect.setText(String.format(java.util.Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Cancels ticks and resets the hidden clock to zero, so a later start begins from a clean
     * display.
     */
    private void stopTimer() {
        mTvTimeConnect.setVisibility(View.INVISIBLE);
        this.handler.removeCallbacks(timerTask);
        mTvTimeConnect.setText("00:00:00");
    }

    /**
     * The single place that maps service state to the screen. If the service is not bound, it only
     * records serviceConnected as false and leaves the screen as it is. NOT_CONNECTED restores the
     * idle look and stops the clock. CONNECTED restores the ring, starts the clock, refreshes the
     * server label and cancels the timeout. DISCONNECTING and CONNECTING change only the text and
     * icon, and leave connecting as it is.
     */
    private void updateConnectionUi() {
        if (connectionService.isServiceConnected()) {
            serviceConnected = true;
            final AFConnectionService.VPNConnectionState state = this.connectionService.getVPNConnectionState();
            switch (state) {
                case NOT_CONNECTED:
                    connecting = false;
                    mTvVPNConnectMessage.setText(R.string.vpn_connect);
                    mMainBackground.setBackgroundResource(R.drawable.main_shape_gradient_overheat_1);
                    mIvConnectState.setImageResource(R.drawable.vpn_ic_letsconnect_shield);
                    stopTimer();
                    break;
                case DISCONNECTING:
                    mTvVPNConnectMessage.setText(R.string.main_disconnect_vpn_disconnecting);
                    break;
                case CONNECTING:
                    mTvVPNConnectMessage.setText(R.string.vpn_connecting);
                    mIvConnectState.setImageResource(R.drawable.vpn_ic_connecting);
                    break;
                case CONNECTED:
                    showDefaultRound();
                    connecting = false;
                    mTvVPNConnectMessage.setText(R.string.vpn_connected);
                    mTvTimeConnect.setVisibility(View.VISIBLE);
                    mMainBackground.setBackgroundResource(R.drawable.main_shape_gradient_great_1);
                    startTimer();
                    updateCountry(clientService.getCountry());
                    mIvConnectState.setImageResource(R.drawable.vpn_ic_connected_shield);
                    this.handler.removeCallbacks(connectTimeoutTask);
                    break;
                default:
                    break;
            }
        } else {
            serviceConnected = false;
        }
    }

    /**
     * Builds a summary from the service's byte counters, the server and the connected time, then
     * opens ResultConnectVPNActivity. Nothing opens when no traffic stats are available.
     */
    private void openResultScreen() {
        final AFConnectionService.TrafficStats trafficStats = AFConnectionService.getInstance().getTrafficStats();
        if (trafficStats != null) {
            long download = trafficStats.getBytesIn();
            long upload = trafficStats.getBytesOut();
            Bundle bundle = new Bundle();
            bundle.putLong("upload_data", upload);
            bundle.putLong("download_data", download);
            bundle.putString("country_name", countryName);
            bundle.putString("country_code", countryCode);
            bundle.putLong("time_used", connectedTime);
            Intent intent = new Intent(VPNActivity.this, ResultConnectVPNActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Repaints while the system permission prompt is pending.
     */
    @Override
    public void onVPNPermissionRequested() {
        updateConnectionUi();
    }

    /**
     * A refusal ends the attempt: the ring comes back, connecting is cleared and a long toast
     * explains why.
     */
    @Override
    public void onVPNPermissionGranted(boolean enabled) {
        if (!enabled) {
            showDefaultRound();
            connecting = false;
            Toast.makeText(VPNActivity.this, R.string.main_vpn_permission_not_granted, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears connecting and cancels the pending timeout along with the disconnect, so a stopped
     * attempt never later reports that no server was found.
     */
    private void disconnectVpn() {
        connecting = false;
        this.connectionService.disconnect();
        this.handler.removeCallbacks(connectTimeoutTask);
    }

    /**
     * Repaints and rebroadcasts the state to EventBus subscribers. On NOT_CONNECTED it consumes
     * the AUTO_CONNECT extra, which onSelectLocationEvent or the launching intent may have set.
     * The flag is cleared before connectVpn, so this reconnect happens only once.
     */
    @Override
    public void onVPNConnectionStateChanged(AFConnectionService.VPNConnectionState state) {
        updateConnectionUi();

        EventBus.getDefault().post(new ConnectionStatus(state));

        if (state == AFConnectionService.VPNConnectionState.NOT_CONNECTED && getIntent().getBooleanExtra(AUTO_CONNECT, false)) {
            getIntent().putExtra(AUTO_CONNECT, false);
            connectVpn();
        }
    }

    /**
     * Logs in with no account under the "anonymous" name. Success calls connectVpn again, which
     * now takes the credentials path. Failure resets the button text, the flag and the ring, and
     * shows an unreachable toast.
     */
    private void loginAnonymously() {
        this.clientService.login(null, "anonymous", new ResponseCallback() {
            @Override
            public void success(Object result) {
                onLoginSuccess((LoginResponse) result);
            }

            @Override
            public void failure(ApiException exception) {
                connecting = false;
                mTvVPNConnectMessage.setText(R.string.vpn_connect);
                Toast.makeText(VPNActivity.this, R.string.main_unreachable, Toast.LENGTH_SHORT).show();
                showDefaultRound();
            }

            private void onLoginSuccess(LoginResponse response) {
                connectVpn();
            }
        });
    }

    @Override
    public void success(Object result) {
        connectWithCredentials((CredentialsResponse) result);
    }

    /**
     * Shows the connect error and repaints. When the cause or its own cause is
     * UnauthorizedException, the session is dropped and a new anonymous login starts, which
     * reconnects through connectVpn.
     */
    @Override
    public void failure(ApiException exception) {
        showDefaultRound();
        this.handler.removeCallbacks(connectTimeoutTask);
        Throwable cause = exception.getCause();
        Toast.makeText(VPNActivity.this, R.string.main_unable_to_connect, Toast.LENGTH_SHORT).show();
        updateConnectionUi();
        Throwable deepCause = cause.getCause();
        if ((cause instanceof UnauthorizedException) || (deepCause instanceof UnauthorizedException)) {
            this.clientService.destroySession();
            loginAnonymously();
        }
    }

    /**
     * Sticky, so an event posted before onCreate registers this activity is still delivered at
     * registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAutoConnectVpnEvent(AutoConnectVpnEvent event) {
        connectVpn();
    }

    /**
     * Receiver registration here is paired with its removal in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.registerReceiver(rebootReceiver, new IntentFilter("com.solrivo.cpucooler.phonecooler.ACTION_REBOOT"));
        if (connectionService != null) {
            connectionService.onStart();
        }
    }

    /**
     * Request 16 shows an error unless it was cancelled, and it is not forwarded. Every other
     * request goes to the connection service. For request 34 with result 2, the VPN first
     * disconnects and a new anonymous login starts.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (resultCode != Activity.RESULT_CANCELED) {
                showMessage(getString(R.string.error),
                        getString(R.string.main_unable_to_send_invitations), this);
            }
        } else {
            if (requestCode == 34) {
                if (resultCode == 2) {
                    disconnectVpn();
                    loginAnonymously();
                }
            }
            this.connectionService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static helper that shows a cancelable dialog with one OK button on any given context.
     */
    public static void showMessage(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.unregisterReceiver(rebootReceiver);
        if (connectionService != null) {
            connectionService.onStop();
        }
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Posted so it runs after layout, when the button's height is known. The shield is sized
        // to a third of that height; for example, 300 px gives a 100 px square.
        mViewButtonConnect.post(new Runnable() {
            @Override
            public void run() {
                int size = mViewButtonConnect.getHeight();
                mIvConnectState.getLayoutParams().width = size / 3;
                mIvConnectState.getLayoutParams().height = size / 3;
                mIvConnectState.requestLayout();
            }
        });
        setUpVpnService();
    }

    /**
     * Releases the service first, then every task queued on the handler (clock, timeout, traffic),
     * then the connectivity receiver and EventBus.
     */
    @Override
    protected void onDestroy() {
        if (this.connectionService != null) {
            this.connectionService.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(null);
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Once the service is bound, repaints with real state and drops any pending timeout.
     */
    @Override
    public void onConnected() {
        updateConnectionUi();
        this.handler.removeCallbacks(connectTimeoutTask);
    }

    /**
     * When the service is lost, the repaint records serviceConnected as false, which blocks
     * connect taps.
     */
    @Override
    public void onConnectionSuspended(final int cause) {
        showDefaultRound();
        updateConnectionUi();
    }

    /**
     * Handles a server pick, where an empty name means random and stores null. If a session is
     * active or changing, AUTO_CONNECT is set, so the NOT_CONNECTED that follows the disconnect
     * below reconnects to the new server. If idle and the event is enabled, a connect is queued
     * one second later. disconnectVpn always runs immediately, before either reconnect path.
     */
    @Subscribe
    public void onSelectLocationEvent(final SelectLocationEvent event) {
        final String name = event.getName();
        Log.i("VPNProxy", "Country: " + name);
        selectServer(TextUtils.isEmpty(name) ? null : new ServerItem(name, -1));
        if (connectionService.getVPNConnectionState() != AFConnectionService.VPNConnectionState.NOT_CONNECTED) {
            getIntent().putExtra(AUTO_CONNECT, true);
        } else if (event.isEnabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectVpn();
                }
            }, 1000);
        }
        disconnectVpn();
    }

    /**
     * Opens the server list only when online, not connecting, and not in CONNECTING or
     * DISCONNECTING.
     */
    @OnClick(R.id.container_pick_location)
    void onClickChooseServerButton() {
        if (!NetworkUtils.isNetworkAvailable(VPNActivity.this)) {
            showNoInternetDialog();
            return;
        }
        if (connecting) return;
        final AFConnectionService.VPNConnectionState state = this.connectionService.getVPNConnectionState();
        if (state == AFConnectionService.VPNConnectionState.CONNECTING ||
                state == AFConnectionService.VPNConnectionState.DISCONNECTING) {
            return;
        }
        startActivity(new Intent(VPNActivity.this, ServerListActivity.class));
    }

    @OnClick(R.id.layout_back)
    void backApp() {
        finish();
    }

    /**
     * Cross-fades from the static ring to the animated one over one second. The animated ring then
     * spins endlessly around its centre, one turn every 2 seconds, until showDefaultRound clears
     * it.
     */
    private void startConnectingAnimation() {
        AlphaAnimation alphaAnimationHide = new AlphaAnimation(1, 0);
        alphaAnimationHide.setDuration(1000);
        alphaAnimationHide.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mViewDefaultRound.clearAnimation();
                mViewDefaultRound.setVisibility(View.INVISIBLE);
            }
        });
        mViewDefaultRound.startAnimation(alphaAnimationHide);
        AlphaAnimation alphaAnimationShow = new AlphaAnimation(0, 1);
        alphaAnimationShow.setDuration(1000);
        alphaAnimationShow.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mViewAnimRound.clearAnimation();
                mViewAnimRound.setVisibility(View.VISIBLE);
                RotateAnimation roundAnimation = new RotateAnimation(
                        0,
                        360f,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                roundAnimation.setInterpolator(new LinearInterpolator());
                roundAnimation.setRepeatCount(Animation.INFINITE);
                roundAnimation.setDuration(2000);
                mViewAnimRound.startAnimation(roundAnimation);
            }
        });
        mViewAnimRound.startAnimation(alphaAnimationShow);
    }

    /**
     * Reverses the connecting animation: stops the spin, then fades the animated ring out and the
     * static ring in, one second each.
     */
    private void showDefaultRound() {
        mViewAnimRound.clearAnimation();
        AlphaAnimation alphaAnimationHide = new AlphaAnimation(1, 0);
        alphaAnimationHide.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mViewAnimRound.clearAnimation();
                mViewAnimRound.setVisibility(View.INVISIBLE);
            }
        });
        alphaAnimationHide.setDuration(1000);
        mViewAnimRound.startAnimation(alphaAnimationHide);
        AlphaAnimation alphaAnimationShow = new AlphaAnimation(0, 1);
        alphaAnimationShow.setDuration(1000);
        alphaAnimationShow.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mViewDefaultRound.clearAnimation();
                mViewDefaultRound.setVisibility(View.VISIBLE);
            }
        });
        mViewDefaultRound.startAnimation(alphaAnimationShow);
    }

    /**
     * True while the traffic loop is scheduled or running.
     */
    private boolean trafficMonitoring = false;

    /**
     * Called on connectivity broadcasts and once from setUpVpnService. Offline, it stops sampling,
     * drops a live VPN, zeroes the readouts via formatBytes(0) and shows the dialog. Online, it
     * dismisses the dialog and resets the baseline to the current counters, so the first sample
     * covers only the next 1.5 seconds. It then starts the loop unless it is already running.
     */
    @Subscribe
    public void onConnectivityChangedEvent(Info event) {
        if (!NetworkUtils.isNetworkAvailable(VPNActivity.this)) {
            handler.removeCallbacks(trafficTask);
            if (connectionService.getVPNConnectionState() == AFConnectionService.VPNConnectionState.CONNECTED) {
                disconnectVpn();
            }
            trafficMonitoring = false;
            String[] dataDown = TrafficFormatter.formatBytes(0);
            String[] dataUp = TrafficFormatter.formatBytes(0);
            tvDownloadSpeed.setText(dataDown[0]);
            tvDownLoadUnit.setText(dataDown[1] + "/s");
            tvUploadSpeed.setText(dataUp[0]);
            tvUploadUnit.setText(dataUp[1] + "/s");
            showNoInternetDialog();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            lastRxBytes = TrafficStats.getTotalRxBytes();
            lastTxBytes = TrafficStats.getTotalTxBytes();
            if (!trafficMonitoring) {
                trafficMonitoring = true;
                handler.postDelayed(trafficTask, 1500);
            }
        }
    }

    /**
     * Device-wide byte totals at the last sample, set before the loop starts and after each
     * sample.
     */
    private long lastRxBytes;
    private long lastTxBytes;
}
