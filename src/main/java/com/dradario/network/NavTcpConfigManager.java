/*
 * Finds the IM server endpoints a client connects to, by several routes: DNS lookups of fixed
 * domains whose answers are decoded into address-and-port lines, sets of race tasks run through
 * RaceExecutor under fixed timeouts, a storage-bucket fetch, and host lists stored in MMKV plus a
 * built-in preset. Each route records what went wrong, and often how long it took, as RaceFailure
 * entries on the caller's ConnectErrorEntity, and sets sub-module and error-type codes on its
 * ErrorCodeBuilder, so one entity gathers the diagnosis of a whole connect attempt. resolveHost
 * tries the DNS path first and falls back to the stored hosts. applyFallbackEndpoints refreshes
 * those stored hosts from a server list that was already fetched. The class keeps no state of its
 * own beyond the shared singleton.
 */
package com.dradario.network;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.race.IndependentlyDnsRaceTask;
import com.dradario.network.race.RaceDNSTask;
import com.dradario.network.race.RaceWithOss;
import com.dradario.network.race.StandardDnsRaceTask;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.DecoderUtil;
import com.dradario.network.util.IMServerListUtils;
import com.dradario.network.util.Utils;
import com.drasano.Logger;
import com.drasano.code.ErrorCodeBuilder;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.Joiner;

public class NavTcpConfigManager {
    /**
     * Shared singleton, published through getInstance. It is volatile so a thread that sees a
     * non-null reference also sees a fully built object, which double-checked locking relies on.
     */
    public static volatile NavTcpConfigManager instance;

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NavTcpConfigManager getInstance() {
        if (instance == null) {
            synchronized (NavTcpConfigManager.class) {
                if (instance == null) {
                    instance = new NavTcpConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns decoded DNS lines into nodes with weight 100, tagged with the domain that produced
     * them. Each line is split with String.split, so the separator is read as a regular
     * expression. The first field is the address and the second the port. For example, a line
     * whose fields are an address and 443 gives a node on port 443. Lines that are empty, end with
     * a fixed marker, or have fewer than two fields are logged and skipped, so the result can be
     * shorter than the input.
     */
    public final List<NavigationNodeEntity> parseNodes(String[] lines, String domain) {
        String tag = StringScrambler.scramble("").intern();
        List<NavigationNodeEntity> list = new ArrayList<>();
        for (String line : lines) {
            if (TextUtils.isEmpty(line)) continue;
            // Lines ending in this marker are dropped before any split is attempted, so they never
            // reach the field-count check below.
            if (line.endsWith(StringScrambler.scramble("").intern())) {
                Logger.info(tag, StringScrambler.scramble("").intern() + line);
                continue;
            }
            String separator = StringScrambler.scramble("").intern();
            String[] parts = line.split(separator);
            // Needs at least an address and a port. Fields beyond the second are ignored.
            if (parts.length < 2) {
                Logger.info(tag, StringScrambler.scramble("").intern() + line);
                continue;
            }
            String ip = parts[0];
            int port;
            // A bad port does not drop the line. If the second field reads "abc", the parse
            // throws, the port becomes 8087, and the node is still added.
            try {
                port = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                port = 8087;
                Logger.info(tag, StringScrambler.scramble("").intern() + line + StringScrambler.scramble("").intern());
            }
            NavigationNodeEntity _nodeEntity = new NavigationNodeEntity();
            _nodeEntity.setIp(ip);
            _nodeEntity.setPort(port);
            // DNS-derived nodes get weight 100, against 50 for nodes built from stored or preset
            // hosts in resolveHostNodes.
            _nodeEntity.setWeight(100);
            _nodeEntity.setSource(StringScrambler.scramble("").intern());
            _nodeEntity.setDomain(domain);
            list.add(_nodeEntity);
            Logger.info(tag, StringScrambler.scramble("").intern() + ip + separator + port);
        }
        // The summary reports how many lines came in and how many nodes came out, so the
        // difference counts the skipped lines.
        Logger.info(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + lines.length + StringScrambler.scramble("").intern() + list.size());
        return list;
    }

    /**
     * Builds the list of domains for resolveNodesFromDns from two constants. Each is added only
     * when non-empty, so the list holds zero, one or two entries, and its order decides which
     * domain resolveNodesFromDns treats as the first to succeed.
     */
    public final List<String> collectDomains() {
        List<String> domains = new ArrayList<>();
        String domainA = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(domainA)) {
            domains.add(domainA);
        }
        String domainB = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(domainB)) {
            domains.add(domainB);
        }
        String message = StringScrambler.scramble("").intern() + domains;
        Logger.info(StringScrambler.scramble("").intern(), message);
        return domains;
    }

    /**
     * Gathers nodes from both stored host-list types and merges them. A null from either lookup is
     * skipped, so one failing type still lets the other contribute.
     */
    public List<NavigationNodeEntity> collectNavNodes(ConnectErrorEntity connectErrorEntity) {
        Logger.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        List<NavigationNodeEntity> all = new ArrayList<>();
        List<NavigationNodeEntity> domestic = resolveHostNodes(StringScrambler.scramble("").intern(), connectErrorEntity);
        if (domestic != null) all.addAll(domestic);
        // Called through the singleton rather than this. With a single instance, both resolve to
        // the same object.
        List<NavigationNodeEntity> overseas = getInstance().resolveHostNodes(StringScrambler.scramble("").intern(), connectErrorEntity);
        if (overseas != null) all.addAll(overseas);
        // Passing an empty domain makes dedupNodes keep each node's own source and domain while
        // dropping repeated addresses.
        return dedupNodes(all, "");
    }

    /**
     * Reads a host list back from MMKV as the joined string that saveCachedList wrote, then splits
     * it, trims each entry and skips blank ones. It returns null both when nothing is stored and
     * when reading throws, and callers treat the two alike.
     */
    public final List<String> readCachedList(String listType) {
        String tag = StringScrambler.scramble("").intern();
        try {
            MMKV mmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            // Picks the storage key by a case-insensitive match of listType against one constant.
            // Any other value, including unknown types, maps to the second key. saveCachedList
            // uses the same choice, and the two must stay in step or saved lists will not be
            // found.
            String key = StringScrambler.scramble("").intern().equalsIgnoreCase(listType) ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            String content = mmkv.decodeString(key, "");
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            List<String> list = new ArrayList<>();
            String separator = StringScrambler.scramble("").intern();
            String[] nodes = content.split(separator);
            for (String node : nodes) {
                if (TextUtils.isEmpty(node.trim())) continue;
                list.add(node.trim());
            }
            Logger.info(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + list.size());
            return list;
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * Takes the first character of the error builder's sub-module code as a prefix. It does so
     * only when the code has at least two characters: "AB" gives "A", while "A", null or an empty
     * code gives the fixed fallback constant.
     */
    public final String getSubModulePrefix(ConnectErrorEntity connectErrorEntity) {
        String _subModuleCode = connectErrorEntity.getErrorCodeBuilder().getSubModuleCode();
        if (_subModuleCode != null && _subModuleCode.length() > 1) {
            return _subModuleCode.substring(0, 1);
        }
        return StringScrambler.scramble("").intern();
    }

    /**
     * Maps which of the two DNS domains resolved to one of four status codes: both, only the
     * first, only the second, or neither. resolveNodesFromDns passes the result to the error
     * builder.
     */
    public final String getDnsStatusCode(boolean dnsA, boolean dnsB) {
        if (dnsA && dnsB) return StringScrambler.scramble("").intern();
        if (dnsA) return StringScrambler.scramble("").intern();
        if (dnsB) return StringScrambler.scramble("").intern();
        return StringScrambler.scramble("").intern();
    }

    /**
     * Builds the host list for one type. Stored entries come first, and the preset hosts are
     * appended after them only when listType matches one constant, compared case-insensitively.
     * Nothing removes duplicates, so a host both stored and preset appears twice. Any exception
     * yields an empty list rather than null, which resolveHostNodes depends on when it calls
     * isEmpty without a null check.
     */
    public List<String> loadHostList(String listType) {
        String presetHosts = StringScrambler.scramble("").intern();
        String prefix = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, prefix + listType);
        try {
            List<String> list = readCachedList(listType);
            // readCachedList uses null for both nothing-stored and read errors, so either way the
            // preset hosts can still fill the list.
            if (list == null) {
                list = new ArrayList<>();
            }
            String rawHosts = StringScrambler.scramble("").intern().equalsIgnoreCase(listType) ? presetHosts : "";
            String separator = StringScrambler.scramble("").intern();
            if (!TextUtils.isEmpty(rawHosts)) {
                for (String h : rawHosts.split(separator)) {
                    if (TextUtils.isEmpty(h.trim())) continue;
                    list.add(h.trim());
                }
            }
            Logger.info(tag, prefix + listType + StringScrambler.scramble("").intern() + list.size());
            return list;
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
            return new ArrayList<>();
        }
    }

    /**
     * Converts host strings from loadHostList into nodes with weight 50 and fixed source and
     * domain values. An empty list is recorded as a failure on the OSS failure list with an error
     * type set, and the method returns null. On success it sets the sub-module code to the current
     * prefix followed by a fixed suffix.
     */
    public List<NavigationNodeEntity> resolveHostNodes(String listType, ConnectErrorEntity connectErrorEntity) {
        String separator = StringScrambler.scramble("").intern();
        String module = StringScrambler.scramble("").intern();
        String message = StringScrambler.scramble("").intern() + listType;
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, message);
        try {
            List<String> list = loadHostList(listType);
            if (list.isEmpty()) {
                Logger.warn(tag, StringScrambler.scramble("").intern() + listType);
                RaceFailure dnsRaceFailure = new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + listType));
                connectErrorEntity.getOssFailure().add(dnsRaceFailure);
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
                return null;
            }
            List<NavigationNodeEntity> _nodeList = new ArrayList<>();
            // Each entry must have an address and a numeric port separated by the separator. A
            // missing second field or a non-numeric port throws, and the catch below then discards
            // the whole list, not just that entry.
            for (String s : list) {
                if (TextUtils.isEmpty(s)) continue;
                NavigationNodeEntity _nodeEntity = new NavigationNodeEntity();
                _nodeEntity.setIp(s.split(separator)[0]);
                _nodeEntity.setPort(Integer.parseInt(s.split(separator)[1]));
                _nodeEntity.setWeight(50);
                _nodeEntity.setSource(StringScrambler.scramble("").intern());
                _nodeEntity.setDomain(StringScrambler.scramble("").intern());
                _nodeList.add(_nodeEntity);
            }
            Logger.info(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + _nodeList.size());

            // The prefix comes from the builder's current sub-module code, so a code set earlier
            // in the connect attempt shapes the new one.
            String head = getSubModulePrefix(connectErrorEntity);
            connectErrorEntity.getErrorCodeBuilder().withInitializationSubModule(head + StringScrambler.scramble("").intern());
            return _nodeList;
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
            RaceFailure dnsRaceFailure = new RaceFailure(tag, e);
            connectErrorEntity.getOssFailure().add(dnsRaceFailure);
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
            return null;
        }
    }

    /**
     * Races two IndependentlyDnsRaceTask instances for the given host type. They differ only by
     * one constant argument and share priority 1. RaceExecutor waits up to 10000 ms and returns
     * the first result available to it. Task failures go into the entity's independent-DNS failure
     * list, which this method also appends its own entries to. It returns the fastest server list,
     * or null on no result or on an exception.
     */
    public IMServerListEntity raceIndependentDns(String hostNameType, ConnectErrorEntity connectErrorEntity) {
        String executorName = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, executorName);
        long startTime = System.currentTimeMillis();
        try {
            List tasks = new ArrayList<>();
            int priority = 1;
            tasks.add(new IndependentlyDnsRaceTask(hostNameType, StringScrambler.scramble("").intern(), priority, connectErrorEntity));
            tasks.add(new IndependentlyDnsRaceTask(hostNameType, StringScrambler.scramble("").intern(), priority, connectErrorEntity));

            Logger.info(tag, StringScrambler.scramble("").intern() + tasks.size() + StringScrambler.scramble("").intern());

            // The failure list is handed to the executor so individual task errors land beside the
            // summary entries added below.
            RaceExecutor<IMServerListEntity> race =
                    new RaceExecutor<>(StringScrambler.scramble("").intern(), tasks, 10000L, TimeUnit.MILLISECONDS, connectErrorEntity.getIndependentlyDnsFailure());

            EnhancedRaceResult result = race.executeRace();
            long elapsedTime = System.currentTimeMillis() - startTime;

            String separator = StringScrambler.scramble("").intern();
            String suffix = StringScrambler.scramble("").intern();
            // On success an entry is still appended to the failure list. It carries the host type
            // and the elapsed time, so the list records timing for both outcomes.
            if (result.getFastestResult() != null) {
                IMServerListEntity navRaceDns = (IMServerListEntity) result.getFastestResult();
                Logger.info(tag, StringScrambler.scramble("").intern() + navRaceDns.getImServers().size() + StringScrambler.scramble("").intern() + elapsedTime + suffix);
                connectErrorEntity.getIndependentlyDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + hostNameType + separator + elapsedTime + suffix)));
                return navRaceDns;
            }
            Logger.error(tag, StringScrambler.scramble("").intern() + elapsedTime + suffix);
            // Metrics are formatted twice, once for the log and once inside the recorded
            // RaceFailure message.
            Logger.error(tag, StringScrambler.scramble("").intern() + Utils.formatMetrics(tag, result.getMetrics()));
            connectErrorEntity.getIndependentlyDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + hostNameType + separator + elapsedTime + StringScrambler.scramble("").intern() + Utils.formatMetrics(tag, result.getMetrics()))));
            return null;
        } catch (Exception e) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            Logger.error(tag, StringScrambler.scramble("").intern() + elapsedTime + StringScrambler.scramble("").intern() + e);
            connectErrorEntity.getIndependentlyDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + hostNameType + StringScrambler.scramble("").intern() + e)));
            return null;
        }
    }

    /**
     * Fetches the server list through RaceWithOss for the region, template and navigation config,
     * and measures elapsed wall time. A null result and an exception both record an entry on the
     * OSS failure list and return null. A success also records an entry with the region and
     * elapsed time before returning the list.
     */
    public IMServerListEntity raceWithOss(String selectedRegion, String ossPathTemplate, boolean useCdn, NavConfigEntity navConfig, ConnectErrorEntity connectErrorEntity) {
        String separator = StringScrambler.scramble("").intern();
        String executorName = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, executorName);
        long startTime = System.currentTimeMillis();
        try {
            RaceWithOss ossClient = new RaceWithOss(selectedRegion, ossPathTemplate, navConfig, connectErrorEntity);
            IMServerListEntity imServerList = ossClient.selectFastestServer();
            long elapsedTime = System.currentTimeMillis() - startTime;

            String suffix = StringScrambler.scramble("").intern();
            if (imServerList == null) {
                Logger.notice(tag, StringScrambler.scramble("").intern() + elapsedTime + suffix);
                connectErrorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + separator + elapsedTime + suffix)));
                return null;
            }

            Logger.info(tag, StringScrambler.scramble("").intern() + imServerList.getImServers().size() + StringScrambler.scramble("").intern() + elapsedTime + suffix);
            connectErrorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + StringScrambler.scramble("").intern() + elapsedTime + suffix)));
            return imServerList;
        } catch (Exception e) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            String prefix = StringScrambler.scramble("").intern();
            String errorSeparator = StringScrambler.scramble("").intern();
            Logger.error(tag, prefix + elapsedTime + errorSeparator + e);
            connectErrorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + separator + elapsedTime + errorSeparator + e)));
            return null;
        }
    }

    /**
     * Races five StandardDnsRaceTask instances that share region, path template, CDN flag and
     * priority 1 and differ by one constant argument each. RaceExecutor allows 10000 ms, and task
     * failures go into the entity's first-DNS failure list. The fastest result is returned; on no
     * result or an exception the method records an entry in that list and returns null.
     */
    public IMServerListEntity raceStandardDns(String selectedRegion, String ossPathTemplate, boolean useCdn, ConnectErrorEntity connectErrorEntity) {
        String executorName = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, executorName);
        long startTime = System.currentTimeMillis();
        try {
            List tasks = new ArrayList<>();
            int priority = 1;
            tasks.add(new StandardDnsRaceTask(selectedRegion, StringScrambler.scramble("").intern(), ossPathTemplate, useCdn, priority, connectErrorEntity));
            tasks.add(new StandardDnsRaceTask(selectedRegion, StringScrambler.scramble("").intern(), ossPathTemplate, useCdn, priority, connectErrorEntity));
            tasks.add(new StandardDnsRaceTask(selectedRegion, StringScrambler.scramble("").intern(), ossPathTemplate, useCdn, priority, connectErrorEntity));
            tasks.add(new StandardDnsRaceTask(selectedRegion, StringScrambler.scramble("").intern(), ossPathTemplate, useCdn, priority, connectErrorEntity));
            tasks.add(new StandardDnsRaceTask(selectedRegion, StringScrambler.scramble("").intern(), ossPathTemplate, useCdn, priority, connectErrorEntity));

            Logger.info(tag, StringScrambler.scramble("").intern() + tasks.size() + StringScrambler.scramble("").intern());

            RaceExecutor<IMServerListEntity> race =
                    new RaceExecutor<>(StringScrambler.scramble("").intern(), tasks, 10000L, TimeUnit.MILLISECONDS, connectErrorEntity.getFirstDnsFailure());

            EnhancedRaceResult result = race.executeRace();
            long elapsedTime = System.currentTimeMillis() - startTime;

            String separator = StringScrambler.scramble("").intern();
            String suffix = StringScrambler.scramble("").intern();
            // The success path also appends an entry, with region and elapsed time, to the same
            // first-DNS failure list.
            if (result.getFastestResult() != null) {
                IMServerListEntity navRaceDns = (IMServerListEntity) result.getFastestResult();
                Logger.info(tag, StringScrambler.scramble("").intern() + navRaceDns.getImServers().size() + StringScrambler.scramble("").intern() + elapsedTime + suffix);
                connectErrorEntity.getFirstDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + separator + elapsedTime + suffix)));
                return navRaceDns;
            }

            Logger.error(tag, StringScrambler.scramble("").intern() + elapsedTime + suffix);
            connectErrorEntity.getFirstDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + separator + elapsedTime + StringScrambler.scramble("").intern() + Utils.formatMetrics(tag, result.getMetrics()))));
            return null;
        } catch (Exception e) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            Logger.error(tag, StringScrambler.scramble("").intern() + elapsedTime + StringScrambler.scramble("").intern() + e);
            connectErrorEntity.getFirstDnsFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + selectedRegion + StringScrambler.scramble("").intern() + e)));
            return null;
        }
    }

    /**
     * Entry point for node resolution for one host-list type. DNS-derived nodes win whenever the
     * DNS path yields at least one node. Otherwise stored and preset hosts from resolveHostNodes
     * are used, and those can be null. The catch covers exceptions escaping either path: it
     * records one DNS failure and sets both the sub-module and the error type to the same
     * constant.
     */
    public List<NavigationNodeEntity> resolveHost(String listType, ConnectErrorEntity connectErrorEntity) {
        String message = StringScrambler.scramble("").intern() + listType;
        String tag = StringScrambler.scramble("").intern();
        Logger.notice(tag, message);
        try {
            List<NavigationNodeEntity> nodesFromDns = resolveNodesFromDns(listType, connectErrorEntity);
            // A null and an empty list are treated alike here, and both fall through to the stored
            // hosts.
            if (nodesFromDns != null && !nodesFromDns.isEmpty()) {
                Logger.info(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + nodesFromDns.size());
                return nodesFromDns;
            }
            Logger.info(tag, StringScrambler.scramble("").intern() + listType);
            return resolveHostNodes(listType, connectErrorEntity);
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
            connectErrorEntity.getDnsFailure().add(new RaceFailure(tag, e));
            ErrorCodeBuilder ecb = connectErrorEntity.getErrorCodeBuilder();
            String value = StringScrambler.scramble("").intern();
            ecb.withInitializationSubModule(value).withInitializationErrorType(value);
            return null;
        }
    }

    /**
     * Builds a navigation config for a region from two format templates. Each non-empty template
     * is filled with the region through String.format and becomes one bucket. The first template
     * feeds the inner list, and when it is empty an OSS failure is recorded. The second feeds the
     * AWS list, and when it is empty this is only logged. Main and back lists are always set to
     * new empty lists.
     */
    public NavConfigEntity buildNavConfig(String region, ConnectErrorEntity connectErrorEntity) {
        String message = StringScrambler.scramble("").intern() + region;
        String tag = StringScrambler.scramble("").intern();
        Logger.notice(tag, message);
        List<NavConfigEntity.NavBucket> ossList = new ArrayList<>();
        List<NavConfigEntity.NavBucket> awsList = new ArrayList<>();
        String template = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(template)) {
            // String.format throws if the template needs more arguments than the one region given.
            // That exception is not caught here and would reach the caller.
            String path = String.format(template, region);
            ossList.add(new NavConfigEntity.NavBucket(path, StringScrambler.scramble("").intern()));
            Logger.info(tag, StringScrambler.scramble("").intern());
        } else {
            Logger.notice(tag, StringScrambler.scramble("").intern());
            connectErrorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
        }
        String template1 = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(template1)) {
            String path1 = String.format(template1, region);
            awsList.add(new NavConfigEntity.NavBucket(path1, StringScrambler.scramble("").intern()));
            Logger.info(tag, StringScrambler.scramble("").intern());
        } else {
            Logger.notice(tag, StringScrambler.scramble("").intern());
        }
        Logger.info(tag, StringScrambler.scramble("").intern());
        NavConfigEntity navConfig = new NavConfigEntity();
        // The type is fixed at 273 for every config this method builds.
        navConfig.setType(273);
        navConfig.setDnsStatus(StringScrambler.scramble("").intern());
        navConfig.setMainList(new ArrayList<>());
        navConfig.setBackList(new ArrayList<>());
        navConfig.setAwsList(awsList);
        navConfig.setInnerList(ossList);
        return navConfig;
    }

    /**
     * Runs two RaceDNSTask lookups for one domain. Both share the same address, tenant and
     * business constants, differ by one constant argument and pass false for the same flag. The
     * executor waits up to 15 seconds, and task errors go to the OSS failure list, as do this
     * method's own failure entries. It returns the fastest String[] answer, or null when nothing
     * arrives or an exception is thrown.
     */
    public final String[] queryDnsRecords(String domain, ConnectErrorEntity connectErrorEntity) {
        String module = StringScrambler.scramble("").intern();
        String message = StringScrambler.scramble("").intern() + domain;
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, message);
        try {
            String defaultIp = StringScrambler.scramble("").intern();
            String tenantId = StringScrambler.scramble("").intern();
            String bizCode = StringScrambler.scramble("").intern();

            List tasks = new ArrayList<>();
            int priority = 1;
            tasks.add(new RaceDNSTask(defaultIp, tenantId, bizCode, StringScrambler.scramble("").intern(), domain, false, priority, connectErrorEntity));
            tasks.add(new RaceDNSTask(defaultIp, tenantId, bizCode, StringScrambler.scramble("").intern(), domain, false, priority, connectErrorEntity));
            // The timeout is given in seconds here, unlike the millisecond timeouts of the other
            // races.
            RaceExecutor<String[]> dnsExecutor = new RaceExecutor<>(StringScrambler.scramble("").intern(), tasks, 15L, TimeUnit.SECONDS, connectErrorEntity.getOssFailure());

            EnhancedRaceResult execute = dnsExecutor.executeRace();

            // Only the success path returns early. Both failure paths fall through to the shared
            // return null at the end.
            if (execute.getFastestResult() != null) {
                Logger.info(tag, StringScrambler.scramble("").intern() + domain);
                return (String[]) execute.getFastestResult();
            }
            Logger.error(tag, StringScrambler.scramble("").intern() + domain);
            RaceFailure dnsRaceFailure = new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + Utils.formatMetrics(tag, execute.getMetrics())));
            connectErrorEntity.getOssFailure().add(dnsRaceFailure);
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + e);
            RaceFailure dnsRaceFailure = new RaceFailure(tag, e);
            connectErrorEntity.getOssFailure().add(dnsRaceFailure);
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
        }
        return null;
    }

    /**
     * Turns the raw DNS answer for a domain into host lines. The records from queryDnsRecords are
     * passed as a list to DecoderUtil.decodeSortedSegments, and the decoded string is split by a
     * separator into lines for parseNodes. No records, an empty decoded string and an exception
     * each record a DNS failure, set an error type and reach the closing warning before returning
     * null.
     */
    public final String[] fetchDnsAddresses(String domain, ConnectErrorEntity connectErrorEntity) {
        String module = StringScrambler.scramble("").intern();
        String message = StringScrambler.scramble("").intern() + domain;
        String tag = StringScrambler.scramble("").intern();
        Logger.info(tag, message);
        String decodedAddr = "";
        String[] dnsAddr = null;
        try {
            Logger.info(tag, StringScrambler.scramble("").intern() + domain);
            dnsAddr = queryDnsRecords(domain, connectErrorEntity);
            if (dnsAddr != null && dnsAddr.length > 0) {
                Logger.info(tag, StringScrambler.scramble("").intern() + Arrays.toString(dnsAddr));
                // The records go to the decoder in the order the race returned them.
                decodedAddr = DecoderUtil.decodeSortedSegments(Arrays.asList(dnsAddr));
                Logger.info(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + decodedAddr);
                if (!TextUtils.isEmpty(decodedAddr)) {
                    String separator = StringScrambler.scramble("").intern();
                    // String.split treats the separator as a regular expression and drops trailing
                    // empty strings. parseNodes skips any empty lines that remain.
                    return decodedAddr.split(separator);
                } else {
                    Logger.error(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern());
                    RaceFailure dnsRaceFailure = new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + domain));
                    connectErrorEntity.getDnsFailure().add(dnsRaceFailure);
                    connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
                }
            } else {
                Logger.error(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern());
                RaceFailure dnsRaceFailure = new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + domain));
                connectErrorEntity.getDnsFailure().add(dnsRaceFailure);
                connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
            }
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + e);
            RaceFailure dnsRaceFailure = new RaceFailure(tag, e);
            connectErrorEntity.getDnsFailure().add(dnsRaceFailure);
            connectErrorEntity.getErrorCodeBuilder().withInitializationErrorType(module);
        }
        // Only failure paths get here, since success returns above. The log shows both the raw
        // records and the decoded string, which may be null and empty if the query itself failed.
        Logger.warn(tag, StringScrambler.scramble("").intern() + domain + StringScrambler.scramble("").intern() + Arrays.toString(dnsAddr) + StringScrambler.scramble("").intern() + decodedAddr);
        return null;
    }

    /**
     * Compares two lists as sets after a size check: both null is true, only one null is false,
     * and a size mismatch is false. Order is ignored, and repeats count only through the size
     * test. For example, [a, a, b] and [a, b, b] have equal sizes and the same distinct items, so
     * they compare as the same.
     */
    public final boolean isSameList(List<String> list1, List<String> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        Set<String> set1 = new HashSet<>(list1);
        Set<String> set2 = new HashSet<>(list2);
        boolean same = set1.equals(set2);
        String message = StringScrambler.scramble("").intern() + list1 + StringScrambler.scramble("").intern() + list2 + StringScrambler.scramble("").intern() + same;
        Logger.info(StringScrambler.scramble("").intern(), message);
        return same;
    }

    /**
     * Keeps the first node for each address, compared with getAddress equality, and keeps input
     * order. Each new item is checked against all nodes kept so far, so cost grows with the square
     * of the list size. For example, three nodes where the second and third share an address leave
     * two. When domain is non-empty, each kept node is changed in place: its source is set to a
     * constant and its domain overwritten, so the caller's objects change too.
     */
    public final List<NavigationNodeEntity> dedupNodes(List<NavigationNodeEntity> allList, String domain) {
        List<NavigationNodeEntity> deduped = new ArrayList<>();
        for (NavigationNodeEntity item : allList) {
            boolean dup = false;
            for (NavigationNodeEntity d : deduped) {
                if (d.getAddress().equals(item.getAddress())) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                if (!TextUtils.isEmpty(domain)) {
                    item.setSource(StringScrambler.scramble("").intern());
                    item.setDomain(domain);
                }
                deduped.add(item);
            }
        }
        String message = StringScrambler.scramble("").intern() + allList.size() + StringScrambler.scramble("").intern() + deduped.size();
        Logger.info(StringScrambler.scramble("").intern(), message);
        return deduped;
    }

    /**
     * DNS path for node resolution. It resolves each domain from collectDomains in order, parses
     * the answers into nodes and remembers the first domain that produced any. It also notes which
     * of the two known domains succeeded. listType is used only in logs. The result is null when
     * no node was found or an exception was thrown, and neither case is recorded on the error
     * entity here.
     */
    public List<NavigationNodeEntity> resolveNodesFromDns(String listType, ConnectErrorEntity connectErrorEntity) {
        String message = StringScrambler.scramble("").intern() + listType;
        String tag = StringScrambler.scramble("").intern();
        Logger.notice(tag, message);
        try {
            List<String> domainList = collectDomains();
            List<NavigationNodeEntity> allList = new ArrayList<>();
            boolean domainAResolved = false;
            String firstDomain = null;
            boolean domainBResolved = false;
            for (String domain : domainList) {
                String[] dnsArray = fetchDnsAddresses(domain, connectErrorEntity);
                if (dnsArray != null && dnsArray.length > 0) {
                    allList.addAll(parseNodes(dnsArray, domain));
                    if (firstDomain == null) {
                        firstDomain = domain;
                    }
                    // A domain counts as resolved only when its answer is non-empty. The parsed
                    // node count is not checked, so a domain whose lines were all skipped still
                    // sets its flag.
                    if (domain.equals(StringScrambler.scramble("").intern())) {
                        domainAResolved = true;
                    } else if (domain.equals(StringScrambler.scramble("").intern())) {
                        domainBResolved = true;
                    }
                }
            }
            if (allList.isEmpty()) {
                Logger.warn(tag, StringScrambler.scramble("").intern());
                return null;
            }
            // Stamps every kept node with the first successful domain. If both domains resolve
            // with the first listed one succeeding, nodes from the second also end up carrying the
            // first domain, replacing what parseNodes set.
            List<NavigationNodeEntity> deduped = dedupNodes(allList, firstDomain);
            String subModuleCode = getDnsStatusCode(domainAResolved, domainBResolved);
            // A successful DNS pass replaces the sub-module code and clears any error type set by
            // earlier failures in the same attempt, including those recorded by fetchDnsAddresses
            // for a domain that failed before another succeeded.
            connectErrorEntity.getErrorCodeBuilder()
                    .withInitializationSubModule(subModuleCode + StringScrambler.scramble("").intern())
                    .clearInitializationErrorType();
            Logger.info(tag, StringScrambler.scramble("").intern() + deduped.size() + StringScrambler.scramble("").intern() + firstDomain + StringScrambler.scramble("").intern() + subModuleCode);
            return deduped;
        } catch (Exception e) {
            Logger.warn(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * Stores a host list under the same key choice readCachedList uses, as one string joined with
     * a separator. A null or empty list is ignored, so an empty update never clears a stored list.
     * Writes are skipped when the stored list matches under isSameList. Errors are logged and
     * swallowed, so callers cannot tell whether anything was written.
     */
    public void saveCachedList(String listType, List<String> nodeList) {
        String tag = StringScrambler.scramble("").intern();
        if (nodeList == null || nodeList.isEmpty()) {
            Logger.info(tag, StringScrambler.scramble("").intern() + listType);
            return;
        }
        Logger.info(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + nodeList.size());
        try {
            List<String> existingList = readCachedList(listType);
            // Because isSameList ignores order, reordering the same hosts does not cause a
            // rewrite.
            if (existingList != null && isSameList(existingList, nodeList)) {
                Logger.info(tag, StringScrambler.scramble("").intern() + listType);
                return;
            }
            MMKV mmkv = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            String key = StringScrambler.scramble("").intern().equalsIgnoreCase(listType) ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
            String separator = StringScrambler.scramble("").intern();
            // Entries are joined as they are. An entry that contains the separator would split
            // into several when read back.
            String value = Joiner.join(separator, nodeList);
            mmkv.encode(key, value);
            Logger.info(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + value);
            for (String node : nodeList) {
                Logger.info(tag, StringScrambler.scramble("").intern() + node);
            }
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + listType + StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Saves the fallback endpoints carried by an already fetched server list: the domestic and the
     * overseas sets, each after IMServerListUtils.filterValidAddresses, under two different list
     * types. A missing or empty set is skipped, and any stored list of that type is left alone. A
     * null list or one without fallback endpoints returns at once, and exceptions are logged and
     * swallowed.
     */
    public void applyFallbackEndpoints(IMServerListEntity imServerList) {
        String tag = StringScrambler.scramble("").intern();
        if (imServerList == null || imServerList.getFallbackEndpoints() == null) {
            Logger.info(tag, StringScrambler.scramble("").intern());
            return;
        }

        try {
            IMServerListEntity.FallbackEndpoints fallbackEndpoints = imServerList.getFallbackEndpoints();

            if (fallbackEndpoints.getDomesticEndpoints() != null && !fallbackEndpoints.getDomesticEndpoints().isEmpty()) {
                List domesticEndpoints = fallbackEndpoints.getDomesticEndpoints();
                // If filtering leaves nothing, saveCachedList ignores the empty list, so the
                // previously stored hosts stay in place.
                List validDomestic = IMServerListUtils.filterValidAddresses(tag, domesticEndpoints);
                saveCachedList(StringScrambler.scramble("").intern(), validDomestic);
            }

            if (fallbackEndpoints.getOverseasEndpoints() != null && !fallbackEndpoints.getOverseasEndpoints().isEmpty()) {
                List overseasEndpoints = fallbackEndpoints.getOverseasEndpoints();
                List validOverseas = IMServerListUtils.filterValidAddresses(tag, overseasEndpoints);
                saveCachedList(StringScrambler.scramble("").intern(), validOverseas);
            }
            Logger.info(tag, StringScrambler.scramble("").intern());
        } catch (Exception e) {
            Logger.error(tag, StringScrambler.scramble("").intern() + e);
        }
    }

}
