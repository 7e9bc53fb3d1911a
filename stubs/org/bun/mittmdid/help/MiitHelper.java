package org.bun.mittmdid.help;

/**
 * Stand-in for the MSA OAID helper (the OEMs' "mobile security alliance" id SDK, not served by any
 * registry). Without the SDK no device answers an OAID, so this reports the id as unsupported: an
 * empty string, as the SDK does on a device that doesn't support it.
 */
public class MiitHelper {
    public static String getOAID() {
        return "";
    }
}
