/*
 * Immutable snapshot of fifteen flags and numbers plus a nested WithdrawInfo.
 */
package com.fenvilor.video.modules.main.entities

/**
 * Every property is a non-null val; derive altered states with copy().
 */
data class Status(
    val completed: Int,
    val count: Int,
    val done: Int,
    val freewithdraw: Boolean,
    val haveWithdraw: Boolean,
    val interval: Int,
    val isNewUser: Boolean,
    val quota: Int,
    val rate: Int,
    val showInterval: Int,
    val showRewards: Boolean,
    val time: Long,
    val total: Int,
    val withdrawCurrency: Int,
    val withdrawInfo: WithdrawInfo,
    val now_level: Int
)
