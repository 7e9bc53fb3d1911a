/*
 * Static hooks that take an anchor object and do nothing.
 */
package sysprops;

// 占位钩子：所有方法均为空实现。
public final class NoOpLogger {
    public static void onEventA(Object anchor) {}
    public static void onEventB(Object anchor) {}
    public static void onEventC(Object anchor) {}
}
