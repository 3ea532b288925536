/*
 * Declares a binder interface with three calls, init, setPaused and destroy, none of which returns
 * a value. Proxy writes the descriptor token and the arguments into a parcel and sends them
 * through transact. Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the matching abstract method and writes only an exception header back. If the remote side does
 * not handle a code, Proxy forwards the call to a shared default implementation when one is set.
 */
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringScrambler;

public interface IHnAudioPlayService extends IInterface {
    void destroy();

    /**
     * Only init lets RemoteException reach the caller; setPaused and destroy wrap it in
     * RuntimeException.
     */
    void init(String str) throws RemoteException;

    void setPaused(boolean paused);

    public static abstract class Stub extends Binder implements IHnAudioPlayService {
        /**
         * Code 1 belongs to init and appears as a literal on both sides.
         */
        private static final int TRANSACTION_destroy = 3;
        private static final int TRANSACTION_setPaused = 2;

        /**
         * Local objects registered under the same descriptor are returned directly; any other
         * binder is wrapped in a Proxy.
         */
        public static IHnAudioPlayService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringScrambler.scramble("").intern());
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHnAudioPlayService)) {
                return new Proxy(iBinder);
            }
            return (IHnAudioPlayService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Must match the token written by every Proxy method, or enforceInterface throws
            // before any method runs.
            String str = StringScrambler.scramble("").intern();
            if (code == 1598968902) {
                // interface descriptor query (INTERFACE_TRANSACTION)
                reply.writeString(str);
                return true;
            } else if (code == 1) {
                data.enforceInterface(str);
                init(data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(str);
                // Any nonzero int counts as paused; the proxy sends 1 or 0.
                setPaused(data.readInt() != 0);
                reply.writeNoException();
                return true;
            } else if (code != 3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(str);
                destroy();
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Each call blocks until the service replies (flags 0) and recycles both parcels in
         * finally.
         */
        public static class Proxy implements IHnAudioPlayService {
            /**
             * Static and shared by all proxies; consulted only when transact returns false.
             */
            public static IHnAudioPlayService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
            public void init(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeString(str);
                    // When transact succeeds, or there is no default, readException rethrows any
                    // exception the service recorded; otherwise the default implementation handles
                    // the call.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().init(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
            public void setPaused(boolean paused) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeInt(paused ? 1 : 0);
                    // A false return with a default set forwards paused to the default, and the
                    // reply parcel is left unread.
                    if (this.mRemote.transact(TRANSACTION_setPaused, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPaused(paused);
                    }
                } catch (RemoteException e) {
                    // The checked exception becomes unchecked because setPaused does not declare
                    // it.
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
            public void destroy() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    if (this.mRemote.transact(TRANSACTION_destroy, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().destroy();
                    }
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IHnAudioPlayService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method is empty and asBinder returns null, so calls on this object have no effect.
     */
    public static class Default implements IHnAudioPlayService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
        public void destroy() {
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
        public void init(String str) {
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService
        public void setPaused(boolean paused) {
        }
    }
}
