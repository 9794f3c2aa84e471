package com.zentevio.httpproxyservice;

/**
 * The byte range a proxy request asks for: partial when it starts past byte 0; end 0 means to the
 * end of the track.
 */
class RangeParams {

    final boolean partial;
    final long start;
    final long end;

    RangeParams(boolean partial, long start, long end) {
        this.partial = partial;
        this.start = start;
        this.end = end;
    }
}
