/*
 * Carries a string error code and message as a Throwable. toAdError turns the code into an
 * AdErrorCode, and toString writes both behind a prefix that every instance shares.
 */
package app.exec;

import app.hulk.core.AdErrorCode;

public class AdException  extends  Throwable{

    /**
     * 自定义前缀，拼在toString输出的开头
     */
    public static String logPrefix = "";


    public String code;

    public String message;

    /**
     * The message defaults to an empty string.
     */
    public AdException(String code){
        this(code, "");
    }

    /**
     * The message is kept in this class's own field and not passed to Throwable, so getMessage()
     * returns null.
     */
    public AdException(String code, String message){
        this.code = code;
        this.message = message;
    }

    /**
     * Codes not listed, such as "9999", fall through to UPDATE_STRATEGY_FAIL; "3203" and "2002"
     * map to the same value. A null code throws NullPointerException, because a switch on a String
     * calls hashCode.
     */
    public AdErrorCode toAdError(){
        switch (code) {
            case "3209":
                return AdErrorCode.ERROR_HTTP_ERROR;
            case "3210":
                return AdErrorCode.ERROR_NETWORK;
            case "3211":
                return AdErrorCode.ERROR_ZEUS_FAILED;
            case "3202":
                return AdErrorCode.NETWORK_NO_FILL;
            case "3203":
            case "2002":
                return AdErrorCode.ERROR_AM_PARAMPARSEEXCEPTION;
            case "2001":
                return AdErrorCode.ERROR_AM_RESULTSETISNULL;
            case "1000":
                return AdErrorCode.ERROR_AM_SYSTEMEXCEPTION;
            case "1101":
                return AdErrorCode.ERROR_AM_CALLSERVICEEXCEPTION;
            case "1102":
                return AdErrorCode.ERROR_AM_SIGN_VALID_ERROR;
            case "2000":
                return AdErrorCode.ERROR_AM_PARAMATERSISNULL;
            case "3001":
                return AdErrorCode.ERROR_AM_POSITION_NOT_EXISTS;
            case "3002":
                return AdErrorCode.ERROR_AM_APP_NOT_EXISTS;
            case "3003":
                return AdErrorCode.ERROR_AM_ADSOURCE_NOT_EXISTS;
            case "3007":
                return AdErrorCode.ERROR_AM_POSITION_STRATEGY_DETAIL_NOT_EXISTS;
            case "3005":
                return AdErrorCode.ERROR_AM_POSITION_STRATEGY_NOT_HAS_DETAIL;
            case "3004":
                return AdErrorCode.ERROR_AM_POSITION_STRATEGY_NOT_EXISTS;
            case "3008":
                return AdErrorCode.ERROR_POSITION_IS_PAUSE;
            case "3006":
                return AdErrorCode.ERROR_AM_POSITION_IS_CLOSE;
        }

        return AdErrorCode.UPDATE_STRATEGY_FAIL;
    }

    @Override
    public String toString() {
        // With an empty prefix, code "3210" and message "timeout", this gives " [code = 3210],
        // [message = timeout]" with a leading space.
        return logPrefix + " [code = " + this.code + "], [message = " + this.message + "]";
    }


}
