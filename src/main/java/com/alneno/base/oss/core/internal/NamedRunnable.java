/*
 * Runs execute() under a thread name built with String.format, and restores the old name
 * afterwards.
 */
package com.alneno.base.oss.core.internal;

import java.io.IOException;

/**
 * 带线程名的任务
 */
public abstract class NamedRunnable implements Runnable {

    protected final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = String.format(format, args);
    }

    @Override
    public void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } catch (IOException e) {
            // Wraps IOException in an unchecked RuntimeException because run() cannot throw
            // checked exceptions; the finally block still restores the name.
            throw new RuntimeException(e);
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute() throws IOException;
}
