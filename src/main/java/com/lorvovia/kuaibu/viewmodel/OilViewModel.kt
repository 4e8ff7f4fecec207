package com.lorvovia.kuaibu.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 加油页面的数据：OilActivity 从 kuaibu://web/oil 链接里取出，CzbFragment 和 XJFragment 读取。
 */
class OilViewModel : ViewModel() {
    var oilModel: OilModel = OilModel("", "", "", "")
}

data class OilModel(
    val latitude: String,
    val longitude: String,
    val accessToken: String,
    val baseUrl: String
)
