/*
 * Maps a code to the pet whose petId equals it; all three entry points share this lookup.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * 由小组件编码 / 保存的宠物 id 找到灵动岛宠物，找不到时为 IslandPetEnum.Null
 */
object IslandPetMapper {

    fun fromCode(code: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it != IslandPetEnum.Null && it.petId == code } ?: IslandPetEnum.Null

    fun getIslandPet(code: String): IslandPetEnum = fromCode(code)

    fun mapToPet(petId: String): IslandPetEnum = fromCode(petId)
}
