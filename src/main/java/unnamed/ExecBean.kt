/*
 * execAuthorPhoto defaults to null, so implementing beans need only supply the id and the member
 * flag.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * 可以设置、解锁或上报的一项内容：execId 为内容 id，execVipFeatures 为会员属性（1 为会员内容），execAuthorPhoto 为作者
 */
interface ExecBean {
    val execId: String

    val execVipFeatures: Int

    val execAuthorPhoto: AuthorBean?
        get() = null
}
