/*
 * Immutable result of a resolution: the chosen endpoint, the payload it came from, the source of
 * that payload and the request context.
 */
package com.dradario.network.dns1;

/**
 * 选中的节点，以及它所在的清单、来源和请求上下文
 */
public final class Dns1Selection {
    public final Dns1Endpoint winner;
    public final Dns1Payload payload;
    public final Dns1Source source;
    public final Dns1Context context;

    public Dns1Selection(Dns1Endpoint winner, Dns1Payload payload, Dns1Source source, Dns1Context context) {
        this.winner = winner;
        this.payload = payload;
        this.source = source;
        this.context = context;
    }
}
