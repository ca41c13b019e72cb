/*
 * Shows a magic list that needs a MagicBean first. loadData asks presenter2 for the bean;
 * onMagicBeanChanged stores it and loads the list page; showMagicList copies that bean's
 * elementGroup onto every item before passing the list to the parent.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicBeanListener

class MakeHistoryMagicFragment : MagicItemFragment(), MagicBeanListener {

    private var presenter2: HomePresenter = HomePresenter(this)

    private var magicBean: MagicBean? = null

    override fun initData() {
        super.initData()
        presenter2.setMagicBeanView(this)
    }

    override fun onMagicBeanChanged(bean: MagicBean?) {
        magicBean = bean
        presenter.loadMagicList(page)
    }

    override fun loadData() {
        if (magicBean == null) {
            presenter2.loadMagicBean()
        }else {
            presenter.loadMagicList(page)
        }
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        var listNew = ArrayList<MagicBean>()
        list.forEach { bean->
            bean.elementGroup = magicBean!!.elementGroup
            listNew.add(bean)
        }
        super.showMagicList(listNew)
    }
}
