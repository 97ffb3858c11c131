/*
 * Keeps the owning GeoFencingServiceWrapper's service field in step with the binding. On connect
 * the field gets an IGeoFencing view of the binder, and on disconnect it is reset to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class GeoFencingServiceConnection implements ServiceConnection {
    final GeoFencingServiceWrapper owner;

    GeoFencingServiceConnection(GeoFencingServiceWrapper owner){
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
        Log.v("GeoFencingServiceWrapper", "*** GeoFencingService connected (yay!)");
        // asInterface gives the local object when the service runs in this process, and a Proxy
        // otherwise.
        owner.service = IGeoFencing.Stub.asInterface(serviceBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.v("GeoFencingServiceWrapper", "*** GeoFencingService disconnected (boo!)");
        owner.service = null;
    }
}
