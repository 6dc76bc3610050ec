/*
 * Runs the UI-thread body of MusicListActivity.refreshList when ThreadAspect calls this closure,
 * passing the activity and join point stored in the closure's state array.
 */
package com.zalterel.payplay.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicListActivity$AjcClosure5 extends AroundClosure {
    public MusicListActivity$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListActivity.refreshList_aroundBody4((MusicListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
