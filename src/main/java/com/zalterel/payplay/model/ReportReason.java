/*
 * Pairs one report reason with a flag for whether it is picked; a list can flip the flag while the
 * reason stays fixed.
 */
package com.zalterel.payplay.model;

/**
 * A report reason to pick.
 */
public class ReportReason {
    private String reason;
    private boolean select;

    public ReportReason(String reason, boolean select) {
        this.reason = reason;
        this.select = select;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only setter, since the reason is set once in the constructor and only the pick can
     * change.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
