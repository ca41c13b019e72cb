/*
 * Lists nine widget previews and a tutorial entry. Each row's click handler, an extension in the
 * companion, passes a fixed type number to startWidgetDetail. That method attaches the type and a
 * display title as extras, logs an analytics event with the title and opens WidgetDetailActivity.
 * The course row opens WidgetCourseAct directly and logs nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class WidgetFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_widget

    /**
     * requireView throws if there is no view, so this must run while the view exists. Rows ll1 to
     * ll9 map to types 1 to 9.
     */
    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { onWidget1Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { onWidget2Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { onWidget3Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { onWidget4Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { onWidget5Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { onWidget6Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { onWidget7Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { onWidget8Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { onWidget9Clicked(it) }
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener { onCourseClicked(it) }
    }

    /**
     * Types 1 and 2 share a title, as do 3 and 4, so the detail screen tells each pair apart only
     * by preview image and provider. For example, type 4 gets the shared 3/4 title, and the detail
     * screen shows x4_tech and pins AppWidget4. Any type outside 1 to 9 takes the else title.
     */
    private fun startWidgetDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(CipherStrings.decodeText(""), type)
        val title = when (type) {
            1,2  -> CipherStrings.decodeText("")
            3,4 -> CipherStrings.decodeText("")
            5 -> CipherStrings.decodeText("")
            6 ->  CipherStrings.decodeText("")
            7 -> CipherStrings.decodeText("")
            8 -> CipherStrings.decodeText("")
            9 -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        intent.putExtra(CipherStrings.decodeText(""), title)

        // The same title goes into the event, so the logged detail matches what the detail screen
        // displays.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                nextName = CipherStrings.decodeText(""),
                actionName = CipherStrings.decodeText(""),
                detailsName = title,
            )
        )

        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These are private extensions so they can reach the fragment's private startWidgetDetail; the
     * View argument is unused.
     */
    companion object {
        private fun WidgetFragment.onWidget1Clicked(it: View) {
            startWidgetDetail(1)
        }

        private fun WidgetFragment.onWidget2Clicked(it: View) {
            startWidgetDetail(2)
        }

        private fun WidgetFragment.onWidget3Clicked(it: View) {
            startWidgetDetail(3)
        }

        private fun WidgetFragment.onWidget4Clicked(it: View) {
            startWidgetDetail(4)
        }

        private fun WidgetFragment.onWidget5Clicked(it: View) {
            startWidgetDetail(5)

        }

        private fun WidgetFragment.onWidget6Clicked(it: View) {
            startWidgetDetail(6)
        }

        private fun WidgetFragment.onWidget7Clicked(it: View) {
            startWidgetDetail(7)
        }

        private fun WidgetFragment.onWidget8Clicked(it: View) {
            startWidgetDetail(8)
        }

        private fun WidgetFragment.onWidget9Clicked(it: View) {
            startWidgetDetail(9)
        }

        /**
         * Unlike the widget rows, this skips WidgetDetailActivity and logs no analytics event.
         */
        private fun WidgetFragment.onCourseClicked(it: View) {
            startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
        }
    }
}
