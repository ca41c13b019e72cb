/*
 * Checks where ListDataHelper places ads in pages of wallpapers. changeData2AdList inserts ad rows
 * and carries its count across calls until reset. insertAds with markAd keeps the list length and
 * records the slot on the item instead.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.FreshProcessRunner

/** The ad slots of the wallpaper lists, as WallpaperListFragment and the tag list page ask ListDataHelper for them. */
@RunWith(FreshProcessRunner::class)
class ListDataHelperTest {

    /**
     * Builds beans with ids 1 to size; for example, page(3) gives ids 1, 2 and 3.
     */
    private fun page(size: Int) = ArrayList((1..size).map { WallPaperBean().apply { id = it } })

    @Test
    fun adRowsGoInAtTheFixedSlotAndThenEvery21stAcrossPagesUntilTheListStartsOver() {
        val helper = ListDataHelper()
        val first = helper.changeData2AdList(page(26), helper::addAd) {}
        // In a page of 26, rows of type 9 and 10 land at indices 4 and 25, which is why the list
        // grows to 28.
        assertEquals(listOf(4 to 9, 25 to 10), first.withIndex().filter { it.value.type != 0 }.map { it.index to it.value.type })
        assertEquals(28, first.size)

        val second = helper.changeData2AdList(page(26), helper::addAd) {}
        // The second page has no fixed slot and its only ad is at index 18, so counting continues
        // from the first page.
        assertEquals(listOf(18 to 10), second.withIndex().filter { it.value.type != 0 }.map { it.index to it.value.type })

        helper.reset()
        // After reset even a page of 6 gets the fixed slot again at index 4.
        assertEquals(9, helper.changeData2AdList(page(6), helper::addAd) {}[4].type)
    }

    @Test
    fun markedListsKeepTheirItemsAndCarryTheSlotOnTheItem() {
        val helper = ListDataHelper()
        // The callback only marks beans, so no rows are added and all 30 items remain.
        val marked = helper.insertAds(page(30)) { bean, type -> helper.markAd(bean, type) }
        assertEquals(30, marked.size)
        assertEquals(ListDataHelper.ListAdType.BANNER_FIXED_AD, marked[4].coverAdType)
        assertEquals(ListDataHelper.ListAdType.BANNER_N21_AD, marked[25].coverAdType)
        // Exactly two of the 30 items carry a slot: index 4 (fixed) and index 25 (every 21st).
        assertEquals(2, marked.count { it.coverAdType != ListDataHelper.ListAdType.NULL })
    }
}
