/*
 * Holds a HUB socket endpoint: IP, port, transport protocol and client or server role, with each
 * enum decoded from a device integer by ordinal.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB WiFi socket 信息
 */
public class WifiSocketInfo {

    private String ip;
    private int port;
    private NetworkProtocol networkProtocol;
    private NetworkRole networkRole;

    public WifiSocketInfo(String ip, int port, NetworkProtocol networkProtocol, NetworkRole networkRole) {
        this.ip = ip;
        this.port = port;
        this.networkProtocol = networkProtocol;
        this.networkRole = networkRole;
    }

    /**
     * Package-private so GetOrSetWifiSocketInfo.isValid can call it; port is not checked, so port
     * 0 passes, and an empty ip passes because only null is rejected.
     */
    boolean isValid() {
        return ip != null && networkProtocol != null && networkRole != null;
    }

    @Override
    public String toString() {
        return "WifiSocketInfo{ip=" + ip + ", port=" + port + ", networkProtocol=" + networkProtocol + ", networkRole=" + networkRole + "}";
    }

    public enum NetworkProtocol {
        TCP, UDP;

        public static NetworkProtocol getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }
    }

    public enum NetworkRole {
        CLIENT, SERVER;

        public static NetworkRole getInstance(int val) {
            return val >= 0 && val < values().length ? values()[val] : null;
        }
    }
}
