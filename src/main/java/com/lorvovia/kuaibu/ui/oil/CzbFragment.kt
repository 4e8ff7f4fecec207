/*
 * Shows the czb oil web page from the activity-scoped OilViewModel and gives page scripts an
 * object named czb, which can open a map route or store extra request headers. Once headers are
 * stored, every navigation is reloaded with them. Links whose scheme contains weixin or alipays go
 * to an external app instead of the WebView.
 */
package com.lorvovia.kuaibu.ui.oil

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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

class CzbFragment : AbstractWebFragment() {
    private val oilViewModel: OilViewModel by activityViewModels()
    private val navigationJsObject = NavigationJsObject()
    /**
     * Joins base URL and token as they are, so baseUrl must end with a slash; baseUrl B and token
     * T give B followed by trade/app/oil?access_token=T&type=czb.
     */
    override fun provideUrl(): String {
        return oilViewModel.oilModel.baseUrl + "trade/app/oil?access_token=" + oilViewModel.oilModel.accessToken + "&type=czb"
    }

    override fun provideJsObject(): Any {
        return navigationJsObject
    }

    override fun provideJsObjectName(): String {
        return "czb"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "惠加油"
        // The back arrow walks the web history first and closes the whole activity only when no
        // earlier page remains.
        toolbar.setNavigationOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val protocol = uri.scheme
        // A null scheme skips this branch. If no app can open the link, startActivity throws and
        // the catch shows a toast; the request is consumed either way.
        if (protocol != null && (protocol.contains("weixin") || protocol.contains("alipays"))) {
            webView.goBack()
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = request.url
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "未安装相应的客户端", Toast.LENGTH_SHORT).show()
            }
            return true
        } else if (navigationJsObject.header.isNotEmpty()) {
            view.loadUrl(request.url.toString(), navigationJsObject.header)
            return true
        } else {
            return false
        }
    }

    @Suppress("unused")
    private inner class NavigationJsObject {

        /**
         * Written from the JavaScript bridge thread and read on the main thread in
         * shouldOverrideUrlLoading, hence a concurrent map; a repeated key overwrites the earlier
         * value.
         */
        val header: MutableMap<String, String> = ConcurrentHashMap()

        @JavascriptInterface
        fun startNavigate(
            startLat: String,
            startLng: String,
            endLat: String,
            endLng: String
        ) {
            if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng)
                || TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLng)
            ) {
                Toast.makeText(requireContext(), "有不正确的数据", Toast.LENGTH_SHORT).show()
                return
            }
            val context = requireContext()
            openMap(context, startLat, startLng, endLat, endLng)
        }

        @JavascriptInterface
        fun setExtraInfoHead(key: String, value: String) {
            header[key] = value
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
            // Gaode is tried only when Baidu reports false, through short-circuit evaluation; the
            // toast shows only when both report false.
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
