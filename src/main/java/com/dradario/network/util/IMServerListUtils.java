/*
 * Turns an OSS race result, or a public address plus a list of address strings, into an
 * IMServerListEntity of endpoints. buildServerList sends the HTTP endpoint group and then the TCP
 * group through appendEndpoints. A running server-id counter is passed between the two groups, so
 * ids stay consecutive across them. createEndpoint parses each host:port and fills fixed load,
 * weight, latency and status values. filterValidAddresses and createServerListEntity form a second
 * path that takes plain address strings: the public address comes first and the other entries are
 * numbered from 2.
 */
package com.dradario.network.util;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceOssResultEntity;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * IM Server List 构建工具类
 * 从 OSS Race 结果构建 IM Server List
 */
public class IMServerListUtils {

    /**
     * 从 RaceOssResultEntity 构建 IMServerListEntity
     * @param appId 应用 ID
     * @param ossResult OSS Race 原始结果
     * @return 构建好的 IMServerListEntity，如果 ossResult 为 null 则返回 null
     */
    public static IMServerListEntity buildServerList(String appId, RaceOssResultEntity ossResult) {
        // A null result yields no entity at all, not an empty one.
        if (ossResult == null) {
            return null;
        }

        IMServerListEntity serverList = new IMServerListEntity();
        serverList.setAppId(appId);

        List<IMServerListEntity.IMServerEndpoint> imServerEndpoints = new ArrayList<>();
        RaceOssResultEntity.EndpointsBean endpointsBean = ossResult.getEndpoints();

        if (endpointsBean != null) {
            // Ids start at 1, and the HTTP pass returns the next free id to seed the TCP pass:
            // with two usable HTTP nodes and one TCP node, the ids are 1, 2 and then 3. The TCP
            // return value is dropped because no group follows it.
            int nextServerId = 1;
            nextServerId = appendEndpoints(endpointsBean.getHttp(), StringScrambler.scramble("").intern(), imServerEndpoints, nextServerId);
            appendEndpoints(endpointsBean.getTcp(), StringScrambler.scramble("").intern(), imServerEndpoints, nextServerId);
        }

        serverList.setImServers(imServerEndpoints);
        serverList.setBucket(ossResult.getBucket());
        return serverList;
    }

    /**
     * Adds ipList nodes and then dnsList nodes, in that order, and returns the next unused id. A
     * null bean returns the counter unchanged. The target is a raw list, so callers must pass a
     * list meant to hold IMServerEndpoint objects.
     */
    public static int appendEndpoints(RaceOssResultEntity.EndpointBean endpointBean,
                                      String protocol,
                                      List target,
                                      int nextServerId) {
        if (endpointBean == null) {
            return nextServerId;
        }

        int current = nextServerId;
        // Each list is checked for null on its own, so a bean with only DNS nodes still
        // contributes.
        if (endpointBean.getIpList() != null) {
            for (RaceOssResultEntity.NodeInfo node : endpointBean.getIpList()) {
                IMServerListEntity.IMServerEndpoint server = createEndpoint(node.getIp(), protocol, current);
                if (server != null) {
                    target.add(server);
                    // The counter advances only when an endpoint was built, so nodes that are
                    // skipped leave no gaps in the ids.
                    current++;
                }
            }
        }
        if (endpointBean.getDnsList() != null) {
            for (RaceOssResultEntity.NodeInfo node : endpointBean.getDnsList()) {
                // DNS nodes are read through getIp as well, the same as IP nodes.
                IMServerListEntity.IMServerEndpoint server = createEndpoint(node.getIp(), protocol, current);
                if (server != null) {
                    target.add(server);
                    current++;
                }
            }
        }
        return current;
    }

    /**
     * Returns null for a null or empty address, or when Utils.parseHostPort throws (the stack
     * trace is printed). Otherwise it returns an endpoint that carries a single protocol entry.
     */
    public static IMServerListEntity.IMServerEndpoint createEndpoint(String rawServer, String protocol, int serverId) {
        if (rawServer == null || rawServer.isEmpty()) {
            return null;
        }
        try {
            Utils.HostPortInfo hostPort = Utils.parseHostPort(rawServer);
            IMServerListEntity.IMServerEndpoint server = new IMServerListEntity.IMServerEndpoint();
            server.setIp(hostPort.getHost());
            server.setPort(hostPort.getPort());
            // These load, weight and latency values match the ones createServerListEntity assigns,
            // so endpoints from both paths start out equal.
            server.setLoad(0x1e);
            server.setWeight(0x32);
            server.setLatency(0x32L);
            server.setStatus(StringScrambler.scramble("").intern());
            // The id is a StringScrambler prefix followed by serverId, formatted through a
            // StringScrambler pattern.
            server.setServerId(StringScrambler.scramble("").intern() + String.format(StringScrambler.scramble("").intern(), serverId));
            List<String> protocols = new ArrayList<>();
            protocols.add(protocol);
            server.setProtocols(protocols);
            return server;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 过滤掉空地址及以特定后缀结尾的地址
     */
    public static List filterValidAddresses(String logTag, List list) {
        List<String> validAddress = new ArrayList<>();
        for (String element : (List<String>) list) {
            if (element != null && !element.isEmpty() && !element.endsWith(StringScrambler.scramble("").intern())) {
                validAddress.add(element);
            }
        }
        Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern() + list.size() + StringScrambler.scramble("").intern() + validAddress.size());

        return validAddress;
    }

    /**
     * 构建 IMServerList Entity
     */
    public static IMServerListEntity createServerListEntity(String publicAddress, List list) {
        // One status string is shared by the public endpoint and every private endpoint.
        String str = StringScrambler.scramble("").intern();
        IMServerListEntity serverList = null;
        // The list must not be null. An empty list returns null even when publicAddress is valid.
        if (list.isEmpty()) {
            return serverList;
        }
        serverList = new IMServerListEntity();
        List<IMServerListEntity.IMServerEndpoint> imServerEndpoints = new ArrayList<>();

        // The public endpoint goes first, with an empty server id. If its address fails to parse,
        // it is left out and the list holds only the private entries.
        IMServerListEntity.IMServerEndpoint qPrivatePublicServerList = new IMServerListEntity.IMServerEndpoint();
        try {
            Utils.HostPortInfo publicHostIP = Utils.parseHostPort(publicAddress);

            qPrivatePublicServerList.setIp(publicHostIP.getHost());
            qPrivatePublicServerList.setPort(publicHostIP.getPort());
            qPrivatePublicServerList.setLoad(0x1e);
            qPrivatePublicServerList.setWeight(0x32);
            qPrivatePublicServerList.setLatency(0x32L);
            qPrivatePublicServerList.setStatus(str);
            qPrivatePublicServerList.setServerId("");
            List<String> sourceProtocolList = new ArrayList<>();
            sourceProtocolList.add(StringScrambler.scramble("").intern());
            qPrivatePublicServerList.setProtocols(sourceProtocolList);
            imServerEndpoints.add(qPrivatePublicServerList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {
            String ip_port = (String) list.get(i);
            IMServerListEntity.IMServerEndpoint server = new IMServerListEntity.IMServerEndpoint();
            try {
                Utils.HostPortInfo privateHostIP = Utils.parseHostPort(ip_port);

                server.setIp(privateHostIP.getHost());
                server.setPort(privateHostIP.getPort());
                server.setLoad(0x1e);
                server.setWeight(0x32);
                server.setLatency(0x32L);
                server.setStatus(str);
                // Ids come from the index plus 2, whether or not the public entry parsed. A failed
                // entry leaves a gap: if entry 0 fails, the ids start at 3.
                server.setServerId(StringScrambler.scramble("").intern() + String.format(StringScrambler.scramble("").intern(), i + 2));
                List<String> protocolList = new ArrayList<>();
                protocolList.add(StringScrambler.scramble("").intern());
                server.setProtocols(protocolList);
                imServerEndpoints.add(server);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Unlike buildServerList, this path sets no appId or bucket.
        serverList.setImServers(imServerEndpoints);
        return serverList;
    }
}
