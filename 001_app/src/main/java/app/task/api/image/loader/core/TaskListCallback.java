package app.task.api.image.loader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads the task screens' images into their views. */
public class TaskListCallback {
    private static final TaskListCallback instance = new TaskListCallback();

    public static TaskListCallback getInstance() {
        return instance;
    }

    public void display(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
