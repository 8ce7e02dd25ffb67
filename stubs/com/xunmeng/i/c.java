// Stand-in for the tracking SDK's exception class com.xunmeng.i.c, which ReportManager throws when
// a track request is refused.
package com.xunmeng.i;

public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
