/*
 * Abstract base for play-sequence card responses, with a load type and a locate flag.
 */
package com.belvilor.android.general_aged.content;

import unnamed.BaseContent;

/**
 * @Description 序列播放卡片
 */
public abstract class AbstractPlayCardContent extends BaseContent {

    public int loadType;

    public boolean needLocate;

}
