// Stand-in for the uni-app host: the page Activity that the modules get as their context. Like the
// host it hands the Activity's results and permission answers on to every module of the page.
package io.dcloud.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.feature.uniapp.common.UniModule;

public class HostActivity extends AppCompatActivity {
    Host host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText("uni-app page");
        page.setGravity(Gravity.CENTER);
        setContentView(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (UniModule module : host.modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (UniModule module : host.modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // services of this build are run by the host, in the order the page asks
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return host.serviceRequest("bind", service, conn) || super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (!host.serviceRequest("unbind", null, conn)) {
            super.unbindService(conn);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        return host.serviceRequest("start", service, null) ? service.getComponent() : super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return host.serviceRequest("stop", name, null) || super.stopService(name);
    }
}
