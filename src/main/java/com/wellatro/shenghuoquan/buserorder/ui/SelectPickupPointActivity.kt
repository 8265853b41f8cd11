/*
 * Shows a searchable, pull-to-refreshable list of pickup points and marks the one already chosen.
 * Every load first asks the client service "cClientInfoService" for the current location through
 * an AppletCommand. Only inside that callback does it call the view model with the marketingId
 * from the launch parameters, the coordinates, the current keywords and the load type. Search
 * results arrive through pickupPointList and refresh results through refreshPickupPointList, and
 * both go to fillPickupPoints. The callback sets hasLocation before it calls the view model, so
 * when fillPickupPoints runs it already knows whether items may be checked. The lifecycle
 * overrides wrap their super calls with NBS tracing calls.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.PickupPointListAdapter
import com.wellatro.shenghuoquan.buserorder.dto.PickupPointListDto
import com.wellatro.shenghuoquan.buserorder.ui.widget.PickupPointSearchView
import com.wellatro.shenghuoquan.buserorder.viewmodel.SelectPickupPointViewModel
import order.databinding.PickupPointSearchBinding
import app.router.zap.AppletCommand
import app.core.router.WebViewHost
import app.activity.DStackActivityManager
import org.json.JSONObject

@NBSInstrumented
class SelectPickupPointActivity : BaseMvvmActivity<PickupPointSearchBinding, SelectPickupPointViewModel>(),
    WebViewHost,
    PickupPointSearchView.PickupPointSearchListener {
    // True when the client reported a usable location
    private var hasLocation = false
    /**
     * Search text sent with every request; null means no filter. onSearch sets it, onClear clears
     * it, and refreshes reuse it unchanged.
     */
    private var keywords: String? = null
    override val layoutId = R.layout.border_activity_select_pickup_point
    override val viewModel: SelectPickupPointViewModel by viewModels()
    /**
     * Created with no data; the list appears only when fillPickupPoints calls replaceData.
     */
    private val adapter by lazy { PickupPointListAdapter(null) }
    /**
     * Launch parameters passed under "ParamsMap", or null if the intent has none; this code reads
     * "marketingId" and "pickupPointId" from it.
     */
    private val params by lazy { intent.getSerializableExtra("ParamsMap") as HashMap<String, Any>? }

    /**
     * The search view is bound first so that its clear and search events reach this activity. The
     * first load is a SEARCH with keywords still null.
     */
    override fun initView() {
        binding.searchView.bind(this)
        initRecyclerView()
        initRefreshLayout()
        observeViewModel()
        DStackActivityManager.getInstance().setActivityActive(this)
        requestPickupPoint(SelectPickupPointViewModel.LoadType.SEARCH)
    }

    /**
     * Drops the keyword filter and reloads from scratch as a search, not as a refresh.
     */
    override fun onClear() {
        keywords = null
        requestPickupPoint(SelectPickupPointViewModel.LoadType.SEARCH)
    }

    override fun onSearch(text: String) {
        keywords = text
        requestPickupPoint(SelectPickupPointViewModel.LoadType.SEARCH)
    }

    private fun initRecyclerView() {
        binding.rvPickupPointList.adapter = adapter
        binding.rvPickupPointList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvPickupPointList.addItemDecoration(PickupPointListAdapter.BottomSpaceItemDecoration())
    }

    private fun initRefreshLayout() {
        // Load-more is off, so the list only reloads through pull-to-refresh or a search.
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener {
            requestPickupPoint(SelectPickupPointViewModel.LoadType.REFRESH)
        }
    }

    private fun observeViewModel() {
        viewModel.pickupPointList.observe(this) {
            fillPickupPoints(it)
        }

        viewModel.refreshPickupPointList.observe(this) {
            // finishRefresh gets true only when a list arrived; a null result still stops the
            // animation, and fillPickupPoints then ignores it.
            binding.smartRefresh.finishRefresh(it != null)
            fillPickupPoints(it)
        }
    }

    /**
     * keywords is read when the location callback runs, not when this is called, so a later search
     * can change what an earlier request sends.
     */
    private fun requestPickupPoint(loadType: SelectPickupPointViewModel.LoadType) {
        val command = AppletCommand("cClientInfoService")
        command.setMethodName("getCurrentLocation")
        command.setCallback {
            val jsonObject = it.result as JSONObject
            val longitude = jsonObject.optDouble("longitude")
            val latitude = jsonObject.optDouble("latitude")
            // A zero in either coordinate counts as having no location; for example, longitude
            // 121.4 with latitude 0.0 gives false.
            hasLocation = longitude != 0.0 && latitude != 0.0
            binding.setHintVisible(hasLocation)
            viewModel.requestPickupPointList(params?.get("marketingId") as String, longitude, latitude, keywords, loadType)
        }
        command.execute()
    }

    private fun fillPickupPoints(dto: PickupPointListDto?){
        if(dto == null) return
        // Id of the point chosen earlier, or null when none was passed, so the adapter can
        // preselect it.
        val pickupPointId = params?.get("pickupPointId") as Long?
        adapter.setSelectedId(pickupPointId)
        // Items can only be checked when a location was reported.
        adapter.setCheckable(hasLocation)
        adapter.replaceData(dto.list)
        // The empty view shows exactly when the returned list has no items.
        binding.setEmptyVisible(dto.list.isEmpty())
    }

    override fun getPagePath(): String = "/b/user_order/pick_up_point"

    /**
     * Tracing starts before super.onCreate so that the whole creation is measured.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SelectPickupPointActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectPickupPointActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectPickupPointActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectPickupPointActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectPickupPointActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectPickupPointActivity::class.java.name)
        super.onStop()
    }
}
