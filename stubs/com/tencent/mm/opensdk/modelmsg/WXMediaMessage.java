package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's media message: title, description and the media object.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
