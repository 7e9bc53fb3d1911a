/*
 * getUrl reads the url again from the cloud property file on each call, and buildPayload returns a
 * new empty array each time.
 */
package app.tracking;

import app.core.AppContext;

/**
 * Where the activation request goes: key "url" of the cloud file "activate.prop" (no address of
 * the activation server is in the code). The request carries no extra payload of its own.
 */
public class UrlProvider {

    public String getUrl() {
        return AppContext.getCloudPropFileAttribute("activate.prop", "url", "");
    }

    public byte[] buildPayload() {
        return new byte[0];
    }
}
