package com.ld.sdk;

/** Stand-in for the LD SDK, backed by LeiDian's sign-in and billing service. */
public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
