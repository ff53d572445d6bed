package dev.pelberio.lostfilm;

import android.content.Context;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * Robolectric runs no startup provider, so WorkManager is set up per test: a fresh instance on an
 * in-memory database whose work and bookkeeping run on the calling thread, and whose clock moves
 * with Robolectric's (e.g. ShadowLooper.idleFor), so delayed work comes due.
 */
public final class TestWorkManager {
    private TestWorkManager() {
    }

    public static void init(Context context) {
        long start = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Configuration config = new Configuration.Builder().setClock(() -> start + SystemClock.elapsedRealtime())
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(
                context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }
}
