/*
 * Sends one goods event through AnalyticsTracker, with the user or source, the goods id and the
 * action as its params.
 */
package unnamed

/**
 * 会员商品的埋点：用户 / 来源、商品 id、事件名与动作，交给 AnalyticsTracker。
 */
object Analytics {

    fun track(userId: String, goodsId: Any?, eventName: String, action: String) {
        AnalyticsTracker.track(eventName, AnalyticsTracker.buildParams(userId, goodsId, action = action))
    }

    /**
     * Works like track, except that the source takes the user id's place in the params.
     */
    fun reportGoodsShow(source: String, goodsId: Any?, eventName: String, action: String) {
        AnalyticsTracker.track(eventName, AnalyticsTracker.buildParams(source, goodsId, action = action))
    }
}
