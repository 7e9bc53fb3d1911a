/*
 * Holds medal display values; only desc is a var and can change after construction.
 */
package com.fenvilor.video.modules.main.entities

data class MedalBean(
    val medalLogo: String,
    val levelImage: String,
    val medalDialogImage: String,
    val title: String,
    val titleDesc: String,
    val titleColor: Int,
    var desc: String,

    )
