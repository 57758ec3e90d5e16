package com.belvilor.android.general_aged.live.model;

import java.io.Serializable;

/**
 * A recorded live file waiting for upload.
 */
public class UploadLiveData implements Serializable {

    /**
     * 本地文件路径
     */
    public String path;
}
