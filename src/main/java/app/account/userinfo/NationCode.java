/*
 * A plain holder of two public string fields, with no behavior or validation.
 */
package app.account.userinfo;

/**
 * A country and its calling code ("86"), as the nation code dialog lists them.
 */
public class NationCode {

    public String country;
    public String code;
}
