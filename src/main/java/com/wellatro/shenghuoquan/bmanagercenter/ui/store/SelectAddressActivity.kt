/*
 * Lets the user pick a store address on an AMap map, then returns it to the caller. The first
 * location fix, or any tap on the map, places the single marker, and each placement starts an
 * asynchronous search for places within 500 m of it. The results fill the list, and tapping a row
 * returns that place's details with result code 200 and closes the screen. The search button opens
 * SearchAddActivity, and its returned data is passed straight back to the caller. The MapView's
 * lifecycle is driven from the matching activity callbacks.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.common.ui.TitleBarHelper
import i.h0.h.b.i.c.address.PoiAddressAdapter
import app.ui.binding.SelectAddressBinding
import timber.log.Timber

class SelectAddressActivity : BaseActivity<SelectAddressBinding>(), AMap.OnMyLocationChangeListener,
    AMap.OnMapClickListener,
    PoiSearch.OnPoiSearchListener {
    private lateinit var mapView: MapView
    /**
     * Holds the latest search results. It is the same list given to the adapter, so row positions
     * index it directly.
     */
    private var poiItems: MutableList<PoiItem>? = null

    private var myLocationStyle: MyLocationStyle? = null
    private var markerIcon: BitmapDescriptor? = null
    private lateinit var markerView: View
    /**
     * The one marker on the map. Its object holds the LatLng it was placed at, which
     * searchPoisNearMarker reads.
     */
    private var marker: Marker? = null

    private var boundsBuilder: LatLngBounds.Builder? = null
    private var aMap: AMap? = null

    private val adapter = PoiAddressAdapter()

    /**
     * One intent is reused for every row click, and each click overwrites the same extras before
     * finishing.
     */
    private var resultIntent = Intent()

    override fun getPagePath(): String {
        return ""
    }

    override fun createViewBinding(): SelectAddressBinding {
        return SelectAddressBinding.inflate(layoutInflater)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        val toolBar = getViewBinding().header.toolbar
        val tvTitle = getViewBinding().header.tvTitle
        TitleBarHelper.setup(this, toolBar, tvTitle, "选择门店地址")

        initMapView(savedInstanceState)
        initPoiList()
        initSearchButton()
    }

    private fun initSearchButton() {
        getViewBinding().selectAddSearchText.setOnClickListener {
            val searchIntent = Intent(this, SearchAddActivity::class.java)
            // Request code 100. onActivityResult does not check it and reacts only to result code
            // 100.
            startActivityForResult(searchIntent, 100);
        }
    }

    private fun initPoiList() {
        val recyclerView = getViewBinding().poiList
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (this.poiItems != null) {
                resultIntent.putExtra("title", poiItems!![position].title)
                resultIntent.putExtra("cityName", poiItems!![position].cityName)
                resultIntent.putExtra("adName", poiItems!![position].adName)
                // Latitude and longitude are sent as strings, for example "39.9", so the caller
                // must parse them back.
                resultIntent.putExtra(
                    "latitude",
                    poiItems!![position].latLonPoint.latitude.toString()
                )
                resultIntent.putExtra(
                    "longitude",
                    poiItems!![position].latLonPoint.longitude.toString()
                )
                setResult(200, resultIntent)
                finish()
            }
        }
    }

    private fun searchPoisNearMarker() {
        // Reads the point that updateMarker stored on the marker, so this only works after a
        // marker has been added.
        val position = marker?.`object` as LatLng
        // The keyword and city are empty, so the search is driven by the pipe-separated category
        // types and the search bound below.
        val query = PoiSearch.Query(
            "",
            "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施",
            ""
        )
        // Asks for a single page of up to 1000 places.
        query.pageSize = 1000
        query.pageNum = 1

        val poiSearch = PoiSearch(this, query)
        // Limits results to a 500 m radius around the marker's point.
        poiSearch.bound = PoiSearch.SearchBound(
            LatLonPoint(position.latitude, position.longitude),
            500
        )
        poiSearch.setOnPoiSearchListener(this)
        // Returns at once. The results arrive later in onPoiSearched, which replaces the list.
        poiSearch.searchPOIAsyn()
    }

    private fun setupMyLocation() {
        myLocationStyle = MyLocationStyle()
        aMap?.myLocationStyle = myLocationStyle
        // Turning this on starts onMyLocationChange callbacks. onMyLocationChange turns it off
        // again after the first fix.
        aMap?.isMyLocationEnabled = true
        aMap?.setOnMapClickListener(this)
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        mapView = getViewBinding().map

        mapView.onCreate(savedInstanceState)
        markerView =
            layoutInflater.inflate(R.layout.layout_service_addr_map_marker, null)
        markerIcon =
            BitmapDescriptorFactory.fromView(markerView)

        boundsBuilder = LatLngBounds.Builder()
        // aMap is only null on the first init, so the location style and map click listener are
        // set up once.
        if (aMap == null) {
            aMap = mapView.map
            setupMyLocation()
        }
        aMap?.setOnMyLocationChangeListener(this)
        // myLocationStyle was created in setupMyLocation above. If it were still null, null would
        // be passed here.
        aMap?.setMyLocationStyle(myLocationStyle?.myLocationType(1))

    }

    private fun updateMarker(latLng: LatLng) {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.icon(markerIcon)
        // Anchor (0, 1) puts the icon's bottom-left corner on the point, not its centre.
        markerOptions.anchor(0f, 1f)
        // Removes the previous marker so that only one marker is ever shown. Each new marker
        // starts a new nearby search.
        marker?.remove()
        marker = aMap?.addMarker(markerOptions).apply {
            this?.`object` = latLng
        }
        boundsBuilder?.include(latLng)
        searchPoisNearMarker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 from the search screen counts. Its data is forwarded with code 200,
        // the same code a list pick uses, so the caller handles both alike.
        if (resultCode == 100) {
            setResult(200, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getViewBinding().map.onDestroy()
    }

    override fun onMapClick(latLng: LatLng) {
        updateMarker(latLng)
    }

    override fun onMyLocationChange(location: Location?) {
        if (location == null) {
            Timber.tag("amap").d("定位失败")
            return
        }
        Timber.tag("amap").d("onMyLocationChange 定位成功， lat: ${location.latitude} lon: ${location.longitude}")
        val bundle = location.extras
        val errorCode = bundle!!.getInt("errorCode")
        val errorInfo = bundle.getString("errorInfo")
        // 定位类型
        val locationType = bundle.getInt("locationType")
        // Stops further location updates after the first fix, so a later update does not move the
        // marker away from a point the user tapped.
        aMap?.isMyLocationEnabled = false

        updateMarker(LatLng(location.latitude, location.longitude))

        Timber.tag("amap").d("定位信息， code: $errorCode errorInfo: $errorInfo locationType: $locationType")

    }

    override fun onPause() {
        super.onPause()
        getViewBinding().map.onPause()
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // AMap reports a successful search with code 1000
        if (rCode == 1000 && result != null) {
            if (result.query != null) {
                val pois = result.pois
                // An empty result empties the list too, so no place from an earlier search stays
                // to be picked.
                poiItems = pois
                adapter.setNewData(pois)

            }
        }
    }

    override fun onResume() {
        super.onResume()
        getViewBinding().map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getViewBinding().map.onSaveInstanceState(outState)
    }
}
