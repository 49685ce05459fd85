/*
 * Lets the user pick an address from map search results and returns the chosen MapAddressData. On
 * open, a keyword search for the passed address fills the list and moves the camera to the first
 * hit. When the user drags the map, the end of the camera change starts a nearby search around the
 * map centre, and typing starts a keyword search on every edit. mIsSearch is shared by the camera
 * listener and every code-driven moveCamera, so that jumps made by the code do not start a nearby
 * search. The AMap MapView receives each lifecycle call of the activity.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.example.xutils.view.refresh.listview.BaseRefreshListView
import com.quasaro.wuchanlian.R
import com.quasaro.wuchanlian.base.MyActivity
import com.quasaro.wuchanlian.dataclass.MapAddressData
import com.quasaro.wuchanlian.view.adapter.AdpMapChoiceAddress
import com.quasaro.wuchanlian.view.layout.MyNavigation
import app.base.BaseApplication

class MapChoiceAddressActivity : MyActivity() {
    companion object {
        fun onStart(activity: Activity, address: String, requestCode: Int) {
            val intent = Intent(activity, MapChoiceAddressActivity::class.java)
            intent.putExtra("address", address)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onGetContentViewLayoutId(): Int {
        return R.layout.activity_map_choice_address
    }

    /**
     * Index into mList of the highlighted place. Confirm returns this entry, and each new search
     * reply resets it to 0.
     */
    private var mChoicePosition = 0
    private val mList = ArrayList<MapAddressData>()
    /**
     * Zoom level recorded at the end of each camera change, so jumps to a result keep the user's
     * zoom. It starts at 15 before any camera change.
     */
    private var mMapZoom = 15F
    private val mAdapter = AdpMapChoiceAddress(this, R.layout.list_map_choice_address_item)

    /**
     * True means the next finished camera move came from the user and should search nearby. Code
     * sets it false just before moveCamera so that the listener skips one search and then sets it
     * back to true.
     */
    private var mIsSearch = true

    override fun onInit() {
        findViewById<BaseRefreshListView>(R.id.act_map_choice_address_refresh_listview).adapter = mAdapter

        onSetMapMoveListener()

        // The message is built on every call, but it is logged only when the application's
        // mShowLog flag is set.
        val message = "sss = " + (intent.getStringExtra("address") ?: "")
        if (BaseApplication.instance.mShowLog) {
            Log.i("===>", message)
        }

        // With no "address" extra this searches with an empty keyword and no bound.
        onSearchPoi(intent.getStringExtra("address") ?: "", null)
    }

    private fun onSearchAddress(address: String, latLonPoint: LatLonPoint?) {
        val geocodeSearch = GeocodeSearch(this)

        if (address.isNotBlank()) {
            geocodeSearch.getFromLocationName(GeocodeQuery("贵州省贵阳市花溪区", "guiyangshi"))
        }

        if (latLonPoint != null) {
            geocodeSearch.getFromLocationAsyn(RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP))
        }

        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
    }

    private fun onSearchPoi(keyword: String, latLonPoint: LatLonPoint?) {
        // Only the first page of up to 30 places is requested, and no category or city is given.
        val poiSearch = PoiSearch(this, PoiSearch.Query(keyword, "", "").apply {
            pageSize = 30
            pageNum = 0
        })

        if (latLonPoint != null) {
            // A map move passes an empty keyword, so the bound alone limits the search to 1000 m
            // around the camera target.
            poiSearch.bound = PoiSearch.SearchBound(latLonPoint, 1000)
        }

        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Only rCode 1000 with a non-null result replaces the list. Any other reply leaves
                // the previous places on screen.
                if (rCode == 1000 && result != null) {
                    mList.clear()

                    // A matching reply with no places still clears mList, and the confirm button
                    // then does nothing.
                    result.pois.forEachIndexed { index, poiItem ->
                        mList.add(MapAddressData(poiItem.title, poiItem.provinceName, poiItem.cityName, poiItem.adName, poiItem.snippet, poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude))

                        // The camera jumps to the first place only. mIsSearch is cleared first, so
                        // this jump does not start a nearby search that would replace these
                        // results.
                        if (index == 0) {
                            mIsSearch = false
                            findViewById<MapView>(R.id.act_map_choice_address_map_view).map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude), mMapZoom)
                            )
                        }
                    }

                    // Each new result list starts with its first row selected, and the list
                    // scrolls back to the top.
                    mChoicePosition = 0
                    mAdapter.setDataAndUpDate(mList, mChoicePosition)
                    findViewById<BaseRefreshListView>(R.id.act_map_choice_address_refresh_listview).setSelection(0)
                }
            }
        })

        // The listener is attached before the request starts, and the reply arrives on the
        // listener.
        poiSearch.searchPOIAsyn()
    }

    private fun onSetMapMoveListener() {
        findViewById<MapView>(R.id.act_map_choice_address_map_view).map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // Fires once a move has settled. The zoom is always recorded, but a nearby search runs
            // only for user moves.
            override fun onCameraChangeFinish(position: CameraPosition?) {
                position?.let {
                    mMapZoom = it.zoom

                    if (mIsSearch) {
                        onSearchPoi("", LatLonPoint(it.target.latitude, it.target.longitude))
                    }

                    // Re-armed after every settled move, so the next drag by the user searches
                    // again.
                    mIsSearch = true
                }
            }

            override fun onCameraChange(position: CameraPosition?) {
            }
        })
    }

    /**
     * AMap's MapView needs the host's lifecycle calls. This override and the ones below forward
     * each call to it after the superclass call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.act_map_choice_address_map_view).onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.act_map_choice_address_map_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.act_map_choice_address_map_view).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map restore its own state when the activity is recreated.
        findViewById<MapView>(R.id.act_map_choice_address_map_view).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.act_map_choice_address_map_view).onDestroy()
    }

    override fun onSetClick() {
        findViewById<MyNavigation>(R.id.act_layout_my_navigation).setMenuClick("确定") {
            // With no place listed (no search reply yet, or no match) there is nothing to confirm.
            val data = mList.getOrNull(mChoicePosition) ?: return@setMenuClick
            val intent = Intent()
            intent.putExtra("mapAddressData", data)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Every edit starts its own keyword search, and whichever reply arrives last fills the
        // list.
        findViewById<EditText>(R.id.act_map_choice_address_edt_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onSearchPoi(s.toString(), null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<BaseRefreshListView>(R.id.act_map_choice_address_refresh_listview).setOnItemClickListener { parent, view, position, id ->
            mChoicePosition = position
            val data = parent.getItemAtPosition(position) as MapAddressData

            // A list click moves the map but must not search nearby, because that would replace
            // the list the user is choosing from.
            mIsSearch = false
            findViewById<MapView>(R.id.act_map_choice_address_map_view).map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(LatLng(data.lat, data.lng), mMapZoom)
            )

            // Redraws the list so that the clicked row shows as selected.
            mAdapter.setDataAndUpDate(mList, mChoicePosition)
        }
    }
}
