/*
 * Turns two callback-based PageActionSender requests into suspend functions with suspendCoroutine.
 * loadCategory fetches a category list and picks one category from it, or null. loadFeaturedItems
 * fetches the items for a given category. In both, a failure callback resumes with a neutral
 * value, null or an empty list, rather than an error.
 */
package com.sybenor.glbz.nature.featured

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.PageActionSender
import unnamed.CipherStrings

class GuluFeaturedVM : ViewModel() {

    /**
     * Example of the pick: with three categories and randomSelected true it returns the second
     * one. With one category, or with randomSelected false, it returns the first. With a null or
     * empty list it returns null.
     */
    suspend fun loadCategory(randomSelected: Boolean): CategoryBean? = suspendCoroutine { callback ->
        PageActionSender().sendIntValueB(0,object : AbCallback.JsonCallback {
            override fun onSuccess(o: JSONObject?) {
                val _value = o?.let {
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        it.optString(CipherStrings.decodeText("")),
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                val data = if (_value == null || _value.isEmpty()) {
                    null
                } else  if (_value.size < 2 || !randomSelected) {
                    _value.first()
                } else {
                    // Take the second category when requested and available
                    _value.get(1)
                }
                // A continuation from suspendCoroutine may be resumed only once, so each request
                // must call back only once.
                callback.resume(data)
            }

            override fun onFailure(e: JSONObject?) {
                callback.resume(null)
            }

        })
    }

    suspend fun loadFeaturedItems(category: CategoryBean): ArrayList<HomeItemBean> = suspendCoroutine { callback ->
        val args = JSONObject()
        // The request carries the category id plus three fixed numeric arguments.
        args.put(CipherStrings.decodeText(""),category.id)
        args.put(CipherStrings.decodeText(""),1)
        args.put(CipherStrings.decodeText(""),10)
        args.put(CipherStrings.decodeText(""),0)
        val sender = PageActionSender()
        sender.sendNamedV(args,object : AbCallback.JsonCallback {
            override fun onSuccess(o: JSONObject?) {
                val result = o?.let {
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                        it.optString(CipherStrings.decodeText("")),
                        GsonUtils.getListType(HomeItemBean::class.java)
                    )
                } ?: ArrayList()
                callback.resume(result)
            }

            override fun onFailure(e: JSONObject?) {
                // A failure gives the same empty list as a response with no items, so callers
                // cannot tell the two apart.
                callback.resume(ArrayList())
            }

        })
    }
}
