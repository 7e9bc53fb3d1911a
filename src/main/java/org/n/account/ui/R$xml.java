/*
 * Holds one int identifier for the XML resource ind_file_paths.
 */
package org.n.account.ui;

public final class R$xml {
    public static final int ind_file_paths = 2131951621;
}
