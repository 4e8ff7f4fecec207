/*
 * Reads the OAID from a system identifier service over raw Binder calls. getOAID binds to the
 * service and waits on AdvertisingConnection for the IBinder delivered to onServiceConnected. It
 * wraps that binder in AdvertisingInterface to run the transaction, and unbinds in finally whether
 * or not the call succeeds.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class HuaweiDeviceIdSupplier implements IDeviceIdSupplier {

    @Override
    public String getOAID(Context context) {
        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // If bindService returns false, nothing was bound, so null is returned without unbinding.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // If no binder arrives within five seconds, getBinder yields null and the
                // transaction throws, which the catch turns into null.
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
                return adInterface.getOaid();
            } catch (Exception exception) {
                return null;
            } finally {
                context.unbindService(connection);
            }
        }
        return null;
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        boolean retrieved = false;
        /**
         * Passes the binder from the connection callback, which Android runs on the main thread,
         * to the thread blocked in getBinder.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>();

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            // One-shot: a second call throws, because the binder was already taken from the queue
            // by the first.
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            return this.queue.poll(5, TimeUnit.SECONDS);
        }
    }

    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;
        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The token must match the service's interface descriptor. readException rethrows
                // any exception the service reported before the reply string is read.
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(TRANSACTION_getOaid, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Pooled parcels are returned in finally, even when transact throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isOaidTrackLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limited;
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(TRANSACTION_isOaidTrackLimited, data, reply, 0);
                reply.readException();
                // Any non-zero int in the reply means tracking is limited.
                limited = (0 != reply.readInt());
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limited;
        }
    }

    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    /**
     * Transaction codes follow the method order of the remote interface, starting at
     * FIRST_CALL_TRANSACTION: getOaid first, isOaidTrackLimited second.
     */
    private static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
    private static final int TRANSACTION_isOaidTrackLimited = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
