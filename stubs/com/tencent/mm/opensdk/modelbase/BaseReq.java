package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request.
 */
public class BaseReq {
    public String transaction;
}
