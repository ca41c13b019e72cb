package unnamed

/**
 * 搜索页的请求：搜索推荐与关键字搜索，同 WallPaperApi
 */
typealias SearchPresenter = WallPaperApi
