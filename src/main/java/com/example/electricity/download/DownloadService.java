/*
 * Retrofit endpoint that fetches a file from appdownloadFile by its name and returns the raw
 * response body to be streamed to disk.
 */
package com.example.electricity.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DownloadService {
    @GET("appdownloadFile")
    Call<ResponseBody> downloadWithDynamicUrl(@Query("filename") String filename);

}
