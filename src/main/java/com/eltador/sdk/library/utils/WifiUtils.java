/*
 * Queries and toggles Wi-Fi through a WifiManager and a ConnectivityManager obtained once at
 * construction. Connection details come from getWifiInfo. Getters return null, or 0, when no
 * manager or connection info is available.
 */
package com.eltador.sdk.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

    private WifiManager mWifiManager = null;
    private ConnectivityManager mConnectivityManager = null;

    @SuppressLint("MissingPermission")
    public WifiUtils(Context context) {

        // WifiManager is taken from the application context, while ConnectivityManager comes from
        // the context as passed.
        this.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取当前Wifi是否打开
     */
    public boolean isWifiEnabled() {

        return mWifiManager.isWifiEnabled();
    }

    /**
     * 设置打开Wifi
     */
    public boolean setWifiEnabled() {

        // Returns true only when it issued the enable request because Wi-Fi was off; the platform
        // call's own boolean result is ignored.
        if (!isWifiEnabled()) {

            mWifiManager.setWifiEnabled(true);

            return true;
        }

        return false;
    }

    /**
     * 设置关闭Wifi
     *
     * @return false：之前已经关闭
     * true：如果之前是打开状态，则更改状态且返回true
     */
    public boolean setWifiDisabled() {

        if (isWifiEnabled()) {

            mWifiManager.setWifiEnabled(false);

            return true;
        }

        return false;
    }

    /**
     * 得到链接到的配置信息
     */
    public WifiInfo getConnectionInfo() {

        return mWifiManager.getConnectionInfo();
    }

    /**
     * @return ssid
     * TodO 详细的判断
     */
    public String getSSID() {

        // The SSID is read only when the state is fully ENABLED; the enabling, disabling and
        // disabled states give null.
        if ((mWifiManager != null) && (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)) {

            WifiInfo wifiInfo = getWifiInfo();
            if (null != wifiInfo) {
                return wifiInfo.getSSID();
            }
        }

        return null;
    }

    public String getBSSID() {

        WifiInfo wifiInfo = getWifiInfo();
        if (null != wifiInfo) {
            return wifiInfo.getBSSID();
        }

        return null;
    }

    public int getRSSI() {

        WifiInfo wifiInfo = getWifiInfo();
        if (null != wifiInfo) {
            return wifiInfo.getRssi();
        }

        // 0 is the fallback when no connection info is available.
        return 0;
    }

    public String getLinkSpeedUnits() {
        // Names the unit for getLinkSpeed's value; it gives null only when there is no manager.
        if (mWifiManager != null) {
            return "Mbps";
        }

        return null;
    }

    public int getLinkSpeed() {

        WifiInfo wifiInfo = getWifiInfo();
        if (null != wifiInfo) {
            return wifiInfo.getLinkSpeed();
        }

        return 0;
    }

    public int getSignalStrength() {

        WifiInfo wifiInfo = getWifiInfo();
        if (null != wifiInfo) {

            // With 100 levels, calculateSignalLevel maps the RSSI to a value from 0 to 99.
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
        }
        return 0;
    }

    /**
     * @Todo 方法需要验证
     */
    public boolean isConnectedToAP() {

        if (null == mConnectivityManager) {
            return false;
        }
        // Connectivity is read from the ConnectivityManager's Wi-Fi network info, not from
        // WifiManager state.
        NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return null != wifiInfo && wifiInfo.isConnected();
    }

    private WifiInfo getWifiInfo() {

        if (null == mWifiManager) {

            return null;
        }
        return mWifiManager.getConnectionInfo();
    }
}
