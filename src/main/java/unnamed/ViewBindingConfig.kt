/*
 * Holds process-wide settings in a singleton: a duration (default 500), optional view IDs, four
 * optional (View, Any) callbacks, three layout resource IDs (default -1) and a DisplayMode
 * (default DEFAULT). Getters and setters read and write the fields directly with no validation, so
 * the last write wins and values must be set before anything reads them.
 */
package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

object ViewBindingConfig{

    /**
     * Any Long is accepted as given, including zero or negative values.
     */
    private var duration: Long = 500

    @JvmStatic
    fun setDuration(duration:Long) {
        this.duration = duration
    }

    @JvmStatic
    fun getDuration() = this.duration

    private var resourceIds : IntArray ? = null
    fun updateResourceIds( resourceIds: IntArray ? ){
        this.resourceIds =resourceIds
    }
    @JvmStatic
    fun setResourceIds( @IdRes vararg resourceId: Int ){
        this.resourceIds = resourceId
    }
    fun getResourceIds() = resourceIds



    /**
     * Each callback stays null until set, and getters return it nullable, so callers must check
     * before invoking.
     */
    private var titleBlock:( ( View, Any) -> Unit)? = null
    private var contentBlock:( ( View, Any) -> Unit)? = null
    private var footerBlock:( ( View, Any) -> Unit)? = null
    private var headerBlock:( ( View, Any) -> Unit)? = null

    /**
     * -1 means not configured; the getters return it unchanged.
     */
    @LayoutRes private var firstLayoutRes = -1
    @LayoutRes private var secondLayoutRes = -1
    @LayoutRes private var thirdLayoutRes = -1

    @JvmStatic
    fun setTitleBlock( block:( View , Any)-> Unit){
        this.titleBlock = block
    }
    /**
     * This nullable variant can clear the callback, which setTitleBlock cannot; the other
     * update*Block methods work the same way.
     */
    fun updateTitleBlock( block:(( View , Any)-> Unit) ? ){
        this.titleBlock = block
    }
    fun getTitleBlock() = this.titleBlock


    @JvmStatic
    fun setContentBlock( block:( View , Any)-> Unit){
        this.contentBlock = block
    }
    fun updateContentBlock( block:(( View , Any)-> Unit) ? ){
        this.contentBlock = block
    }
    fun getContentBlock() = this.contentBlock

    @JvmStatic
    fun setFooterBlock( block:( View , Any)-> Unit){
        this.footerBlock = block
    }

    fun updateFooterBlock( block:(( View , Any)-> Unit) ? ){
        this.footerBlock = block
    }

    fun getFooterBlock() = this.footerBlock

    @JvmStatic
    fun setHeaderBlock( block:( View , Any)-> Unit){
        this.headerBlock = block
    }
    fun updateHeaderBlock( block:(( View , Any)-> Unit) ? ){
        this.headerBlock = block
    }
    fun getHeaderBlock() = this.headerBlock


    @JvmStatic
    fun setFirstLayoutRes( resId:Int){
        this.firstLayoutRes = resId
    }

    @JvmStatic
    fun getFirstLayoutRes() = firstLayoutRes

    @JvmStatic
    fun setSecondLayoutRes( resId:Int){
        this.secondLayoutRes = resId
    }

    @JvmStatic
    fun getSecondLayoutRes() = secondLayoutRes

    @JvmStatic
    fun setThirdLayoutRes( resId:Int){
        this.thirdLayoutRes = resId
    }

    @JvmStatic
    fun getThirdLayoutRes() = thirdLayoutRes

    /**
     * Stays DEFAULT until setCurrentMode is called.
     */
    private var currentMode : DisplayMode = DisplayMode.DEFAULT
    @JvmStatic
    fun setCurrentMode( mode : DisplayMode){
        currentMode = mode
    }
    @JvmStatic
    fun getCurrentMode() = currentMode
}
