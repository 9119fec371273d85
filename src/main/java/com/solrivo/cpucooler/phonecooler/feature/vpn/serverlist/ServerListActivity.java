/*
 * Screen that lists VPN server countries. onCreate binds the views, reads the auto-connect flag,
 * then asks the application's VPN client for servers. The callback fills the adapter with a
 * random-server entry followed by the returned countries. Tapping a row posts a SelectLocationEvent on the
 * default EventBus with the chosen country and the flag, then closes the screen.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellalin.ApiException;
import com.mellalin.ResponseCallback;
import com.mellalin.pojo.ServerItem;
import com.mellalin.pojo.ServersResponse;
import com.google.gson.Gson;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.model.SelectLocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseActivity {

    /**
     * Boolean intent extra copied into every posted SelectLocationEvent; when it is absent the value is
     * false.
     */
    public static final String KEY_AUTO_CONNECT = "auto_connect";
    private ServerListAdapter adapter;
    @BindView(R.id.lv_server_list)
    ListView lvServerList;

    @BindView(R.id.no_data)
    View mNoDataView;
    @BindView(R.id.loading_view)
    View loadingView;
    /**
     * Row to mark as selected: a country code or the random-server label.
     */
    private String selectedCountry;
    private boolean autoConnect = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_list;
    }

    private void initView() {
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ServerListAdapter(this);
        adapter.setOnServerSelectedListener(new ServerListAdapter.OnServerSelectedListener() {
            @Override
            public void onServerSelected(String country, int position) {
                // the first entry is the random server
                if (position == 0){
                    country = "";
                }
                EventBus.getDefault().post(new SelectLocationEvent(country,autoConnect));
                finish();
            }
        });
        lvServerList.setAdapter(adapter);
    }

    private void requestServers() {
        // A saved server takes precedence; otherwise the random label is marked. Either way this
        // overwrites the value onCreate took from the VPN client. getSavedServer runs twice here,
        // so the preferences are read and parsed twice.
        if (getSavedServer() != null) {
            selectedCountry = getSavedServer().getCountry();
        } else {
            selectedCountry = getString(R.string.server_list_random_server);
        }
        MainApplication.getInstance().getVpnClient().getServers(new ServersCallback(), this);
    }

    @OnClick(R.id.iv_back)
    void onButtonBackClick(){
        finish();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS_KEY", MODE_PRIVATE);
    }

    public ServerItem getSavedServer() {
        // The server is stored as JSON; an empty or missing value means nothing was saved.
        final String countryValue = getPreferences().getString("country_key_ng", "");
        return TextUtils.isEmpty(countryValue) ? null : new Gson().fromJson(countryValue, ServerItem.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (getIntent() != null)
            autoConnect = getIntent().getBooleanExtra(KEY_AUTO_CONNECT, false);
        ServerItem currentServer = MainApplication.getInstance().getVpnClient().getCountry();
        if (currentServer != null)
            selectedCountry = currentServer.getCountry();
        requestServers();
    }

    private class ServersCallback implements ResponseCallback {

        /**
         * A null response leaves the list empty and shows the no-data view. Otherwise the random
         * entry goes first with a count of 1, so it sits at position 0, the position the listener
         * treats specially.
         */
        public void showServers(ServersResponse serversResponse) {
            loadingView.setVisibility(View.GONE);
            List<ServerItem> items = new ArrayList<>();
            if (serversResponse != null) {
                items.add(new ServerItem(ServerListActivity.this.getString(R.string.server_list_random_server), 1));
                items.addAll(serversResponse.getCountries());
            }
            List<WeightedServerItem> weightedItems = new ArrayList<>();
            if (items.isEmpty())
                mNoDataView.setVisibility(View.VISIBLE);
            else {
                mNoDataView.setVisibility(View.GONE);
                adapter.clearItems();
                adapter.setSelectedCountry(selectedCountry);
                for (ServerItem item : items) {
                    // Each row gets a weight from Math.random(), which lies in [0, 1).
                    weightedItems.add(new WeightedServerItem(item.getCountry(), item.getServersCount(), Math.random()));
                }
                adapter.addItems(weightedItems);
            }
        }

        @Override
        public void failure(ApiException exception) {
            // On failure the spinner is hidden and the no-data view shown; the list is left as it
            // was.
            loadingView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }

        @Override
        public void success(Object response) {
            showServers((ServersResponse)response);
        }
    }
}
