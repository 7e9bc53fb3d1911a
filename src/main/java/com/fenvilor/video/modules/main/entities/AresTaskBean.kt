/*
 * Immutable task record with twenty non-null properties, including the panels list and a Status.
 * The data class generates equals, hashCode and copy over all of them.
 */
package com.fenvilor.video.modules.main.entities

data class AresTaskBean(
    val ctime: Long,
    val desc: String,
    val doubleContent: String,
    val doubleRewards: Int,
    val groupId: Int,
    val hvcMultiple: Int,
    val icon: String,
    val id: Int,
    val intraDayCoinEarnings: Int,
    val location: Int,
    val `open`: Boolean,
    val panels: List<Panel>,
    val serverTime: Long,
    val sort: Int,
    val status: Status,
    val taskName: String,
    val title: String,
    val type: Int,
    val updateTime: Long,
    val url: String
)
