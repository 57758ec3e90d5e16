/*
 * Result of an add-bean request, holding a success flag, a message and the bean count.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import unnamed.BaseContent;

public class AddBeanContent extends BaseContent {
    @Expose
    public boolean success;
    @Expose
    public String msg;
    @Expose
    public int bean;
}
