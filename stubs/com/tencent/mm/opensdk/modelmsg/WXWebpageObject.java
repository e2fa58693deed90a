package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's web page object: the page's url.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
