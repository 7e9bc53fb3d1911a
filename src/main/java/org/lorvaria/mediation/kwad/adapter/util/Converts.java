/*
 * Translates Kwad SDK load error codes into the mediation framework's ErrorCode.
 */
package org.lorvaria.mediation.kwad.adapter.util;

import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;

public class Converts {

    /**
     * Known codes pick a matching AdErrorCode and any other code falls back to UNSPECIFIED; the
     * result keeps that code and message plus the raw code as "kwad: <code>" and the SDK text,
     * e.g. 40004 gives KW_4004 with "kwad: 40004".
     */
    public static ErrorCode convertErrorCode(int code,String msg){
        AdErrorCode adErrorCode ;
        switch (code){
            case 40001: //网络错误
                adErrorCode = AdErrorCode.CONNECTION_ERROR;
                break;
            case 40002:
                adErrorCode = AdErrorCode.PL_1;
                break;
            case 40003: //无广告填充
                adErrorCode = AdErrorCode.NETWORK_NO_FILL;
                break;
            case 50001:
                adErrorCode = AdErrorCode.KW_50001;
                break;
            case 40004:
                adErrorCode = AdErrorCode.KW_4004;
                break;
            default:
                adErrorCode = AdErrorCode.UNSPECIFIED;
                break;
        }
        return new ErrorCode(adErrorCode.code,adErrorCode.message, String.format("kwad: %s",code),msg);
    }
}
