/*
 * Room entity for the BehaviorData table; every field except the key is nullable, and mobile is
 * stored in the column itemPhone.
 */
package com.lorvovia.kuaibu.video

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 视频行为记录：一行一个行为，由 VideoWork 上传后删除。
 */
@Entity(tableName = "BehaviorData")
class VideoTable {
    /**
     * An id left at 0 on insert lets Room assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var videoId: Int? = null
    var itemClickType: String? = null
    var itemTimestamp: Int? = null
    var itemValues: Int? = null
    var itemNet: String? = null
    var itemVersion: String? = null
    var itemType: String? = null

    @ColumnInfo(name = "itemPhone")
    var mobile: String? = null
}
