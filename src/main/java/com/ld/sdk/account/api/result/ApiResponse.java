package com.ld.sdk.account.api.result;

/**
 * A platform response body, read with Gson.
 */
public class ApiResponse {
    public String message;
}
