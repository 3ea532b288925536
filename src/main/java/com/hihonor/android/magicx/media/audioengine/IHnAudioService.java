/*
 * Declares a binder interface with three calls, init, getAudioList and checkCapability, and the
 * code that carries them across processes. Proxy sends each call as a blocking transaction with a
 * descriptor token and reads an exception header and any result back. Stub.onTransact does the
 * reverse: it checks the token, reads the arguments, calls the abstract method and writes the
 * reply. getAudioList returns an untyped list that is written element by element and rebuilt on
 * the client with the proxy's class loader. When the remote side does not handle a code, Proxy
 * falls back to a shared default implementation if one is set.
 */
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringScrambler;

import java.util.List;

public interface IHnAudioService extends IInterface {
    void init(String str, String str2) throws RemoteException;

    /**
     * The list is raw, so its elements must be values that Parcel.writeList can write.
     */
    List getAudioList() throws RemoteException;

    boolean checkCapability(int i);

    public static abstract class Stub extends Binder implements IHnAudioService {
        /**
         * This is the only named code: getAudioList uses 1, checkCapability uses 2 and init uses
         * 3, and both sides must agree on them.
         */
        private static final int TRANSACTION_IS_CAPABILITY_AVAILABLE = 2;

        /**
         * Returns null for a null binder, the local object when it implements this interface under
         * the same descriptor, and a new Proxy otherwise.
         */
        public static IHnAudioService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringScrambler.scramble("").intern());
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHnAudioService)) {
                return new Proxy(iBinder);
            }
            return (IHnAudioService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same descriptor that each Proxy method writes as its token; a mismatch makes
            // enforceInterface throw.
            String str = StringScrambler.scramble("").intern();
            if (code == 1598968902) {
                // interface descriptor query (INTERFACE_TRANSACTION)
                reply.writeString(str);
                return true;
            } else if (code == 1) {
                data.enforceInterface(str);
                List audioList = getAudioList();
                reply.writeNoException();
                // Written after the no-exception header, because the proxy calls readException
                // before readArrayList.
                reply.writeList(audioList);
                return true;
            } else if (code == 2) {
                data.enforceInterface(str);
                boolean checkCapability = checkCapability(data.readInt());
                reply.writeNoException();
                // 1 means available; the proxy reads any nonzero value as true.
                reply.writeInt(checkCapability ? 1 : 0);
                return true;
            } else if (code != 3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(str);
                // Java evaluates arguments left to right, so the first string read becomes str and
                // the second becomes str2, matching the order Proxy.init writes them.
                init(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Each method obtains two pooled parcels and recycles them in finally, so they return to
         * the pool even when a call throws.
         */
        public static class Proxy implements IHnAudioService {
            /**
             * Static and shared by all proxies; used only when transact returns false and the
             * field is not null.
             */
            public static IHnAudioService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
            public List getAudioList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    // A false return from transact means code 1 was not handled; with a default
                    // set, its list is returned instead.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAudioList();
                    }
                    reply.readException();
                    // The class loader is used to resolve the classes of any Parcelable elements
                    // when the list is read.
                    ClassLoader classLoader = getClass().getClassLoader();
                    return reply.readArrayList(classLoader);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
            public boolean checkCapability(int i) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeInt(i);
                    if (!this.mRemote.transact(TRANSACTION_IS_CAPABILITY_AVAILABLE, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkCapability(i);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    // Wrapped as unchecked because checkCapability does not declare
                    // RemoteException.
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
            public void init(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeString(str);
                    data.writeString(str2);
                    // Sent as code 3; a successful call reads only the exception header.
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().init(str, str2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IHnAudioService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * getAudioList returns null here, so callers that may end up on this object must handle a null
     * list.
     */
    public static class Default implements IHnAudioService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
        public boolean checkCapability(int i) {
            return false;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
        public List getAudioList() {
            return null;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAudioService
        public void init(String str, String str2) {
        }
    }
}
