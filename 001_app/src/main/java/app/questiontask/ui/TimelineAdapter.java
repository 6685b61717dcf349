package app.questiontask.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.sdk.download.Stage;

import java.util.List;

/**
 * The steps of a task's timeline, one text row each, coloured by the stage's status.
 */
public class TimelineAdapter extends BaseAdapter {
    public List items;

    public TimelineAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Object item = items.get(position);
        view.setText(String.valueOf(item));
        view.setPadding(36, 24, 36, 24);
        // a day done is green, a missed one grey, today and the days ahead dark
        int status = item instanceof Stage ? ((Stage) item).status : 0;
        view.setTextColor(status == 1 ? 0xFF2E7D32 : status == 2 ? 0xFF9E9E9E : 0xFF333333);
        return view;
    }
}
