/*
 * Base Binder for incoming IPC callbacks: type 1 registers the in-app review service callback
 * interface, and any other type uses the given descriptor. onTransact checks the interface token
 * on app-defined codes and passes them to handleTransact, which subclasses override; the default
 * returns false.
 */
package inappreview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements IInterface {
    public final int type;

    public CallbackStub(String descriptor, int type) {
        this.type = type;
        if (type != 1) {
            this.attachInterface(this, descriptor);
        } else {
            this.attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        }

    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (this.type) {
            default:
                // Codes above 16777215 (LAST_CALL_TRANSACTION) are system transactions; Binder
                // handles those first, and only unhandled ones reach handleTransact.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException if the caller wrote a different
                    // interface token.
                    data.enforceInterface(this.getInterfaceDescriptor());
                }

                return this.handleTransact(code, data, reply);
            case 0:
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(this.getInterfaceDescriptor());
                }

                return this.handleTransact(code, data, reply);
        }
    }

    public boolean handleTransact(int code, Parcel data, Parcel reply) {
        return false;
    }
}
