/*
 * Holds one user's mutable userLevel, userYuanbao and userCoins integer values.
 */
package com.fenvilor.video.modules.tab_me.entities

data class UserInfoEntity(
    var userLevel :Int ,
    var userYuanbao :Int ,
    var userCoins :Int,
)
