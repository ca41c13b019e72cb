/*
 * An error callback that can also hand out its presenter, an AdCallback2.
 */
package unnamed;

public interface PresenterHost extends AdErrorCallback{
 AdCallback2 getPresenter();
}
