package com.belvilor.android.general_aged.content;

import unnamed.BaseContent;

/**
 * Reply of the "me" tab's extra info; the screen reads nothing from it yet.
 */
public class GameApkContent extends BaseContent {
}
