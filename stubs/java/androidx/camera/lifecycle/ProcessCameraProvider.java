// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider: the process-wide provider,
// ready at once. Binding marks the use cases as bound to the selected lens until unbindAll or until
// the owner's lifecycle is destroyed; binding a use case still bound to another lens fails, as in
// CameraX, so a lens switch unbinds first.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                // The future is already done, so a listener runs at once on its executor.
                // CameraX's future may complete later.
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * There is no main-thread check here. CameraX's bindToLifecycle and unbindAll throw when
     * called off the main thread.
     */
    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            Integer lens = useCase.getBoundLensFacing();
            if (lens != null && lens != selector.getLensFacing()) {
                throw new IllegalArgumentException("Use case already bound to a different camera");
            }
        }
        for (UseCase useCase : useCases) {
            useCase.setBoundLensFacing(selector.getLensFacing());
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
        final List<UseCase> mine = Arrays.asList(useCases);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(mine);
            }
        });
        return new Camera() {
        };
    }

    public synchronized void unbindAll() {
        unbind(new ArrayList<>(bound));
    }

    private synchronized void unbind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            useCase.setBoundLensFacing(null);
            bound.remove(useCase);
        }
    }
}
