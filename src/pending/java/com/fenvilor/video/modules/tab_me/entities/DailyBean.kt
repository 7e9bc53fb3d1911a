package com.fenvilor.video.modules.tab_me.entities

/**
 * @desc    : 每日送现金
 */
data class DailyBean(
    val login_days: Int,
    val now_user_level: Int,
    val surplus_user_level: Int,
    val level: Int,
    val level_id: Int,
    val type: String,
    val surplus_ad_count: Int,
    val surplus_tries_limit: Int,
    val user_level: Int,
    val tries_limit: Int,
    val desc: String,
    var isSelect: Boolean = false,
    var isYuanbaoDraw: Boolean = false
)
