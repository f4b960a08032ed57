package jp.pririvel.consumer.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a bound client makes on the queue service. The service runs in the app's own process, so
 * the binder it returns from onBind is handed to the client as is and the calls are direct.
 */
public interface DataQueueManagerIF extends IInterface {

    /** The binder the service returns; clients get it back through {@link #asInterface}. */
    abstract class Stub extends Binder implements DataQueueManagerIF {
        private static final String DESCRIPTOR = "jp.pririvel.consumer.android.service.DataQueueManagerIF";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder or one that does not carry this interface in this process. */
        public static DataQueueManagerIF asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DataQueueManagerIF) {
                return (DataQueueManagerIF) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void addCallback(DataQueueCallback callback) throws RemoteException;
    void removeCallback(DataQueueCallback callback) throws RemoteException;
    void enqueue(String email, String password) throws RemoteException;
    void enqueueDelayed(String type, String params) throws RemoteException;
    void sync() throws RemoteException;
    void flush() throws RemoteException;
    void start() throws RemoteException;
    void stop() throws RemoteException;
    void resume() throws RemoteException;
    void pause() throws RemoteException;
    void clearQueue() throws RemoteException;
    void prepare() throws RemoteException;
    void retry() throws RemoteException;
    void cancel() throws RemoteException;
    void skip() throws RemoteException;
    void release() throws RemoteException;
    void refresh() throws RemoteException;
    void close() throws RemoteException;
    void reset() throws RemoteException;
    void dispose() throws RemoteException;
    boolean isQueueEmpty() throws RemoteException;
}
