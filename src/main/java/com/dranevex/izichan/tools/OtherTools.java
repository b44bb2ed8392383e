/*
 * Returns the frame at fixed index 4 of the current thread's stack.
 */
package com.dranevex.izichan.tools;

public class OtherTools {
    public static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }
}
