/*
 * Carries seven callback methods across Binder. On the caller's side, Stub.asInterface returns
 * either the local object or a Proxy, whose methods write an interface token and one argument into
 * a Parcel and send it under a fixed transaction code. On the receiving side, Stub.onTransact
 * checks the token, reads the argument back in the same order and calls the matching abstract
 * method on the Stub subclass. Both sides must agree on the descriptor string and on the codes 1
 * to 7. If transact reports failure, a Proxy call goes to the static default implementation when
 * one is set, and Default gives an implementation that ignores every event.
 */
package jp.pririvel.consumer.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DataQueueCallback extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements DataQueueCallback {
        private static final String DESCRIPTOR = "jp.pririvel.consumer.android.service.DataQueueCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly to callers in the same process, skipping Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an jp.pririvel.consumer.android.service.DataQueueCallback interface
         * , generating a proxy if needed.
         */
        public static DataQueueCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder returns the registered Stub, which is used as is.
            // From another process this is null and a Proxy wraps the binder, so each call then
            // goes through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DataQueueCallback))) {
                return ((DataQueueCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself; Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Codes 1 to 7 mirror the Proxy methods one for one. Each case checks the interface
            // token first, then reads its single argument in the order the Proxy wrote it, and
            // answers with writeNoException so the Proxy's readException finds no error.
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR so the other side can confirm which
                // interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as ints: the Proxy writes 1 for true and 0 for false. Any
                    // non-zero value reads as true, so 2 would also give true.
                    _arg0 = (0 != data.readInt());
                    this.setShuffle(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onTrackAdded(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onTrackRemoved(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onTrackMoved(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onQueueCleared(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onCurrentChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code is left to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper around a remote binder that holds no other state. Every method
         * follows the same pattern: obtain, write, transact, readException, recycle.
         */
        public static class Proxy implements DataQueueCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setShuffle(boolean value) throws RemoteException {
                // Parcels come from a shared pool and are returned in the finally block whether
                // transact succeeds or throws, so they are not held after the call.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((value) ? (1) : (0)));
                    // Flags 0 makes this a two-way call: the caller waits until the other side has
                    // run setShuffle and written its reply.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    // A false return from transact sends the call to the default implementation,
                    // if one is set, and skips reading the reply.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setShuffle(value);
                        return;
                    }
                    // Rethrows any exception the receiving side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackAdded(String value) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTrackAdded(value);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException ex) {
                    throw new RuntimeException(ex);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackRemoved(String value) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTrackRemoved(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackMoved(String value) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(4, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTrackMoved(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onQueueCleared(String value) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(5, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onQueueCleared(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCurrentChanged(String value) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(6, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCurrentChanged(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String value) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    boolean _status = remote.transact(7, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(value);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Null until assigned from outside; while it is null, a failed transact falls through
             * to readException on the reply.
             */
            public static DataQueueCallback defaultImpl;
        }

        /**
         * Shared by every Proxy and, being static, by every user of this interface in the process.
         */
        public static DataQueueCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

    }

    /** No-op implementation. */
    public static class Default implements DataQueueCallback {
        @Override
        public void setShuffle(boolean isShuffle) {}

        @Override
        public void onTrackAdded(String trackUri) {}

        @Override
        public void onError(String throwable) {}

        @Override
        public IBinder asBinder() {
            // Returns null: a Default has no binder of its own, only its empty method bodies.
            return null;
        }

        @Override
        public void onCurrentChanged(String queueId) {}

        @Override
        public void onTrackRemoved(String trackUri) {}

        @Override
        public void onQueueCleared(String queueId) {}

        @Override
        public void onTrackMoved(String trackUri) {}
    }

    /**
     * Declaration order matches transaction codes 1 to 7 used by onTransact and Proxy. Reordering
     * methods here does not renumber those codes, which are written out as literals.
     */
    void setShuffle(boolean isShuffle) throws RemoteException;
    /**
     * Callers going through a Proxy see Binder failures here as RuntimeException, not
     * RemoteException.
     */
    void onTrackAdded(String trackUri);
    void onTrackRemoved(String trackUri) throws RemoteException;
    void onTrackMoved(String trackUri) throws RemoteException;
    void onQueueCleared(String queueId) throws RemoteException;
    void onCurrentChanged(String queueId) throws RemoteException;
    void onError(String throwable) throws RemoteException;
}
