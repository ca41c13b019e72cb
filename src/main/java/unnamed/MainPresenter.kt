/*
 * Holds the attached MainView, which is set only through attachView and is null before that call.
 */
package unnamed

/** 主页的 presenter：MainActivity 把自己交给它 */
class MainPresenter {

    var view: MainView? = null
        private set

    fun attachView(view: MainView) {
        this.view = view
    }
}
