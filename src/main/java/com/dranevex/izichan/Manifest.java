/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.dranevex.izichan;

public final class Manifest { 
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.dranevex.izichan.permission.JPUSH_MESSAGE";
    }
}
