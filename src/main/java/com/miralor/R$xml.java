/*
 * Holds the identifier of one XML resource, ind_file_paths, as a constant.
 */
package com.miralor;

public final class R$xml {
  public static final int ind_file_paths = 2131951621;
}
