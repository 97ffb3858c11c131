/*
 * Defines a Binder IPC contract for managing geofences, in the standard AIDL shape. Proxy runs on
 * the client side: it writes each call's arguments into a Parcel behind an interface token and
 * sends them to the remote binder under a fixed transaction code. Stub runs on the service side:
 * onTransact checks the token, reads the arguments back in the same order and dispatches to the
 * implementation's methods. Only getServiceId, listFences and getFenceCount wait for a reply. The
 * other six calls are sent one-way and return nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGeoFencing extends IInterface {
    void addFences(List<String> fenceIds, String clientPackage) throws RemoteException;

    /**
     * callbackIntent may be null. Both sides signal its presence with a leading int, so the
     * receiver can rebuild either a PendingIntent or null.
     */
    void addGeoFence(double latitude, double longitude, float radius, long expiration, PendingIntent callbackIntent, String tag, String clientPackage) throws RemoteException;

    void addGeoFenceByAddress(double latitude, double longitude, float radius, long expiration, String type, String tag, String clientPackage) throws RemoteException;

    int getFenceCount() throws RemoteException;

    String getServiceId() throws RemoteException;

    List<String> listFences(String tag) throws RemoteException;

    void removeFence(PendingIntent intent) throws RemoteException;

    void removeFenceById(String fenceId) throws RemoteException;

    void setFenceTag(String fenceId, String tag) throws RemoteException;

    /**
     * A service subclasses Stub and implements the interface methods. Binder then delivers
     * incoming calls to onTransact, which routes them to those methods.
     */
    public static abstract class Stub extends Binder implements IGeoFencing {
        /**
         * A null binder gives null. A binder living in this process that already implements
         * IGeoFencing is returned as-is with no marshalling. Anything else is wrapped in a Proxy,
         * so every call then crosses the process boundary.
         */
        public static IGeoFencing asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.xiaomi.metok.geofencing.IGeoFencing");
            // queryLocalInterface returns non-null only for a local Binder registered under this
            // exact descriptor, so a remote binder always takes the Proxy path.
            if (iin == null || !(iin instanceof IGeoFencing)) {
                return new Proxy(obj);
            }
            return (IGeoFencing) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    // Codes 1, 2, 6, 7, 8 and 9 write nothing to reply, because the Proxy sends
                    // them one-way without a reply parcel.
                    addFences(data.createStringArrayList(), data.readString());
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    removeFenceById(data.readString());
                    _result = true;
                    break;
                case 3:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    String _result2 = getServiceId();
                    // writeNoException must come before the value, because the Proxy calls
                    // readException first and reads the result only afterwards.
                    reply.writeNoException();
                    reply.writeString(_result2);
                    _result = true;
                    break;
                case 4:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    List<String> _result3 = listFences(data.readString());
                    reply.writeNoException();
                    reply.writeStringList(_result3);
                    _result = true;
                    break;
                case 5:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    int _result4 = getFenceCount();
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    _result = true;
                    break;
                case 6:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    // Java evaluates arguments left to right. The reads therefore run in the order
                    // the Proxy wrote them: latitude, longitude, radius, expiration, type, tag,
                    // clientPackage.
                    addGeoFenceByAddress(data.readDouble(), data.readDouble(), data.readFloat(), data.readLong(), data.readString(), data.readString(), data.readString());
                    _result = true;
                    break;
                case 7:
                    PendingIntent _result5;
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    double _arg0 = data.readDouble();
                    double _arg1 = data.readDouble();
                    float _arg2 = data.readFloat();
                    long _arg3 = data.readLong();
                    // A nonzero int means a flattened PendingIntent follows; zero means the caller
                    // passed null.
                    if (data.readInt() != 0) {
                        _result5 = PendingIntent.CREATOR.createFromParcel(data);
                    } else {
                        _result5 = null;
                    }
                    // tag and clientPackage are read only after the optional PendingIntent has
                    // been consumed, mirroring the Proxy's write order.
                    addGeoFence(_arg0, _arg1, _arg2, _arg3, _result5, data.readString(), data.readString());
                    _result = true;
                    break;
                case 8:
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    setFenceTag(data.readString(), data.readString());
                    _result = true;
                    break;
                case 9:
                    PendingIntent _result6;
                    data.enforceInterface("com.xiaomi.metok.geofencing.IGeoFencing");
                    if (data.readInt() != 0) {
                        _result6 = PendingIntent.CREATOR.createFromParcel(data);
                    } else {
                        _result6 = null;
                    }
                    removeFence(_result6);
                    _result = true;
                    break;
                // Answers the framework's descriptor query with the same string used as the
                // interface token.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("com.xiaomi.metok.geofencing.IGeoFencing");
                    _result = true;
                    break;
                default:
                    // Codes not handled here fall back to Binder's default handling, which deals
                    // with the framework's own codes and reports false for the rest.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }

        /**
         * Wraps a remote IBinder. Every method builds a fresh Parcel, writes the interface token
         * and the arguments, and calls transact with the code that onTransact expects for that
         * method.
         */
        static class Proxy implements IGeoFencing {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getServiceId() throws RemoteException {
                // Two-way calls pass flags 0, which blocks until the service replies.
                // readException rethrows any exception the service reported, and only then is the
                // result read. The finally block recycles both parcels even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addGeoFence(double latitude, double longitude, float radius, long expiration, PendingIntent callbackIntent, String tag, String clientPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeFloat(radius);
                    _data.writeLong(expiration);
                    // The int marker of 1 or 0 lets the Stub tell a flattened PendingIntent apart
                    // from null.
                    if (callbackIntent != null) {
                        _data.writeInt(1);
                        callbackIntent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(tag);
                    _data.writeString(clientPackage);
                    // Flag 1 is IBinder.FLAG_ONEWAY. transact returns without waiting and no reply
                    // parcel is used, so exceptions raised inside the service never reach this
                    // caller.
                    this.mRemote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addGeoFenceByAddress(double latitude, double longitude, float radius, long expiration, String type, String tag, String clientPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeFloat(radius);
                    _data.writeLong(expiration);
                    _data.writeString(type);
                    _data.writeString(tag);
                    _data.writeString(clientPackage);
                    this.mRemote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeFence(PendingIntent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeFenceById(String fenceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    _data.writeString(fenceId);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setFenceTag(String fenceId, String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    _data.writeString(fenceId);
                    _data.writeString(tag);
                    this.mRemote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addFences(List<String> fenceIds, String clientPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    // Parcel writes a null list as a -1 length, and createStringArrayList on the
                    // Stub side turns that back into null.
                    _data.writeStringList(fenceIds);
                    _data.writeString(clientPackage);
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getFenceCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> listFences(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.xiaomi.metok.geofencing.IGeoFencing");
                    _data.writeString(tag);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // Produces a new ArrayList, or null if the service wrote a null list.
                    List<String> _result = _reply.createStringArrayList();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
