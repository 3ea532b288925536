/*
 * Base class for prioritised race tasks that records failures against a connect-error entity,
 * which several tasks may share. updateConnectError wraps a description in a RaceException, logs
 * it, and, when saving, adds a RaceFailure to the subclass's failure list and sets the
 * initialization error type.
 */
package com.dradario.network.race.base;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.exception.RaceException;
import com.drasano.Logger;

import java.util.List;

/**
 * Basic Race Task
 */
public abstract class BaseRaceTask<T> implements RaceTask<T> {
    protected final String TAG = StringScrambler.scramble("").intern() + getClass().getSimpleName();
    protected final int priority;
    protected final ConnectErrorEntity connectError;
    public BaseRaceTask(int priority, ConnectErrorEntity connectError) {
        this.priority = priority;
        this.connectError = connectError;
    }
    public abstract List<RaceFailure> getFailureList();

    @Override
    public int getPriority() {
        return priority;
    }
    public RaceException updateConnectError(String tag, String desc) {
        // Always saves the failure.
        return updateConnectError(tag, desc, true);
    }
    public RaceException updateConnectError(String tag, String desc, boolean save) {
        RaceException exception = new RaceException(desc);
        Logger.logWarnTagged(TAG, exception.getMessage());
        if (save) {
            RaceFailure failure = new RaceFailure(getTag(), exception);
            // Locking on the shared entity keeps each append and error-type update together; the
            // last caller's tag remains.
            synchronized (connectError) {
                getFailureList().add(failure);
                connectError.getErrorCodeBuilder().withInitializationErrorType(tag);
            }
        }
        // Returned rather than thrown, so the caller decides whether to throw it.
        return exception;
    }
}
