// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Follows one transfer; a listener set late gets the present state at once. */
public class TransferObserver {

    private final int mId;
    private TransferListener mListener;
    /**
     * The stub keeps state and byte counts but has no getState, getBytesTransferred or
     * getBytesTotal, unlike the AWS SDK's TransferObserver, so callers see them only through the
     * listener.
     */
    private TransferState mState = TransferState.WAITING;
    private long mBytesCurrent;
    private long mBytesTotal;
    private Exception mError;

    TransferObserver(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setTransferListener(TransferListener listener) {
        TransferState state;
        Exception error;
        synchronized (this) {
            mListener = listener;
            state = mState;
            error = mError;
        }
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(mId, error);
        }
        if (state != TransferState.WAITING) {
            listener.onStateChanged(mId, state);
        }
    }

    void progress(long current, long total) {
        TransferListener listener;
        synchronized (this) {
            mBytesCurrent = current;
            mBytesTotal = total;
            listener = mListener;
        }
        if (listener != null) {
            listener.onProgressChanged(mId, current, total);
        }
    }

    void state(TransferState state, Exception error) {
        TransferListener listener;
        synchronized (this) {
            mState = state;
            mError = error;
            listener = mListener;
        }
        if (listener != null) {
            if (error != null) {
                listener.onError(mId, error);
            }
            listener.onStateChanged(mId, state);
        }
    }
}
