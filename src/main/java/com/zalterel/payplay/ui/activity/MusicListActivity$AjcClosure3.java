/*
 * Runs the IO-thread body of MusicListActivity.dealWithData when ThreadAspect calls this closure,
 * passing the activity, the picked song list and the join point from its state array.
 */
package com.zalterel.payplay.ui.activity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicListActivity$AjcClosure3 extends AroundClosure {
    public MusicListActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListActivity.dealWithData_aroundBody2((MusicListActivity) state[0], (List) state[1], (JoinPoint) state[2]);
        return null;
    }
}
