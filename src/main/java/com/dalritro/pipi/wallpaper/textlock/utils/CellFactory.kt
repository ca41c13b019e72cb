/*
 * Singleton that holds the nine texts of a 3x3 grid and keeps them as a JSON list in SPUtils'
 * default store under textListKey. textList is loaded lazily on first use. setText changes one
 * entry and writes the whole list back. createCells places nine Cells inside the given margins and
 * labels each one with the text at the same index.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.Cell
import unnamed.CipherStrings

object CellFactory {
    private val textListKey = CipherStrings.decodeText("")
    val textList by lazy {
        loadTexts()
    }

    private fun getText(id: Int): String {
        // Indices past the end return "", so a stored list shorter than nine still yields nine
        // cells.
        return if (id < textList.size) {
            textList[id]
        } else {
            ""
        }
    }

    private fun saveTexts() {
        val jsonString = GsonUtils.toJson(textList)
        val sp = SPUtils.getInstance()
        sp.put(textListKey, jsonString)
    }

    private fun loadTexts(): MutableList<String> {
        val text = SPUtils.getInstance().getString(textListKey)

        return try {
            // A missing or empty stored value, and any exception while parsing, both fall back to
            // the same nine defaults.
            if (TextUtils.isEmpty(text)) {
                mutableListOf(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""))
            } else {
                GsonUtils.fromJson(text, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""))
        }
    }

    fun setText(id: Int, text: String) {
        // Out-of-range ids are ignored and nothing is saved.
        if (id < textList.size) {
            textList[id] = text
            this.saveTexts()
        }
    }

    /**
     * 生成所有的格子
     *
     * 字的顺序
     * | 0 | 1 | 2 |
     * ---+---+---+---
     * | 3 | 4 | 5 |
     * ---+---+---+---
     * | 6 | 7 | 8 |
     */
    fun createCells(width: Int, height: Int, marginLeft: Int, marginRight: Int, marginTop: Int, marginBottom: Int): List<Cell> {
        val list = ArrayList<Cell>()
        // 首先要确定格子的大小
        val innerWidth = width - marginLeft - marginRight
        val innerHeight = height - marginTop - marginBottom
        // The inner area is split into eight units per axis, horizontally and vertically. The
        // radius uses only the horizontal unit.
        val cellSize = innerWidth / 8f
        val cellSize2 = innerHeight / 8f
        for (i in 0..8) {
            // i % 3 gives the column and i / 3 gives the row, which matches the order in the
            // diagram.
            val column = i % 3
            val row = i / 3

            // Centres fall at units 1, 4 and 7. For innerWidth 800 the unit is 100, so the centres
            // sit at 100, 400 and 700 past marginLeft, and circles of radius 100 fill the width
            // with one-unit gaps between them.
            val newX = column * 3 + 1
            val newY = row * 3 + 1
            val cell = Cell(i, column, row, marginLeft + newX * cellSize, marginTop + newY * cellSize2,
                    cellSize, false, getText(i))
            list.add(cell)
        }
        return list
    }
}
