/*
 * Runs a step-by-step network diagnosis and shows each step as a collapsible row in a
 * RecyclerView. startChecking attaches checkListener to the ConnectCheckManager singleton and
 * starts the network check; each finished step arrives in onCheckEntity, which marks that row
 * passed or failed and starts the next step. The chain is network, then either node acquisition
 * and server, or DNS, navigation and server, or server alone. Detail lines arrive through
 * onResult, are moved onto the UI thread and are appended to the matching row by its type code.
 * Which rows exist, and so which chain runs, is fixed in showReadyState from the launch extras and
 * the node configuration.
 */
package com.alneno.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradario.network.ConnectCheckManager;
import com.dradario.network.dns1.Dns1Config;
import com.dradario.network.entity.CheckBaseEntity;
import com.dradario.network.entity.CheckBaseEntity.ConnectCheckResultEntity;
import com.dradario.network.entity.CheckDNSEntity;
import com.dradario.network.entity.CheckNavEntity;
import com.dradario.network.entity.CheckNetworkEntity;
import com.dradario.network.entity.CheckNodeEntity;
import com.dradario.network.entity.CheckServerEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.IMServerListEntity.IMServerEndpoint;
import com.dradario.network.interfaces.ConnectCheckListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.alneno.base.R;
import com.alneno.base.adapter.NetworkDetectionAdapter;
import com.alneno.base.databinding.ActivityNetworkDetectionBinding;
import com.alneno.base.entity.NetworkDetectionEntity;
import com.alneno.jimsdk.utils.SpManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Row type codes used throughout: 1 network, 2 DNS resolution, 3 navigation, 4 server connection,
 * 5 node acquisition. Row state values: 0 idle, 1 set on the step about to run, 2 passed, 3
 * failed.
 */
public class NetworkDetectionActivity extends BaseActivity<ActivityNetworkDetectionBinding> {
    /**
     * Enterprise id from the launch intent; may be null or empty, which is checked with
     * TextUtils.isEmpty wherever it changes the flow.
     */
    public String enterpriseId;
    public boolean domainCheckEnabled;
    /**
     * True while a check is in progress; onNextClick uses it to decide between starting a run and
     * resetting to the ready screen.
     */
    public boolean running = false;
    /**
     * When true, the node-acquisition chain takes priority over domainCheckEnabled, both in
     * showReadyState and in onCheckEntity.
     */
    public boolean nodeAcquisitionEnabled = false;
    public boolean validEnterpriseDomain = false;
    public NetworkDetectionAdapter networkAdapter;
    /**
     * Kept after the network step because its region is passed to both checkDns and checkNav.
     */
    public CheckNetworkEntity networkEntity;
    /**
     * Kept after the DNS step because checkNav needs its resolution result and mergeNavResult
     * needs its independent result.
     */
    public CheckDNSEntity dnsEntity;
    public CheckNodeEntity nodeEntity;

    /**
     * Packs the enterprise id and the domain-check flag as intent extras; initView reads them back
     * with the same key expressions.
     */
    public static void start(Context context, String enterpriseId, boolean checkForDomain) {
        Intent noticeIntent = new Intent(context, NetworkDetectionActivity.class);
        noticeIntent.putExtra(StringScrambler.scramble("").intern(), enterpriseId);
        noticeIntent.putExtra(StringScrambler.scramble("").intern(), checkForDomain);
        context.startActivity(noticeIntent);
    }

    /**
     * Reads the launch extras and the node configuration before any row list is built, because
     * showReadyState, called later from onEvent, depends on all four flags.
     */
    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        enterpriseId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        domainCheckEnabled = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        nodeAcquisitionEnabled = Dns1Config.fromBuildConfig().enabled;
        validEnterpriseDomain = Dns1Config.isValidDomainLabel(enterpriseId);

        setTitle(getString(R.string.network_detection_title));
        if(!TextUtils.isEmpty(enterpriseId)){
            mBinding.tvEnterprise.setVisibility(View.VISIBLE);
            mBinding.tvEnterprise.setText(getString(R.string.network_detection_enterprise,enterpriseId));
        }

        // The adapter is told whether the layout runs right to left, so rows can be mirrored.
        networkAdapter = new NetworkDetectionAdapter(R.layout.item_network_detection, XPopupUtils.isLayoutRtl(this));
        mBinding.rvNetworkDetection.setAdapter(networkAdapter);
    }

    /**
     * Wiring runs before showReadyState(true) fills the list, so the button reads "start" on first
     * display.
     */
    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onLeftBackClick);
        click(mBinding.btNext, this::onNextClick);


        networkAdapter.setOnItemChildClickListener(this::onItemChildClick);

        showReadyState(true);
    }

    private void onLeftBackClick(View view) {
        finish();
    }

    /**
     * Toggles between starting a run and abandoning it; abandoning rebuilds the idle rows and
     * labels the button as retry.
     */
    private void onNextClick(View view) {
        if(running){
           showReadyState(false);
        }else{
            startChecking();
        }
        running = !running;
    }

    /**
     * Tapping a row title expands or collapses it; rows without detail lines have nothing to show,
     * so they ignore the tap.
     */
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.ll_title) {
            NetworkDetectionEntity entity = networkAdapter.getItem(i);
            if (entity != null) {
                if (entity.getContentList().isEmpty()) {
                    return;
                }
                entity.setClose(!entity.isClose());
                // setData writes the entity back at the same position so the adapter redraws that
                // row with its new collapsed flag.
                networkAdapter.setData(i, entity);
            }
        }
    }

    /**
     * Leaving the screen mid-run resets the list to the idle state so results from the abandoned
     * run no longer reach it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(running){
            showReadyState(false);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener before the activity is gone, so the manager holds no callback into
        // a destroyed screen.
        ConnectCheckManager.getInstance().attachListener(null);
        super.onDestroy();
    }

    /**
     * Rebuilds the idle row list for the current mode. With node acquisition on and a valid
     * enterprise domain the rows are 1, 5, 4; with it on and an invalid domain only row 1 remains.
     * Domain mode gives 1, 2, 3, plus 4 when an enterprise id is set; otherwise the rows are 1 and
     * 4. The flag only picks the button label.
     */
    public final void showReadyState(boolean readyStart){
        // Setting the listener to null first means results still arriving from a previous run no
        // longer reach checkListener, so they cannot be added to the fresh rows.
        ConnectCheckManager.getInstance().attachListener(null);
        nodeEntity = null;
        List<NetworkDetectionEntity> list = new ArrayList<>();
        // The network row is always added first, so it sits at position 0; updateItemState relies
        // on that position.
        list.add(new NetworkDetectionEntity(1,
                getString(R.string.network_detection_net_connection_status), 0, true));
        if (nodeAcquisitionEnabled) {
            if (validEnterpriseDomain) {
                list.add(new NetworkDetectionEntity(5,
                        getString(R.string.network_detection_node_acquisition), 0, true));
                list.add(new NetworkDetectionEntity(4, getString(R.string.network_detection_server_connection), 0, true));
            }
        } else if (domainCheckEnabled) {
            list.add(new NetworkDetectionEntity(2, getString(R.string.network_detection_domain_name_resolution), 0, true));
            list.add(new NetworkDetectionEntity(3, getString(R.string.network_detection_navigation_connection), 0, true));
            if (!TextUtils.isEmpty(enterpriseId)) {
                list.add(new NetworkDetectionEntity(4, getString(R.string.network_detection_server_connection), 0, true));
            }
        } else {
            list.add(new NetworkDetectionEntity(4, getString(R.string.network_detection_server_connection), 0, true));
        }
        // setList replaces the whole list, dropping detail lines and states from any earlier run.
        networkAdapter.setList(list);
        mBinding.tvResult.setText(getString(R.string.network_detection_title));
        mBinding.tvType.setText(getString(R.string.network_detection_ready));
        if (readyStart) {
            mBinding.btNext.setText(getString(R.string.network_detection_start));
        }else{
            mBinding.btNext.setText(getString(R.string.network_detection_retry));
        }
    }

    /**
     * Clears earlier results, attaches the listener, and marks only the network row as running
     * before the first check is started; the later rows are marked running one by one as
     * onCheckEntity reaches them.
     */
    public final void startChecking() {
        // Cleared so a retried run never reads DNS or node data left over from the previous run.
        dnsEntity = null;
        nodeEntity = null;
        // The listener must be attached before checkNetwork is called, or the first results would
        // be lost.
        ConnectCheckManager.getInstance().attachListener(checkListener);
        mBinding.ivImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_network_detection));
        mBinding.btNext.setText(getString(R.string.network_detection_quit));
        List<NetworkDetectionEntity> itemList = networkAdapter.getData();
        // Resets every row in place: clears its detail lines, sets state 1 on the network row and
        // 0 on the rest, and collapses all of them.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).clearContent();
            if (itemList.get(i).getType() == 1) {
                itemList.get(i).setState(1);
            } else {
                itemList.get(i).setState(0);
            }
            itemList.get(i).setClose(true);
        }
        networkAdapter.setList(itemList);

        //开始检测网络状态
        ConnectCheckManager.getInstance().checkNetwork();
    }

    /**
     * Receives both detail results and finished-step entities from ConnectCheckManager; it is
     * attached only while a run is active.
     */
    public final ConnectCheckListener checkListener = new ConnectCheckListener() {
        @Override
        public void onResult(ConnectCheckResultEntity resultEntity) {
            // Results are posted to the UI thread because handling them changes views and adapter
            // data.
            runOnUiThread(() -> handleResult(resultEntity));
        }

        // Maps each result type to a row type code and a localized message, passing the result's
        // own success flag. A type that matches no branch adds nothing. URL, elapsed time and
        // status code are formatted into the message where the string needs them.
        public final void handleResult(ConnectCheckResultEntity resultEntity) {
            int resultType = resultEntity.getType();
            if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_PERMISSIONS) {
                addResult(1, getString(R.string.network_detection_net_permission_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_INTERNET) {
                addResult(1, getString(R.string.network_detection_net_device_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_CONNECT) {
                addResult(1, getString(R.string.network_detection_net_connect_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_FAIL_PERMISSIONS) {
                addResult(1, getString(R.string.network_detection_net_permission_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_FAIL_INTERNET) {
                addResult(1, getString(R.string.network_detection_net_device_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NETWORK_FAIL_CONNECT) {
                addResult(1, getString(R.string.network_detection_net_connect_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_SUCCESS_INDEPENDENT) {
                addResult(2, getString(R.string.network_detection_dns_independent_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_SUCCESS_FIRST) {
                addResult(2, getString(R.string.network_detection_dns_first_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_SUCCESS_MAIN) {
                addResult(2, getString(R.string.network_detection_dns_main_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_SUCCESS_BACKUP) {
                addResult(2, getString(R.string.network_detection_dns_sub_success), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_FAIL_INDEPENDENT) {
                addResult(2, getString(R.string.network_detection_dns_independent_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_FAIL_FIRST) {
                addResult(2, getString(R.string.network_detection_dns_first_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_FAIL_MAIN) {
                addResult(2, getString(R.string.network_detection_dns_main_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_DNS_FAIL_BACKUP) {
                addResult(2, getString(R.string.network_detection_dns_sub_fail), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_SUCCESS_NORMAL) {
                // The elapsed time is appended to an empty string so it is passed to getString as
                // text.
                addResult(3, getString(R.string.network_detection_nav_success, resultEntity.getUrl(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_SUCCESS_FALLBACK) {
                addResult(3, getString(R.string.network_detection_nav_fallback_success, resultEntity.getUrl(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_SUCCESS_OSS) {
                addResult(3, getString(R.string.network_detection_nav_oss_success, resultEntity.getUrl(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_DISABLED) {
                addResult(3, getString(R.string.network_detection_nav_fail_disabled, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_TIMEOUT) {
                addResult(3, getString(R.string.network_detection_nav_fail_timeout, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_STATE_CODE) {
                addResult(3, getString(R.string.network_detection_nav_fail_error, resultEntity.getUrl(), resultEntity.getStatusCode()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_DISABLED) {
                addResult(3, getString(R.string.network_detection_nav_fallback_fail_disabled, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_TIMEOUT) {
                addResult(3, getString(R.string.network_detection_nav_fallback_fail_timeout, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_STATE_CODE) {
                addResult(3, getString(R.string.network_detection_nav_fallback_fail_error, resultEntity.getUrl(), resultEntity.getStatusCode()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_DISABLED) {
                addResult(3, getString(R.string.network_detection_nav_oss_fail_disabled, resultEntity.getUrl(), resultEntity.getStatusCode()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_TIMEOUT) {
                addResult(3, getString(R.string.network_detection_nav_oss_fail_timeout, resultEntity.getUrl(), resultEntity.getStatusCode()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_STATE_CODE) {
                addResult(3, getString(R.string.network_detection_nav_oss_fail_error, resultEntity.getUrl(), resultEntity.getStatusCode()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_SOURCE_SUCCESS) {
                // Node source success messages carry the URL, status code and elapsed time, and
                // they go to row 5.
                addResult(5, getString(R.string.network_detection_node_source_success, resultEntity.getUrl(), resultEntity.getStatusCode(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_SOURCE_FAIL) {
                addResult(5, getString(R.string.network_detection_node_source_fail, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_SOURCE_NO_NODE) {
                addResult(5, getString(R.string.network_detection_node_source_no_node, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_PROBE_SUCCESS) {
                addResult(5, getString(R.string.network_detection_node_probe_success, resultEntity.getUrl(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_PROBE_TIMEOUT) {
                addResult(5, getString(R.string.network_detection_node_probe_timeout, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_PROBE_KEY) {
                addResult(5, getString(R.string.network_detection_node_probe_key, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_PROBE_UNREACHABLE) {
                addResult(5, getString(R.string.network_detection_node_probe_unreachable, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_NODE_PROBE_UNKNOWN) {
                addResult(5, getString(R.string.network_detection_node_probe_unknown, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_SERVER_SUCCESS) {
                // Server results go to row 4, whichever chain started the server check.
                addResult(4, getString(R.string.network_detection_server_success, resultEntity.getUrl(), resultEntity.getTimeConsuming() + ""), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT) {
                addResult(4, getString(R.string.network_detection_server_fail_disabled, resultEntity.getUrl()), resultEntity.isSuccess());
            } else if (resultType == ConnectCheckResultEntity.TYPE_SERVER_KEY) {
                addResult(4, getString(R.string.network_detection_server_fail_key, resultEntity.getUrl()), resultEntity.isSuccess());
            }
        }

        // Drives the chain: each finished-step entity closes its own row with updateItemState,
        // then marks the next row as running, shows a loading line and starts the next check, or
        // ends the run with showResult.
        @Override
        public void onCheckEntity(CheckBaseEntity entity) {
            if (entity instanceof CheckNetworkEntity) {
                networkEntity = (CheckNetworkEntity) entity;
                updateItemState(networkAdapter.indexOfType(1));
                // This branch order must match showReadyState, since the next row to update exists
                // only if showReadyState added it.
                if (nodeAcquisitionEnabled) {
                    // With an invalid enterprise domain no node or server rows exist, so the run
                    // ends right after the network step.
                    if (!validEnterpriseDomain) {
                        showResult();
                        return;
                    }
                    networkAdapter.updateItemByType(5,
                            new NetworkDetectionEntity(5,
                            getString(R.string.network_detection_node_acquisition), 1, true));
                    // The loading line is set before highlightText is called, since highlightText
                    // styles text it finds in the line's current content.
                    mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                    highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                    ConnectCheckManager.getInstance().checkNode(enterpriseId);
                } else if (domainCheckEnabled) {
                    networkAdapter.updateItemByType(2,
                            new NetworkDetectionEntity(2,
                            getString(R.string.network_detection_domain_name_resolution), 1, true));
                    if (TextUtils.isEmpty(enterpriseId)) {
                        mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                        highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                    } else {
                        mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                        highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                    }
                    // DNS resolution takes the enterprise id and the region reported by the
                    // network step.
                    ConnectCheckManager.getInstance().checkDns(enterpriseId, networkEntity.getRegion());
                } else {
                    networkAdapter.updateItemByType(4,
                            new NetworkDetectionEntity(4,
                            getString(R.string.network_detection_server_connection), 1, true));
                    mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                    highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                    // Without node or domain checks, the server list comes from the stored boot
                    // info instead of a result of this run.
                    ConnectCheckManager.getInstance().checkServer(SpManager.getInstance().getBootInfo().getIMServerListEntity());
                }
            } else if (entity instanceof CheckDNSEntity) {
                // Stored so the navigation step and mergeNavResult can reach the DNS results
                // later.
                dnsEntity = (CheckDNSEntity) entity;
                updateItemState(networkAdapter.indexOfType(2));
                networkAdapter.updateItemByType(3,
                        new NetworkDetectionEntity(3,
                        getString(R.string.network_detection_navigation_connection), 1, true));
                if (TextUtils.isEmpty(enterpriseId)) {
                    mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                    highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                } else {
                    mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                    highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                }
                // Navigation takes the same region as the DNS step and the DNS resolution result.
                ConnectCheckManager.getInstance().checkNav(enterpriseId, networkEntity.getRegion(), dnsEntity.getDnsResult());
            } else if (entity instanceof CheckNodeEntity) {
                nodeEntity = (CheckNodeEntity) entity;
                // The node step closes row 5 and hands its server list straight to the server
                // check.
                updateItemState(networkAdapter.indexOfType(5));
                networkAdapter.updateItemByType(4,
                        new NetworkDetectionEntity(4,
                        getString(R.string.network_detection_server_connection), 1, true));
                mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                ConnectCheckManager.getInstance().checkServer(nodeEntity.getServerList());
            } else if (entity instanceof CheckNavEntity) {
                CheckNavEntity navEntity = (CheckNavEntity) entity;

                updateItemState(networkAdapter.indexOfType(3));

                // With no enterprise id no server row was added, so the run ends after navigation.
                if (TextUtils.isEmpty(enterpriseId)) {
                    showResult();
                } else {
                    networkAdapter.updateItemByType(4,
                            new NetworkDetectionEntity(4,
                            getString(R.string.network_detection_server_connection),
                            1, true));
                    mBinding.tvType.setText(getString(R.string.network_detection_loading, StringScrambler.scramble("").intern()));
                    highlightText(StringScrambler.scramble("").intern(), R.color.colorPrimary);
                    // Merging must happen before getNavResult is read on the next line, because
                    // when the navigation result is null, mergeNavResult puts the independent DNS
                    // result in its place.
                    mergeNavResult(dnsEntity, navEntity);
                    ConnectCheckManager.getInstance().checkServer(navEntity.getNavResult());
                }
            } else if (entity instanceof CheckServerEntity) {
                // The server step is the last step in every chain that reaches it.
                updateItemState(networkAdapter.indexOfType(4));
                showResult();
            }
        }
    };

    /**
     * Filter for the merge: endpoints that are null or have no TCP URL are dropped, even ones from
     * the navigation result.
     */
    public static boolean hasTcpUrl(IMServerEndpoint endpoint) {
        return endpoint != null && endpoint.getTcpUrl() != null;
    }

    /**
     * Value mapper for the merge's toMap; each endpoint is stored unchanged under its TCP URL.
     */
    public static IMServerEndpoint keepEndpoint(IMServerEndpoint endpoint) {
        return endpoint;
    }

    /**
     * Merge function for duplicate TCP URLs: returning the first argument keeps the endpoint that
     * was met first in the stream.
     */
    public static IMServerEndpoint pickEndpoint(IMServerEndpoint first, IMServerEndpoint ignored) {
        return first;
    }

    // Merges the independently resolved servers into the nav result, de-duplicated by TCP url (first one wins)
    public final void mergeNavResult(CheckDNSEntity cacheDns, CheckNavEntity navEntity) {
        // If there is no navigation result, the independent DNS result, which may itself be null,
        // takes its place. If there is no independent result, or neither side has a server list,
        // the navigation result is left as it is.
        IMServerListEntity realNavResult = navEntity.getNavResult();
        IMServerListEntity independentlyDnsResult = null;
        if (cacheDns != null) {
            independentlyDnsResult = cacheDns.getIndependentlyDnsResult();
        }
        if (realNavResult == null) {
            navEntity.setNavResult(independentlyDnsResult);
            return;
        }

        if (independentlyDnsResult != null) {
            List<IMServerEndpoint> realIMServerList = realNavResult.getImServers();
            List<IMServerEndpoint> independentlyIMServerList = independentlyDnsResult.getImServers();
            if (realIMServerList == null && independentlyIMServerList == null) {
                return;
            }

            // A null server list is treated as an empty stream, so one side can be missing without
            // breaking the concat.
            Stream<IMServerEndpoint> realStream = Optional.ofNullable(realIMServerList)
                    .map(List::stream)
                    .orElse(Stream.empty());
            Stream<IMServerEndpoint> independentlyStream = Optional.ofNullable(independentlyIMServerList)
                    .map(List::stream)
                    .orElse(Stream.empty());

            // Navigation endpoints come first in the concat, and LinkedHashMap keeps encounter
            // order. For example, navigation [A(tcp1), B(tcp2)] and independent [C(tcp2), D(tcp3)]
            // give [A, B, D]: C loses to B on tcp2.
            Map<String, IMServerEndpoint> uniqueEndpoints = Stream.concat(realStream, independentlyStream)
                    .filter(NetworkDetectionActivity::hasTcpUrl)
                    .collect(Collectors.toMap(
                            IMServerEndpoint::getTcpUrl,
                            NetworkDetectionActivity::keepEndpoint,
                            NetworkDetectionActivity::pickEndpoint,
                            LinkedHashMap::new));

            // A new list replaces the server list on the navigation result, which is the object
            // later passed to checkServer.
            realNavResult.setImServers(new ArrayList<>(uniqueEndpoints.values()));
        }
    }

    /**
     * Rebuilds the type line so the first match of highlightText gets the given color and bold
     * style. The current text is read as a plain string, so any earlier spans on it are dropped.
     */
    public final void highlightText(String highlightText, int highlightColor) {
        String originalText = mBinding.tvType.getText().toString();
        int startIndex = originalText.indexOf(highlightText);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        // Text before the match is copied plain, the match is appended with both spans over its
        // exact length, then the rest is copied.
        ssBuilder.append(originalText.substring(0, startIndex));
        int highlightTextStart = ssBuilder.length();
        ssBuilder.append(highlightText);
        // The color is looked up from the resource id; both spans are exclusive, so they do not
        // grow if text is added at their edges.
        ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(highlightColor)),
                highlightTextStart, highlightTextStart + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), highlightTextStart, highlightTextStart + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.append(originalText.substring(startIndex + highlightText.length()));
        mBinding.tvType.setText(ssBuilder);
    }

    /**
     * Appends one detail line, paired with its success flag, to the row of the given type. Results
     * for a type that has no row in the current list are dropped.
     */
    public final void addResult(int type, String content, boolean success) {
        int position = networkAdapter.indexOfType(type);
        if (-1 == position) {
            return;
        }
        NetworkDetectionEntity entity = networkAdapter.getItem(position);
        if (entity != null) {
            entity.addContent(new Pair<>(content, success));
            networkAdapter.setData(position, entity);
        }
    }

    /**
     * Closes a step by setting its row to passed (2) or failed (3). Position checks guard against
     * indexOfType returning -1 for a row that is not present.
     */
    public final void updateItemState(int position) {
        if (position < 0 || position >= networkAdapter.getItemCount()) {
            return;
        }
        NetworkDetectionEntity entity = networkAdapter.getItem(position);
        if (entity != null) {
            // Row 0 is the network row, which passes only if every detail line succeeded; any
            // other row passes if at least one did. For example, a failed main DNS lookup with a
            // working backup still marks the DNS row as passed.
            boolean success = (position == 0 ? entity.allSuccess() : entity.hasSuccess());
            entity.setState(success ? 2 : 3);
            networkAdapter.setData(position, entity);
        }
    }

    /**
     * Ends the run: clears running and shows the overall verdict from the number of rows the
     * adapter counts as errors.
     */
    public final void showResult() {
        running = false;
        int errorCount;
        errorCount = networkAdapter.countErrorItems();
        if (errorCount == 0) {
            mBinding.ivImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_network_detection_success));
            mBinding.tvType.setText(getString(R.string.network_detection_good));
            mBinding.tvResult.setText(getString(R.string.network_detection_result_good));
        } else {
            mBinding.ivImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_network_detection_error));
            mBinding.tvType.setText(getString(R.string.network_detection_bad, errorCount + ""));
            mBinding.tvResult.setText(getString(R.string.network_detection_result_bad));
            // The error count is formatted into the message and then highlighted in red at its
            // first place in the line.
            highlightText(errorCount + "", R.color.color_F93A2F);
        }
        mBinding.btNext.setText(getString(R.string.network_detection_retry));
    }

    /**
     * Another entry point that opens the screen with the same extras as start.
     */
    public static void launch(Context context, String enterpriseId, boolean checkForDomain) {
        start(context, enterpriseId, checkForDomain);
    }
}
