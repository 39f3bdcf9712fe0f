package com.ld.sdk;

/** Stand-in for the LD SDK, backed by LeiDian's sign-in and billing service. */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
