package com.obvora.drparking3d;

public class CarPart {
    boolean visible;
    boolean flashing;
    boolean collided;
    boolean tapped;
    boolean done;
    float baseX, baseY;
    float velocityX, velocityY;
    int state;
    float width, height;
    float offsetX, offsetY;
    int slot;
    int kind;
    int count;
    int spriteIndex, spriteCount;
    String label;

    public CarPart() {
        visible = false;
        flashing = false;
        collided = false;
        done = false;
        // -1 rather than the default 0, so slot 0 stays distinct from unassigned.
        slot = -1;
        count = 0;
    }
}
