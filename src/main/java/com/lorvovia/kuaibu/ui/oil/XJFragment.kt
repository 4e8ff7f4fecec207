/*
 * Shows the xj oil web page, with its URL and location taken from the shared OilViewModel, and
 * gives page scripts an object named kuaibuapp. Scripts can read the stored location, ask for a
 * map route and set a Referer, which goes into this fragment's header map. Every navigation is
 * intercepted: schemes containing http are reloaded with that header map, and any other scheme
 * goes to an external app.
 */
package com.lorvovia.kuaibu.ui.oil

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.lorvovia.kuaibu.R
import com.lorvovia.kuaibu.util.SystemUtils
import com.lorvovia.kuaibu.viewmodel.OilViewModel
import java.util.concurrent.ConcurrentHashMap

class XJFragment : AbstractWebFragment() {
    private val jsObject = XJJsObject()
    private val oilViewModel: OilViewModel by activityViewModels()
    /**
     * Filled by putReferer on the JavaScript bridge thread and read on the main thread during
     * navigation, so it is a concurrent map.
     */
    private val header: MutableMap<String, String> = ConcurrentHashMap()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "小桔"
        toolbar.setNavigationOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun provideUrl(): String {
        return oilViewModel.oilModel.baseUrl + "trade/app/oil?access_token=" + oilViewModel.oilModel.accessToken + "&type=xj"
    }

    override fun provideJsObject(): Any {
        return jsObject
    }

    override fun provideJsObjectName(): String {
        return "kuaibuapp"
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        // A request with no scheme is consumed and never loaded.
        val protocol = uri.scheme ?: return true
        // Any scheme containing http, https included, stays in the WebView; other schemes go to
        // ACTION_VIEW, and a toast shows when no app can handle them.
        if (!protocol.contains("http") && !protocol.contains("https")) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = request.url
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "未安装相应的客户端", Toast.LENGTH_SHORT).show()
            }
        } else {
            view.loadUrl(request.url.toString(), header)
        }
        // Always true, so the WebView never loads a URL by itself; each page loads once through
        // loadUrl with the current header map, even when that map is empty.
        return true
    }


    @Suppress("unused")
    private inner class XJJsObject {

        @JavascriptInterface
        fun startScan() {
        }

        @JavascriptInterface
        fun startLocation(): String =
            "{\"lat\":" + oilViewModel.oilModel.latitude + ", \"lng\": " + oilViewModel.oilModel.longitude + "}"

        @JavascriptInterface
        fun startNav(
            startLat: String,
            startLng: String,
            endLat: String,
            endLng: String
        ) {
            val context = requireContext()
            openMap(context, startLat, startLng, endLat, endLng)
        }

        @JavascriptInterface
        fun putReferer(referer: String) {
            header["Referer"] = referer
        }

        private fun openMap(
            context: Context,
            startLat: String,
            startLng: String,
            endLat: String,
            endLng: String
        ) {
            val openBaidu = SystemUtils.openBaiduMap(
                context,
                startLat,
                startLng,
                endLat,
                endLng
            )
            // Baidu is tried first, and Gaode only if Baidu reports false; the toast appears only
            // if both report false.
            if (!openBaidu && !SystemUtils.openGaodeMap(
                    context,
                    startLat,
                    startLng,
                    endLat,
                    endLng
                )
            ) {
                Toast.makeText(requireContext(), "未安装百度地图或高德地图", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
