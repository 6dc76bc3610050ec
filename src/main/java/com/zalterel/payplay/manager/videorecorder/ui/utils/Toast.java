/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.zalterel.payplay.manager.videorecorder.ui.utils;

public class Toast {
}
