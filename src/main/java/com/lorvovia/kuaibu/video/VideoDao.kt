/*
 * Room access to the BehaviorData table of VideoTable rows, mostly filtered by the phone value
 * each row carries.
 */
package com.lorvovia.kuaibu.video

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoDao {
    /**
     * A row whose primary key already exists is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoInfo(videoTable: VideoTable)

    @Query("SELECT * FROM BehaviorData " +
            "WHERE itemPhone == :mobile")
    fun getVideoInfo(mobile: String): List<VideoTable>?

    @Query("SELECT * FROM BehaviorData " +
            "WHERE videoId == :videoId AND itemClickType == :type " +
            "AND itemPhone == :mobile " +
            "ORDER BY itemTimestamp DESC LIMIT 1")
    /**
     * Returns the newest matching row by itemTimestamp, or null when none match.
     */
    fun getOnceInfo(videoId: Int, type: String, mobile: String): VideoTable?

    @Delete
    fun delete(rows: List<VideoTable>)

    /**
     * Removes the rows of every phone, not only one.
     */
    @Query("DELETE FROM BehaviorData")
    fun deleteAll()
}
