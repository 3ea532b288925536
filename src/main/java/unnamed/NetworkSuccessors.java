/*
 * Returns the successor nodes of a node in a Guava Network graph.
 */
package unnamed;

import com.google.common.graph.Network;

public abstract class NetworkSuccessors {
    public static Iterable successors(Network network, Object obj) {
        return network.successors(obj);
    }
}
