package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.JsonUtil;
import unnamed.StringUtils;

/**
 * @ClassName: STSData
 * @Description: 上传凭证(OSS 临时授权)
 */
public class STSData implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    @Expose
    public String wid;

    @Expose
    public String accessid;

    @Expose
    public String secret;

    /**
     * STS security token
     */
    @Expose
    public String signature;

    /**
     * 过期时间(秒)
     */
    @Expose
    public long expire;

    /**
     * 上传对象的 key
     */
    @Expose
    public String key;

    /**
     * Base64 of the JSON {callbackUrl, callbackBody}
     */
    @Expose
    public String callback;

    /**
     * bucket 域名: bucket.endpoint, with or without a scheme
     */
    @Expose
    public String host;

    private String bucketHost() {
        String h = StringUtils.isEmpty(host) ? "" : host;
        int scheme = h.indexOf("://");
        return scheme < 0 ? h : h.substring(scheme + 3);
    }

    /**
     * The bucket name: the first label of host.
     */
    public String getBucketKey() {
        String h = bucketHost();
        int dot = h.indexOf('.');
        return dot < 0 ? h : h.substring(0, dot);
    }

    /**
     * The endpoint: host without its scheme and bucket label.
     */
    public String getHost() {
        String h = bucketHost();
        int dot = h.indexOf('.');
        return dot < 0 ? h : h.substring(dot + 1);
    }

    public CallBack getCallBack() {
        CallBack cb = StringUtils.isEmpty(callback) ? null : JsonUtil.fromJson(StringUtils.decodeBase64(callback), CallBack.class);
        return cb == null ? new CallBack() : cb;
    }

    public static class CallBack implements Serializable {

        private static final long serialVersionUID = -1227939717518142102L;

        @Expose
        public String callbackUrl;

        @Expose
        public String callbackBody;
    }
}
