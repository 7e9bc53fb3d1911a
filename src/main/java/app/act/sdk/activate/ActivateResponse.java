/*
 * An immutable result built once by its constructor, which keeps nine of the nineteen record
 * values it receives.
 */
package app.act.sdk.activate;

/**
 * The activation server's answer, from its DeviceInfoRecord in the order ActivateTask.ResponseReader
 * passes the record's fields. The record's field names are the schema's; the answer's own names
 * are what ActivateTask stores: the token, the server time (the record's only long), the
 * attribution status (its flags), the channel, the click infos, the MAC and rcpn values, and
 * whether the server counts the device as activated (its version field, 1).
 */
public class ActivateResponse {

    public final String token;
    public final long activeServerTime;
    public final int status;
    public final String channel;
    public final String clickInfo;
    public final String remoteClickInfo;
    public final String macAddress;
    public final String rcpn;
    public final short activated;

    /**
     * The record maps as follows: key to clickInfo, extra to remoteClickInfo, serial to
     * macAddress, region to rcpn, flags to status and timestamp to activeServerTime; the short
     * flags widens to int.
     */
    public ActivateResponse(String model, String key, String brand, long timestamp, short flags, String serial,
            short version, short count, String region, String channel, String token, String locale, String os,
            String osVersion, String carrier, String appId, String userId, String sessionId, String extra) {
        this.token = token;
        this.activeServerTime = timestamp;
        this.status = flags;
        this.channel = channel;
        this.clickInfo = key;
        this.remoteClickInfo = extra;
        this.macAddress = serial;
        this.rcpn = region;
        this.activated = version;
    }

    /**
     * Any value other than 1, including 0 or a negative short, counts as not activated.
     */
    public boolean isActivated() {
        return activated == 1;
    }
}
