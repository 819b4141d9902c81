/*
 * Checks WifiUtils against Robolectric's WifiManager and ConnectivityManager shadows. A fake
 * connection is set up with a known SSID, BSSID, RSSI and link speed, and Wi-Fi starts off
 * disabled. The test then checks toggling, the connection readings, signal strength, and
 * connection to an access point from the connectivity network state. After disabling, the SSID
 * reads as null.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    @Test
    public void readsWifiStateAndInfoAndTogglesWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("home");
        Shadows.shadowOf(info).setBSSID("00:11:22:33:44:55");
        Shadows.shadowOf(info).setRssi(-55);
        Shadows.shadowOf(info).setLinkSpeed(72);
        Shadows.shadowOf(wifiManager).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // Wi-Fi starts disabled, so the first setWifiEnabled reports a change with true. The
        // second call reports false because Wi-Fi is already on.
        wifiManager.setWifiEnabled(false);

        WifiUtils wifi = new WifiUtils(context);
        assertTrue(wifi.setWifiEnabled());
        assertFalse(wifi.setWifiEnabled());
        assertTrue(wifi.isWifiEnabled());
        // The SSID comes back wrapped in double quotes, the way WifiInfo reports a UTF-8 SSID.
        assertEquals("\"home\"", wifi.getSSID());
        assertEquals("00:11:22:33:44:55", wifi.getBSSID());
        assertEquals(-55, wifi.getRSSI());
        assertEquals(72, wifi.getLinkSpeed());
        // With the shadow signal level set to 0.5, the expected strength is 49.
        assertEquals(49, wifi.getSignalStrength());

        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Whether there is a connection follows the Wi-Fi NetworkInfo state: CONNECTED gives true
        // and DISCONNECTED gives false.
        assertTrue(wifi.isConnectedToAP());
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(wifi.isConnectedToAP());

        assertTrue(wifi.setWifiDisabled());
        assertFalse(wifi.isWifiEnabled());
        // Once Wi-Fi is disabled, the SSID is null even though the shadow's connection info is
        // still set.
        assertEquals(null, wifi.getSSID());
    }
}
