/*
 * Runs the IO-thread body of MusicListActivity.getLocalData when ThreadAspect calls this closure,
 * passing the activity and join point stored in the closure's state array.
 */
package com.zalterel.payplay.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicListActivity$AjcClosure1 extends AroundClosure {
    public MusicListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListActivity.getLocalData_aroundBody0((MusicListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
