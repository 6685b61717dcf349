/*
 * Declares the upload, task and sign endpoints for Retrofit, which generates the implementation;
 * every call returns an RxJava Observable wrapping an ApiResult or ApiListResult.
 */
package app.net;

import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiListResult;
import com.dorridor.gysdk.api.result.ApiResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface TaskApi {

    /**
     * Sends the file and the token as separate multipart parts, with the token as a plain
     * RequestBody named "token".
     */
    @Multipart
    @POST("/api/upload/file")
    Observable<ApiResult<Object>> uploadFile(
            @Part MultipartBody.Part file,
            @Part("token") RequestBody token
    );

    /**
     * The GET endpoints put each map entry into the query string, while the POST endpoints below
     * send the map as the request body through Retrofit's configured converter.
     */
    @GET("/api/v1/task/history")
    Observable<ApiListResult<TaskData>> getTaskHistory(@QueryMap Map<String, Object> params);

    @GET("/api/v1/task/list")
    Observable<ApiListResult<TaskData>> getTaskList(@QueryMap Map<String, Object> params);

    @GET("/api/v1/task/info")
    Observable<ApiResult<TaskData>> getTaskInfo(@QueryMap Map<String, Object> params);

    @POST("/api/v1/task/token")
    Observable<ApiResult<String>> getToken(@Body Map<String, Object> params);

    @POST("/api/v1/task/checkout")
    Observable<ApiResult<Object>> checkoutTask(@Body Map<String, Object> params);

    @POST("/api/v1/sign")
    Observable<ApiResult<String>> sign(@Body Map<String, Object> params);

    @POST("/api/v1/task/submit")
    Observable<ApiResult<Integer>> submitTask(@Body Map<String, Object> params);

    @POST("/api/v1/task/giveup")
    Observable<ApiResult<Integer>> giveUpTask(@Body Map<String, Object> params);
}
