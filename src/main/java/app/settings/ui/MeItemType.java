/*
 * Lists the kinds of settings row; AnswerAdapter shows a switch only for ONGOING_NOTIFICATION.
 */
package app.settings.ui;

/**
 * 个人设置枚举
 *
 */
public enum MeItemType {
    ABOUT,

    /**
     * 常驻通知
     */
    ONGOING_NOTIFICATION,

    /**
     * 隐私政策
     */
    POLICY;

    public static final MeItemType[] getAll() {
        return new MeItemType[]{ABOUT, ONGOING_NOTIFICATION, POLICY};
    }
}
