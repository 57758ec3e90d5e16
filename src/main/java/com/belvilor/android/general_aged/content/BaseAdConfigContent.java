/*
 * Ad settings shared by the adult and child configurations. An adGet switch starts true and keeps
 * that value when the JSON omits it. AdConfig groups a splash entry and two data sources, and each
 * names its provider in a source string.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class BaseAdConfigContent extends BaseContent {
    /**
     * Known provider values for the source fields of DataSource and Splash.
     */
    public static final String TYPE_BAIDU_SOURCE = "baidu";
    public static final String TYPE_GDT_SOURCE = "gdt";
    public static final String TYPE_WAQU_SOURCE = "waqu";
    //下发时，右侧广告显示数据
    public static final int AD_BIG_STYLE = 1;

    /**
     * Integer style ids next to AD_BIG_STYLE = 1, with the small style at 0 and the continue-play
     * style at 4.
     */
    public static final int AD_LITTLE_STYLE = 0;

    public static final int AD_CONTINUE_PLAY_STYLE = 4;

    @Expose
    public boolean adGet = true;

    @Expose
    public AdConfig adConfig;

    /**
     * Static nested placement rule for flowPage, so instances need no enclosing
     * BaseAdConfigContent.
     */
    public static class Page {
        @Expose
        public int start;
        @Expose
        public int interval;
        @Expose
        public boolean loop;
        @Expose
        public int styleId;
    }

    public static class AdConfig {
        @Expose
        public Splash splash;
        @Expose
        public DataSource dataPre;  //  视频缓冲前广告
        @Expose
        public DataSource dataFlow; //     列表流广告
    }

    /**
     * Unlike Page and AdConfig, this is an inner class, so Java ties each instance to an enclosing
     * BaseAdConfigContent.
     */
    public class DataSource {
        @Expose
        public String appId;  //  媒体appid
        @Expose
        public String source;  //  其中一种：baidu/adview/gdt/waqu
        @Expose
        public String id;  //  广告位id
    }

    public class Splash {
        @Expose
        public int duration;
        @Expose
        public String source;
        @Expose
        public String id;
        /**
         * Whether the splash can be skipped; duration gives its length.
         */
        @Expose
        public boolean skip;
        @Expose
        public String appId;
        @Expose
        public String adId;
    }
}
