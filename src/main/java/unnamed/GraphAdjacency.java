/*
 * Returns a node's successors in a Guava ValueGraph; Guava rejects a node not in the graph with
 * IllegalArgumentException.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public abstract class GraphAdjacency {
    public static /* synthetic */ Iterable adjacentNodes(ValueGraph valueGraph, Object obj) {
        return valueGraph.successors(obj);
    }
}
