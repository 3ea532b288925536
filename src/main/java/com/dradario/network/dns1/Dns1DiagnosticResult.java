/*
 * Holds an immutable snapshot of one diagnose run: the diag for each source tried, the winning
 * source, its endpoints and its HTTP URLs. Every list is copied and wrapped as unmodifiable, and a
 * null list becomes an empty one, so getters never return null.
 */
package com.dradario.network.dns1;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Dns1DiagnosticResult {
    private final List<Dns1SourceDiag> sources;

    private final Dns1Source winnerSource;

    private final List<Dns1Endpoint> endpoints;

    private final List<String> httpUrls;

    public Dns1DiagnosticResult(
            List<Dns1SourceDiag> sources,
            Dns1Source winnerSource,
            List<Dns1Endpoint> endpoints,
            List<String> httpUrls) {
        // Copying means that later changes to the caller's list, such as diagnose's diags, do not
        // show up in this result.
        this.sources = sources == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(sources));
        this.winnerSource = winnerSource;
        this.endpoints =
                endpoints == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(endpoints));
        this.httpUrls = httpUrls == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(httpUrls));
    }

    public List<Dns1SourceDiag> getSources() {
        return sources;
    }

    public boolean hasWinner() {
        // A winner needs both a non-null source and at least one endpoint; a source with an empty
        // endpoint list does not count.
        return winnerSource != null && !endpoints.isEmpty();
    }

    public List<Dns1Endpoint> getEndpoints() {
        return endpoints;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern()
                + hasWinner()
                + StringScrambler.scramble("").intern()
                + winnerSource
                + StringScrambler.scramble("").intern()
                + endpoints.size()
                + StringScrambler.scramble("").intern()
                + sources
                + StringScrambler.scramble("").intern();
    }
}
