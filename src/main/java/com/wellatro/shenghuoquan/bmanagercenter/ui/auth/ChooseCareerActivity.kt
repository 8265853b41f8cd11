/*
 * Lets the user pick a career from a two-level list parsed from Career.json. The left list shows
 * every category and the right list shows the careers of the selected category, starting with the
 * first one. Picking a career posts a chooseCareer event carrying its name and then navigates
 * back. The caller therefore receives the choice through the event manager rather than through an
 * activity result.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.JsonUtils
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.bean.CareerListBean
import app.career.FirstCareerAdapter
import app.career.SecondCareerAdapter
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.ui.binding.ActivityChooseCareerBinding
import app.common.ui.TitleBarHelper
import app.core.router.Router

@NBSInstrumented
class ChooseCareerActivity : BaseActivity<ActivityChooseCareerBinding>() {

    /**
     * Category names in file order; each index matches a listBean position, which the first-list
     * click relies on.
     */
    private val categories = arrayListOf<String>()
    /**
     * Careers of the first category, shown before any click; later clicks replace the second
     * adapter's list directly and leave this field unchanged.
     */
    private val subCareers = arrayListOf<String>()

    private val firstAdapter by lazy {
        FirstCareerAdapter()
    }

    private val secondAdapter by lazy {
        SecondCareerAdapter()
    }

    private fun initView(){
        val toolBar = viewBind.includedLayout.toolbar
        val tvTitle = viewBind.includedLayout.tvTitle

        TitleBarHelper.initTitleBar(this, toolBar, tvTitle, resources.getString(R.string.choose_career))

        viewBind.rvListFirst.adapter = firstAdapter
        viewBind.rvListSecond.adapter = secondAdapter

        val json = JsonUtils.file2JsonStr(this,"Career.json")
        // The click listeners below capture this parsed listBean to look up sub-lists by position.
        val listBean: CareerListBean = Gson().fromJson(json, CareerListBean::class.java)
        listBean.forEach {
            categories.add(it.category)
        }
        // Requires at least one category, since an empty parsed list makes index 0 throw.
        subCareers.addAll(listBean[0].list)

        firstAdapter.setList(categories)
        secondAdapter.setList(subCareers)

        // Tapping category 2 shows listBean[2].list on the right and marks row 2 as selected on
        // the left.
        firstAdapter.setOnItemClickListener { _, _, position ->
            secondAdapter.setList(listBean[position].list)
            firstAdapter.setSelectedPosition(position)
        }

        secondAdapter.setOnItemClickListener { adapter, _, position ->
            secondAdapter.setSelectedPosition(position)
            // Reads from the adapter's current data, so the value is a career from whichever
            // category is showing.
            val event = BaseEvent("chooseCareer", adapter.data[position] as String)
            EventManagerHolder.getManager().post(event)
            // Posts the event first, then leaves this page.
            Router.getInstance().navigateUp(null)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
    }

    override fun createViewBinding(): ActivityChooseCareerBinding {
        return ActivityChooseCareerBinding.inflate(layoutInflater)
    }

    override fun getPagePath(): String {
        return "/b/manager_center/choose_career"
    }
}
