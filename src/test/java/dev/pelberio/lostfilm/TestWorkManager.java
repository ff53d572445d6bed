package dev.pelberio.lostfilm;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * Robolectric runs no startup provider, so WorkManager is set up per test: a fresh instance on an
 * in-memory database whose work and bookkeeping run on the calling thread.
 */
public final class TestWorkManager {
    private TestWorkManager() {
    }

    public static void init(Context context) {
        Configuration config = new Configuration.Builder()
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(
                context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }
}
