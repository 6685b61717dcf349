package app.http;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the network clients GYSdk.start builds for the base URL, the services created from them,
 * and runs calls off the main thread with their results delivered on it.
 */
public final class ApiClientHolder {
    private static ApiClientHolder instance;

    public Context context;
    public String baseUrl;
    public Retrofit retrofit;
    public OkHttpClient okHttpClient;
    public final HashMap<String, Object> services = new HashMap<>();

    public static synchronized ApiClientHolder getInstance() {
        if (instance == null) {
            instance = new ApiClientHolder();
        }
        return instance;
    }

    public void initOkHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
