// Stand-in for com.blankj.subutil.util.ClipboardUtils (subutil is not served by any registry):
// hands on to the served utilcode ClipboardUtils, which puts the text on the system clipboard.
package com.blankj.subutil.util;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(CharSequence text) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text);
    }
}
