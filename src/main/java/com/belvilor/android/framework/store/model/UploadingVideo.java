package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: UploadingVideo
 * @Description: 上传的视频: 本地待传(isLocal)的记录, 或服务端返回的已传视频
 */
public class UploadingVideo extends Video implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;

    public Long id;

    @Expose
    public String uid;

    public String videoPath;

    public String videoImgPath;

    /**
     * 文件大小(字节)
     */
    public long size;

    /**
     * 上传状态: 0 等待, 3 失败, 4 上传服务未运行, 8 本地文件丢失, 101 已上传; 服务端视频另有审核状态
     */
    @Expose
    public int status;

    public boolean isLocal;

    public boolean isHaveUploaded;

    /**
     * 审核未通过的原因
     */
    @Expose
    public String cause;

    public UploadingVideo() {

    }

    public UploadingVideo(String uid, String title, String videoPath, String videoImgPath, long size, long duration,
                          String createTime, String uploadTime, int status, boolean isLocal) {
        this.uid = uid;
        this.title = title;
        this.videoPath = videoPath;
        this.videoImgPath = videoImgPath;
        this.size = size;
        this.duration = duration;
        this.createTime = createTime;
        this.uploadTime = uploadTime;
        this.status = status;
        this.isLocal = isLocal;
    }
}
