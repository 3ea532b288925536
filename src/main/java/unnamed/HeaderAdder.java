/*
 * BiConsumer that adds each name and value pair it receives as a header on one shared OkHttp
 * Request.Builder, so it fits Map.forEach over a header map.
 */
package unnamed;

import java.util.function.BiConsumer;

import java.util.function.BiConsumer;

import okhttp3.Request;

public final class HeaderAdder implements BiConsumer
{
    public final Request.Builder builder;

    public HeaderAdder(Request.Builder builder)
    {
        this.builder = builder;
    }

    @Override
    public final void accept(Object name, Object value)
    {
        // addHeader appends rather than replaces, so a repeated name yields several headers with
        // that name.
        this.builder.addHeader((String) name, (String) value);
    }

    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer.super.andThen(consumer);
    }
}
