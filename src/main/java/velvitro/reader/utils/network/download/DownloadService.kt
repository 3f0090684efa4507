package velvitro.reader.utils.network.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/** A title's file, as raw bytes streamed from any address. */
interface DownloadService {
    /** range is the byte range to fetch; an empty one asks for the whole file. */
    @Streaming
    @GET
    fun download(@Header("Range") range: String, @Url url: String): Call<ResponseBody>
}
