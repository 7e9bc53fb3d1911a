/*
 * Groups daily-task values into one immutable data class whose equals, hashCode, toString and copy
 * cover every constructor property.
 */
package com.fenvilor.video.modules.main.entities

/**
 * All properties are non-null vals, so an updated instance must come from copy with named
 * arguments.
 */
data class Daily(
    val and: And,
    val condition_type: Int,
    val connect: Boolean,
    val daily_coin_count: Int,
    val desc: String,
    val filter_level: String,
    val level: Int,
    val level_id: Int,
    val login_days: Int,
    val now_count: Int,
    val now_level: Int,
    val now_revive: Int,
    val now_total_answer: Int,
    val progress: Int,
    val progress_equation: ProgressEquation,
    val residue_degree_count: Int,
    val residue_degree_revive: Int,
    val skip_filter: Boolean,
    val sure_issue: Boolean,
    val target_degree_count: Int,
    val target_degree_revive: Int,
    val task_id: Int,
    val today_surplus_coin: Int,
    val tries_limit: Int,
    val type: String,
    val withdrawn_count: Int,
    val target_degree_doubleCount: Int,
    val now_doubleCount: Int,

    )
