/*
 * Response carrying a success flag and a string-to-string map named bankArray.
 */
package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import unnamed.BaseContent;

public class BankListContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public HashMap<String, String> bankArray;
}
