package com.selvabex.sdk;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class PayParams {
    private String yfyResult;

    public String getYfyResult() {
        return yfyResult;
    }

    public void setYfyResult(String yfyResult) {
        this.yfyResult = yfyResult;
    }
}
