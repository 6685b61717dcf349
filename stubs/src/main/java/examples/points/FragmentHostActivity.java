// Example, not part of the SDK: an app screen that embeds the points pages as DDSdk's getFragment
// gives them. Opened from a call file with
//   open examples.points.FragmentHostActivity {"uid":"...","adType":"..."}
package examples.points;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ls.points.lib.DDSdk;

public class FragmentHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout box = new FrameLayout(this);
        box.setId(View.generateViewId());
        setContentView(box);
        getSupportFragmentManager().beginTransaction()
                .add(box.getId(), DDSdk.getInstance().getFragment(getIntent().getStringExtra("uid"),
                        getIntent().getStringExtra("adType"), true))
                .commitNow();
    }
}
