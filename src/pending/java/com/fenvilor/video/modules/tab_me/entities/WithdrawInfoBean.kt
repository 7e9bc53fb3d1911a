package com.fenvilor.video.modules.tab_me.entities

/**
 * @desc    : 收益信息类
 */
data class WithdrawInfoBean(
    val daily: List<DailyBean>
)
