package com.belvilor.android.general_aged.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabSpec keep its content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
