/*
 * Builds a back button and a template list in code, registers itself as the TemplateAction, then
 * asks the host listener for the first page. Answers arrive in setThemeData and addThemeData,
 * possibly off the main thread, so TemplateManager is updated directly and the adapter only
 * through runOnUiThread. onDestroy drops the registration only while it still points at this
 * instance, so a newer chooser's registration survives.
 */
package com.wellatro.yac.ftvideoclip.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.adapter.TemplateAdapter
import com.wellatro.yac.ftvideoclip.listener.TemplateAction
import com.wellatro.yac.ftvideoclip.template.Template
import com.wellatro.yac.ftvideoclip.template.TemplateManager

/**
 * The scene (template) chooser: asks the host for the templates through the clip listener, lists
 * what comes back through TemplateAction, and opens a template's detail (REQUEST_CODE) when one
 * is picked. Scrolling to the end asks for the next page.
 */
class ChooseSceneActivity : AppCompatActivity(), TemplateAction {

    companion object {
        const val REQUEST_CODE = 1001
    }

    private val adapter = TemplateAdapter()
    /**
     * The TypeToken keeps the generic element type, which Gson needs to build Template objects
     * rather than maps.
     */
    private val templateListType = object : TypeToken<ArrayList<Template>>() {}.type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val back = TextView(this).apply {
            text = "‹"
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            gravity = Gravity.CENTER
            setOnClickListener { onBackPressed() }
        }
        // 48 dp converted to pixels, e.g. density 3.0 gives a 144 by 144 px button.
        root.addView(back, LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ChooseSceneActivity)
            adapter = this@ChooseSceneActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Fires when scrolling stops with no room left downward, and again each time
                    // the user stops at the end, so the host may get repeated load-more requests.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        CameraContext.videoClipListener?.onThemeDataLoadMore()
                    }
                }
            })
        }
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        // Registering before the refresh request means an answer given synchronously inside
        // onThemeDataRefresh already finds this activity.
        CameraContext.INSTANCE.setTemplateAction(this)
        CameraContext.sceneAction?.onSceneListExposure()
        CameraContext.videoClipListener?.onThemeDataRefresh()
    }

    /** The first page of templates (JSON list of Template); replaces the list. */
    override fun setThemeData(json: String?) {
        val templates = parse(json)
        // Clearing first keeps TemplateManager in step with the list, which setData replaces.
        TemplateManager.instance.clear()
        TemplateManager.instance.addTemplates(templates)
        runOnUiThread { adapter.setData(templates) }
    }

    /** A further page; null means there is no more. */
    override fun addThemeData(json: String?) {
        val templates = parse(json)
        // A null, empty or empty-list page ends paging without touching the manager or the
        // adapter.
        if (templates.isEmpty()) {
            return
        }
        TemplateManager.instance.addTemplates(templates)
        runOnUiThread { adapter.addData(templates) }
    }

    override fun onDestroy() {
        if (CameraContext.templateAction === this) {
            CameraContext.INSTANCE.setTemplateAction(null)
        }
        super.onDestroy()
    }

    /**
     * Gson gives null for the JSON literal null, which also falls back to an empty list.
     */
    private fun parse(json: String?): ArrayList<Template> =
        if (json.isNullOrEmpty()) arrayListOf() else Gson().fromJson(json, templateListType) ?: arrayListOf()
}
