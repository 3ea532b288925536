/*
 * Picks a reachable TCP endpoint for a host by trying sources in a fixed order: the cache (only
 * when the context's mode matches), then the main domain, then the backup domain if one is set,
 * then a host-only source. Each attempt loads a payload of candidate endpoints and hands its TCP
 * list to the probe, which returns the first endpoint that answers. The first non-null selection
 * wins. A shared cancellation flag is checked between steps, so a concurrent cancel() stops the
 * chain and also cancels the loader and probe in flight.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Dns1Navigation implements Dns1CancelHandle {
    /**
     * Time budget for one source attempt, covering load plus probe. Each selectFromSource call
     * starts its own clock, so the whole chain can take longer than this.
     */
    public static final long SOURCE_BUDGET_MS = 9000L;
    private static final String TAG = "";

    private final Dns1Config config;
    private final Dns1SourceLoader loader;
    private final Dns1TcpProbe probe;
    private final Dns1Cache cache;
    /**
     * One-way flag: nothing resets it, so once cancelled this instance returns null from every
     * later select call. It is atomic so cancel() can run on another thread while a selection is
     * in progress.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public Dns1Navigation(Dns1Config config) {
        this.config = config;
        this.loader = new Dns1SourceLoader(config);
        this.probe = new Dns1TcpProbe();
        this.cache = new Dns1Cache();
    }

    /**
     * A null context counts as disabled, so callers need not null-check before calling.
     */
    public static boolean isModeEnabled(Dns1Context context) {
        return context != null && StringScrambler.scramble("").intern().equals(context.mode);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Returns null when the config is disabled, the host fails label validation, or cancellation
     * is seen. A non-null result from any stage, or a cancel during that stage, ends the chain
     * right away, so later sources are tried only when every earlier one produced nothing.
     */
    public Dns1Selection select(String host, Dns1Context context) {
        config.validate();
        if (!config.enabled) {
            return null;
        }
        if (!Dns1Config.isValidDomainLabel(host)) {
            Logger.logDebugTagged(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern());
            return null;
        }
        if (cancelled.get()) {
            return null;
        }
        if (isModeEnabled(context)) {
            Dns1Selection cacheSelection = selectFromCache(context);
            if (cacheSelection != null || cancelled.get()) {
                return cacheSelection;
            }
        }

        Dns1Selection mainSelection = selectFromSource(Dns1Source.MAIN_DNS,
                host,
                context,
                config.mainDomain);
        if (mainSelection != null || cancelled.get()) {
            return mainSelection;
        }

        // An empty backup domain is treated the same as none, so this stage is skipped.
        if (config.backupDomain != null && !config.backupDomain.isEmpty()) {
            Dns1Selection backupSelection = selectFromSource(Dns1Source.BACKUP_DNS,
                    host,
                    context,
                    config.backupDomain);
            if (backupSelection != null || cancelled.get()) {
                return backupSelection;
            }
        }

        // The last stage passes no domain, because the BIN branch of selectFromSource loads by
        // host alone.
        return selectFromSource(Dns1Source.BIN, host, context, null);
    }

    /**
     * Every failure here, including a null context, is caught and logged, and the method returns
     * null so the caller falls through to the network sources. Unlike the source path, the probe
     * timeout is a fixed 4000 ms.
     */
    public final Dns1Selection selectFromCache(Dns1Context context) {
        String tag = StringScrambler.scramble("").intern();
        long start = System.currentTimeMillis();
        try {
            Dns1Payload payload = cache.loadPayload(context.configKey);
            if (payload == null || payload.tcp.isEmpty()) {
                Logger.logDebugTagged(tag, "");
                return null;
            }
            if (cancelled.get()) {
                return null;
            }
            Dns1Endpoint selected = probe.probeFirstAvailable(payload.tcp, 4000L);
            if (selected == null) {
                Logger.logDebugTagged(tag,
                        StringScrambler.scramble("").intern() + payload.tcp.size());
                return null;
            }
            Logger.logDebugTagged(tag,
                    StringScrambler.scramble("").intern()
                            + selected.toAuthority() + StringScrambler.scramble("").intern()
                            + (System.currentTimeMillis() - start)
                            + StringScrambler.scramble("").intern());
            return new Dns1Selection(selected, payload, Dns1Source.CACHE, context);
        } catch (Exception e) {
            Logger.logDebugTagged(tag,
                    StringScrambler.scramble("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Only Dns1ParseException from loading is caught here; any other exception from the loader or
     * probe reaches the caller. Cancellation is checked after loading, so a cancel during the load
     * discards even a good payload.
     */
    public final Dns1Selection selectFromSource(Dns1Source source,
                                              String host,
                                              Dns1Context context,
                                              String domain) {
        String separator = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        long start = System.currentTimeMillis();
        Dns1Payload payload;
        try {
            if (source == Dns1Source.BIN) {
                payload = loader.loadPayload(host);
            } else {
                payload = loader.loadMergedPayload(domain, host);
            }
        } catch (Dns1ParseException e) {
            Logger.logDebugTagged(tag, source + separator + (System.currentTimeMillis() - start)
                    + "" + e.getMessage());
            return null;
        }
        if (cancelled.get()) {
            return null;
        }
        if (payload == null || payload.tcp.isEmpty()) {
            Logger.logDebugTagged(tag, source + "");
            return null;
        }
        long elapsed = System.currentTimeMillis() - start;
        long remainingBudget = SOURCE_BUDGET_MS - elapsed;
        // The remaining budget is clamped to the range 1000 to 4000 ms. For example, 2000 ms spent
        // leaves 7000, capped to 4000; 6000 ms spent leaves 3000, used as is; 8500 ms spent leaves
        // 500, raised to 1000, so a slow load still gets a short probe.
        long timeout = Math.min(4000L, Math.max(remainingBudget, 1000L));
        Dns1Endpoint selected = probe.probeFirstAvailable(payload.tcp, timeout);
        if (selected == null) {
            Logger.logDebugTagged(tag,
                    source + "" + payload.tcp.size());
            return null;
        }
        Logger.logDebugTagged(tag,
                StringScrambler.scramble("").intern() + source
                        + StringScrambler.scramble("").intern()
                        + selected.toAuthority() + separator + (System.currentTimeMillis() - start)
                        + StringScrambler.scramble("").intern());
        return new Dns1Selection(selected, payload, source, context);
    }

    @Override
    public void cancel() {
        // The flag is set before the loader and probe are cancelled, so a select thread that wakes
        // from an aborted load or probe already sees it.
        cancelled.set(true);
        loader.cancel();
        probe.cancel();
    }
}
