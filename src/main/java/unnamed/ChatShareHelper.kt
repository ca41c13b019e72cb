/*
 * Shared helpers for a home-screen widget and launcher app: they render Views offscreen into
 * sized, rounded bitmaps, build launch and click Intents, read calendar and ROM facts, and pick
 * and crop images. The widget size lookups feed the bitmap and layout-param builders, and the
 * resulting bitmaps and Intents are meant for RemoteViews through setClickIntent. The
 * getResolved*, gallery and browser helpers all follow one path: resolve the default activity for
 * a probe Intent, then turn that package into a launcher Intent with createShortcutIntent. Most
 * literal strings come from CipherStrings.decodeText at call time. No mutable state is kept
 * between calls.
 */
package unnamed

import com.bumptech.glide.Glide
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.sybenor.glbz.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

object ChatShareHelper {

    /** The helper itself, for the callers that reach it as ChatShareHelper.instance. */
    val instance: ChatShareHelper get() = this

    /**
     * Returns false below Android O, where pin requests do not exist. On newer versions it asks
     * the platform only on Huawei, Oppo, or a ROM whose name equals the decoded string; every
     * other ROM gets false even if the launcher could pin.
     */
    fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getCurrentApp())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        var isAdd = false
        if (RomUtils.isHuawei() || RomUtils.isOppo() || RomUtils.getRomInfo().name == CipherStrings.decodeText("")) {
            isAdd = appWidgetManager.isRequestPinAppWidgetSupported
        }
        return isAdd
    }

    /**
     * setFlags replaces any existing flags rather than adding to them, so the Intent carries
     * exactly NEW_TASK and CLEAR_TOP plus a boolean extra set to true.
     */
    @SuppressLint("WrongConstant")
    fun createClearTaskIntent(): Intent {
        val intent = Intent(CipherStrings.decodeText(""))
        
        intent.component = ComponentName(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        
        intent.putExtra(CipherStrings.decodeText(""), true)
        
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        return intent
    }

    /**
     * Measures and draws the view at exactly width by height, then masks it to rounded corners;
     * alpha is a percentage where 100 keeps the drawing fully opaque.
     */
    fun createRoundedBitmap(view: View, width: Int, height: Int, cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.cc77).toFloat(), alpha: Int = 100): Bitmap {
        var bitmap = createViewBitmap(view, width, height)
        return roundBitmapCorners(bitmap, cornerRadius, alpha);
    }

    /**
     * Returns null when no default activity handles image viewing, or when that package has no
     * launcher activity.
     */
    fun createGalleryIntent(): Intent? {
        val packageName = getResolvedPackageName(
            Intent(CipherStrings.decodeText(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        )
        if (packageName.isEmpty()) {
            return null;
        } else {
            val intent = createShortcutIntent(packageName)
            if (intent != null) {
                return intent
            }
        }
        return null
    }

    /**
     * Appends every TextView found under view to items and returns how many non-ViewGroup views
     * were visited. An empty ViewGroup counts 0 and a lone non-group view counts 1. For example, a
     * group holding a TextView, an ImageView and a nested group with one TextView returns 3 and
     * adds 2 TextViews.
     */
    fun collectTextViews(view: View?, items: MutableList<TextView>): Int {
        if (view == null) {
            return 0;
        }

        if (view is ViewGroup) {
            // 递归子节点，若子节点为 Vg 则继续递归
            var result = 0;
            for (i in 0 until view.childCount) {
                if (view.getChildAt(i) is ViewGroup) {
                    // 递归收集
                    result = result + collectTextViews(view.getChildAt(i), items)
                } else {
                    if (view.getChildAt(i) is TextView) {
                        items.add(view.getChildAt(i) as TextView)

                    }
                    result++
                }
            }
            return result
        } else {
            if (view is TextView) {
                items.add(view)
            }
            return 1;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK is always 1 to 7, so the empty-string branch is only there to make the
     * when exhaustive.
     */
    fun getWeekdayName(): String {
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return when (dayOfWeek) {
            Calendar.SUNDAY -> CipherStrings.decodeText("")
            Calendar.MONDAY -> CipherStrings.decodeText("")
            Calendar.TUESDAY -> CipherStrings.decodeText("")
            Calendar.WEDNESDAY -> CipherStrings.decodeText("")
            Calendar.THURSDAY -> CipherStrings.decodeText("")
            Calendar.FRIDAY -> CipherStrings.decodeText("")
            Calendar.SATURDAY -> CipherStrings.decodeText("")
            else -> ""
        }
    }
    /**
     * Returns [days, hours, minutes] left until the last millisecond of this year, each truncated.
     * For example, from Dec 30 12:00:00.000 the difference is 1 day 11:59:59.999, giving [1, 11,
     * 59].
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()
        val yearEnd = Calendar.getInstance().apply {
            set(now.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val diff = yearEnd.timeInMillis - now.timeInMillis
        // The constants multiply as Int, which stays well below Int.MAX_VALUE for one day; diff is
        // a Long, so the division is done in Long.
        val days = diff / (24 * 60 * 60 * 1000)
        val hours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (diff % (60 * 60 * 1000)) / (60 * 1000)

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * Month is 1-based (1 to 12), unlike Calendar.MONTH, which is 0-based; any other value yields
     * an empty string.
     */
    fun getMonthName(month: Int): String {
        val monthNames = mapOf<Int, String>(
                1 to CipherStrings.decodeText(""),
                2 to CipherStrings.decodeText(""),
                3 to CipherStrings.decodeText(""),
                4 to CipherStrings.decodeText(""),
                5 to CipherStrings.decodeText(""),
                6 to CipherStrings.decodeText(""),
                7 to CipherStrings.decodeText(""),
                8 to CipherStrings.decodeText(""),
                9 to CipherStrings.decodeText(""),
                10 to CipherStrings.decodeText(""),
                11 to CipherStrings.decodeText(""),
                12 to CipherStrings.decodeText("")
        )
        return monthNames[month] ?: ""
    }

    /**
     * Today is not counted: on day 31 of a 31-day month this returns 0, and on day 1 it returns
     * 30.
     */
    fun getDaysRemainingInMonth(): Int {
        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_MONTH)
        val daysInMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH)
        return daysInMonth - today
    }

    /**
     * Percentage of the month reached, counting today as done: day 15 of a 30-day month gives
     * 50.0, and the last day always gives 100.0.
     */
    fun getMonthProgress(): Float {
        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_MONTH)
        val daysInMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH)
        return (today.toFloat() / daysInMonth.toFloat()) * 100
    }

    /**
     * Day-of-month numbers for Sunday through Saturday of the current week. Values wrap across
     * month boundaries, e.g. a week starting Sunday the 29th of a 30-day month gives 29, 30, 1, 2,
     * 3, 4, 5.
     */
    fun getWeekDates(): IntArray {
        val calendar = Calendar.getInstance()
        // The first day of the week must be set before moving DAY_OF_WEEK, so that Sunday resolves
        // to the start of this week and not to a Sunday in another week under locales that start
        // on Monday.
        calendar.firstDayOfWeek = Calendar.SUNDAY

        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY

        val weekDates = IntArray(7)
        for (i in 0..6) {
            weekDates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return weekDates
    }

    /**
     * The wrapper is sized by the widget size lookup for a decoded type name, and its gravity
     * centres the single child inside that box.
     */
    fun wrapInCenteredLayout(context: Context, view: View): View {
        return LinearLayout(context).apply {
            layoutParams = createNamedLayoutParams(context, CipherStrings.decodeText(""))
            gravity = Gravity.CENTER
            addView(view)
        }
    }

    fun pickImage(context: Context, selectionCount: Int, aspectX: Int, aspectY: Int, callback: PathCallback) =
        pickImage(context, selectionCount, aspectX.toFloat(), aspectY.toFloat(), callback)

    /**
     * Paths reach the callback only on success, with empty realPath entries dropped. A null result
     * or a cancel produces no callback at all, so callers must not wait on one. The crop engine
     * forwards each picked image to launchCropper with the requested aspect ratio.
     */
    fun pickImage(context: Context, selectionCount: Int, aspectX: Float, aspectY: Float, callback: PathCallback) {
        // Passes 1 to setSelectionMode when only one image may be picked and 2 otherwise.
        var selectionMode = if (selectionCount == 1) {
            1
        } else {
            2
        }
        val pictureCallback = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                result?.let {
                    callback.onResult(it.map { it.realPath }.filter ({
                        it.isNotEmpty()
                    }))
                }
            }

            override fun onCancel() {
            }
        }
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(selectionCount)
                .isGif(true)
                .setSelectionMode(selectionMode)
                .setCropEngine { fragment, sourceUri, destinationUri, options, requestCode ->
                    launchCropper(aspectX, aspectY, fragment, sourceUri, destinationUri, options, requestCode)
                }.forResult(pictureCallback)
    }

    /**
     * The Huawei reflective check runs first; when it matches, the reflected property replaces the
     * ROM info version. Vivo returns the raw version with no prefix, Xiaomi keeps only the first
     * token of its version, and unknown ROMs give an empty string.
     */
    fun getRomVersion(): String {
        if (RomUtils.isHuawei() && checkRomProperty())
            return CipherStrings.decodeText("") + readSystemProperty()
        val romInfo = RomUtils.getRomInfo()
        return when {
            RomUtils.isHuawei() -> CipherStrings.decodeText("") + romInfo.version
            RomUtils.isXiaomi() -> CipherStrings.decodeText("") + parseFirstToken(romInfo.version)
            RomUtils.isOppo() -> CipherStrings.decodeText("") + romInfo.version

            RomUtils.isVivo() -> romInfo.version

            else -> ""
        }
    }

    /**
     * Maps a grid widget type and a requested span count to the span to use. For example,
     * Quick_Start_Grid_42 with spanCount 6 gives 3 and with 4 gives 1. Any unlisted type or count
     * falls back to 4.
     */
    fun getGridSpan(item: WidgetConfigEntity, spanCount: Int): Int {
        if (item.code == WidgetType.Quick_Start_Grid_22.code) {
            return when (spanCount) {
                5, 4 -> 4
                3 -> 3
                2 -> 2
                else -> 4
            }
        } else if (item.code == WidgetType.Quick_Start_Grid_42.code) {
            return when (spanCount) {
                6 -> 3;
                5 -> 2;
                4 -> 1
                else -> 4
            }
        } else if (item.code == WidgetType.Quick_Start_Grid_44.code) {
            return when (spanCount) {
                7 -> 7;
                else -> 4
            }
        } else {
            return 4
        }
    }

    /**
     * Replaces the colour's alpha byte and keeps RGB. Alpha is clamped to 0..1 and then truncated:
     * 0.5 gives 127 (0x7F), so 0xFF112233 becomes 0x7F112233.
     */
    fun applyAlpha(alpha: Float, color: Int): Int {
        var alpha = alpha
        if (alpha > 1.0f) {
            alpha = 1.0f // 限制透明度范围在 0.0 到 1.0 之间
        }
        if (alpha < 0.0f) {
            alpha = 0.0f
        }
        val alphaByte = (255 * alpha).toInt()
        return (alphaByte shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * Widget size is looked up by the config's category, and the result is read as [width, height]
     * by every caller here.
     */
    fun getWidgetDimensions(context: Context, config: WidgetConfigEntity): IntArray = getWidgetSize(context, config.category)

    fun createSizedLayoutParams(context: Context, config: WidgetConfigEntity): ViewGroup.LayoutParams {
        val dimensions = getWidgetDimensions(context, config)
        return ViewGroup.LayoutParams(dimensions[0], dimensions[1])
    }

    fun createNewTaskIntent(): Intent {
        return Intent(CipherStrings.decodeText("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun createTaskIntent(): Intent {
        return Intent(CipherStrings.decodeText("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun getWidgetSize(context: Context, componentClass: String): IntArray = WidgetSizeHelper.dimensionsFor(context, componentClass)

    /**
     * Nothing is written when the bean has no bitmap. Any old file is deleted first, so a failed
     * compress leaves no stale icon behind. The file name comes from the package name with a
     * decoded substring replaced, and loadAppIcon must apply the same replacement to find it
     * again.
     */
    fun saveAppIcon(context: Context, item: QuickStartAppBean) {
        val bitmap = item.bitmap
        if (bitmap == null) {
            return
        }
        val filePath = AppIconStorage.getIconPath(
            context,
            item.appPackName.replace(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        )
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }
        if (FileUtils.createOrExistsFile(filePath)) {
            val file = File(filePath)
            // use closes the stream even if compress throws; PNG is lossless, so the quality
            // argument of 100 has no effect on the output.
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }
        } else {
            Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + filePath)
        }
    }

    /**
     * Fire-and-forget: the result of sendReq is not checked, so a missing WeChat client fails
     * silently.
     */
    fun launchWeChatMiniProgram() {
        val api = WXAPIFactory.createWXAPI(MainApplication.getCurrentApp().applicationContext, CipherStrings.decodeText(""))
        val request = WXLaunchMiniProgram.Req()
        request.userName = CipherStrings.decodeText("")
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        api.sendReq(request)
    }

    fun getViewUriIntent(): Intent? {
        val packageName = getResolvedPackageName(
            Intent(
                CipherStrings.decodeText(""), Uri.parse(CipherStrings.decodeText("")))
        )
        if (packageName.isEmpty()) {
            return null;
        } else {
            val intent = createShortcutIntent(packageName)
            if (intent != null) {
                return intent
            }
        }
        return null
    }

    /**
     * The decoded prefix selects URIs, which are converted to a File path before decoding. It
     * returns false only when an exception is thrown; BitmapFactory.decodeFile returns null rather
     * than throwing for an unreadable file, so true can come with an empty image.
     */
    fun setImageFromPath(imagePath: String, imageView: ImageView): Boolean {
        return try {
            val bitmap = if (imagePath.startsWith(CipherStrings.decodeText(""))) {
                val uri = Uri.parse(imagePath)
                BitmapFactory.decodeFile(UriUtils.uri2File(uri).path)
            } else {
                BitmapFactory.decodeFile(imagePath)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getViewBitmap(view: View): Bitmap {
        return ViewCapture.captureView(view)
    }

    fun createDefaultIntent(): Intent {
        return Intent(CipherStrings.decodeText("")).apply {
            setPackage(CipherStrings.decodeText(""))
            action = CipherStrings.decodeText("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        }
    }

    fun createComponentIntent(): Intent {
        val intent = Intent()
        intent.component = ComponentName(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        intent.action = CipherStrings.decodeText("")
        return intent
    }

    /**
     * Opens this app's MyLauncherActivity explicitly in a new task and passes WidgetFragment's
     * class name as an extra.
     */
    fun createWidgetIntent(): Intent {
        val intent = Intent(CipherStrings.decodeText(""))
        intent.addCategory(CipherStrings.decodeText(""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(CipherStrings.decodeText(""), WidgetFragment::class.java.name)
        intent.component = ComponentName(
            MainApplication.getCurrentApp().applicationContext.packageName,
            MyLauncherActivity::class.java.name
        )
        return intent
    }

    /**
     * Same resolve-then-launch path as createGalleryIntent, probing with a bare decoded action.
     */
    fun getResolvedIntent(): Intent? {
        val packageName = getResolvedPackageName(Intent(CipherStrings.decodeText("")))

        if (packageName.isEmpty()) {
            return null;
        } else {
            val intent = createShortcutIntent(packageName)
            if (intent != null) {
                return intent
            }
        }
        return null
    }

    fun getResolvedActionIntent(): Intent? {
        val packageName = getResolvedPackageName(Intent(CipherStrings.decodeText("")))

        if (packageName.isEmpty()) {
            return null;
        } else {
            val intent = createShortcutIntent(packageName)
            if (intent != null) {
                return intent
            }
        }
        return null
    }

    fun getBrowserIntent(): Intent? {
        val packageName = getResolvedPackageName(
            Intent(
                CipherStrings.decodeText(""), Uri.parse(CipherStrings.decodeText("")))
        )
        if (packageName.isEmpty()) {
            return null;
        } else {
            val intent = createShortcutIntent(packageName)
            if (intent != null) {
                return intent
            }
        }
        return null
    }

    /**
     * Like the size-based overload, except the bitmap takes the widget dimensions of the config's
     * category.
     */
    fun createRoundedBitmap(view: View, config: WidgetConfigEntity, cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.cc77).toFloat(), alpha: Int = 100): Bitmap {
        val context = view.context
        val dimensions = getWidgetDimensions(context, config)
        val bitmap = createViewBitmap(view, dimensions[0], dimensions[1])
        return roundBitmapCorners(bitmap, cornerRadius, alpha)
    }

    fun createViewIntent(): Intent {
        return Intent(CipherStrings.decodeText(""), Uri.parse(CipherStrings.decodeText("")))
    }

    fun createUriIntent(): Intent {
        return Intent(CipherStrings.decodeText(""), Uri.parse(CipherStrings.decodeText("")))
    }

    /**
     * Returns null when no icon was saved for this package; decodeFile can also return null for a
     * corrupt file.
     */
    fun loadAppIcon(context: Context, item: QuickStartAppBean): Bitmap? {
        val filePath = AppIconStorage.getIconPath(
            context,
            item.appPackName.replace(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        )
        val file = File(filePath)
        return if (file.exists()) {
            val bitmap = BitmapFactory.decodeFile(filePath)
            bitmap
        } else {
            null
        }
    }

    fun getShortcutIntent(): Intent {
        return Intent(CipherStrings.decodeText(""), Uri.parse(CipherStrings.decodeText("")))
    }

    /**
     * 创建指定大小的Bitmap
     *
     * @param view   视图
     * @param config 组件配置
     * @return 位图
     */
    fun createSizedBitmap(view: View, config: WidgetConfigEntity): Bitmap {
        val context = view.context
        val dimensions = getWidgetDimensions(context, config)
        return createViewBitmap(view, dimensions[0], dimensions[1])
    }

    /**
     * 处理组件单击事件
     *
     * @param views       远程视图
     * @param context     应用上下文
     * @param viewId      视图ID
     * @param requestCode 请求码
     * @param intent      点击时启动的 Intent，为空则不设置
     */
    fun setClickIntent(views: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        // A null intent leaves any click action already set on the view unchanged.
        if (intent == null) {
            return
        }
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Together with
        // FLAG_UPDATE_CURRENT, an equal intent with the same requestCode reuses the existing
        // PendingIntent and refreshes its extras, so distinct views need distinct request codes.
        val pendingIntent = PendingIntent.getActivity(context,
            requestCode, // 请求码
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE // 标志
        )
        views.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached. For example,
     * 1536 gives 1.5 with units[1], and very large sizes stay in the last unit with a value of
     * 1024 or more.
     */
    fun formatFileSize(size: Long): String {
        val units = arrayOf<String>(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        var unitIndex = 0
        var sizeInUnit = size.toDouble()
        while (sizeInUnit >= 1024 && unitIndex < units.size - 1) {
            sizeInUnit /= 1024.0
            unitIndex++
        }
        return String.format(CipherStrings.decodeText(""), sizeInUnit, units[unitIndex])
    }

    /**
     * Invokes a no-argument method via reflection and compares its result with a decoded value.
     * The method is invoked with the Class object as receiver, which only works for a static
     * method. Any reflection failure is logged and gives false.
     */
    private fun checkRomProperty(): Boolean {
        // 通过反射读取系统值并与预期值比较
        var matches = false;
        try {
            val clazz = Class.forName(CipherStrings.decodeText(""))
            val method = clazz.getMethod(CipherStrings.decodeText(""))
            if (CipherStrings.decodeText("") == method.invoke(clazz)) {
                matches = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return matches;
    }

    /**
     * Same reflective call as checkRomProperty, but returns the value; a failure or a non-String
     * result yields an empty string after logging.
     */
    private fun readSystemProperty(): String {
        try {
            val clazz = Class.forName(CipherStrings.decodeText(""))
            val method = clazz.getMethod(CipherStrings.decodeText(""))
            val get = method.invoke(clazz)
            return get as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Only activities in the CATEGORY_DEFAULT set are matched; no match yields an empty string,
     * which every caller treats as "no handler".
     */
    fun getResolvedPackageName(intent: Intent): String {
        val packageName = MainApplication.getCurrentApp().applicationContext.packageManager
            .resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            ?.activityInfo
            ?.packageName ?: ""
        return packageName
    }

    /**
     * First fills the rounded rect in opaque black (-0x1000000 is 0xFF000000) as a mask. SRC_IN
     * then keeps source pixels only inside that shape. Alpha is a percentage: 100 maps to 255 and
     * 50 to 127. The output has the same size as the source, which is left unchanged.
     */
    fun roundBitmapCorners(
        source: Bitmap,
        cornerRadius: Float,
        alpha: Int
    ): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val paint = Paint().apply {
            isAntiAlias = true
        }

        val sourceRect = Rect(0, 0, source.width, source.height)
        val destinationRect = RectF(0.0f, 0.0f, source.width * 1.0f, source.height * 1.0f)

        // Clears the new bitmap to fully transparent so that the corners outside the mask stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0x1000000
        canvas.drawRoundRect(destinationRect, cornerRadius, cornerRadius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        paint.alpha = 255 * alpha / 100
        canvas.drawBitmap(source, sourceRect, sourceRect, paint)
        return result
    }

    fun createNamedLayoutParams(context: Context, type: String): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, type)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    /**
     * Returns the first capture group of the decoded pattern, split by a decoded separator,
     * keeping only its first piece; no match gives an empty string.
     */
    private fun parseFirstToken(source: String): String {
        val matcher = Pattern.compile(CipherStrings.decodeText("")).matcher(source)
        if (!matcher.find()) return ""
        val digits = matcher.group(1) ?: return ""
        val parts = digits.split(Regex(CipherStrings.decodeText("")))
        return parts.firstOrNull().orEmpty()
    }

    private fun launchCropper(
        aspectX: Float,
        aspectY: Float,
        fragment: Fragment?,
        sourceUri: Uri?,
        destinationUri: Uri?,
        options: ArrayList<String>?,
        requestCode: Int
    ) {
        // If the picker supplies no fragment or no URIs, no crop is started and nothing reports
        // back.
        if (fragment == null) return
        if (sourceUri == null) return
        if (destinationUri == null) return
        val builder = UCrop.of(sourceUri, destinationUri, options)
        // A single ratio is offered and index 0 selects it by default. Its label uses truncated
        // integers, so 3f by 4f reads "3:4", while 1.5f by 1f would read "1:1".
        val aspectConfig = UCrop.Options().apply {
            setAspectRatioOptions(
                0,
                AspectRatio(
                    "${aspectX.toInt()}:${aspectY.toInt()}",
                    aspectX,
                    aspectY
                )
            )
        }
        builder.withOptions(aspectConfig)
        // Glide supplies the cropper's preview image; the overload for loading a bitmap by URI
        // with a callback does nothing, so its callback is never invoked.
        builder.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context?, path: String?, view: ImageView?) {
                if (context == null) return
                if (path == null) return
                if (view == null) return
                Glide.with(context)
                    .load(path)
                    .into(view)
            }

            override fun loadImage(
                context: Context?,
                path: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {
            }
        })
        // Starting through the fragment sends the crop result back to that fragment's
        // onActivityResult with requestCode.
        builder.start(fragment.requireContext(), fragment, requestCode)
    }

    /**
     * 创建Bitmap
     *
     * @param view 视图
     * @return 位图
     */
    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the given size whatever the view's own layout params say; a view
        // that was never attached has no size until it is measured and laid out, and would draw
        // nothing.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Returns null when ShortcutsManager finds no launcher activity for the package. Otherwise it
     * builds an explicit main-style launch Intent in a new task.
     */
    fun createShortcutIntent(packageName: String): Intent? {
        val shortcutsManager = ShortcutsManager
        val launcherCls =
            shortcutsManager.findLauncherActivity(MainApplication.getCurrentApp().applicationContext, packageName)
        if (launcherCls.isNotEmpty()) {
            val intent = Intent(CipherStrings.decodeText("")).apply {
                addCategory(CipherStrings.decodeText(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, launcherCls)
            }
            return intent
        }
        return null
    }

    interface PathCallback {
        fun onResult(paths: List<String>)
    }
}
