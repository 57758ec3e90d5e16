/*
 * Plain download request holding a source URL, a destination path, a version, a type and a
 * priority, with no Gson mapping.
 */
package com.belvilor.android.general_aged.content;

/**
 * @ClassName DownloadContent
 * @Description Download Bean
 */
public class DownloadContent {

    public DownloadContent (String url,String desFilePath,String version,int type){
        this.url = url;
        this.desFilePath = desFilePath;
        this.type = type;
        this.version = version;
    }

    /**
     * Leaves version null and sets type to 0, and priority stays at its initial 0 with either
     * constructor.
     */
    public DownloadContent (String url,String desFilePath){
        this.url = url;
        this.desFilePath = desFilePath;
        this.type = 0;
    }
    public String url;

    public int type;

    public int priority = 0;

    public String desFilePath;

    public String version;
}
