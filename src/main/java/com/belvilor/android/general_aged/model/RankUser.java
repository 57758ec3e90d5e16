/*
 * A ranking entry built on BaseModel. It keeps money as a string, alongside the rank number and
 * the pupil count.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import unnamed.BaseModel;

/**
 * 排名用户
 *
 */
public class RankUser extends BaseModel {
    @Expose
    public String nickName;
    @Expose
    public String money;
    @Expose
    public int rankNum;
    @Expose
    public int pupilNum;
}
