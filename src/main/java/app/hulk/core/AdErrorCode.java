/*
 * Codes fall in bands: 0 success, 1xxx engine and ad SDK state, 2xxx requests refused before
 * loading, 3xxx network and load results, 4xxx strategy fetch and server replies. intCode holds
 * the same code parsed to an int at construction.
 */
package app.hulk.core;

/**
 * Error codes of the mediation engine. {@link #code} is the string form that {@link ErrorCode}
 * carries and the trackers report; {@link #message} (also {@link #msg} and {@link #desc}) is its
 * text.
 */
public enum AdErrorCode {
    RESULT_0K("0", "success"),

    /**
     * 1xxx: the engine or an ad SDK was not ready, or failed inside.
     */
    UNSPECIFIED("1001", "unspecified error"),
    INTERNAL_ERROR("1002", "internal error"),
    CONFIG_ERROR("1003", "config error"),
    HULK_SDK_NOT_INIT("1004", "mediation sdk not initialized"),
    AD_SDK_NOT_INIT("1005", "ad sdk not initialized"),
    KW_SDK_NOT_INIT("1006", "kwad sdk not initialized"),
    KW_SDK_NULL("1007", "kwad load manager is null"),
    KLEVIN_SDK_NOT_INIT("1008", "klevin sdk not initialized"),
    LOAD_AD_FAILED("1009", "load ad failed"),
    ADMOB_AD_FAIL_SHOW("1010", "admob ad failed to show"),
    NATIVE_ADAPTER_NOT_FOUND("1011", "native adapter not found"),
    NATIVE_AD_STATIC_ERROR("1012", "native ad static error"),
    NATIVE_AD_LIST_TYPE_ERROR("1013", "native ad list type error"),

    /**
     * 2xxx: a request refused before any load, e.g. empty ids, a disabled or busy position, a
     * display cap or no SIM.
     */
    PLACEMENTID_EMPTY("2001", "placement id is empty"),
    ACTIVITY_EMPTY("2002", "activity is empty"),
    AD_UNITID_EMPTY("2003", "ad unit id is empty"),
    ADSIZE_EMPTY("2004", "ad size is empty"),
    NETWORK_INVALID_PARAMETER("2005", "invalid request parameter"),
    POOL_PLACEMENTID_NULL("2006", "pool has no placement id"),
    AD_POSITION_ID_ISLOADING("2007", "ad position is loading"),
    AD_ENABLE_CLOSED_ERROR("2008", "ad position is disabled"),
    AD_SHIELD_ERROR("2009", "ad is shielded"),
    REACH_MAX_AD_DISPLAYED_COUNT("2010", "reached max ad displayed count"),
    SKIPPED_CAUSE_NO_SIM("2011", "skipped because no sim card"),

    /**
     * 3xxx: the ad network answered badly or not at all, e.g. no fill, timeouts, connection or
     * parse errors.
     */
    NETWORK_NO_FILL("3001", "no fill"),
    NETWORK_TIMEOUT("3002", "network timeout"),
    AD_UNIT_REQUEST_TIMEOUT("3003", "ad unit request timeout"),
    CONNECTION_ERROR("3004", "connection error"),
    PL_1("3005", "data parse error"),
    KW_4004("3006", "video cache failed"),
    KW_50001("3007", "kwad server error"),

    /**
     * 4xxx: fetching the placement strategy failed, from HTTP errors to server replies naming a
     * missing, closed or paused position.
     */
    UPDATE_STRATEGY_FAIL("4001", "update strategy failed"),
    UPDATE_STRATEGY_FAIL_NULL_DATA("4002", "update strategy failed: null data"),
    ERROR_DEFAULT_STRATEGY_FAIL("4003", "default strategy failed"),
    ERROR_HTTP_ERROR("4004", "http error"),
    ERROR_NETWORK("4005", "network error"),
    ERROR_ZEUS_FAILED("4006", "request failed"),
    ERROR_AM_SYSTEMEXCEPTION("4007", "strategy server system exception"),
    ERROR_AM_CALLSERVICEEXCEPTION("4008", "strategy server call service exception"),
    ERROR_AM_SIGN_VALID_ERROR("4009", "strategy server sign invalid"),
    ERROR_AM_PARAMATERSISNULL("4010", "strategy server parameters null"),
    ERROR_AM_RESULTSETISNULL("4011", "strategy server result set null"),
    ERROR_AM_PARAMPARSEEXCEPTION("4012", "strategy server param parse exception"),
    ERROR_AM_POSITION_NOT_EXISTS("4013", "position does not exist"),
    ERROR_AM_APP_NOT_EXISTS("4014", "app does not exist"),
    ERROR_AM_ADSOURCE_NOT_EXISTS("4015", "ad source does not exist"),
    ERROR_AM_POSITION_STRATEGY_NOT_EXISTS("4016", "position strategy does not exist"),
    ERROR_AM_POSITION_STRATEGY_NOT_HAS_DETAIL("4017", "position strategy has no detail"),
    ERROR_AM_POSITION_IS_CLOSE("4018", "position is closed"),
    ERROR_AM_POSITION_STRATEGY_DETAIL_NOT_EXISTS("4019", "position strategy detail does not exist"),
    ERROR_POSITION_IS_PAUSE("4020", "position is paused");

    /**
     * The string form; compare codes by this or by intCode.
     */
    public final String code;
    public final String message;
    /**
     * msg and desc hold the same string as message, so any of the three reads the same text.
     */
    public final String msg;
    public final String desc;
    /**
     * Derived from code, e.g. "4020" gives 4020 and "0" gives 0.
     */
    public final int intCode;

    AdErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
        this.msg = message;
        this.desc = message;
        // Every code here is a plain decimal, so the parse succeeds; a constant with a non-numeric
        // code would throw while the enum loads.
        this.intCode = Integer.parseInt(code);
    }
}
