/*
 * Answers connectivity questions from a Context's ConnectivityManager. isNetworkAvailable reports
 * whether mobile or Wi-Fi is connected or connecting, or else whether the active network is
 * connected; isWifi classifies the active network through getNetworkType and getNetworkGeneration
 * and is true only for Wi-Fi.
 */
package com.report.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network util class
 */

class NetworkUtils {

    static boolean isNetworkAvailable(Context context) {
        return checkNetwork(context, true);
    }

    /**
     * fallback is returned only when a Throwable escapes; a null context or null manager still
     * gives false, so isNetworkAvailable answers true only on such errors or a real link.
     */
    private static boolean checkNetwork(Context context, boolean fallback) {
        try {
            if (context != null) {
                ConnectivityManager manager = null;
                try {
                    manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception ignored) {
                }
                if (manager == null) {
                    return false;
                }
                NetworkInfo nwinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (nwinfo != null) {
                    NetworkInfo.State state = nwinfo.getState();
                    // CONNECTING counts here, so a mobile or Wi-Fi link that is still coming up
                    // already makes the check true.
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
                nwinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (nwinfo != null) {
                    NetworkInfo.State state = nwinfo.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
                // Covers other network types, but this last step requires an actually connected
                // active network.
                nwinfo = manager.getActiveNetworkInfo();
                return nwinfo != null ? nwinfo.isConnected() : false;
            }
            return false;
        } catch (Throwable ignored) {
        }
        return fallback;
    }

    /**
     * Returns 0 with no active network, 1 for Wi-Fi, 2, 3 or 4 for mobile by generation, and 10
     * for any other type or when the lookup throws.
     */
    private static byte getNetworkType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            if (info == null) {
                return 0;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    // All mobile variants share one subtype mapping; an unlisted subtype keeps 10.
                    return getNetworkGeneration(info);

                default:
                    return 10;
            }
        } catch (Exception e) {
            return 10;
        } catch (Error e2) {
            return 10;
        }
    }

    /**
     * Maps the mobile subtype to 2, 3 or 4, e.g. NETWORK_TYPE_EDGE gives 2 and NETWORK_TYPE_LTE
     * gives 4; anything else stays at the starting value 10.
     */
    private static byte getNetworkGeneration(NetworkInfo info) {
        int res = 10;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                res = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                res = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                res = 4;
                break;
            default:
                break;
        }

        return (byte) res;
    }

    /**
     * A failed lookup returns 10, so isWifi answers false rather than throwing.
     */
    static boolean isWifi(Context context) {
        return getNetworkType(context) == 1;
    }
}
