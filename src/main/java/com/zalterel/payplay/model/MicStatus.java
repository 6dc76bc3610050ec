/*
 * Holds one int per mic slot, eight slots numbered 1 to 8, each with its own getter and setter
 * rather than an array, so code that walks every slot must call all eight accessors in turn. No
 * value is checked, and a slot never set reads 0.
 */
package com.zalterel.payplay.model;

public class MicStatus {
    /**
     * mic1 : 0
     * mic2 : 0
     * mic3 : 0
     * mic4 : 0
     * mic5 : 0
     * mic6 : 0
     * mic7 : 0
     * mic8 : 0
     */

    private int mic1;
    private int mic2;
    private int mic3;
    private int mic4;
    private int mic5;
    private int mic6;
    private int mic7;
    private int mic8;

    /**
     * The numbers in the accessor names match the field suffixes one to one, and there is no slot
     * 0.
     */
    public int getMic1() {
        return mic1;
    }

    public void setMic1(int mic1) {
        this.mic1 = mic1;
    }

    public int getMic2() {
        return mic2;
    }

    public void setMic2(int mic2) {
        this.mic2 = mic2;
    }

    public int getMic3() {
        return mic3;
    }

    public void setMic3(int mic3) {
        this.mic3 = mic3;
    }

    public int getMic4() {
        return mic4;
    }

    public void setMic4(int mic4) {
        this.mic4 = mic4;
    }

    public int getMic5() {
        return mic5;
    }

    public void setMic5(int mic5) {
        this.mic5 = mic5;
    }

    public int getMic6() {
        return mic6;
    }

    public void setMic6(int mic6) {
        this.mic6 = mic6;
    }

    public int getMic7() {
        return mic7;
    }

    public void setMic7(int mic7) {
        this.mic7 = mic7;
    }

    public int getMic8() {
        return mic8;
    }

    public void setMic8(int mic8) {
        this.mic8 = mic8;
    }
}
