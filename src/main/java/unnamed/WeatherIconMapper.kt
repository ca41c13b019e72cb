/*
 * Maps a string code to resource ids through four lookup tables: two icon sets, a mipmap set, and
 * a display name with a caller-supplied fallback. Every table is a when whose keys come from
 * CipherStrings.decodeText at call time and are compared to code by string equality. Branches are
 * tried top to bottom and stop at the first equal key, so a code equal to several keys gets the
 * earliest result. Unmatched codes get a fixed fallback resource, or defaultName.
 */
package unnamed

import com.sybenor.glbz.R

/**
 * 图标资源映射工具
 * 根据类型Key返回对应的图标资源ID或名称
 */
object WeatherIconMapper {

    /** 根据类型Key返回图标资源ID，未匹配时返回默认图标 */
    fun getIconForCode(code: String): Int {
        // Keys are decoded as each branch is tested, so a late match costs up to fourteen decodes
        // per call; nothing is cached.
        return when (code) {
            CipherStrings.decodeText("") -> R.mipmap.srdzmd
            CipherStrings.decodeText("") -> R.mipmap.srdzno
            CipherStrings.decodeText("") -> R.mipmap.srdz9i
            CipherStrings.decodeText("") -> R.mipmap.srdz4d
            CipherStrings.decodeText("") -> R.mipmap.srdzfc
            CipherStrings.decodeText("") -> R.mipmap.srdztj
            CipherStrings.decodeText("") -> R.mipmap.srdzse
            CipherStrings.decodeText("") -> R.mipmap.srdz88
            CipherStrings.decodeText("") -> R.mipmap.srdz07
            CipherStrings.decodeText("") -> R.mipmap.srdzic
            CipherStrings.decodeText("") -> R.mipmap.srdzdz
            CipherStrings.decodeText("") -> R.mipmap.srdzwo
            CipherStrings.decodeText("") -> R.mipmap.srdz6w
            // The fallback srdztj is also returned by a matched branch above, so a miss cannot be
            // told apart from that match by the result.
            CipherStrings.decodeText("") -> R.mipmap.srdz_8
            else -> R.mipmap.srdztj
        }
    }

    /** 根据类型Key返回另一组图标资源ID，未匹配时返回默认图标 */
    fun getNightIcon(code: String): Int {
        // Several keys share an id here (srdzkj, sricl4, srica8), and srica8 is also the fallback,
        // so equal results do not mean equal codes.
        return when (code) {
            CipherStrings.decodeText("") -> R.mipmap.srdzzz
            CipherStrings.decodeText("") -> R.mipmap.srich1
            CipherStrings.decodeText("") -> R.mipmap.sric3h
            CipherStrings.decodeText("") -> R.mipmap.srdzyk
            CipherStrings.decodeText("") -> R.mipmap.sricl4
            CipherStrings.decodeText("") -> R.mipmap.srdzoc
            CipherStrings.decodeText("") -> R.mipmap.srdzej
            CipherStrings.decodeText("") -> R.mipmap.srdzkj
            CipherStrings.decodeText("") -> R.mipmap.srdzkj
            CipherStrings.decodeText("") -> R.mipmap.sricl4
            CipherStrings.decodeText("") -> R.mipmap.sricgg
            CipherStrings.decodeText("") -> R.mipmap.srdz1z
            CipherStrings.decodeText("") -> R.mipmap.srica8
            CipherStrings.decodeText("") -> R.mipmap.srdzjj
            CipherStrings.decodeText("") -> R.mipmap.srdz77
            CipherStrings.decodeText("") -> R.mipmap.srica8
            CipherStrings.decodeText("") -> R.mipmap.sricl4
            CipherStrings.decodeText("") -> R.mipmap.srdzce
            CipherStrings.decodeText("") -> R.mipmap.sric2s
            CipherStrings.decodeText("") -> R.mipmap.srdzbb
            else -> R.mipmap.srica8  // 默认
        }
    }

    /** 根据类型Key返回对应名称，未匹配时返回传入的默认名称 */
    fun getDisplayName(code: String, defaultName: String): String {
        // The three comma-listed keys share one branch and return the same decoded name;
        // defaultName is returned unchanged, even when empty.
        return when (code) {
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            else -> defaultName
        }
    }

    /** 根据类型Key返回对应的 mipmap 资源ID */
    fun getMipmapResId(code: String): Int {
        // ffu4 is both a branch result and the fallback, and ffmd and ffic each repeat, so callers
        // cannot recover the code from the id.
        return when (code) {
            CipherStrings.decodeText("") -> R.mipmap.ff88
            CipherStrings.decodeText("") -> R.mipmap.ff4d
            CipherStrings.decodeText("") -> R.mipmap.ff9i
            CipherStrings.decodeText("") -> R.mipmap.ffno
            CipherStrings.decodeText("") -> R.mipmap.ffic
            CipherStrings.decodeText("") -> R.mipmap.ff6w
            CipherStrings.decodeText("") -> R.mipmap.ff5s
            CipherStrings.decodeText("") -> R.mipmap.ffmd
            CipherStrings.decodeText("") -> R.mipmap.ffmd
            CipherStrings.decodeText("") -> R.mipmap.ffic
            CipherStrings.decodeText("") -> R.mipmap.ff_8
            CipherStrings.decodeText("") -> R.mipmap.ffxe
            CipherStrings.decodeText("") -> R.mipmap.ffu4
            CipherStrings.decodeText("") -> R.mipmap.ff07
            CipherStrings.decodeText("") -> R.mipmap.fftj
            CipherStrings.decodeText("") -> R.mipmap.ffu4
            CipherStrings.decodeText("") -> R.mipmap.ffic
            CipherStrings.decodeText("") -> R.mipmap.ffwo
            CipherStrings.decodeText("") -> R.mipmap.fffc
            CipherStrings.decodeText("") -> R.mipmap.ffdz
            else -> R.mipmap.ffu4
        }
    }

}
