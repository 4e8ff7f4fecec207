/*
 * Base fragment that shows one web page in a WebView with a progress bar; subclasses supply the
 * URL and an optional JavaScript bridge object. onViewCreated finds the views, installs the inner
 * clients, applies the settings and then loads the URL, so the later lifecycle methods depend on
 * webView already being set. Page-start and URL-override events from the client are passed on to
 * hooks that subclasses can override. Progress and title updates drive the progress bar and the
 * activity's action bar.
 */
package com.lorvovia.kuaibu.ui.oil

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.lorvovia.kuaibu.R

abstract class AbstractWebFragment : Fragment() {
    protected lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_toolbar_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.web_view)!!
        progressBar = view.findViewById(R.id.progress_bar)!!

        webView.webViewClient = WebViewClientImpl()
        webView.webChromeClient = WebChromeClientImpl()

        // JavaScript is on only when a subclass returns a bridge object; that object is then
        // visible to page scripts under the name from provideJsObjectName.
        val jsObject = provideJsObject()
        if (jsObject == null) {
            webView.settings.javaScriptEnabled = false
        } else {
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(jsObject, provideJsObjectName())
        }
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = false
        webView.settings.loadsImagesAutomatically = true
        webView.settings.setGeolocationEnabled(true)
        // UTF-8 becomes the default text encoding for pages that declare none.
        webView.settings.defaultTextEncodingName = Charsets.UTF_8.displayName()
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.settings.domStorageEnabled = true

        // The URL is loaded last, so the clients and settings above already apply to the first
        // request.
        webView.loadUrl(provideUrl())
    }

    abstract fun provideUrl(): String

    abstract fun provideJsObject(): Any?

    abstract fun provideJsObjectName(): String

    protected open fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
    }

    /**
     * The default of false lets the WebView load every URL itself; a subclass returns true when it
     * handles the URL instead.
     */
    protected open fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    private inner class WebViewClientImpl : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest
        ) = this@AbstractWebFragment.shouldOverrideUrlLoading(view, request)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // The bar appears when each page starts and hides when it finishes, and
            // WebChromeClientImpl sets its progress value in between.
            progressBar.visibility = View.VISIBLE
            this@AbstractWebFragment.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            progressBar.visibility = View.GONE
        }

        /**
         * Returning null lets the WebView fetch each resource the normal way.
         */
        override fun shouldInterceptRequest(
            view: WebView, request: WebResourceRequest
        ): WebResourceResponse? = null
    }

    private inner class WebChromeClientImpl : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            // The platform action bar may be null, and then the title is not shown.
            requireActivity().actionBar?.title = title
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            progressBar.progress = newProgress
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            callback.invoke(origin, origin.startsWith("https://", ignoreCase = true), false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

    }
}
