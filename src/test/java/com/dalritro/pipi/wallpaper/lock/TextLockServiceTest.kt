package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.CipherStrings
import unnamed.FreshProcessRunner
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor

/**
 * J9: the text-lock page lists the video wallpapers, whose detail (the video detail) sets the lock; the text lock
 * service, once bound, keeps the app in the foreground (so that it can watch for locked apps) and starts unlocked; its
 * lock's secret question checks the answer. The lock's pattern colours are hidden strings: ShadowBlankColor makes them
 * grey.
 */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class TextLockServiceTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theTextLockPageListsVideoWallpapersWhichOpenInTheDetailsTextLockMode() {
        val page = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.textLockRecycler)
        val wallpapers = (list.adapter as WallPaperListAdapter)
        server.await { wallpapers.data.isNotEmpty() }
        assertEquals(listOf(0), wallpapers.data.map { it.type }.distinct())
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(wallpapers.headerLayoutCount)!!.itemView.performClick()

        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.rvDetail).adapter as BaseDetailAdapter
        assertEquals(AdapterMode.TEXT_LOCK, pager.adapterMode)
        assertEquals(wallpapers.data[0].id, pager.data[0].id)
    }

    @Test
    fun theBoundLockServiceStaysInTheForegroundAndStartsUnlocked() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices() // the app's start's own
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        assertEquals(MyForegroundService::class.java.name, shadowOf(service).nextStartedService.component!!.className)
        assertTrue((service.onBind(Intent()) as TextLockService.TextLockBinder).isUnlocked)
    }

    @Test
    fun theLockViewsSecretQuestionRefusesAWrongAnswer() {
        TextLockManager.saveTexts(IssuesEnum.issues_1.key, "blue") // as the secret-question setting saves them
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        val windows = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // the lock asks for the window manager under its hidden name: the test files it under that name
        Shadow.extract<ShadowContextImpl>(service.baseContext).setSystemService(CipherStrings.decodeText(""), windows)
        val lock = service.onBind(Intent()) as TextLockService.TextLockBinder
        lock.showLock()
        val lockView = Shadow.extract<ShadowWindowManagerImpl>(windows).views.single()

        lockView.findViewById<EditText>(R.id.answer).setText("green")
        lockView.findViewById<View>(R.id.confirm).performClick()
        assertFalse(lock.isUnlocked)
        assertEquals("blue", TextLockManager.getSecondText()) // checked, not saved as the new answer
    }

    @Test
    fun theLockIsAddedAsAnOverlayWindowWhichAServiceMayAdd() {
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        val windows = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        Shadow.extract<ShadowContextImpl>(service.baseContext).setSystemService(CipherStrings.decodeText(""), windows)
        (service.onBind(Intent()) as TextLockService.TextLockBinder).showLock()
        // a service has no window token: a device refuses it an application window, and the lock would never show
        val lockView = Shadow.extract<ShadowWindowManagerImpl>(windows).views.single()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (lockView.layoutParams as WindowManager.LayoutParams).type)
    }

    @Test
    fun theLockPatternIsSquareOnTheSmallerOfItsParentsLimits() {
        val pattern = TextLockerView(RuntimeEnvironment.getApplication())
        pattern.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        assertEquals(listOf(600, 600), listOf(pattern.measuredWidth, pattern.measuredHeight))
    }
}
