/*
 * Builds a set of collision circles for one body type and places them in world space around a
 * pivot point. setup chooses the type, where 12 means a random one of 0 to 2. It then sets the
 * size, the pivot values, a variant index and the local circles in parts, derives posX/posY from
 * the start point, and calls updateParts. step rebuilds the pose on each tick, adding random angle
 * and position jitter for types 0 to 2. updateParts turns each local circle by angle into
 * projectedParts. On a reused instance, call reset before setup, because setup writes only the
 * circle slots its own type uses.
 */
package com.obvora.drparking3d;

import android.util.FloatMath;

import com.obvora.framework.math.Circle;
import com.obvora.framework.math.Vector2;

import java.util.Random;

public class CarModel {
    /**
     * One generator serves the random type choice, the heading flip, the variant pick and the
     * per-step jitter.
     */
    public final Random random = new Random();
    /**
     * These factors are not final, so any code can change them; only DEG_TO_RAD is read here, to
     * feed degree angles to sin and cos.
     */
    public static float RAD_TO_DEG = 57.295776f;
    public static float DEG_TO_RAD = 0.017453292f;

    int type;
    int variant;
    int width, height;
    float posX, posY;
    float targetX, targetY;
    /**
     * step rewrites startX/startY on every tick, while spawnX/spawnY keep the value passed to
     * setup.
     */
    float startX, startY;
    float spawnX, spawnY;
    float heading;
    /**
     * angle is heading plus the current step's jitter; heading itself does not change after setup.
     */
    float angle;
    float spin;
    /**
     * pivotOffset moves the pose along the heading and is zero for types 3 and above.
     */
    float pivotOffset, pivotWidth;
    boolean autoPark;
    boolean active;
    boolean fixed;
    boolean visible;
    boolean reversed;
    /**
     * parts hold circles in body-local coordinates and projectedParts their world copies; a slot
     * that a type does not set keeps whatever was last written to it.
     */
    Circle parts[] = new Circle[11];
    Circle projectedParts[] = new Circle[11];
    /**
     * This scratch vector is reused by updateParts, so no Vector2 is created per call.
     */
    Vector2 transform;

    public CarModel() {
        for (int i = 0; i < 11; i++) {
            parts[i] = new Circle();
            projectedParts[i] = new Circle();
        }
        transform = new Vector2();
    }

    /**
     * Setting every radius to zero makes updateParts skip every slot until setup fills them again;
     * size, position and heading are left unchanged.
     */
    public void reset() {
        autoPark = false;
        active = false;
        fixed = false;
        visible = false;
        reversed = false;
        angle = 0;
        spin = 0;
        for (int i = 0; i < 11; i++) {
            parts[i].set(0, 0, 0);
            projectedParts[i].set(0, 0, 0);
        }
    }

    public void setup(int type, boolean visible, int startX, int startY, int targetX, int targetY, float heading, boolean reversed, boolean fixed, boolean autoPark) {
        active = true;
        this.autoPark = autoPark;
        // type 12 picks one of the first three types at random
        if (type == 12)
            this.type = random.nextInt(3);
        else
            this.type = type;
        this.fixed = fixed;
        this.visible = visible;
        this.reversed = reversed;
        this.startX = startX;
        this.startY = startY;
        this.spawnX = startX;
        this.spawnY = startY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.heading = heading;
        if (!autoPark && this.type < 3)
            this.heading += 180 * (Math.abs(random.nextInt()) % 2);

        // The default branch handles type 0 and any value without a case of its own.
        switch (this.type) {
            case 1:
                width = 48;
                height = 112;
                pivotOffset = 25;
                pivotWidth = 26;
                variant = 7 + random.nextInt(4);
                parts[0].set(0, 0, 61);
                parts[1].set(0, -32, 24);
                parts[2].set(0, -16, 23);
                parts[3].set(0, 0, 23);
                parts[4].set(0, 16, 23);
                parts[5].set(0, 32, 24);
                parts[6].set(-6, 38, 18);
                parts[7].set(6, 38, 18);
                break;
            case 2:
                width = 52;
                height = 132;
                pivotOffset = 29;
                pivotWidth = 22;
                variant = 14 + random.nextInt(4);
                parts[0].set(0, 0, 71);
                parts[1].set(0, -40, 26);
                parts[2].set(0, -24, 26);
                parts[3].set(0, -8, 26);
                parts[4].set(0, 8, 26);
                parts[5].set(0, 24, 26);
                parts[6].set(0, 40, 26);
                parts[7].set(-10, -50, 16);
                parts[8].set(10, -50, 16);
                parts[9].set(-10, 50, 16);
                parts[10].set(10, 50, 16);
                break;

            case 3:
                width = 72;
                height = 72;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 21;
                parts[0].set(0, 0, 36);
                parts[1].set(0, 0, 36);
                break;

            case 4:
                width = 280;
                height = 320;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 213);
                parts[1].set(-10, -20, 140);
                parts[2].set(-10, 20, 140);
                parts[3].set(-80, -90, 70);
                parts[4].set(60, -90, 70);
                parts[5].set(-80, 90, 70);
                parts[6].set(60, 90, 70);
                parts[7].set(-120, -130, 30);
                parts[8].set(100, -130, 30);
                parts[9].set(-120, 130, 30);
                parts[10].set(100, 130, 30);
                break;

            case 5:
                width = 486;
                height = 276;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 280);
                parts[1].set(0, -22, 116);
                parts[2].set(-127, -22, 116);
                parts[3].set(127, -22, 116);
                parts[4].set(-213, -108, 30);
                parts[5].set(213, -108, 30);
                parts[6].set(-213, 108, 30);
                parts[7].set(213, 64, 30);
                parts[8].set(-107, 108, 30);
                parts[9].set(-87, 128, 10);
                break;

            case 6:
                width = 354;
                height = 690;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 388);
                parts[1].set(30, -198, 146);
                parts[2].set(43, -24, 134);
                parts[3].set(11, 177, 167);
                parts[4].set(-57, -285, 59);
                parts[5].set(132, -299, 45);
                parts[6].set(-126, 95, 50);
                parts[7].set(-115, 282, 61);
                parts[8].set(135, 301, 42);
                parts[9].set(-106, 180, 70);
                parts[10].set(-96, -123, 20);
                break;

            case 7:
                width = 470;
                height = 788;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 459);
                parts[1].set(32, -191, 203);
                parts[2].set(49, 206, 186);
                parts[3].set(5, 0, 230);
                parts[4].set(-194, 137, 40);
                parts[5].set(-182, -196, 40);
                parts[6].set(-131, -354, 40);
                parts[7].set(195, -354, 40);
                parts[8].set(195, 352, 40);
                parts[9].set(-97, 352, 40);
                break;

            case 8:
                width = 360;
                height = 280;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 228);
                parts[1].set(-40, -5, 140);
                parts[2].set(40, -5, 140);
                parts[3].set(-140, -105, 40);
                parts[4].set(140, -105, 40);
                parts[5].set(-140, 95, 40);
                parts[6].set(140, 95, 40);
                parts[7].set(-23, 174, 2);
                parts[8].set(100, 174, 2);
                break;

            case 9:
                width = 222;
                height = 268;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 22;
                parts[0].set(0, 0, 174);
                parts[1].set(0, -23, 111);
                parts[2].set(0, 23, 111);
                parts[3].set(-71, -94, 40);
                parts[4].set(71, -94, 40);
                parts[5].set(-71, 94, 40);
                parts[6].set(71, 94, 40);
                parts[7].set(-95, -118, 16);
                parts[8].set(95, -118, 16);
                parts[9].set(-95, 118, 16);
                parts[10].set(95, 118, 16);
                break;

            case 10:
                width = 326;
                height = 476;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 23;
                parts[0].set(0, 0, 289);
                parts[1].set(26, -70, 163);
                parts[2].set(26, 80, 163);
                parts[3].set(-97, -193, 40);
                parts[4].set(149, -193, 40);
                parts[5].set(-97, 203, 40);
                parts[6].set(149, 203, 40);
                parts[7].set(-121, -217, 16);
                parts[8].set(173, -217, 16);
                parts[9].set(-121, 227, 16);
                parts[10].set(173, 227, 16);
                break;

            case 11:
                width = 332;
                height = 480;
                pivotOffset = 0;
                pivotWidth = 0;
                variant = 23;
                parts[0].set(0, 0, 292);
                parts[1].set(26, -70, 166);
                parts[2].set(26, 78, 166);
                parts[3].set(-100, -196, 40);
                parts[4].set(152, -196, 40);
                parts[5].set(-100, 204, 40);
                parts[6].set(152, 204, 40);
                parts[7].set(-124, -220, 16);
                parts[8].set(176, -220, 16);
                parts[9].set(-124, 228, 16);
                parts[10].set(176, 228, 16);
                break;

            default:

                width = 40;
                height = 88;
                pivotOffset = 22;
                pivotWidth = 30;
                variant = random.nextInt(4);
                parts[0].set(0, 0, 49);
                parts[1].set(0, -24, 20);
                parts[2].set(0, 0, 20);
                parts[3].set(0, 24, 20);
                parts[4].set(-10, -34, 10);
                parts[5].set(-10, 34, 10);
                parts[6].set(10, -34, 10);
                parts[7].set(10, 34, 10);
                break;
        }

        // This overrides the variant chosen above, so for example type 1 gets 4 + 7 = 11.
        if (autoPark)
            variant = 4 + 7 * this.type;

        // Only types 0 to 2 keep the reversed flag passed in.
        if (this.type > 2)
            this.reversed = false;

        this.angle = this.heading;

        // With the default pivotOffset of 22: at angle 0, posX = startX and posY = startY + 22; at
        // angle 90, posX = startX - 22 and posY = startY.
        posX = startX - pivotOffset * FloatMath.sin(DEG_TO_RAD * angle);
        posY = startY + pivotOffset * FloatMath.cos(DEG_TO_RAD * angle);

        updateParts();
    }

    public void step() {
        // The cast applies before the division by 8. For example, targetX 120 and width 40 give 80
        // / 8 + 2 = 12, and nextInt needs x * 2 + 1 to be positive, so x must not be negative.
        int x = (int) (targetX - width) / 8 + 2;

        angle = heading;

        // The angle jitter is an integer from -4 to 4 added to heading, so it never builds up from
        // step to step.
        if (this.type < 3)
            angle += random.nextInt(9) - 4;

        posX = startX - pivotOffset * FloatMath.sin(DEG_TO_RAD * angle);
        posY = startY + pivotOffset * FloatMath.cos(DEG_TO_RAD * angle);
        if (this.type < 3) {
            // With x = 12, each axis moves by an integer from -12 to 12.
            posX += random.nextInt(x * 2 + 1) - x;
            posY += random.nextInt(x * 2 + 1) - x;
        }
        updateParts();

        // Solving backwards from the jittered posX/posY means the position noise carries into the
        // next step and builds up over time, unlike the angle.
        startX = posX + pivotOffset * FloatMath.sin(DEG_TO_RAD * angle);
        startY = posY - pivotOffset * FloatMath.cos(DEG_TO_RAD * angle);
    }

    public void updateParts() {
        for (int i = 0; i < parts.length; i++) {
            // Slots with a radius of 1 or less, such as those cleared by reset, become a zero
            // circle instead of being placed.
            if (parts[i].radius > 1) {
                // Subtracting pivotOffset puts local y = pivotOffset onto posX/posY, so the
                // rotation turns the circles about that point.
                transform.set(parts[i].center.x, parts[i].center.y - pivotOffset);
                transform.rotate(angle);
                projectedParts[i].set(posX + transform.x, posY + transform.y, parts[i].radius);
            } else {
                projectedParts[i].set(0, 0, 0);
            }
        }
    }
}
