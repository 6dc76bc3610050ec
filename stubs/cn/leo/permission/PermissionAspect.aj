/*
 * Stand-in for the cn.leo permission aspect library, which no registry serves: before a method
 * marked @PermissionRequest runs on an activity, asks Android for the permissions it names that
 * aren't granted yet. The method runs once all are granted; if one is refused, the target's
 * @PermissionRequestFailedCallback method (if any) is called instead. The build weaves it into
 * the app's classes. PublishShortVideoActivity carries its weaving in its source and calls
 * aroundJoinPoint itself, so it is left out of the pointcut.
 */
package cn.leo.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public aspect PermissionAspect {

    void around(final PermissionRequest request, Object target): execution(void *(..))
            && @annotation(request) && this(target)
            && !within(com.zalterel.payplay.ui.activity.PublishShortVideoActivity) {
        request(target, request.value(), new Runnable() {
            @Override
            public void run() {
                proceed(request, target);
            }
        });
    }

    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint) {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        request(joinPoint.getTarget(), method.getAnnotation(PermissionRequest.class).value(), new Runnable() {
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
        });
    }

    private static void request(Object target, String[] permissions, Runnable granted) {
        FragmentActivity activity = (FragmentActivity) target;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.target = target;
        fragment.granted = granted;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    private static void refused(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PermissionRequestFailedCallback.class)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }

    /** Receives the answer to one request, then removes itself. */
    public static class RequestFragment extends Fragment {
        Object target;
        Runnable granted;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted == null) {
                return; // recreated after the activity was: the call it held is gone
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                granted.run();
            } else {
                refused(target);
            }
        }
    }
}
