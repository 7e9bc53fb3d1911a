/*
 * One compile-time int constant, which callers hold inlined until they are recompiled.
 */
package org.lorvaria.mediation;

public final class R$xml {
    public static final int ind_file_paths  = 0x7f130005;
}
