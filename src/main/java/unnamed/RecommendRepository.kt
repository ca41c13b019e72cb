/*
 * Reads OperationScheduler's latest data on each call and keeps nothing itself.
 */
package unnamed

/**
 * What the quick-entry widget shows of the operations push: the count of brand-new wallpapers not seen yet and the
 * wallpapers of the daily recommendation (both as last fetched by OperationScheduler).
 */
object RecommendRepository {

    /**
     * 0 when no brand-new info, or no list within it, has been fetched.
     */
    fun getUnreadCount(): Int = OperationScheduler.brandNewWallpapersInfo?.wps?.size ?: 0

    /**
     * Returns a fresh list, empty when nothing has been fetched, so callers may change it without
     * touching OperationScheduler's data.
     */
    fun getWallpapers(): ArrayList<WallpaperItem> =
        ArrayList(OperationScheduler.dailyRecommendationInfo?.wps ?: emptyList<WallpaperItem>())
}
