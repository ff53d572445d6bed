package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Robolectric runs no startup provider, so WorkManager is set up per test: a fresh instance on an
 * in-memory database whose work runs on the calling thread, and whose clock moves with
 * Robolectric's (ShadowLooper.idleFor), so delayed work comes due. The device has a validated
 * network and a battery that is not low, so the episode check's constraints hold.
 */
public final class TestWorkManager {
    private TestWorkManager() {
    }

    public static void init(Context context) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        long start = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Configuration config = new Configuration.Builder().setClock(() -> start + SystemClock.elapsedRealtime())
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(
                context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }
}
