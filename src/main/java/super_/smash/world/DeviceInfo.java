/*
 * Wraps a context to read two device identifiers: the secure Android ID, and the MAC address
 * reported in the current Wi-Fi connection info.
 */
package super_.smash.world;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The ids of this device that the game's statistics are sent with.
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getMacAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
