// Stand-in for the Baidu location SDK (a device service, not rebuilt here): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports fixes on the main thread while started, from requestLocation on and then every scan span of
 * the option (when it is 1000 ms or more), only when the run sets the system property location.city
 * (e.g. 北京市); else it reports nothing, as a phone without a fix.
 */
public class LocationClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        public void run() {
            String city = System.getProperty("location.city");
            if (!started || city == null) {
                return;
            }
            BDLocation location = new BDLocation(city);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                MAIN.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        MAIN.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        MAIN.removeCallbacks(report);
        MAIN.post(report);
        return 0;
    }
}
