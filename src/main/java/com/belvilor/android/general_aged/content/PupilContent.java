package com.belvilor.android.general_aged.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.general_aged.model.Pupil;

import java.util.List;

import unnamed.BaseContent;

public class PupilContent extends BaseContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public List<Pupil> pupils;
}
