package org.lorvaria.ssplib

/** A 2xx status. */
fun isHttpCodeOk(code: Int): Boolean = code in 200..299
