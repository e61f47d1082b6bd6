/*
 * Holds a compile-time constant debug switch, set to false.
 */
package cn.com.dalnemex.fish;

public final class DebugConfig {

    public static final boolean DEBUG = false;

}
