package com.lorsavex.sdk.cloud;

/**
 * the class of struct of Server info
 */
class ServerInfo {
    public String relayIP;
    /**
     * Java short is signed, so ports above 32767 read as negative.
     */
    public short relayPort;
    public int returnValue;

    public ServerInfo(String relayIP, short relayPort, int returnValue) {
        this.relayIP = relayIP;
        this.relayPort = relayPort;
        this.returnValue = returnValue;
    }
}
