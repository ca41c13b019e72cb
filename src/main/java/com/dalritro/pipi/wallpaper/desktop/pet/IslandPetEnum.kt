/*
 * Each pet pairs its widget code with an icon and a Lottie JSON under island_pet in assets. Both
 * pets leave the image folder empty, and Null carries icon id 0 with empty strings.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.R

/**
 * 灵动岛宠物：petId 为宠物小组件的编码，petIconId 为宠物图标，lottieFileName / lottieImageAssets 为宠物动画
 * 在 assets 中的文件和图片目录。Null 表示未选择宠物
 */
enum class IslandPetEnum(
    val petId: String,
    val petIconId: Int,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null("", 0, "", ""),
    Cat("islandCat", R.mipmap.img_island_pet_cat, "island_pet/cat.json", ""),
    Dog("islandDog", R.mipmap.img_island_pet_dog, "island_pet/dog.json", "");

    /** 宠物小组件的编码（petId） */
    val widgetCode: String get() = petId
}
