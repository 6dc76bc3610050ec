/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: a parsed
 * animation. The stand-in renders nothing, so it holds nothing.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
