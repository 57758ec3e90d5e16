/*
 * Plain title holder with top and bottom margins and no Gson annotations.
 */
package com.belvilor.android.general_aged.content;

public class CardTitle {

    public String title;

    public int marginTop;

    public int marginBottom;
}
