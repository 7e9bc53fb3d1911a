/*
 * The account's nickname and number, as other modules read them.
 */
package org.n.account.parts.api;

/**
 * The current account as other modules see it.
 */
public interface Account {

    String getNickname();

    String getSupaNo();
}
