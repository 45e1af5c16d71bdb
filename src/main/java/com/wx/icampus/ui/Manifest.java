/*
 * Constants holding the permission names for the location service and for this app's own JPush
 * message permission.
 */
package com.wx.icampus.ui;

public final class Manifest {
    public static final class permission {
        /** 权限使用百度的基本服务
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /** 权限使用jpush的基本服务
         */
        public static final String JPUSH_MESSAGE="com.wx.icampus.ui.permission.JPUSH_MESSAGE";
    }
}
