/*
 * Declares one XML resource identifier as an inlined compile-time int constant.
 */
package org.teltabex.xrg;

public final class R$xml {
    public static final int ind_file_paths = 0x7f130005;
}
