/*
 * Four constants, one per direction, declared in the order up, down, left, right.
 */
package com.dalritro.pipi.wallpaper.pet

/**
 * 宠物的四个方向的动画
 */
enum class PetAnimLottie {
    UP_ANIM,
    DOWN_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
