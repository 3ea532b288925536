/*
 * Resolves a domain through a DNS provider and turns the returned IPs into a server list, as a
 * weighted task in the race framework. execute times the lookup, then passes the IPs to
 * IMServerListManager.resolveServerList and returns the list only if it has servers. Any failure
 * is turned into an exception from updateConnectError. The OkHttp Call made during the lookup is
 * kept in a field, so cancel can abort a lookup that is still running.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.IMServerListManager;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.StandardDnsLogic;
import com.drasano.Logger;

import java.util.List;

import okhttp3.Call;

public class StandardDnsRaceTask extends BaseRaceTask<IMServerListEntity> {
    public final String domain;
    public final String dnsServer;
    /**
     * Volatile so that a Call stored by the lookup callback is visible to cancel when cancel runs
     * on another thread.
     */
    public volatile Call call;
    public final String url;
    public final boolean forceRefresh;

    public StandardDnsRaceTask(String url,String domain, String dnsServer, boolean forceRefresh, int weight, ConnectErrorEntity connectError) {
        super(weight, connectError);
        this.url = url;
        this.domain = domain;
        this.dnsServer = dnsServer;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public String getTag() {
        return TAG + StringScrambler.scramble("").intern() + domain;
    }

    @Override
    public List getFailureList() {
        // The first-DNS failure list of connectError serves as this task's failure list.
        return connectError.getFirstDnsFailure();
    }

    @Override
    public IMServerListEntity execute() {
        String currentTag = TAG;
        String debugIndependent = StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + dnsServer;
        Logger.logDebugTagged(currentTag, debugIndependent);
        // One start time is used for the cost reported on both the success path and the failure
        // path.
        long startTime = System.currentTimeMillis();
        IMServerListEntity result = null;
        try {
            Logger.logDebugTagged(currentTag, domain + StringScrambler.scramble("").intern());
            List ipList = queryDns();
            if (ipList != null && !ipList.isEmpty()) {
                Logger.logDebugTagged(currentTag, domain + StringScrambler.scramble("").intern() + ipList.size() + StringScrambler.scramble("").intern());
                Logger.logDebugTagged(currentTag, domain + StringScrambler.scramble("").intern());
                // The final false argument and forceRefresh are passed straight through, and a
                // null or empty result counts as failure.
                result = IMServerListManager.getInstance().resolveServerList(url, ipList, this.dnsServer, this.forceRefresh, this.connectError, false);
                if (result != null && result.getImServers() != null && !result.getImServers().isEmpty()) {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    String successMsg = StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + result.getImServers().size() + StringScrambler.scramble("").intern() + costTime + StringScrambler.scramble("").intern();
                    Logger.logDebugTagged(currentTag, successMsg);
                    // The success message is wrapped in an IllegalStateException and added to the
                    // independent-DNS list. An entry in that list therefore does not by itself
                    // mean a failure.
                    RuntimeException exception = new IllegalStateException(successMsg);
                    // 记录成功日志
                    connectError.getIndependentlyDnsFailure().add(new RaceFailure(TAG, exception));
                    return result;
                } else {
                    // This throw and the empty-IP throw below are both caught by the handler that
                    // follows. Both therefore leave through the same timed updateConnectError
                    // path.
                    throw new RuntimeException(StringScrambler.scramble("").intern());
                }
            } else {
                throw new RuntimeException(StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            String failMsg = StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + costTime + StringScrambler.scramble("").intern() + e.getMessage();
            // Every exception, including ones from queryDns or resolveServerList, is rethrown as
            // the result of updateConnectError, so execute never returns null.
            throw updateConnectError(StringScrambler.scramble("").intern(), failMsg, true);
        }
    }
    public final List queryDns() {
        StandardDnsRaceTask task = this;
        // Passes a callback that stores each Call the provider makes, which gives cancel a handle
        // on the in-flight request.
        return StandardDnsLogic.resolveByProvider(domain, call -> task.setCall(call));
    }

    @Override
    public void cancel() {
        String cancelCur = StringScrambler.scramble("").intern() + domain;
        Logger.logDebugTagged(TAG, cancelCur);
        // Reads the volatile field once, so the null check, the isCanceled check and cancel all
        // act on the same Call. A Call already canceled is left alone.
        Call tempCall = call;
        if (tempCall != null && !tempCall.isCanceled()) {
            tempCall.cancel();
            String cancelSuc = StringScrambler.scramble("").intern() + domain;
            Logger.logDebugTagged(TAG, cancelSuc);
        }
    }

    public final void setCall(Call call) {
        this.call = call;
    }
}
