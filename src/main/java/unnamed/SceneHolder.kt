/*
 * A mutable holder for an OpenScene, defaulting to COMMON, with its own toString.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneHolder(
    var scene: OpenScene = OpenScene.COMMON
) {

    override fun toString(): String =
        CipherStrings.decodeText("") +
                scene + ")"
}
