/*
 * Holds the custom permission name tied to push messages, as a constant.
 */
package cn.com.dalnemex.fish;

public final class PushConstants {
    // 推送权限
    public final static class PushPermission {
        public static final String MESSAGE_PERMISSION = "cn.com.dalnemex.fish.permission.JPUSH_MESSAGE";
    }
}
