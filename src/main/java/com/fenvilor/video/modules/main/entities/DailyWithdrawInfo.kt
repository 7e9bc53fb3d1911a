/*
 * Carries five read-only integer values as an immutable data class.
 */
package com.fenvilor.video.modules.main.entities

data class DailyWithdrawInfo(
    val dailyCoinsCount: Int,
    val targetDegreeRevive: Int,
    val nowRevive: Int,
    val dailyGetCoins:Int,
    val level:Int,
)
