/*
 * Passes each call straight to VideoDao and gives callers one shared instance.
 */
package com.lorvovia.kuaibu.video

class VideoRepository private constructor(private val videoDao: VideoDao) {
    companion object {
        @Volatile
        private var INSTANCE: VideoRepository? = null

        /**
         * Double-checked locking builds the instance only once. VideoDatabase.initDatabase must
         * have run first, and later re-initialization does not change the DAO kept here.
         */
        fun getInstance() = INSTANCE ?: synchronized(this) {
            INSTANCE ?: VideoRepository(VideoDatabase.getInstance().videoDao())
                .also { INSTANCE = it }
        }
    }

    fun insertData(videoTable: VideoTable) {
        videoDao.insertVideoInfo(videoTable)
    }

    fun getAll(mobile: String): List<VideoTable>? {
        return videoDao.getVideoInfo(mobile)
    }

    fun getOnce(videoId: Int, type: String, mobile: String): VideoTable? {
        return videoDao.getOnceInfo(videoId, type, mobile)
    }

    fun delete(rows: List<VideoTable>) {
        videoDao.delete(rows)
    }

    fun deleteAll() {
        videoDao.deleteAll()
    }
}
