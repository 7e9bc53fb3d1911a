/*
 * The switches that SwitchResolver can map a config key to; SWITCH_DEFAULT is the result for any
 * key that matches none of them.
 */
package remote.config;

/**
 * 开关标识
 */
public enum SwitchType {

    SWITCH_DEFAULT, // 默认不做处理
    SWITCH_PRIVACT,
    SWITCH_SHOW_GUIDE,
    SWITCH_SHOW_NOTIFICATION,
    SWITCH_PROCESS_GUARD_10,
    SWITCH_PROCESS_GUARD_M,
    SWITCH_JUHE_TOTAL_CONTROL,
    SWITCH_CG_E,
    SWITCH_H_E,
    SWITCH_SP_E,
    SWITCH_UNIS_GUIDE,
    SWITCH_DM_GUIDE;
    SwitchType() {
    }
}
