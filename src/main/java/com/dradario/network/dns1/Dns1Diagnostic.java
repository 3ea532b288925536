/*
 * Resolves endpoints for one domain by trying sources in a fixed order: main DNS, then backup DNS
 * when one is configured, then BIN. It stops at the first source whose TCP probes succeed.
 * probeSource does each step: it loads a payload through Dns1SourceLoader, probes its TCP
 * endpoints with Dns1TcpProbe within a time budget, and wraps the result in a Dns1SourceDiag.
 * diagnose gathers one diag per source tried into a Dns1DiagnosticResult. cancel sets a shared
 * flag and stops the loader and the probe, and the flag is checked between steps so a cancelled
 * run ends early with failure diags.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serial diagnostics: main DNS, then backup DNS, then BIN.
 */
public final class Dns1Diagnostic implements Dns1CancelHandle {
    private static final String TAG = "";

    private final Dns1Config config;
    private final Dns1SourceLoader loader;
    private final Dns1TcpProbe probe = new Dns1TcpProbe();
    /**
     * Only cancel writes this flag, and only to true, so once an instance is cancelled every later
     * diagnose call fails at once. Use a new instance for each run.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public Dns1Diagnostic(Dns1Config config) {
        this.config = config;
        this.loader = new Dns1SourceLoader(config);
    }

    /**
     * Builds a result with a single failed MAIN_DNS diag, no winning source and no endpoints, so
     * hasWinner returns false.
     */
    public static Dns1DiagnosticResult failedResult(String message) {
        List<Dns1SourceDiag> diags = new ArrayList<>();
        diags.add(new Dns1SourceDiag(
                Dns1Source.MAIN_DNS,
                false,
                message,
                0,
                null,
                0L));
        return new Dns1DiagnosticResult(diags, null, null, null);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public Dns1DiagnosticResult diagnose(String normalizedBinnedDomain) {
        String appTag = StringScrambler.scramble("").intern();
        // Four guards run in order: disabled, bad label, invalid config, already cancelled. Each
        // returns failedResult before any loading or probing.
        if (!config.enabled) {
            Logger.c(
                    appTag,
                    StringScrambler.scramble("").intern());
            return failedResult(StringScrambler.scramble("").intern());
        }
        if (!Dns1Config.isValidDomainLabel(normalizedBinnedDomain)) {
            Logger.c(
                    appTag,
                    StringScrambler.scramble("").intern());
            return failedResult(StringScrambler.scramble("").intern());
        }
        try {
            config.validate();
        } catch (IllegalStateException e) {
            // The validation message is dropped; the caller gets a fixed failure text.
            return failedResult(StringScrambler.scramble("").intern());
        }

        if (cancelled.get()) {
            return failedResult(StringScrambler.scramble("").intern());
        }

        List<Dns1SourceDiag> diags = new ArrayList<>();
        List<Dns1Endpoint> winner = Collections.emptyList();
        List<String> httpUrls = Collections.emptyList();
        // The winning source starts as MAIN_DNS and is set to null whenever a DNS step fails or is
        // skipped. A null here after the DNS phase is the signal to try BIN.
        Dns1Source winningSource = Dns1Source.MAIN_DNS;

        Outcome o = probeSource(Dns1Source.MAIN_DNS, normalizedBinnedDomain, config.mainDomain);
        diags.add(o.diag);
        if (o.diag.hasSuccessfulProbe()) {
            winner = o.diag.collectSuccessfulEndpoints();
            httpUrls = o.httpUrls;
        } else if (!cancelled.get() && config.backupDomain != null && !config.backupDomain.isEmpty()) {
            winningSource = Dns1Source.BACKUP_DNS;
            o = probeSource(Dns1Source.BACKUP_DNS, normalizedBinnedDomain, config.backupDomain);
            diags.add(o.diag);
            if (o.diag.hasSuccessfulProbe()) {
                winner = o.diag.collectSuccessfulEndpoints();
                httpUrls = o.httpUrls;
            } else {
                winningSource = null;
            }
        } else {
            winningSource = null;
        }

        // BIN runs when both DNS steps failed or were skipped. For example, if main fails and
        // there is no backup, diags ends up holding a MAIN_DNS entry followed by a BIN entry.
        if (winningSource == null && !cancelled.get()) {
            winningSource = Dns1Source.BIN;
            o = probeSource(Dns1Source.BIN, normalizedBinnedDomain, null);
            diags.add(o.diag);
            if (o.diag.hasSuccessfulProbe()) {
                winner = o.diag.collectSuccessfulEndpoints();
                httpUrls = o.httpUrls;
            } else {
                winningSource = null;
            }
        }

        // When nothing wins, winningSource is null and winner stays empty, but diags still holds
        // an entry for each source that was tried.
        return new Dns1DiagnosticResult(diags, winningSource, winner, httpUrls);
    }

    @Override
    public void cancel() {
        // The flag is set first so the checks in diagnose and probeSource see it while the loader
        // and probe are still stopping.
        cancelled.set(true);
        loader.cancel();
        probe.cancel();
    }

    public final Outcome probeSource(Dns1Source source, String domain, String recordHost) {
        String appTag = StringScrambler.scramble("").intern();
        long time = System.currentTimeMillis();
        // Elapsed time in this early exit is 0, because nothing has been attempted yet.
        if (cancelled.get()) {
            return new Outcome(
                    new Dns1SourceDiag(source, false, StringScrambler.scramble("").intern(), 0, null, 0L),
                    null);
        }
        Dns1Payload payload;
        try {
            // BIN loads by domain alone, while DNS sources merge data from their record host with
            // the domain. recordHost is null for BIN.
            if (source == Dns1Source.BIN) {
                payload = loader.loadPayload(domain);
            } else {
                payload = loader.loadMergedPayload(recordHost, domain);
            }
        } catch (Dns1ParseException e) {
            Logger.c(
                    appTag,
                    StringScrambler.scramble("")
                            .intern()
                            + source
                            + StringScrambler.scramble("")
                                    .intern()
                            + (System.currentTimeMillis() - time)
                            + StringScrambler.scramble("").intern()
                            + e.getMessage());
            return new Outcome(
                    new Dns1SourceDiag(
                            source,
                            false,
                            e.getMessage(),
                            0,
                            null,
                            System.currentTimeMillis() - time),
                    null);
        }
        // Checked again because cancel may arrive while the payload is loading.
        if (cancelled.get()) {
            return new Outcome(
                    new Dns1SourceDiag(
                            source,
                            false,
                            StringScrambler.scramble("").intern(),
                            0,
                            null,
                            System.currentTimeMillis() - time),
                    null);
        }
        if (payload == null || payload.tcp.isEmpty()) {
            // The source answered but yielded no TCP endpoints to probe.
            Logger.c(
                    appTag,
                    StringScrambler.scramble("")
                            .intern()
                            + source);
            // No probes are passed and the count is 0, unlike the success path. The second
            // argument is true, as on success, while the parse-failure and cancel paths pass
            // false.
            return new Outcome(
                    new Dns1SourceDiag(
                            source,
                            true,
                            StringScrambler.scramble("").intern(),
                            0,
                            null,
                            System.currentTimeMillis() - time),
                    null);
        }

        // Probe timeout: what remains of a 9 s budget, kept between 1 s and 4 s.
        long elapsed = System.currentTimeMillis() - time;
        // The budget restarts for each source. For example, elapsed 2000 ms gives remain 7000 and
        // a 4000 ms timeout; elapsed 6000 gives 3000; elapsed 8500 gives remain 500, raised to
        // 1000.
        long remain = 9000L - elapsed;
        long tcpTimeout = Math.min(
                4000L,
                Math.max(remain, 1000L));

        // Each endpoint in the payload is probed with the same timeout, and the raw probe list is
        // passed straight to the diag.
        List probes = probe.probeAll(payload.tcp, tcpTimeout);
        Dns1SourceDiag d = new Dns1SourceDiag(
                source,
                true,
                "",
                payload.tcp.size(),
                probes,
                System.currentTimeMillis() - time);
        Logger.c(
                appTag,
                StringScrambler.scramble("").intern() + source
                        + StringScrambler.scramble("").intern() + d);
        // Only this path passes the payload's HTTP URLs; the others pass null, which Outcome turns
        // into an empty list.
        return new Outcome(d, payload.httpUrls);
    }

    /**
     * Pairs a source's diag with its HTTP URLs so diagnose can take both from the source that
     * wins.
     */
    public static final class Outcome {
        final Dns1SourceDiag diag;
        final List<String> httpUrls;

        public Outcome(Dns1SourceDiag diag, List<String> httpUrls) {
            this.diag = diag;
            this.httpUrls = httpUrls == null ? Collections.<String>emptyList() : httpUrls;
        }
    }
}
