/*
 * Immutable record of one source attempt: whether the fetch worked, why it failed, how many
 * candidates it had, how long it took, and the per-endpoint probe results. The constructor
 * normalizes null inputs. The query methods read only the copied probe list, skipping null
 * entries, and toString builds a one-line summary from all of the fields.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Dns1SourceDiag {
    public final Dns1Source source;
    public final boolean fetchOk;
    public final String failReason;
    /**
     * Passed in separately, not derived from probes, so it can differ from probes.size().
     */
    public final int candidateCount;
    public final List<Dns1ProbeResult> probes;
    public final long costMs;

    public Dns1SourceDiag(Dns1Source source,
                             boolean fetchOk,
                             String failReason,
                             int candidateCount,
                             List<Dns1ProbeResult> probes,
                             long costMs) {
        this.source = source;
        this.fetchOk = fetchOk;
        // A null reason becomes empty, so toString never prints "null" for it.
        this.failReason = failReason == null ? "" : failReason;
        this.candidateCount = candidateCount;
        // The list is copied before wrapping, so later changes to the caller's list do not show
        // here, and the exposed list cannot be modified.
        this.probes = probes == null
                ? Collections.<Dns1ProbeResult>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(probes));
        this.costMs = costMs;
    }

    public boolean hasSuccessfulProbe() {
        for (Dns1ProbeResult p : probes) {
            if (p != null && p.success) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new mutable list in probe order. Successful results that have no endpoint are left
     * out.
     */
    public List<Dns1Endpoint> collectSuccessfulEndpoints() {
        List<Dns1Endpoint> out = new ArrayList<>();
        for (Dns1ProbeResult p : probes) {
            if (p != null && p.success && p.endpoint != null) {
                out.add(p.endpoint);
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + source
                + StringScrambler.scramble("").intern() + fetchOk
                + StringScrambler.scramble("").intern() + candidateCount
                + StringScrambler.scramble("").intern() + probes.size()
                + StringScrambler.scramble("").intern() + hasSuccessfulProbe()
                + StringScrambler.scramble("").intern() + costMs
                + StringScrambler.scramble("").intern() + failReason
                + StringScrambler.scramble("").intern();
    }
}
