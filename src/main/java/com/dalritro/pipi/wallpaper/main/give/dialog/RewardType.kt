package com.dalritro.pipi.wallpaper.main.give.dialog

/**
 * 新人礼包领到的奖励
 */
enum class RewardType {
    firstReward,
    freeSetup,
    freeDoubleSetup,
    weekVip
}
