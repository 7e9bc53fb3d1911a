/*
 * Holds one named XML entry as a fixed int constant.
 */
package org.lorvaria.mediation.admob;

public final class R$xml {
	public final static int ind_file_paths = 2131951621;


	public R$xml() {
	}
}
