package com.fenvilor.video.modules.tab_me.entities

/**
 * @desc    : 收益信息请求返回类
 */
data class WithdrawInfoResponseBean(
    val level: UserLevelBean,
    val panels: List<PanelBean>,
    val status: StatusBean
)
