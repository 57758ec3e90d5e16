/*
 * A serializable category with name, jcid and seq strings exposed to Gson. VIP_RECOMM is a fixed
 * string value defined alongside these fields.
 */
package com.belvilor.android.general_aged.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VipCategory implements Serializable {

    private static final long serialVersionUID = -1227939717518142102L;
    public static final String VIP_RECOMM = "recomm";

    @Expose public String name;
    @Expose public String jcid;
    @Expose public String seq;
}
