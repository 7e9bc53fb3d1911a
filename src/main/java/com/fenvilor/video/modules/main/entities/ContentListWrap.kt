/*
 * All three properties are var, so holders can reassign them in place; equality uses their current
 * values.
 */
package com.fenvilor.video.modules.main.entities

data class ContentListWrap(var offset: Int, var isAuto: Boolean,var items: List<Item>)
