/*
 * Closure that PermissionAspect's around advice runs to launch video capture, passing the activity
 * and join point saved at construction.
 */
package com.zalterel.payplay.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartVideoCaptureClosure extends AroundClosure {
    public StartVideoCaptureClosure(Object[] args) {super(args);}

    public Object run(Object[] args) {
        Object[] state = getState();
        // Uses the stored state, slot 0 the activity and slot 1 the join point, and ignores run's
        // own argument.
        PublishShortVideoActivity._startVideoCaptureActivity(((PublishShortVideoActivity) state[0]), ((JoinPoint) state[1]));
        return null;
    }
}
