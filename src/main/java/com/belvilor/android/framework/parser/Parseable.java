package com.belvilor.android.framework.parser;

/**
 * Something whose play address the player resolves (a video or a snap).
 */
public interface Parseable {

    String getVK();

    String getParseId();

    long getSequenceId();

    String getParseSource();
}
