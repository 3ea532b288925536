/*
 * A single method, so a lambda can hand work to a transaction and get back any result.
 */
package com.owen.im.internal.connect.db.transaction;

/** Work run inside one database transaction by {@link DBTransaction}; its result is handed back. */
public interface ITransactionOperation {
    /**
     * May throw any exception and may return null.
     */
    Object execute() throws Exception;
}
