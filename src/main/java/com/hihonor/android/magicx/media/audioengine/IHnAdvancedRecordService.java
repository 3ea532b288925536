/*
 * Declares a binder interface for a recording service, in three parts. Stub is the service side:
 * it decodes incoming transactions and dispatches them to abstract methods. Proxy is the client
 * side: it turns each call into a synchronous transaction on a remote binder. Default is a
 * do-nothing implementation. Both sides must agree on the transaction code, the descriptor token
 * and the order of arguments for each method. When a transaction is not handled, a Proxy call is
 * forwarded to the process-wide default implementation, if one is set.
 */
package com.hihonor.android.magicx.media.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringScrambler;

public interface IHnAdvancedRecordService extends IInterface {
    boolean hasFeature(int i);

    /**
     * Unlike the other proxy methods here, init declares RemoteException and lets it reach the
     * caller instead of wrapping it.
     */
    void init(String str) throws RemoteException;

    /**
     * bpt travels as a strong binder reference, so the receiving side gets a handle to the
     * caller's object rather than a parcelled copy.
     */
    int createRecord(boolean enableEcDnn, int channelCount, int frameSize, int bufCount, IBinder bpt);

    void destroy();

    boolean isPrepared();

    boolean isRunning();

    void setState(int state);

    public static abstract class Stub extends Binder implements IHnAdvancedRecordService {
        /**
         * Each code must match the branch in onTransact that handles it; init has no constant and
         * uses code 1 on both sides.
         */
        private static final int TRANSACTION_CREATE_RECORD = 6;
        private static final int TRANSACTION_DESTROY = 2;
        private static final int TRANSACTION_HAS_FEATURE = 5;
        private static final int TRANSACTION_IS_PREPARED = 3;
        private static final int TRANSACTION_IS_RUNNING = 4;
        private static final int TRANSACTION_SET_STATE = 7;

        /**
         * Returns null for a null binder, the binder's own local object when it is in this process
         * and registered under the same descriptor, and a Proxy wrapper otherwise.
         */
        public static IHnAdvancedRecordService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringScrambler.scramble("").intern());
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHnAdvancedRecordService)) {
                // A remote binder, or a local object of another type, is wrapped so that every
                // call goes through transact.
                return new Proxy(iBinder);
            }
            return (IHnAdvancedRecordService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This descriptor must equal the token each Proxy method writes first;
            // enforceInterface reads that token and throws if it differs.
            String str = StringScrambler.scramble("").intern();
            if (code == 1598968902) {
                // interface descriptor query (INTERFACE_TRANSACTION)
                reply.writeString(str);
                return true;
            } else if (code == 1) {
                data.enforceInterface(str);
                String value = data.readString();
                // The reply carries only the no-exception header, which Proxy.init checks with
                // readException.
                init(value);
                reply.writeNoException();
                return true;
            } else if (code == 6) {
                data.enforceInterface(str);
                // Arguments are read in the order Proxy.createRecord writes them, and Java
                // evaluates call arguments left to right. For example, if the proxy writes 1, 2,
                // 480, 4 and a binder, the call gets enableEcDnn true, channelCount 2, frameSize
                // 480 and bufCount 4.
                boolean enableEcDnn = data.readInt() != 0;
                int createRecord = createRecord(enableEcDnn, data.readInt(), data.readInt(), data.readInt(), data.readStrongBinder());
                // The exception header must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(createRecord);
                return true;
            } else if (code == 7) {
                data.enforceInterface(str);
                setState(data.readInt());
                reply.writeNoException();
                return true;
            } else {
                switch (code) {
                    case 2:
                        data.enforceInterface(str);
                        destroy();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_IS_PREPARED /* 3 */:
                        data.enforceInterface(str);
                        boolean isPrepared = isPrepared();
                        reply.writeNoException();
                        // Booleans cross the boundary as 1 or 0, and the proxy treats any nonzero
                        // int as true.
                        reply.writeInt(isPrepared ? 1 : 0);
                        return true;
                    case TRANSACTION_IS_RUNNING /* 4 */:
                        data.enforceInterface(str);
                        boolean isRunning = isRunning();
                        reply.writeNoException();
                        reply.writeInt(isRunning ? 1 : 0);
                        return true;
                    case TRANSACTION_HAS_FEATURE /* 5 */:
                        data.enforceInterface(str);
                        boolean hasFeature = hasFeature(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(hasFeature ? 1 : 0);
                        return true;
                    default:
                        // Binder.onTransact returns false for codes it does not know; the proxy's
                        // transact then returns false, which triggers the default-implementation
                        // fallback.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Every method obtains two pooled parcels, writes the descriptor token and then the
         * arguments, calls transact with flags 0 (a blocking call that waits for the reply), and
         * then reads the reply.
         */
        public static class Proxy implements IHnAdvancedRecordService {
            /**
             * Shared by all proxies of this interface and read only through Stub.getDefaultImpl;
             * while it is null, an unhandled transaction still goes on to read the reply.
             */
            public static IHnAdvancedRecordService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public void init(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeString(str);
                    // If transact succeeded, or there is no default, readException rethrows any
                    // exception the service recorded. Otherwise the call goes to the default
                    // implementation and the reply is not read.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().init(str);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public boolean hasFeature(int i) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeInt(i);
                    // A false return from transact with a default set means the remote did not
                    // handle code 5, so the default's answer is used.
                    if (!this.mRemote.transact(TRANSACTION_HAS_FEATURE, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().hasFeature(i);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    // A RemoteException, such as a failed transaction, is rethrown unchecked
                    // because this method does not declare it.
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public int createRecord(boolean enableEcDnn, int channelCount, int frameSize, int bufCount, IBinder bpt) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeInt(enableEcDnn ? 1 : 0);
                    data.writeInt(channelCount);
                    data.writeInt(frameSize);
                    data.writeInt(bufCount);
                    // Written last, matching the readStrongBinder that ends the argument list in
                    // onTransact.
                    data.writeStrongBinder(bpt);
                    if (!this.mRemote.transact(TRANSACTION_CREATE_RECORD, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().createRecord(enableEcDnn, channelCount, frameSize, bufCount, bpt);
                    }
                    reply.readException();
                    // The int is passed back unchanged; only the service gives it a meaning.
                    return reply.readInt();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public void destroy() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    // A void call that succeeds still reads the reply so that a service-side
                    // exception surfaces here.
                    if (this.mRemote.transact(TRANSACTION_DESTROY, data, reply, 0) || Stub.getDefaultImpl() == null) {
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

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public boolean isPrepared() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    // Queries without arguments send only the descriptor token.
                    if (!this.mRemote.transact(TRANSACTION_IS_PREPARED, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isPrepared();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public boolean isRunning() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    if (!this.mRemote.transact(TRANSACTION_IS_RUNNING, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isRunning();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
            public void setState(int state) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringScrambler.scramble("").intern());
                    data.writeInt(state);
                    // The state value is sent as a raw int with no range check on this side.
                    if (this.mRemote.transact(TRANSACTION_SET_STATE, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setState(state);
                    }
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the static field, which is null until someone assigns Proxy.sDefaultImpl.
         */
        public static IHnAdvancedRecordService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Void methods do nothing, queries answer false or 0, and asBinder returns null, so this
     * object has no binder behind it.
     */
    public static class Default implements IHnAdvancedRecordService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public void init(String str) {
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public boolean hasFeature(int i) {
            return false;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public int createRecord(boolean enableEcDnn, int channelCount, int frameSize, int bufCount, IBinder bpt) {
            return 0;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public void destroy() {
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public boolean isPrepared() {
            return false;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public boolean isRunning() {
            return false;
        }

        @Override // com.hihonor.android.magicx.media.audioengine.IHnAdvancedRecordService
        public void setState(int state) {
        }
    }
}
