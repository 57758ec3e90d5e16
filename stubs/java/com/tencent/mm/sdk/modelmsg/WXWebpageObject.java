// Stand-in for the WeChat SDK's shared web page (WeChat itself cannot be had).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
