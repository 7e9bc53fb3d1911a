/*
 * Holds one integer id, carried as the level field of WithdrawInfoResponseBean.
 */
package com.fenvilor.video.modules.tab_me.entities

data class UserLevelBean(
    val id: Int
)
