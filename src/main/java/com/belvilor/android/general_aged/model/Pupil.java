/*
 * A serializable pupil record whose user fields are exposed to Gson. isChecked has no @Expose, so
 * a Gson instance that honours only exposed fields leaves it out.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 门徒
 *
 */
public class Pupil implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
    @Expose
    public String uid;@Expose
    public int donateBean;
    @Expose
    public String nickName;@Expose
    public String phone;
    @Expose
    public String picAddress;@Expose
    public String ctag;@Expose
    public boolean filledTopics;@Expose
    public int roomId;
    public boolean isChecked;
}
