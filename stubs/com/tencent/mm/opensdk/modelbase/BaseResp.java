package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's response: the result code and the transaction of the request
 * it answers.
 */
public class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
