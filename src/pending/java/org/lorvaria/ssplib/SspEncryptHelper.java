/*
 * Turns a JSON object into an encrypted Base64 text string, using DES with a fixed key, and
 * returns an empty string if any step fails.
 */
package org.lorvaria.ssplib;

import org.json.JSONObject;

public class SspEncryptHelper {
    public final static String TAG = "SspEncryptHelper";
    public final static boolean DEBUG = false;

    public final static String DES_SECRET = "CHANGEME";

    public static String encryptJson(JSONObject jsonObject){
        try{
            //encrypt
            String jsonString = jsonObject.toString();
            byte[] encryptDataBytes = CipherUtil.DES_encrypt(jsonString, DES_SECRET);
            return Base64.encodeToString(encryptDataBytes, 1);
        }catch (Exception e){

        }

        return "";
    }
}
