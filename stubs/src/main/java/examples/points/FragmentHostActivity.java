// Example, not part of the SDK: an app screen that embeds the points pages as DDSdk's getFragment
// gives them. Opened from a call file with
//   open examples.points.FragmentHostActivity {"uid":"...","adType":"..."}
package examples.points;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ls.points.lib.DDSdk;

public class FragmentHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // made again by the system (a rotation), the screen gets its fragment back by itself
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DDSdk.getInstance().getFragment(getIntent().getStringExtra("uid"),
                            getIntent().getStringExtra("adType"), true))
                    .commitNow();
        }
    }
}
