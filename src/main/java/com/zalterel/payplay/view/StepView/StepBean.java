/*
 * Immutable name and state pair for one step in HorizontalStepView, which compares the state
 * against the two constants below.
 */
package com.zalterel.payplay.view.StepView;

/**
 * 步骤：state 1 已完成，0 进行中，-1 未到达
 */
public class StepBean
{
    /**
     * Package-private; HorizontalStepView matches states against these values.
     */
    static final int STEP_COMPLETED = 1;
    static final int STEP_CURRENT = 0;

    private final String name;
    private final int state;

    public StepBean(String name, int state)
    {
        this.name = name;
        this.state = state;
    }

    public String getName()
    {
        return name;
    }

    public int getState()
    {
        return state;
    }
}
