/*
 * detail is the constant's name, so weekVip is reported as "weekVip".
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/**
 * 新人礼包领到的奖励，detail 为上报的奖励说明
 */
enum class RewardType {
    firstReward,
    freeSetup,
    freeDoubleSetup,
    weekVip;

    val detail: String get() = name
}
