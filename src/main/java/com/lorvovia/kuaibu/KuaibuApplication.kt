/*
 * Sets up the Flutter application process. Before onCreate, it installs MultiDex, and on Android P
 * and later it gives WebView in any non-main process its own data directory. onCreate then starts
 * the HTTP client, the downloader, the AlivcSdkCore registration and the EffectService app info,
 * in that order. The class also receives two asynchronous SDK callbacks: the OAID lookup started
 * by MdidSdkHelper.InitSdk reports to OnSupport, which passes the id to AdSdk, and
 * QbSdk.initX5Environment reports to the two empty X5 callbacks.
 */
package com.lorvovia.kuaibu

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.aliyun.common.httpfinal.QupaiHttpFinal
import com.aliyun.svideo.base.http.EffectService
import com.aliyun.svideo.downloader.DownloaderManager
import com.aliyun.sys.AlivcSdkCore
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.mob.adsdk.AdSdk
import com.tencent.smtt.sdk.QbSdk

import io.flutter.app.FlutterApplication

class KuaibuApplication : FlutterApplication(), IIdentifierListener, QbSdk.PreInitCallback {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // WebView.setDataDirectorySuffix exists only from API 28, and from Android P processes of
        // one app may not share a WebView data directory, so each non-main process gets a suffix
        // built from its own process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            var processName = getProcessName(this)
            //判断不等于默认进程名称
            if (!packageName.equals(processName)) {
                //非默认进程使用独立的 WebView 数据目录
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        //初始化 QupaiHttpFinal
        QupaiHttpFinal.getInstance().initOkHttpFinal()
        //初始化下载
        initDownLoader()
        //注册 AlivcSdkCore
        AlivcSdkCore.register(applicationContext)
        //设置 EffectService 的应用信息
        EffectService.setAppInfo(
            resources.getString(R.string.app_name),
            packageName, "2.3.1", 88
        )
        // Any Throwable from the OAID SDK is only printed, so start-up goes on to the X5
        // initialisation even when no OAID can be obtained.
        try {
            //获取 OAID，结果在 OnSupport 中返回
            MdidSdkHelper.InitSdk(this, true, this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(this, this)
    }

    //初始化下载
    private fun initDownLoader() {
        DownloaderManager.getInstance().init(this)
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes;
     * gives null when the context is null or no entry matches.
     */
    private fun getProcessName(cxt: Context?): String? {
        if (cxt == null) {
            return null
        }
        val pid = Process.myPid()
        val am = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (procInfo in am.runningAppProcesses) {
            if (procInfo.pid == pid) {
                return procInfo.processName
            }
        }
        return null
    }

    /**
     * Called by the OAID SDK after InitSdk. The id is handed on to AdSdk; a device without OAID
     * support gives no supplier and no id.
     */
    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        val oaid = supplier?.oaid ?: return
        AdSdk.getInstance().setOAID(this, oaid)
    }

    override fun onCoreInitFinished() {}
    override fun onViewInitFinished(isX5: Boolean) {}
}
