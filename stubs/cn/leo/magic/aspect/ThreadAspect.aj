/*
 * Stand-in for the cn.leo thread aspect library, which no registry serves: runs each method
 * marked @RunOnIOThread on a background thread (one thread, so such calls keep their order) and
 * each method marked @RunOnUIThread on the main thread (at once when already there, else posted).
 * The build weaves it into the app's classes. MusicListActivity carries its weaving in its source
 * and calls the aroundJoinPoint methods itself, so it is left out of the pointcuts.
 */
package cn.leo.magic.aspect;

import android.os.Handler;
import android.os.Looper;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public aspect ThreadAspect {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RunOnIOThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    void around(): execution(@cn.leo.magic.annotation.RunOnIOThread void *(..))
            && !within(com.zalterel.payplay.ui.activity.MusicListActivity) {
        io(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        });
    }

    void around(): execution(@cn.leo.magic.annotation.RunOnUIThread void *(..))
            && !within(com.zalterel.payplay.ui.activity.MusicListActivity) {
        ui(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        });
    }

    public void aroundJoinPointIO(ProceedingJoinPoint joinPoint) {
        io(proceeding(joinPoint));
    }

    public void aroundJoinPointUI(ProceedingJoinPoint joinPoint) {
        ui(proceeding(joinPoint));
    }

    /** Follows each @RunOnIOThread method; those return nothing, so there is nothing to do. */
    public void afterJoinPointIO(Object returnValue) {
    }

    private static void io(Runnable body) {
        IO.execute(body);
    }

    private static void ui(Runnable body) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            body.run();
        } else {
            new Handler(Looper.getMainLooper()).post(body);
        }
    }

    private static Runnable proceeding(final ProceedingJoinPoint joinPoint) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    joinPoint.proceed();
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        };
    }
}
