/*
 * Holds flag, position, size, rotation, region, type and label fields but has no behaviour of its
 * own; the constructor clears four flags, sets region to -1 and type to 0, and leaves every other
 * field at its Java default.
 */
package com.obvora.drparking3d;

public class CarPart {
    boolean pressed;
    boolean flashing;
    boolean clicked;
    boolean tapped;
    boolean held;
    float baseX, baseY;
    float lastAngle, rotation;
    int pressX;
    float width, height;
    int offsetX, offsetY;
    int region;
    int pressY;
    int type;
    String label;

    public CarPart() {
        pressed = false;
        flashing = false;
        clicked = false;
        held = false;
        // -1 rather than the default 0, so region 0 stays distinct from unassigned.
        region = -1;
        type = 0;
    }
}
