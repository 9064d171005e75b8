/*
 * Models one level of a top-down parking game: a fixed pool of CarModel slots, world bounds, the
 * player's driving physics, collision and clearance tests, target selection and parking scores.
 * loadLevel resets every slot, spawns the player first and then the layout for level % 100, and
 * sets the world size; restart also zeroes the scores and stores pickRandomCar's choice in
 * collidedCar. Each frame updatePlayer moves slot 0 and refreshes its startX/startY pivot point,
 * which checkParking, pickRandomCar and dockCars then read. The chosen target has its fixed flag
 * cleared, removing it from collidesWith, cornerDistance and dockCars, while checkParking measures
 * the player against its spawn point and heading.
 */
package com.obvora.drparking3d;

import android.util.FloatMath;

import com.obvora.framework.math.OverlapTester;
import com.obvora.framework.math.Vector2;

import java.util.Random;

/**
 * Holds one parking level: a fixed pool of 50 CarModel slots, the world bounds, the driving state
 * and the accumulated scores. Slot 0 is the player's car and slots 1 to 49 hold the other cars.
 * Slots are reused through reset and setup rather than reallocated, and a slot is in use while its
 * active flag is set.
 */
public class ParkingBoard 
{
	/**
	 * Body type given to the player's car when loadLevel spawns it; checkParking also keys its
	 * angle tolerance on it.
	 */
	public int carType;
	/**
	 * Running total of per-park distance gains from checkParking, each between 50 and 100; only
	 * restart zeroes it, so it carries over plain loadLevel calls.
	 */
	float distanceScore;
	/**
	 * Running total of per-park angle gains, kept the same way as distanceScore.
	 */
	float angleScore;
	/**
	 * World bounds, 640 by 640 unless the level case overrides one or both; isCrashed treats a
	 * part circle passing 0 or these limits as a crash, and clearance measures gaps to them.
	 */
	float worldWidth, worldHeight;
	/**
	 * Copy of the last updatePlayer deltaTime, capped at 0.05, so one call can never yield more
	 * than 3 ticks per unit of speed.
	 */
	float timeStep;
	/**
	 * Chooses the layout through level % 100; the constructor's -1 gives a Java remainder of -1,
	 * which matches no case.
	 */
	public int level;
	/**
	 * Source for pickRandomCar's uniform choice among its candidate slots.
	 */
	public final Random random;
	/**
	 * Scratch vector reused by checkParking for the player-to-bay offset, so no object is
	 * allocated per call.
	 */
	Vector2 vector;
	/**
	 * Drive direction read by updatePlayer: 1 pushes forward, -1 pushes backward and picks the
	 * reverse variant, 0 gives no push and makes accelerating add nothing; checkParking only
	 * scores in gear 0.
	 */
	int gear;
	/**
	 * Slot index of the current target: loadLevel sets -1, restart stores pickRandomCar's result;
	 * any value outside 0 to 49 makes checkParking return 0.
	 */
	int collidedCar;
	/**
	 * Slot that most of pickRandomCar's candidate filters skip in addition to collidedCar;
	 * loadLevel sets it to -1, which matches no slot.
	 */
	int ignoredCar;
	/**
	 * Amount added to speed per updatePlayer call while accelerating, multiplied by gear.
	 */
	float acceleration = 0.09f;
	/**
	 * Signed speed along the player's heading; updatePlayer keeps it within plus or minus maxSpeed
	 * and turns its magnitude into movement ticks.
	 */
	float speed; 
	/**
	 * Limit on the magnitude of speed, applied after every other adjustment in updatePlayer.
	 */
	float maxSpeed = 17;
	/**
	 * Step by which braking pulls speed toward zero each call; values within this band snap
	 * to zero.
	 */
	float brakeForce = 0.7f;
	
	/**
	 * Degrees-to-radians factor; every heading here is kept in degrees and converted only at the
	 * sin and cos calls.
	 */
	public static float degToRad = 0.017453294f;
	/**
	 * Inverse factor, radians to degrees.
	 */
	public static float radToDeg = 57.295776f;	
	/**
	 * Pool allocated once in the constructor; slot 0 is the player, so the collision, clearance
	 * and docking loops start at 1 and never test the player against itself.
	 */
	public CarModel[] cars = new CarModel[50];
	/**
	 * Set to 1 at the start of loadLevel and overridden by each case with a value from 1 to 5.
	 */
	int difficulty;
	float clock;
	/**
	 * loadLevel and restart leave this alone, so it keeps the last checkParking verdict across a
	 * reload.
	 */
	boolean parked;
	/**
	 * Mirror visibility flags, all true from construction; loadLevel does not change them.
	 */
	boolean rearMirrorShown;

	boolean leftMirrorShown;
	boolean rightMirrorShown;
	/**
	 * Count of checkParking calls that returned 1 since the last loadLevel.
	 */
	int moveCount;

	/**
	 * Float absolute value used for the Manhattan distances in pickRandomCar and dockCars.
	 */
	public float abs(float val){return val>0?val:-val;}

	/**
	 * Builds the 50 slot objects once and starts at level -1, speed 0 and all mirrors shown;
	 * nothing is spawned until loadLevel runs, and world size, gear and scores hold Java's zero
	 * defaults until then.
	 */
	public ParkingBoard()
	{		
		for(int i = 0; i < 50; i++)
			cars[i] = new CarModel();
	
		random = new Random();
		vector = new Vector2();
		speed = 0;
		level = -1;
		clock = 0;
		parked = false;
		rearMirrorShown = true;
		leftMirrorShown = true;
		rightMirrorShown = true;

	}
	
	/**
	 * Smallest OverlapTester.circleDistance between any player part circle and any part circle of
	 * the given car, skipping index 0 and circles with radius below 1. Returns 100 for an
	 * out-of-range index, an inactive or unfixed car, or when no pair qualifies, and never more
	 * than 100, so clearance can take a plain minimum.
	 */
	float cornerDistance(int car)
	{
		if(car < 0 || car >= 50)
			return 100;
		
		if(!cars[car].active || !cars[car].fixed)
			return 100;
		
		float distance = 100;
		
		// Index 0 is skipped in both loops; collidesWith uses that circle only as the outer rough
		// test.
		for(int i = 1; i < cars[0].projectedParts.length; i++)
		{
			if(cars[0].projectedParts[i].radius < 1)
				continue;
			
			for(int i2 = 1; i2 < cars[car].projectedParts.length; i2++)
			{
				if(cars[car].projectedParts[i2].radius < 1)
					continue;
				
				float d = OverlapTester.circleDistance(cars[0].projectedParts[i], cars[car].projectedParts[i2]);
				
				if(d < distance)
					distance = d;

			}
			
		}
		
		return distance;
		
	}
	
	/**
	 * Judges whether the player sits in the bay of collidedCar. Returns 0 when there is no valid
	 * target or the angle or position is off. Returns -1 when placed but speed is beyond plus
	 * or minus 0.5, and -2 when placed but gear is not zero. Returns 1 when placed and at
	 * rest; then both scores grow and moveCount goes up. parked is untouched for an out-of-range
	 * target; otherwise it is true exactly when the angle and position tests pass, even when -1 or
	 * -2 is returned.
	 */
	public int checkParking()
	{
		// loadLevel leaves collidedCar at -1, so this returns 0 until restart or another writer
		// chooses a target.
		if(collidedCar < 0 || collidedCar >= 50)
			return 0;
			
		parked = false;
		// Base tolerance of 9 degrees, widened by carType: 0 allows 12, 1 allows 11, 2 allows 10,
		// any other value keeps 9.
		float parkingAngle = 9;
		
		if(carType == 0)
			parkingAngle += 3;
		else if(carType == 1)
			parkingAngle += 2;
		else if(carType == 2)
			parkingAngle += 1;
		
		//check angle
		float angle = cars[0].angle;
		// The player's angle is compared with the target's heading, the same value dockCars copies
		// into angle when it re-seats a car.
		float angle2 = cars[collidedCar].heading;
		float angleDif;
		
		// Both headings are folded into 0 to 180 so either direction along the bay counts: 190
		// becomes 10, and 10 against 170 gives a difference of 160, which the step below turns
		// into 20.
		if(angle > 180)
			angle -= 180;
		if(angle2 > 180)
			angle2 -= 180;
		
		if(angle > angle2)
			angleDif = angle - angle2;
		else
			angleDif = angle2 - angle;
		
		// Differences above 90 are measured the short way round, so the result always lies in 0 to
		// 90.
		if(angleDif > 90)
			angleDif = 180 - angleDif;
		
		if(angleDif > parkingAngle)
			return 0;		

		// Offset from the player's pivot point, refreshed at the end of updatePlayer, to the
		// target's spawn point; comparing squared length against tolerance squared avoids a square
		// root.
		vector.set(cars[0].startX - cars[collidedCar].spawnX, cars[0].startY - cars[collidedCar].spawnY);
		
		float distance = vector.lengthSquared();
		// Half the difference between the target's height and the player's width, plus 7. Level 0:
		// (170 - 90) / 2 + 7 = 47, so the pivot must lie within 47 units, 2209 squared.
		float tolerance = (float)(cars[collidedCar].height - cars[0].width) / 2 + 7;
		
		if(distance > tolerance * tolerance)
			return 0;
				
		parked = true;		
				
		//see if they have stopped
		if(speed > 0.5f)
		return -1;
		
		
		if(speed < -0.5f)
			return -1;
		
		if(gear != 0)
			return -2;

		// Reached only when aligned, in place, at rest and in gear 0; every such call counts and
		// adds to both totals, so repeated calls while these hold keep adding.
		moveCount++;
		
		// The angle gain falls with the square of the difference: 5 degrees gives 100 - 25 / 2.5 =
		// 90, while 12 degrees gives 42.4, which the floor below raises to 50.
		float angleScoreGain = 100 - (angleDif * angleDif / 2.5f);
		
		float distanceScoreGain = 100 - (distance * distance / 8000);
		
		// With these floors each gain stays between 50 and 100 whenever parking succeeds, since
		// both subtracted terms are never negative.
		if(distanceScoreGain < 50)
			distanceScoreGain = 50;
		
		if(angleScoreGain < 50)
			angleScoreGain = 50;
		
		distanceScore += distanceScoreGain;
		angleScore += angleScoreGain;
		
		return 1;

	}
	
	/**
	 * Advances the player one frame. speed is signed: positive moves the
	 * car along its heading, negative moves it backward, and its size sets the distance. Returns
	 * the whole number of movement ticks for this call, never negative.
	 */
	public int updatePlayer(float deltaTime, boolean moving, boolean accelerating, boolean braking, float steering)
	{
		int ticks;

		// While accelerating, speed is nudged by acceleration in the gear's direction, before
		// braking and decay.
		if(accelerating)
			speed += acceleration * gear;
		
		if(braking)
		{
			// variant is type * 7 plus an offset: 5 while braking, 6 when gear is negative, 4
			// otherwise. Each type therefore owns seven consecutive variant numbers.
			cars[0].variant = cars[0].type * 7 + 5;
			// Braking removes brakeForce (0.7) per call toward zero and snaps anything within
			// plus or minus 0.7 to zero, so it never overshoots past zero.
			if(speed < -brakeForce)
				speed += brakeForce;
			else if(speed > brakeForce)
				speed -= brakeForce;
			else
				speed = 0;
		}
		else if(gear < 0)
		{
			cars[0].variant = cars[0].type * 7 + 6;
		}
		else
		{
			cars[0].variant = cars[0].type * 7 + 4;
		}
		
		// Decay applied on every call whatever the inputs: multiply by 0.997, then step 0.01
		// toward zero, snapping anything within 0.01 to zero. Speed 10 becomes 9.97 and then 9.96.
		speed *= 0.997f;
		
		if(speed > 0.01f)
			speed -= 0.01f;
		else if(speed < -0.01f)
			speed += 0.01f;
		else
			speed = 0;
		
		// A gear pushes by 0.03 per call, but only while the magnitude is below 3. A larger
		// value reached by accelerating is left to the decay and the maxSpeed clamp. With gear 1
		// and a small value, the net gain after the 0.01 decay is about 0.02 per call.
		if(gear == 1 && speed < 3)
		{
			speed += 0.03f;
			
			if(speed > 3)
				speed = 3;
		}
		else if(gear == -1 && speed > -3)
		{
			speed -= 0.03f;
			
			if(speed < -3)
				speed = -3;
			
		}
			
		// Final clamp, so repeated accelerating at 0.09 per call in gear 1 stops at 17, and gear
		// -1 stops at -17.
		if(speed > maxSpeed)
			speed = maxSpeed;
		
		if(speed < -maxSpeed)
			speed = -maxSpeed;
		
		timeStep = deltaTime;
		
		if(timeStep > 0.05f)
			timeStep = 0.05f;
		
		// ticks uses the magnitude of speed and truncates. speed 3 with timeStep 0.05
		// gives 3 * 0.05 * 60 = 9, and at timeStep 1/60 it gives 3. Any speed below 1 at 1/60
		// gives 0 ticks, so the car does not move that frame.
		if(speed > 0)
			ticks = (int)(speed * timeStep * 60);	
		else
			ticks = (int)(speed * timeStep * -60);
	
		//keep moving vehicle
		if(moving)
		{
			// Forward motion travels 0.1 units per tick along heading plus this call's spin:
			// heading 0 decreases posY, heading 90 increases posX. The heading then turns by spin
			// for each tick.
			if(speed > 0)
			{
				cars[0].posX += FloatMath.sin(degToRad * (cars[0].angle + cars[0].spin)) * 0.1f * ticks;
				cars[0].posY -= FloatMath.cos(degToRad * (cars[0].angle + cars[0].spin)) * 0.1f * ticks;		
				cars[0].angle += cars[0].spin * ticks;
			}
			else
			{
				// Reverse mirrors both the displacement and the turn, so the same steering rotates
				// the car the other way while backing.
				cars[0].posX -= FloatMath.sin(degToRad * (cars[0].angle + cars[0].spin)) * 0.1f * ticks;
				cars[0].posY += FloatMath.cos(degToRad * (cars[0].angle + cars[0].spin)) * 0.1f * ticks;		
				cars[0].angle -= cars[0].spin * ticks;
			}
		}
	
		// One correction per call brings the heading back into 0 to 360, enough while a call turns
		// it by less than a full lap; exactly 360 is left as is.
		if(cars[0].angle > 360)
			cars[0].angle -= 360;
		
		if(cars[0].angle < 0)
			cars[0].angle += 360;
		
		// spin is computed after this frame's move, so it only takes effect on the next call. It
		// uses the steering parameter, the wheel's rotation.
		cars[0].spin = cars[0].pivotWidth * steering * 0.000005f; 

		// Called once position, heading and spin are final for this call, so whatever it derives
		// sees the finished pose.
		cars[0].updateParts();
		// Pivot point, pivotOffset ahead of posX/posY along the heading without spin; checkParking
		// compares it with the bay spawn point, and dockCars inverts this formula to seat cars.
		cars[0].startX = cars[0].posX + FloatMath.sin(degToRad * cars[0].angle) * cars[0].pivotOffset;
		cars[0].startY = cars[0].posY - FloatMath.cos(degToRad * cars[0].angle) * cars[0].pivotOffset;
		
		// Ticks is returned even when moving is false and the car stayed put.
		return ticks;

	}
	
	/**
	 * Overload with angle 0, visible, line drawn and not parked.
	 */
	public int spawnCar(int type, boolean fix, int xx, int yy, int width, int height)
	{
		return spawnCar(type, fix, xx, yy, width, height, 0, true, true, false);
		
	}

	/**
	 * Same defaults as above, with an explicit angle.
	 */
	public int spawnCar(int type, boolean fix, int xx, int yy, int width, int height, float angle_)
	{
		return spawnCar(type, fix, xx, yy, width, height, angle_, true, true, false);
		
	}

	/**
	 * Explicit visibility and line flag; parked defaults to false.
	 */
	public int spawnCar(int type, boolean fix, int xx, int yy, int width, int height, float angle_, boolean visibl, boolean line)
	{
		return spawnCar(type, fix, xx, yy, width, height, angle_, visibl, line, false);
		
	}
	
	/**
	 * Claims the lowest inactive slot, configures it through CarModel.setup and returns its index,
	 * or -1 when all 50 are in use. The search restarts at 0 each call, so the first spawn into a
	 * freed pool lands in slot 0, which is why every level case spawns the player first. The
	 * parked parameter shadows the field and goes only to setup.
	 */
	public int spawnCar(int type, boolean fix, int xx, int yy, int width, int height, float angle_, boolean visibl, boolean line, boolean parked)
	{
		int i;
		
		for(i = 0; i < 50; i++)
			if(!cars[i].active)
				break;
		
		if(i == 50)
			return -1;
		
		cars[i].setup(type, fix, xx, yy, width, height, angle_, visibl, line, parked);
		
		return i;		
	}
	
	/**
	 * True when any player part circle with radius above 1 crosses a world edge, or when
	 * collidesWith reports an overlap with any of slots 1 to 49. The edge test runs first and
	 * returns at the first offending circle.
	 */
	public boolean isCrashed()
	{
        for(int i = 1; i < cars[0].projectedParts.length; i++)
        {
        	// A circle counts only when its extent passes 0 or the world size; touching an edge
        	// exactly is not a crash.
        	if(cars[0].projectedParts[i].radius > 1)
        		if(cars[0].projectedParts[i].center.x - cars[0].projectedParts[i].radius < 0 
        			|| cars[0].projectedParts[i].center.x + cars[0].projectedParts[i].radius > worldWidth
    				|| cars[0].projectedParts[i].center.y - cars[0].projectedParts[i].radius < 0
    				|| cars[0].projectedParts[i].center.y + cars[0].projectedParts[i].radius > worldHeight)
        		{
	            	return true;            			
        		}
        }
        	
        // Inactive and unfixed slots, including the target once pickRandomCar clears its flag, are
        // rejected inside collidesWith.
        for(int i = 1; i < 50; i++)
        	if(collidesWith(i))
        		return true;
        
        return false;

	}
	
	/**
	 * Overlap test between the player and one car: out-of-range, inactive or unfixed slots never
	 * collide; the outer circles must overlap before the remaining circles with radius 1 or more
	 * are tested pairwise, and the first overlapping pair ends the search.
	 */
	boolean collidesWith(int with)
	{
		if(with < 0 || with >= 50)
			return false;
		
		if(!cars[with].active)
			return false;
			
		if(!cars[with].fixed)
			return false;
			
		// rough test on the outer circles first
		if(!OverlapTester.overlapCircles(cars[0].projectedParts[0], cars[with].projectedParts[0]))
				return false;
		
		for(int i = 1; i < cars[0].projectedParts.length; i++)
		{
			if(cars[0].projectedParts[i].radius < 1)
				continue;
			
			for(int i2 = 1; i2 < cars[with].projectedParts.length; i2++)
			{
				if(cars[with].projectedParts[i2].radius < 1)
					continue;
				
				if(OverlapTester.overlapCircles(cars[0].projectedParts[i], cars[with].projectedParts[i2]))
						return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * Smallest gap from any player part circle with radius above 1 to the four world edges, and
	 * from the player to any fixed car through cornerDistance, capped at 100. A circle poking out
	 * gives a negative result: center x 30 with radius 40 yields -10 from the left edge.
	 */
	public float clearance()
	{
		float clearance = 100;
		
		for(int i = 1; i < cars[0].projectedParts.length; i++)
		{
			if(cars[0].projectedParts[i].radius > 1)
			{
				float left = cars[0].projectedParts[i].center.x - cars[0].projectedParts[i].radius;
				if(left < clearance)
					clearance = left;
        			
				// Right-edge gap is width minus center minus radius: center 600 with radius 30 in
				// a 640-wide world leaves 10.
				left = worldWidth - cars[0].projectedParts[i].center.x - cars[0].projectedParts[i].radius;
				if(left < clearance)
					clearance = left;
        			
				left = cars[0].projectedParts[i].center.y - cars[0].projectedParts[i].radius;
				if(left < clearance)
					clearance = left;
        			
				left = worldHeight - cars[0].projectedParts[i].center.y - cars[0].projectedParts[i].radius;
				if(left < clearance)
					clearance = left;
        
        	}
    	}
        	
    	for(int i = 1; i < 50; i++)
    	{        			
    		// Slots cornerDistance rejects return 100 and cannot lower the result.
    		float left = cornerDistance(i);
    		
    		if(left < clearance)
    			clearance = left;
    	}
        	
		return clearance;

	}
	
	
	// picks a random visible car away from the player, lowering the minimum distance step by step
	public int pickRandomCar()
	{
		// Sized for the whole pool, so every slot can be a candidate without overflow.
		int carsSpawned[] = new int[50];
		int numberOfCars = 0;
		
		// Distances are Manhattan distances from the player's pivot point, computed the same way
		// as startX/startY in updatePlayer, to each car's own startX/startY.
		float angle = cars[0].angle;
		float xx = cars[0].posX + cars[0].pivotOffset * FloatMath.sin(degToRad * angle);
		float yy = cars[0].posY - cars[0].pivotOffset * FloatMath.cos(degToRad * angle);			
		
		for(int i = 0; i < 50; i++)
		{
			// Skips the target, the ignored slot, and inactive or invisible slots before the
			// distance test.
			if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
				continue;
			
			// A car 250 away in x and 160 in y sums to 410 and qualifies here; at 390 it would
			// have to wait for the 320 tier.
			if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 400)
				continue;
			
			carsSpawned[numberOfCars] = i;
			numberOfCars++;
		}
		
		int car;
		
		if(numberOfCars > 0)
		{
			// Math.abs of the remainder keeps the index in 0 to numberOfCars - 1 even when nextInt
			// is negative: -7 % 3 is -1, giving 1. Clearing fixed removes the pick from
			// collidesWith, cornerDistance and dockCars.
			car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
			cars[car].fixed = false;
		}
		else
		{
			// With no candidate at 400 or more, each nested tier repeats the scan with a smaller
			// limit, 320, 280, 240, 200, 160 and 120, stopping at the first tier that finds one.
			for(int i = 0; i < 50; i++)
			{
				if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
					continue;
				
				if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 320)
					continue;
				
				carsSpawned[numberOfCars] = i;
				numberOfCars++;
			}
			
			if(numberOfCars > 0)
			{
				car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
				cars[car].fixed = false;
			}
			else
			{
				for(int i = 0; i < 50; i++)
				{
					if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
						continue;
					
					if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 280)
						continue;
					
					carsSpawned[numberOfCars] = i;
					numberOfCars++;
				}
				
				if(numberOfCars > 0)
				{
					car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
					cars[car].fixed = false;
				}
				else
				{
					for(int i = 0; i < 50; i++)
					{
						if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
							continue;
						
						if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 240)
							continue;
						
						carsSpawned[numberOfCars] = i;
						numberOfCars++;
					}
					
					if(numberOfCars > 0)
					{
						car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
						cars[car].fixed = false;
					}
					else
					{
						for(int i = 0; i < 50; i++)
						{
							if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
								continue;
							
							if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 200)
								continue;
							
							carsSpawned[numberOfCars] = i;
							numberOfCars++;
						}
						
						if(numberOfCars > 0)
						{
							car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
							cars[car].fixed = false;
						}
						else
						{
							for(int i = 0; i < 50; i++)
							{
								if(i == collidedCar || !cars[i].active || !cars[i].visible)
									continue;
								
								if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 160)
									continue;
								
								carsSpawned[numberOfCars] = i;
								numberOfCars++;
							}
							
							if(numberOfCars > 0)
							{
								car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
								cars[car].fixed = false;
							}
							else
							{	
								for(int i = 0; i < 50; i++)
								{
									if(i == collidedCar || i == ignoredCar || !cars[i].active || !cars[i].visible)
										continue;
									
									if(abs(cars[i].startX-xx) + abs(cars[i].startY-yy) < 120)
										continue;
									
									carsSpawned[numberOfCars] = i;
									numberOfCars++;
								}
								
								if(numberOfCars > 0)
								{
									car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
									cars[car].fixed = false;
								}
								else
								{							
									// Last tier drops the distance limit and accepts any active
									// visible slot except the target.
									for(int i = 0; i < 50; i++)
									{
										if(i == collidedCar || !cars[i].active || !cars[i].visible)
											continue;
										
										carsSpawned[numberOfCars] = i;
										numberOfCars++;
									}
									
									if(numberOfCars == 0)
										car = collidedCar + 1;
									else
										car = carsSpawned[Math.abs(random.nextInt() % numberOfCars)];
																		
									cars[car].fixed = false;
								}
							}						
						}					
					}
				}			
			}
		}
		
		// restart stores this in collidedCar, so the slot chosen here becomes the bay checkParking
		// measures against.
		return car;
		
	}
	
	/**
	 * Re-seats every fixed car whose spawn point lies within Manhattan distance 220 of the
	 * player's pivot: heading copied back into angle and position set so its pivot lands on
	 * spawnX/spawnY. Farther cars, inactive or unfixed slots and the player are left alone.
	 */
	public void dockCars()
	{
		float xx = cars[0].posX;
		float yy = cars[0].posY;
		float angle = cars[0].angle;
		// Same formula as startX/startY in updatePlayer, taken from the current pose.
		xx += cars[0].pivotOffset * FloatMath.sin(degToRad * angle);
		yy -= cars[0].pivotOffset * FloatMath.cos(degToRad * angle);			
		
		for(int i = 1; i < 50; i++)
		{							
			if(!cars[i].active || !cars[i].fixed)
				continue;
			
			if(abs(xx-cars[i].spawnX) + abs(yy-cars[i].spawnY) >= 220)
				continue;	
		
			cars[i].angle = cars[i].heading;
			// Inverse of the pivot formula, so adding the offset back gives spawnX/spawnY exactly.
			// With pivotOffset 20 and heading 90: posX = spawnX - 20 and posY = spawnY.
			cars[i].posX = cars[i].spawnX - cars[i].pivotOffset * FloatMath.sin(degToRad * cars[i].angle);
			cars[i].posY = cars[i].spawnY + cars[i].pivotOffset * FloatMath.cos(degToRad * cars[i].angle);										
		}
		
	}
	
	/**
	 * Zeroes the totals, which loadLevel keeps, then rebuilds the layout, then picks a target.
	 * pickRandomCar must come after loadLevel, which sets collidedCar to -1 and places the cars
	 * and player it reads.
	 */
	public void restart()
	{
		distanceScore = 0;
		angleScore = 0;
		this.loadLevel();		
		collidedCar = pickRandomCar();
		
	}
	
	/**
	 * Rebuilds the current level: resets counters, gear and speed, restores the 640 by 640 world,
	 * resets all 50 slots, spawns the layout for level % 100, then calls step on the early types.
	 * A remainder with no case spawns nothing and keeps the defaults; level 144 loads the same
	 * layout as 44.
	 */
	public void loadLevel()
	{

		difficulty = 1;
		// Parks counted by checkParking start over with each layout.
		moveCount = 0;
		collidedCar = -1;
		ignoredCar = -1;
		// gear starts at 1 (D), so its push in updatePlayer applies from the first frame,
		// and checkParking returns -2 while it stays nonzero.
		gear = 1;
		// The new layout starts at rest; scores and timeStep are kept.
		speed = 0;

		worldWidth = 640;
		worldHeight = 640;		
		
		// Every slot is reset before spawning, so spawnCar's first-free search begins from the
		// start of the pool.
		for(int i = 0; i < 50; i++)
		{
			cars[i].reset();
		}

       // Each case spawns carType first with visible false, line true and parked true, then
       // type-12 cars and other types, and may override worldWidth, worldHeight and difficulty.
       // spawnCar reads neither world size, so setting them after the spawns is fine here.
       switch(level % 100)
       {
       case 0: 
    	   spawnCar(carType, false, 320, 520, 90, 170, 0, false, true, true);
    	   spawnCar(12, true, 320, 146, 90, 170, 0, true, false);
    	   difficulty = 1;
    	   break;
    	   
    	case 1:
    		spawnCar(carType, false, 320, 520, 88, 168, 0, false, true, true);
    		spawnCar(12,  false, 144, 146, 88, 168);
    		spawnCar(12,  true, 232, 146, 88, 168);
    		spawnCar(12,  false, 320, 146, 88, 168);
    		spawnCar(12,  true, 408, 146, 88, 168);
    		spawnCar(12,  false, 496, 146, 88, 168);
       		difficulty = 1;
    	   break;
    	   
       case 2:
    	   spawnCar(carType, false, 320, 520, 86, 166, 0, false, true, true);
    	   spawnCar(12,  false, 120, 148, 86, 166, 90);
    	   spawnCar(12,  true, 120, 234, 86, 166, 90);
    	   spawnCar(12,  false, 120, 320, 86, 166, 90);
    	   spawnCar(12,  false, 520, 148, 86, 166, 90);
    	   spawnCar(12,  true, 520, 234, 86, 166, 90);
    	   spawnCar(12,  false, 520, 320, 86, 166, 90);
    	   difficulty = 1;
    	   break;

       case 3:
    	   spawnCar(carType, false, 320, 120, 84, 164, 0, false, true, true);
    	   spawnCar(12, true, 320, 520, 84, 164, 0, true, false);		
		   difficulty = 1;
    	   break;
    	   
       case 4:
    	   spawnCar(carType, false, 320, 120, 86, 166, 0, false, true, true);
    	   spawnCar(12,  false, 120, 492, 86, 166, 90);
    	   spawnCar(12,  true, 120, 406, 86, 166, 90);
    	   spawnCar(12,  false, 120, 320, 86, 166, 90);
    	   spawnCar(12,  false, 520, 492, 86, 166, 90);
    	   spawnCar(12,  true, 520, 406, 86, 166, 90);
    	   spawnCar(12,  false, 520, 320, 86, 166, 90);
   		   difficulty = 1;
    	   break;
    	   
       case 5: 
    	   spawnCar(carType, false, 580, 530, 80, 160, 0, false, true, true);
    	   spawnCar(12, true, 200, 60, 80, 160, 90, true, false);
    	   // Type-3 pieces get width and height 0 here and in every case that places them; their
    	   // dimensions are left to setup.
    	   spawnCar(3,  false, 90, 160, 0, 0);
    	   spawnCar(3, false, 220, 160, 0, 0);
    	   spawnCar(3,  false, 350, 160, 0, 0);
    	   spawnCar(3, false, 480, 160, 0, 0);
    	   spawnCar(3,  false, 480, 290, 0, 0);		
    	   spawnCar(3,  false, 480, 420, 0, 0);
    	   spawnCar(3,  false, 480, 550, 0, 0);
    	   difficulty = 1;
    	   break;
    	   
       case 6:
    	   // The player starts at 320,554, the same point as the car spawned later with line
    	   // false, which takes a higher slot because slot 0 is already claimed.
    	   spawnCar(carType, false, 320, 554, 90, 168, 0, false, true, true);
    	   spawnCar(12,  false, 50, 176, 90, 168);
    	   spawnCar(12, false, 140, 176, 90, 168);
    	   spawnCar(12,  false, 230, 176, 90, 168);
    	   spawnCar(12, true, 320, 176, 90, 168);		
    	   spawnCar(12, false, 410, 176, 90, 168);
    	   spawnCar(12,  false, 500, 176, 90, 168);
    	   spawnCar(12,  false, 590, 176, 90, 168);
    	   spawnCar(12,  false, 50, 554, 90, 168);
    	   spawnCar(12,  false, 140, 554, 90, 168);
    	   spawnCar(12,  false, 230, 554, 90, 168);
    	   spawnCar(12, true, 320, 554, 90, 168, 0, true, false, false);	
    	   spawnCar(12, false, 410, 554, 90, 168);
    	   spawnCar(12,  false, 500, 554, 90, 168);
    	   spawnCar(12, false, 590, 554, 90, 168);
   		   difficulty = 2;
           break;
    	   
       case 7:
    	   spawnCar(carType, false, 100, 320, 90, 160, 90, false, true, true);
    	   spawnCar(12,  true, 136, 164, 90, 160, 30);
    	   spawnCar(12,  true, 241, 164, 90, 160, 30);
    	   spawnCar(12, true, 346, 164, 90, 160, 30);		
    	   spawnCar(12,  true, 451, 164, 90, 160, 30);
    	   spawnCar(12, true, 556, 164, 90, 160, 30);
    	   spawnCar(12,  true, 82, 474, 90, 160, 30);
    	   spawnCar(12,  true, 188, 474, 90, 160, 30);
    	   spawnCar(12,  true, 294, 474, 90, 160, 30);
    	   spawnCar(12,  true, 400, 474, 90, 160, 30);
    	   spawnCar(12,  true, 506, 474, 90, 160, 30);
    	   spawnCar(3,  false, 236, 34, 0, 0);
    	   spawnCar(3,  false, 426, 34, 0, 0);
    	   spawnCar(3,  false, 214, 604, 0, 0);
    	   spawnCar(3,  false, 404, 604, 0, 0);
    	   spawnCar(3,  false, 70, 94, 0, 0);
    	   spawnCar(3,  false, 570, 546, 0, 0);
   		   difficulty = 2;
    	   break;
    	   
       case 8:
    	   spawnCar(carType, false, 250, 480, 90, 160, 45, false, true, true);
    	   spawnCar(12,  true, 90, 334, 90, 160, 135);
    	   spawnCar(12,  true, 154, 270, 90, 160, 135);
    	   spawnCar(12,  true, 218, 206, 90, 160, 135);
    	   spawnCar(12, true, 354, 150, 90, 160);		
    	   spawnCar(12,  true, 444, 150, 90, 160);
    	   spawnCar(12,  true, 534, 150, 90, 160);
    	   spawnCar(12,  true, 410, 558, 90, 160);
    	   spawnCar(12,  true, 500, 558, 90, 160);
    	   spawnCar(12,  true, 590, 558, 90, 160);
    	   spawnCar(3,  false, 148, 110, 0, 0);
    	   spawnCar(3,  false, 48, 210, 0, 0);
    	   spawnCar(3,  false, 336, 34, 0, 0);
    	   spawnCar(3,  false, 532, 34, 0, 0);
   		   difficulty = 2;
		   break;
    	   
       case 9:
    	   spawnCar(carType, false, 320, 320, 90, 160, 0, false, true, true);
    	   spawnCar(12,  false, 50, 82, 90, 160);
    	   spawnCar(12, true, 140, 82, 90, 160);
    	   spawnCar(12,  true, 230, 82, 90, 160);
    	   spawnCar(12, false, 320, 82, 90, 160);
    	   spawnCar(12,  true, 410, 82, 90, 160);
    	   spawnCar(12,  true, 500, 82, 90, 160);
    	   spawnCar(12,  false, 590, 82, 90, 160);
    	   spawnCar(12,  false, 82, 323, 90, 160, 90);
    	   spawnCar(12, true, 82, 413, 90, 160, 90);
    	   spawnCar(12,  true, 82, 503, 90, 160, 90);
    	   spawnCar(12,  false, 82, 593, 90, 160, 90);
    	   spawnCar(12,  false, 558, 323, 90, 160, 90);
    	   spawnCar(12,  true, 558, 413, 90, 160, 90);
    	   spawnCar(12,  true, 558, 503, 90, 160, 90);
    	   spawnCar(12,  false, 558, 593, 90, 160, 90);
   		   difficulty = 2;
		   break;
    	   
       case 10:
    	   spawnCar(carType, false, 50, 500, 90, 180, 0, false, true, true);
    	   spawnCar(12,  false, 47, 92, 90, 180);
    	   spawnCar(12, true, 214, 92, 90, 180);
    	   spawnCar(12,  true, 304, 92, 90, 180);
    	   spawnCar(12, true, 394, 92, 90, 180);
    	   spawnCar(12,  true, 570, 92, 90, 180);
    	   spawnCar(12,  true, 234, 460, 90, 180);
    	   spawnCar(12,  true, 324, 460, 90, 180);
    	   spawnCar(12,  true, 494, 460, 90, 180);
    	   spawnCar(12,  true, 584, 460, 90, 180);
    	   spawnCar(3,  false, 130, 156, 0, 0);
    	   spawnCar(3, false, 480, 156, 0, 0);
    	   spawnCar(3,  false, 150, 408, 0, 0);
    	   spawnCar(3,  false, 410, 408, 0, 0);
    	   spawnCar(3,  false, 210, 590, 0, 0);
    	   spawnCar(3,  false, 400, 590, 0, 0);
    	   spawnCar(3,  false, 590, 590, 0, 0);
   		   difficulty = 2;
		   break;
    	   
       case 11:
    	   spawnCar(carType, false, 320, 320, 80, 140, 0, false, true, true);
    	   spawnCar(12,  false, 82, 46, 88, 159, 90);
    	   spawnCar(12, true, 241, 46, 88, 159, 90);
    	   spawnCar(12,  true, 400, 46, 88, 159, 90);
    	   spawnCar(12, false, 559, 46, 88, 159, 90);
    	   spawnCar(12,  false, 82, 594, 88, 159, 90);
    	   spawnCar(12,  true, 241, 594, 88, 159, 90);
    	   spawnCar(12,  true, 400, 594, 88, 159, 90);
    	   spawnCar(12, false, 559, 594, 88, 159, 90);
    	   spawnCar(12,  true, 46, 240, 88, 159);
    	   spawnCar(12, true, 46, 399, 88, 159);
    	   spawnCar(12, true, 594, 240, 88, 159);
    	   spawnCar(12,  true, 594, 399, 88, 159);
   		   difficulty = 2;
		   break;
    	   
       case 12:
    	   spawnCar(carType, false, 300, 586, 90, 180, 90, false, true, true);
    	   spawnCar(12, true, 220, 250, 90, 180, 90, true, false);
    	   spawnCar(12, true, 300, 586, 90, 180, 90, true, false);
    	   spawnCar(3,  false, 155, 155, 0, 0);
    	   spawnCar(3,  false, 265, 155, 0, 0);
    	   spawnCar(3,  false, 375, 155, 0, 0);
    	   spawnCar(3,  false, 485, 155, 0, 0);
    	   spawnCar(3,  false, 485, 265, 0, 0);
    	   spawnCar(3,  false, 485, 375, 0, 0);
    	   spawnCar(3,  false, 485, 485, 0, 0);
    	   spawnCar(3,  false, 375, 485, 0, 0);
    	   spawnCar(3,  false, 265, 485, 0, 0);
    	   spawnCar(3,  false, 155, 485, 0, 0);
    	   spawnCar(3,  false, 45, 485, 0, 0);
   		   difficulty = 2;
		   break;
    	   
       case 13:
    	   spawnCar(carType, false, 270, 320, 90, 160, 0, false, true, true);
    	   spawnCar(12,  false, 50, 150, 90, 160);
    	   spawnCar(12, true, 210, 150, 90, 160);
    	   spawnCar(12,  true, 300, 150, 90, 160);
    	   spawnCar(12, true, 390, 150, 90, 160);
    	   spawnCar(12,  true, 560, 150, 90, 160);
    	   spawnCar(12,  true, 80, 500, 90, 160, 90);
    	   spawnCar(12,  true, 300, 500, 90, 160, 90);
    	   spawnCar(12,  false, 80, 590, 90, 160, 90);
    	   spawnCar(12,  false, 300, 590, 90, 160, 90);
    	   spawnCar(12,  true, 500, 550, 90, 160);
    	   spawnCar(12,  true, 590, 550, 90, 160);
    	   spawnCar(3,  false, 130, 180, 0, 0);
    	   spawnCar(3,  false, 300, 34, 0, 0);
    	   spawnCar(3,  false, 470, 180, 0, 0);
    	   spawnCar(3,  false, 90, 340, 0, 0);
    	   spawnCar(3,  false, 360, 340, 0, 0);
    	   spawnCar(3,  false, 600, 340, 0, 0);
    	   spawnCar(3,  false, 418, 506, 0, 0);
   		   difficulty = 2;
		   break;
    	   
       case 14:
    	   spawnCar(carType, false, 570, 320, 90, 160, 0, false, true, true);
    	   spawnCar(12,  true, 164, 47, 90, 168, 90);
    	   spawnCar(12, true, 412, 47, 90, 168, 90);
    	   spawnCar(12,  false, 80, 236, 90, 160, 90);
    	   spawnCar(12,  true, 240, 236, 90, 160, 90);
    	   spawnCar(12,  false, 400, 236, 90, 160, 90);
    	   spawnCar(12,  true, 80, 404, 90, 160, 90);
    	   spawnCar(12,  true, 240, 404, 90, 160, 90);
    	   spawnCar(12,  false, 400, 404, 90, 160, 90);
    	   spawnCar(12,  true, 164, 593, 90, 168, 90);
    	   spawnCar(12,  true, 412, 593, 90, 168, 90);
    	   spawnCar(3,  false, 40, 60, 0, 0);
    	   spawnCar(3,  false, 288, 60, 0, 0);
    	   spawnCar(3,  false, 536, 60, 0, 0);
    	   spawnCar(3,  false, 70, 320, 0, 0);
    	   spawnCar(3,  false, 200, 320, 0, 0);
    	   spawnCar(3,  false, 330, 320, 0, 0);
    	   spawnCar(3,  false, 460, 320, 0, 0);
    	   spawnCar(3,  false, 40, 580, 0, 0);
    	   spawnCar(3,  false, 288, 580, 0, 0);
    	   spawnCar(3,  false, 536, 580, 0, 0);
   		   difficulty = 3;
		   break;
    	   
       case 15:
    	   spawnCar(carType, false, 320, 320, 91, 160, 0, false, true, true);
    	   spawnCar(12,  false, 47, 82, 91, 160);
    	   spawnCar(12, true, 138, 82, 91, 160);
    	   spawnCar(12,  true, 229, 82, 91, 160);
    	   spawnCar(12, false, 320, 82, 91, 160);
    	   spawnCar(12,  true, 411, 82, 91, 160);
    	   spawnCar(12,  true, 502, 82, 91, 160);
    	   spawnCar(12,  false, 593, 82, 91, 160);
    	   spawnCar(12,  false, 47, 320, 91, 160);
    	   spawnCar(12, true, 138, 320, 91, 160);
    	   spawnCar(12,  false, 229, 320, 91, 160);
    	   spawnCar(12,  false, 320, 320, 91, 160, 0, true, false, false);
    	   spawnCar(12,  false, 411, 320, 91, 160);
    	   spawnCar(12,  true, 502, 320, 91, 160);
    	   spawnCar(12,  false, 593, 320, 91, 160);
    	   spawnCar(12,  false, 47, 558, 91, 160);
    	   spawnCar(12,  true, 138, 558, 91, 160);
    	   spawnCar(12,  true, 229, 558, 91, 160);
    	   spawnCar(12,  false, 320, 558, 91, 160);
    	   spawnCar(12,  true, 411, 558, 91, 160);
    	   spawnCar(12,  true, 502, 558, 91, 160);
    	   spawnCar(12,  false, 593, 558, 91, 160);
   		   difficulty = 4;
		   break;
    	   
       case 16: 
    	   spawnCar(carType, false, 320, 560, 84, 164, 90, false, true, true);
    	   spawnCar(12, true, 44, 238, 84, 164);
    	   spawnCar(12, true, 128, 238, 84, 164);
    	   spawnCar(12, true, 278, 238, 84, 164);		
    	   spawnCar(12, true, 362, 238, 84, 164);
    	   spawnCar(12, false, 512, 238, 84, 164);
    	   spawnCar(12, true, 44, 402, 84, 164);
    	   spawnCar(12, true, 128, 402, 84, 164);
    	   spawnCar(12, true, 278, 402, 84, 164);
    	   spawnCar(12, true, 362, 402, 84, 164);
    	   spawnCar(12, false, 512, 402, 84, 164);
    	   spawnCar(3,  false, 203, 190, 0, 0);
    	   spawnCar(3, false, 437, 190, 0, 0);
    	   spawnCar(3,  false, 203, 320, 0, 0);
    	   spawnCar(3,  false, 437, 320, 0, 0);
    	   spawnCar(3, false, 203, 450, 0, 0);
    	   spawnCar(3,  false, 437, 450, 0, 0);
   		   difficulty = 3;
		   break;
    	   
       case 17:
    	   spawnCar(carType, false, 320, 320, 106, 186, 0, false, true, true);
    	   spawnCar(12, true, 50, 84, 90, 158);
    	   spawnCar(12, true, 50, 242, 90, 158);
    	   spawnCar(12, true, 50, 400, 90, 158);		
    	   spawnCar(12, true, 50, 558, 90, 158);
    	   spawnCar(12, true, 480, 50, 90, 160, 90);
    	   spawnCar(12, true, 480, 140, 90, 160, 90);
    	   spawnCar(12, true, 480, 230, 90, 160, 90);
    	   spawnCar(12, true, 480, 320, 90, 160, 90);
    	   spawnCar(12, true, 480, 410, 90, 160, 90);
    	   spawnCar(12, true, 480, 500, 90, 160, 90);
    	   spawnCar(12, true, 480, 590, 90, 160, 90);
    	   spawnCar(3,  false, 240, 90, 0, 0);
    	   spawnCar(3, false, 240, 320, 0, 0);
    	   spawnCar(3,  false, 240, 550, 0, 0);
    	   spawnCar(3,  false, 600, 100, 0, 0);
    	   spawnCar(3, false, 600, 320, 0, 0);
    	   spawnCar(3,  false, 600, 540, 0, 0);
   		   difficulty = 4;
		   break;
    	   
       case 18:
    	   spawnCar(carType, false, 602, 320, 80, 160, 0, false, true, true);
    	   spawnCar(12, true, 90, 90, 80, 160, 150);
    	   spawnCar(12, true, 270, 90, 80, 160, 150);
    	   spawnCar(12, false, 450, 90, 80, 160, 150);		
    	   spawnCar(12, true, 90, 550, 80, 160, 30);
    	   spawnCar(12, true, 270, 550, 80, 160, 30);
    	   spawnCar(12, false, 450, 550, 80, 160, 30);
    	   spawnCar(12, true, 158, 320, 80, 164, 90);
    	   spawnCar(12, true, 402, 320, 80, 164, 90);
    	   spawnCar(3,  false, 186, 100, 0, 0, 150);
    	   spawnCar(3, false, 366, 100, 0, 0, 150);
    	   spawnCar(3,  false, 546, 100, 0, 0, 150);
    	   spawnCar(3,  false, 36, 320, 0, 0);
    	   spawnCar(3, false, 280, 320, 0, 0);
    	   spawnCar(3,  false, 524, 320, 0, 0);
    	   spawnCar(3,  false, 186, 540, 0, 0, 30);
    	   spawnCar(3, false, 366, 540, 0, 0, 30);
    	   spawnCar(3,  false, 546, 540, 0, 0, 30);
    	   // Width grows to 660 while height stays 640, leaving room around the player's start at
    	   // x 602.
    	   worldWidth = 660;
   		   difficulty = 4;
		   break;
    	   
       case 19:
    	   spawnCar(carType, false, 340, 320, 90, 160, 90, false, true, true);
    	   spawnCar(12, true, 44, 83, 84, 158);
    	   spawnCar(12, true, 44, 241, 84, 158);
    	   spawnCar(12, true, 44, 399, 84, 158);		
    	   spawnCar(12, true, 44, 557, 84, 158);
    	   spawnCar(12, true, 636, 83, 84, 158);
    	   spawnCar(12, true, 636, 241, 84, 158);
    	   spawnCar(12, true, 636, 399, 84, 158);
    	   spawnCar(12, true, 636, 557, 84, 158);
    	   spawnCar(12, true, 261, 44, 84, 158, 90);
    	   spawnCar(12, true, 419, 44, 84, 158, 90);
    	   spawnCar(12, true, 261, 128, 84, 158, 90);
    	   spawnCar(12, true, 419, 128, 84, 158, 90);
    	   spawnCar(12, false, 261, 212, 84, 158, 90);
    	   spawnCar(12, false, 419, 212, 84, 158, 90);
    	   spawnCar(12, false, 261, 428, 84, 158, 90);
    	   spawnCar(12, false, 419, 428, 84, 158, 90);
    	   spawnCar(12, true, 261, 512, 84, 158, 90);
    	   spawnCar(12, true, 419, 512, 84, 158, 90);
    	   spawnCar(12, true, 261, 596, 84, 158, 90);
    	   spawnCar(12, true, 419, 596, 84, 158, 90);
    	   worldWidth = 680;
   		   difficulty = 4;
		   break;
    	   
       case 20: 
    	   spawnCar(carType, false, 60, 540, 78, 158, 0, false, true, true);
    	   spawnCar(12, true, 60, 540, 78, 158, 0, true, false);
    	   spawnCar(12, true, 520, 44, 78, 158, 90);
    	   // Type-2 cars are below 3, so the final loop calls step on them as well as on the
    	   // player.
    	   spawnCar(2,  false, 170, 220, 78, 158);
    	   spawnCar(2, false, 170, 378, 78, 158);
    	   spawnCar(2,  false, 170, 536, 78, 158);
    	   spawnCar(2,  false, 390, 87, 78, 158);
    	   spawnCar(2, false, 390, 245, 78, 158);
    	   spawnCar(2,  false, 390, 403, 78, 158);
    	   spawnCar(3,  false, 472, 130, 0, 0);
    	   spawnCar(3, false, 390, 604, 0, 0);
    	   spawnCar(3,  false, 594, 410, 0, 0);
    	   // At x 800 this piece lies beyond the default 640 width but inside the 960 set below.
    	   spawnCar(5,  false, 800, 320, 0, 0, 90);
		   difficulty = 2;
		   worldWidth = 960;
		   break;
    	   
       case 21:
    	   spawnCar(carType, false, 81, 381, 78, 159, 90, false, true, true);
    	   spawnCar(12, true, 81, 41, 78, 159, 90);
    	   spawnCar(12, true, 240, 41, 78, 159, 90);
    	   spawnCar(12, true, 399, 41, 78, 159, 90);		
    	   spawnCar(12, true, 558, 41, 78, 159, 90);
    	   spawnCar(12, true, 81, 211, 78, 159, 90);
    	   spawnCar(12, true, 240, 211, 78, 159, 90);
    	   spawnCar(12, false, 399, 211, 78, 159, 90);
    	   // A type-0 car sits in the row of type-12 cars; like any type below 3 it is stepped by
    	   // the final loop.
    	   spawnCar(0,  false, 240, 381, 78, 159, 90);
    	   spawnCar(12, true, 399, 381, 78, 159, 90);
    	   spawnCar(12, true, 558, 381, 78, 159, 90);
    	   spawnCar(12, true, 81, 551, 78, 159, 90);
    	   spawnCar(12, true, 240, 551, 78, 159, 90);
    	   spawnCar(12, true, 399, 551, 78, 159, 90);		
    	   spawnCar(12, true, 558, 551, 78, 159, 90);
    	   worldHeight = 592;
		   difficulty = 3;
		   break;
    	   
       case 22: 
    	   spawnCar(carType, false, 430, 594, 76, 156, 270, false, true, true);
    	   spawnCar(12, false, 40, 94, 76, 156);
    	   spawnCar(12, false, 190, 94, 76, 156);
    	   spawnCar(12, false, 266, 94, 76, 156);		
    	   spawnCar(12, false, 416, 94, 76, 156);
    	   spawnCar(12, false, 492, 94, 76, 156);
    	   spawnCar(12, true, 642, 94, 76, 156);
    	   spawnCar(12, false, 192, 392, 76, 156);
    	   spawnCar(12, false, 268, 392, 76, 156);
    	   spawnCar(12, false, 416, 392, 76, 156);
    	   spawnCar(12, false, 492, 392, 76, 156);
    	   spawnCar(12, false, 642, 392, 76, 156);
    	   spawnCar(12, true, 600, 594, 76, 156, 90);
    	   spawnCar(3,  false, 115, 148, 0, 0);
    	   spawnCar(3, false, 341, 148, 0, 0);
    	   spawnCar(3,  false, 567, 148, 0, 0);
    	   spawnCar(3,  false, 115, 338, 0, 0);
    	   spawnCar(3, false, 341, 338, 0, 0);
    	   spawnCar(3,  false, 567, 338, 0, 0);
    	   spawnCar(3,  false, 120, 486, 0, 0);
    	   spawnCar(3,  false, 240, 510, 0, 0);
    	   spawnCar(3,  false, 430, 510, 0, 0);
    	   spawnCar(3,  false, 620, 510, 0, 0);
    	   worldWidth = 682;
		   difficulty = 2;
		   break;
    	   
       case 23: 
    	   spawnCar(carType, false, 320, 268, 76, 156, 90, false, true, true);
    	   spawnCar(12, false, 80, 40, 76, 156, 90);
    	   spawnCar(12, true, 80, 116, 76, 156, 90);
    	   spawnCar(12, true, 80, 192, 76, 156, 90);
    	   spawnCar(12, true, 80, 268, 76, 156, 90);
    	   spawnCar(12, true, 80, 344, 76, 156, 90);
    	   spawnCar(12, true, 80, 420, 76, 156, 90);
    	   spawnCar(12, false, 80, 496, 76, 156, 90);
    	   spawnCar(12, false, 320, 116, 76, 156, 90);
    	   spawnCar(12, true, 320, 192, 76, 156, 90);
    	   spawnCar(12, true, 320, 268, 76, 156, 90, true, false, false);
    	   spawnCar(12, true, 320, 344, 76, 156, 90);
    	   spawnCar(12, false, 320, 420, 76, 156, 90);
    	   spawnCar(12, false, 560, 40, 76, 156, 90);
    	   spawnCar(12, true, 560, 116, 76, 156, 90);
    	   spawnCar(12, true, 560, 192, 76, 156, 90);
    	   spawnCar(12, true, 560, 268, 76, 156, 90);
    	   spawnCar(12, true, 560, 344, 76, 156, 90);
    	   spawnCar(12, true, 560, 420, 76, 156, 90);
    	   spawnCar(12, false, 560, 496, 76, 156, 90);
    	   worldHeight = 536;
   		   difficulty = 4;
		   break;
    	   
       case 24: 
    	   spawnCar(carType, false, 344, 280, 76, 156, 0, false, true, true);
    	   spawnCar(12, true, 40, 80, 76, 156);
    	   spawnCar(12, true, 116, 80, 76, 156);
    	   spawnCar(12, true, 192, 80, 76, 156);		
    	   spawnCar(12, true, 268, 80, 76, 156);
    	   spawnCar(12, true, 344, 80, 76, 156);
    	   spawnCar(12, true, 420, 80, 76, 156);
    	   spawnCar(12, true, 496, 80, 76, 156);
    	   spawnCar(12, true, 572, 80, 76, 156);
    	   spawnCar(12, true, 648, 80, 76, 156);
    	   spawnCar(12, true, 40, 480, 76, 156);
    	   spawnCar(12, true, 116, 480, 76, 156);
    	   spawnCar(12, true, 192, 480, 76, 156);
    	   spawnCar(12, true, 268, 480, 76, 156);		
    	   spawnCar(12, true, 344, 480, 76, 156);
    	   spawnCar(12, true, 420, 480, 76, 156);
    	   spawnCar(12, true, 496, 480, 76, 156);
    	   spawnCar(12, true, 572, 480, 76, 156);
    	   spawnCar(12, true, 648, 480, 76, 156);
   	       spawnCar(3,  false, 74, 280, 0, 0);
    	   spawnCar(3, false, 254, 280, 0, 0);
    	   spawnCar(3,  false, 434, 280, 0, 0);
    	   spawnCar(3,  false, 614, 280, 0, 0);
    	   worldWidth = 688;
    	   worldHeight = 560;
   		   difficulty = 4;
		   break;
    	   
       case 25: 
    	   spawnCar(carType, false, 770, 500, 76, 156, 0, false, true, true);
    	   spawnCar(12, true, 254, 138, 76, 156, 90);
    	   spawnCar(12, true, 410, 138, 76, 156, 90);
    	   spawnCar(12, true, 566, 138, 76, 156, 90);		
    	   spawnCar(12, true, 138, 250, 76, 156);
    	   spawnCar(12, true, 138, 406, 76, 156);
    	   spawnCar(12, true, 682, 250, 76, 156);
    	   spawnCar(12, true, 682, 406, 76, 156);
    	   spawnCar(12, true, 254, 518, 76, 156, 90);
    	   spawnCar(12, true, 410, 518, 76, 156, 90);
    	   spawnCar(12, true, 566, 518, 76, 156, 90);
    	   spawnCar(3,  false, 138, 136, 0, 0);
    	   spawnCar(3, false, 682, 136, 0, 0);
    	   spawnCar(3,  false, 138, 520, 0, 0);
    	   spawnCar(3,  false, 682, 520, 0, 0);
    	   spawnCar(4, false, 410, 328, 0, 0, 90);
    	   worldWidth = 820;
    	   worldHeight = 656;
   		   difficulty = 4;
		   break;
    	   
       case 26: 
    	   spawnCar(carType, false, 320, 540, 74, 154, 0, false, true, true);
    	   spawnCar(12, true, 320, 100, 74, 154, 0);
    	   spawnCar(12, true, 320, 540, 74, 154, 0, true, false, false);
    	   spawnCar(12, true, 100, 320, 74, 154, 90);
    	   spawnCar(12, true, 540, 320, 74, 154, 90);
    	   spawnCar(12, true, 130, 210, 74, 154, 120);		
    	   spawnCar(12, true, 210, 130, 74, 154, 150);
    	   spawnCar(12, true, 430, 130, 74, 154, 30);
    	   spawnCar(12, true, 510, 210, 74, 154, 60);
    	   spawnCar(12, true, 210, 510, 74, 154, 30);
    	   spawnCar(12, true, 130, 430, 74, 154, 60);
    	   spawnCar(12, true, 510, 430, 74, 154, 120);
    	   spawnCar(12, true, 430, 510, 74, 154, 150);
    	   spawnCar(3,  false, 320, 320, 0, 0);
   		   difficulty = 4;
		   break;
    	   
       case 27: 
    	   spawnCar(carType, false, 610, 320, 76, 156, 0, false, true, true);
    	   spawnCar(12, true, 84, 40, 76, 164, 90);
    	   spawnCar(12, true, 330, 40, 76, 162, 90);
    	   spawnCar(12, true, 576, 40, 76, 164, 90);		
    	   spawnCar(12, true, 84, 600, 76, 164, 90);
    	   spawnCar(12, true, 330, 600, 76, 162, 90);
    	   spawnCar(12, true, 576, 600, 76, 164, 90);
    	   spawnCar(12, false, 140, 242, 76, 156);
    	   spawnCar(12, true, 216, 242, 76, 156);
    	   spawnCar(12, true, 292, 242, 76, 156);
    	   spawnCar(12, true, 368, 242, 76, 156);
    	   spawnCar(12, true, 444, 242, 76, 156);
    	   spawnCar(12, false, 520, 242, 76, 156);
    	   spawnCar(12, false, 140, 398, 76, 156);
    	   spawnCar(12, true, 216, 398, 76, 156);
    	   spawnCar(12, true, 292, 398, 76, 156);
    	   spawnCar(12, true, 368, 398, 76, 156);
    	   spawnCar(12, true, 444, 398, 76, 156);
    	   spawnCar(12, false, 520, 398, 76, 156);
    	   spawnCar(3,  false, 208, 40, 0, 0);
    	   spawnCar(3, false, 452, 40, 0, 0);
    	   spawnCar(3,  false, 208, 600, 0, 0);
    	   spawnCar(3,  false, 452, 600, 0, 0);
    	   worldWidth = 660;
   		   difficulty = 4;
		   break;
    	   
       case 28: 
    	   spawnCar(carType, false, 590, 390, 74, 154, 0, false, true, true);
    	   spawnCar(12, true, 50, 90, 76, 156);
    	   spawnCar(12, true, 590, 390, 76, 156, 0, true, false, false);
    	   spawnCar(3,  false, 140, 60, 0, 0);
    	   spawnCar(3, false, 140, 150, 0, 0);
    	   spawnCar(3,  false, 140, 240, 0, 0);		
    	   spawnCar(3,  false, 140, 330, 0, 0);
    	   spawnCar(3,  false, 230, 330, 0, 0);
    	   spawnCar(3,  false, 320, 330, 0, 0);
    	   spawnCar(3,  false, 320, 150, 0, 0);
    	   spawnCar(3,  false, 410, 150, 0, 0);
    	   spawnCar(3,  false, 500, 150, 0, 0);
    	   spawnCar(3,  false, 500, 240, 0, 0);
    	   spawnCar(3,  false, 500, 330, 0, 0);
    	   spawnCar(3,  false, 500, 420, 0, 0);
    	   worldWidth = 640;
    	   worldHeight = 480;
		   difficulty = 2;
		   break;
    	   
       case 29: 
    	   spawnCar(carType, false, 320, 230, 74, 154, 0, false, true, true);
    	   spawnCar(12, true, 40, 230, 76, 156);
    	   spawnCar(12, true, 600, 230, 76, 156);
    	   spawnCar(3,  false, 40, 110, 0, 0);
    	   spawnCar(3, false, 130, 110, 0, 0);
    	   spawnCar(3,  false, 220, 110, 0, 0);		
    	   spawnCar(3,  false, 420, 110, 0, 0);
    	   spawnCar(3,  false, 510, 110, 0, 0);
    	   spawnCar(3,  false, 600, 110, 0, 0);
    	   spawnCar(3,  false, 40, 350, 0, 0);
    	   spawnCar(3,  false, 130, 350, 0, 0);
    	   spawnCar(3,  false, 220, 350, 0, 0);
    	   spawnCar(3,  false, 420, 350, 0, 0);
    	   spawnCar(3,  false, 510, 350, 0, 0);
    	   spawnCar(3,  false, 600, 350, 0, 0);
    	   worldWidth = 640;
    	   worldHeight = 460;
		   difficulty = 2;
		   break;
    	   
       case 30: 
    	   spawnCar(carType, false, 315, 261, 74, 154, 90, false, true, true);
    	   spawnCar(12, true, 79, 39, 74, 154, 90);
    	   spawnCar(12, true, 79, 113, 74, 154, 90);
    	   spawnCar(12, true, 79, 187, 74, 154, 90);		
    	   spawnCar(12, false, 79, 261, 74, 154, 90);
    	   spawnCar(12, true, 79, 335, 74, 154, 90);
    	   spawnCar(12, true, 79, 409, 74, 154, 90);
    	   spawnCar(12, true, 79, 483, 74, 154, 90);
    	   spawnCar(12, true, 315, 39, 74, 154, 90);
    	   spawnCar(12, true, 315, 113, 74, 154, 90);
    	   spawnCar(12, false, 315, 187, 74, 154, 90);
    	   spawnCar(12, false, 315, 261, 74, 154, 90, true, false, false);
    	   spawnCar(12, false, 315, 335, 74, 154, 90);
    	   spawnCar(12, true, 315, 409, 74, 154, 90);
    	   spawnCar(12, true, 315, 483, 74, 154, 90);
    	   spawnCar(12, false, 551, 39, 74, 154, 90);
    	   spawnCar(12, true, 551, 113, 74, 154, 90);
    	   spawnCar(12, true, 551, 187, 74, 154, 90);
    	   spawnCar(12, false, 551, 261, 74, 154, 90);
    	   spawnCar(12, true, 551, 335, 74, 154, 90);
    	   spawnCar(12, true, 551, 409, 74, 154, 90);
    	   spawnCar(12, false, 551, 483, 74, 154, 90);
    	   worldWidth = 630;
    	   worldHeight = 522;
   		   difficulty = 4;
		   break;
    	   
       case 31: 
    	   spawnCar(carType, false, 160, 480, 72, 152, 90, false, true, true);
    	   spawnCar(12, true, 38, 188, 72, 152);
    	   spawnCar(12, true, 110, 188, 72, 152);
    	   spawnCar(12, true, 182, 188, 72, 152);		
    	   spawnCar(12, true, 442, 188, 72, 152);
    	   spawnCar(12, true, 514, 188, 72, 152);
    	   spawnCar(12, true, 586, 188, 72, 152);
    	   spawnCar(12, true, 38, 340, 72, 152);
    	   spawnCar(12, true, 110, 340, 72, 152);
    	   spawnCar(12, true, 182, 340, 72, 152);
    	   spawnCar(12, true, 442, 340, 72, 152);
    	   spawnCar(12, true, 514, 340, 72, 152);
    	   spawnCar(12, true, 586, 340, 72, 152);
    	   spawnCar(3,  false, 256, 144, 0, 0);
    	   spawnCar(3, false, 368, 264, 0, 0);
    	   spawnCar(3,  false, 256, 384, 0, 0);
    	   worldWidth = 624;
    	   worldHeight = 528;
   		   difficulty = 4;
		   break;
    	   
       case 32: 
    	   spawnCar(carType, false, 590, 320, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 98, 86, 72, 152, 30);
    	   spawnCar(12, true, 272, 86, 72, 152, 30);
    	   spawnCar(12, false, 446, 86, 72, 152, 30);		
    	   spawnCar(12, true, 98, 534, 72, 152, 150);
    	   spawnCar(12, true, 272, 534, 72, 152, 150);
    	   spawnCar(12, false, 446, 534, 72, 152, 150);
    	   spawnCar(12, true, 156, 310, 72, 158, 90);
    	   spawnCar(12, true, 396, 310, 72, 158, 90);
    	   spawnCar(3,  false, 168, 115, 0, 0);
    	   spawnCar(3, false, 342, 115, 0, 0);
    	   spawnCar(3,  false, 516, 115, 0, 0);
    	   spawnCar(3,  false, 36, 310, 0, 0);
    	   spawnCar(3, false, 276, 310, 0, 0);
    	   spawnCar(3,  false, 516, 310, 0, 0);
    	   spawnCar(3,  false, 168, 505, 0, 0);
    	   spawnCar(3,  false, 342, 505, 0, 0);
    	   spawnCar(3,  false, 516, 505, 0, 0);
    	   worldHeight = 620;
   		   difficulty = 4;
		   break;
    	   
       case 33: 
    	   // The player's start at y 700 fits inside the 800 height set for this case.
    	   spawnCar(carType, false, 444, 700, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 84, 124, 72, 152, 90);
    	   spawnCar(12, false, 236, 124, 72, 152, 90);
    	   spawnCar(12, false, 652, 124, 72, 152, 90);		
    	   spawnCar(12, true, 804, 124, 72, 152, 90);
    	   spawnCar(12, true, 84, 676, 72, 152, 90);
    	   spawnCar(12, false, 236, 676, 72, 152, 90);
    	   spawnCar(12, false, 652, 676, 72, 152, 90);
    	   spawnCar(12, true, 804, 676, 72, 152, 90);
    	   spawnCar(12, false, 367, 248, 72, 152, 0);
    	   spawnCar(12, true, 367, 400, 72, 152, 0);
    	   spawnCar(12, false, 367, 552, 72, 152, 0);
    	   spawnCar(12, false, 525, 248, 72, 152, 0);
    	   spawnCar(12, true, 525, 400, 72, 152, 0);
    	   spawnCar(12, false, 525, 552, 72, 152, 0);
    	   spawnCar(10,  false, 140, 396, 0, 0, 0);
    	   spawnCar(10, false, 698, 396, 0, 0, 0);
    	   worldWidth = 888;
    	   worldHeight = 800;
   		   difficulty = 4;
		   break;
    	   
       case 34: 
    	   // Spawns reach y 838, within the 1060 height set below.
    	   spawnCar(carType, false, 660, 800, 72, 152, 0, false, true, true);
    	   spawnCar(12, false, 132, 226, 72, 152, 0);
    	   spawnCar(12, true, 132, 378, 72, 152, 0);
    	   spawnCar(12, true, 132, 530, 72, 152, 0);		
    	   spawnCar(12, true, 132, 682, 72, 152, 0);
    	   spawnCar(12, false, 132, 834, 72, 152, 0);
    	   spawnCar(12, false, 1170, 226, 72, 152, 0);
    	   spawnCar(12, true, 1170, 378, 72, 152, 0);
    	   spawnCar(12, true, 1170, 530, 72, 152, 0);
    	   spawnCar(12, true, 1170, 682, 72, 152, 0);
    	   spawnCar(12, false, 1170, 834, 72, 152, 0);
    	   spawnCar(12, true, 548, 534, 72, 152, 0);
    	   spawnCar(12, true, 548, 686, 72, 152, 0);
    	   spawnCar(12, false, 548, 838, 72, 152, 0);
    	   spawnCar(12, true, 752, 534, 72, 152, 0);
    	   spawnCar(12, true, 752, 686, 72, 152, 0);
    	   spawnCar(12, false, 752, 838, 72, 152, 0);
    	   spawnCar(10,  false, 418, 262, 0, 0, 90);
    	   spawnCar(10, false, 894, 262, 0, 0, 90);
    	   spawnCar(11, false, 316, 690, 0, 0, 0);
    	   spawnCar(11, false, 934, 690, 0, 0, 0);
    	   worldWidth = 1302;
    	   worldHeight = 1060;
   		   difficulty = 4;
		   break;
    	   
       case 35: 
    	   spawnCar(carType, false, 600, 450, 72, 152, 90, false, true, true);
    	   spawnCar(12, true, 514, 88, 72, 152, 0);
    	   spawnCar(12, false, 514, 240, 72, 152, 0);
    	   spawnCar(12, true, 674, 88, 72, 152, 0);		
    	   spawnCar(12, false, 674, 240, 72, 152, 0);
    	   spawnCar(12, false, 524, 658, 72, 152, 0);
    	   spawnCar(12, true, 524, 810, 72, 152, 0);
    	   spawnCar(12, false, 684, 658, 72, 152, 0);
    	   spawnCar(12, true, 684, 810, 72, 152, 0);
    	   spawnCar(12, true, 88, 366, 72, 152, 90);
    	   spawnCar(12, true, 240, 366, 72, 152, 90);
    	   spawnCar(12, false, 392, 366, 72, 152, 90);
    	   spawnCar(12, true, 88, 526, 72, 152, 90);
    	   spawnCar(12, true, 240, 526, 72, 152, 90);
    	   spawnCar(12, false, 392, 526, 72, 152, 90);
    	   spawnCar(12, false, 808, 375, 72, 152, 90);
    	   spawnCar(12, true, 960, 375, 72, 152, 90);
    	   spawnCar(12, true, 1112, 375, 72, 152, 90);
    	   spawnCar(12, false, 808, 535, 72, 152, 90);
    	   spawnCar(12, true, 960, 535, 72, 152, 90);
    	   spawnCar(12, true, 1112, 535, 72, 152, 90);
   	       spawnCar(10,  false, 244, 138, 0, 0, 90);
    	   spawnCar(11, false, 960, 140, 0, 0, 90);
    	   spawnCar(11, false, 250, 706, 0, 0, 90);
    	   spawnCar(10, false, 964, 714, 0, 0, 90);
    	   worldWidth = 1200;
    	   worldHeight = 906;
   		   difficulty = 4;
		   break;
    	   
       case 36: 
    	   spawnCar(carType, false, 285, 620, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 764, 78, 72, 152, 0);
    	   spawnCar(12, true, 836, 78, 72, 152, 0);
    	   spawnCar(12, true, 764, 1162, 72, 152, 0);		
    	   spawnCar(12, true, 836, 1162, 72, 152, 0);
    	   spawnCar(8,  false, 180, 180, 0, 0, 0);
    	   spawnCar(8, false, 539, 180, 0, 0, 0);
    	   spawnCar(8, false, 1060, 180, 0, 0, 0);
    	   spawnCar(9, false, 110, 620, 0, 0, 0);
    	   spawnCar(9, false, 459, 620, 0, 0, 0);
    	   spawnCar(9, false, 682, 620, 0, 0, 0);
    	   spawnCar(9, false, 905, 620, 0, 0, 0);
    	   spawnCar(9, false, 1128, 620, 0, 0, 0);
    	   spawnCar(8,  false, 180, 1060, 0, 0, 0);
    	   spawnCar(8, false, 539, 1060, 0, 0, 0);
    	   spawnCar(8, false, 1060, 1060, 0, 0, 0);
    	   worldWidth = 1240;
    	   worldHeight = 1240;
   		   difficulty = 3;
		   break;
    	   
       case 37: 
    	   spawnCar(carType, false, 440, 372, 72, 152, 90, false, true, true);
    	   spawnCar(12, true, 276, 84, 72, 152, 0);
    	   spawnCar(12, true, 604, 84, 72, 152, 0);
    	   spawnCar(12, true, 276, 660, 72, 152, 0);		
    	   spawnCar(12, true, 604, 660, 72, 152, 0);
    	   spawnCar(12, true, 84, 372, 72, 152, 90);
    	   spawnCar(12, true, 796, 372, 72, 152, 90);
    	   spawnCar(9,  false, 112, 166, 0, 0, 0);
    	   spawnCar(9, false, 440, 166, 0, 0, 0);
    	   spawnCar(9, false, 768, 166, 0, 0, 0);
    	   spawnCar(9, false, 112, 580, 0, 0, 0);
    	   spawnCar(9, false, 440, 580, 0, 0, 0);
    	   spawnCar(9, false, 768, 580, 0, 0, 0);
    	   worldWidth = 880;
    	   worldHeight = 744;
   		   difficulty = 4;
		   break;
    	   
       case 38: 
    	   spawnCar(carType, false, 848, 700, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 44, 90, 72, 152, 0);
    	   spawnCar(12, true, 848, 700, 72, 152, 0, true, false, false);
    	   spawnCar(9, false, 210, 180, 0, 0, 0);		
    	   spawnCar(9, false, 210, 520, 0, 0, 0);
    	   spawnCar(8, false, 610, 270, 0, 0, 0);
    	   spawnCar(8, false, 610, 630, 0, 0, 0);
    	   worldWidth = 900;
    	   worldHeight = 800;
		   difficulty = 2;
		   break;
    	   
       case 39: 
    	   spawnCar(carType, false, 700, 600, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 550, 160, 72, 152, 0);
    	   spawnCar(12, true, 550, 312, 72, 152, 0);
    	   spawnCar(12, true, 850, 160, 72, 152, 0);		
    	   spawnCar(12, true, 850, 312, 72, 152, 0);
    	   spawnCar(12, true, 550, 880, 72, 152, 0);
    	   spawnCar(12, true, 550, 1032, 72, 152, 0);
    	   spawnCar(12, true, 850, 880, 72, 152, 0);
    	   spawnCar(12, true, 850, 1032, 72, 152, 0);
    	   spawnCar(12, true, 180, 380, 72, 152, 90);
    	   spawnCar(12, true, 332, 380, 72, 152, 90);
    	   spawnCar(12, true, 180, 820, 72, 152, 90);
    	   spawnCar(12, true, 332, 820, 72, 152, 90);
    	   spawnCar(12, true, 1080, 380, 72, 152, 90);
    	   spawnCar(12, true, 1232, 380, 72, 152, 90);
    	   spawnCar(12, true, 1080, 820, 72, 152, 90);
    	   spawnCar(12, true, 1232, 820, 72, 152, 90);
    	   spawnCar(9,  false, 700, 240, 0, 0, 0);
    	   spawnCar(9, false, 700, 960, 0, 0, 0);
    	   spawnCar(8,  false, 250, 600, 0, 0, 90);
    	   spawnCar(8, false, 1150, 600, 0, 0, 90);
    	   worldWidth = 1400;
    	   worldHeight = 1200;
  		   difficulty = 4;
		   break;
    	   
       case 40: 
    	   spawnCar(carType, false, 756, 606, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 152, 280, 72, 152, 0);
    	   spawnCar(12, true, 152, 432, 72, 152, 0);
    	   spawnCar(12, true, 152, 780, 72, 152, 0);		
    	   spawnCar(12, true, 152, 932, 72, 152, 0);
    	   spawnCar(12, true, 1360, 280, 72, 152, 0);
    	   spawnCar(12, true, 1360, 432, 72, 152, 0);
    	   spawnCar(12, true, 1360, 780, 72, 152, 0);
    	   spawnCar(12, true, 1360, 932, 72, 152, 0);
    	   spawnCar(12, true, 272, 156, 72, 152, 90);
    	   spawnCar(12, true, 424, 156, 72, 152, 90);
    	   spawnCar(12, true, 576, 156, 72, 152, 90);
    	   spawnCar(12, true, 272, 1056, 72, 152, 90);
    	   spawnCar(12, true, 424, 1056, 72, 152, 90);
    	   spawnCar(12, true, 576, 1056, 72, 152, 90);
    	   spawnCar(12, true, 932, 156, 72, 152, 90);
    	   spawnCar(12, true, 1084, 156, 72, 152, 90);
    	   spawnCar(12, true, 1236, 156, 72, 152, 90);
    	   spawnCar(12, true, 932, 1056, 72, 152, 90);
    	   spawnCar(12, true, 1084, 1056, 72, 152, 90);
    	   spawnCar(12, true, 1236, 1056, 72, 152, 90);
   	       spawnCar(10,  false, 430, 330, 0, 0, 90);
    	   spawnCar(11, false, 1090, 330, 0, 0, 90);
    	   spawnCar(11, false, 430, 830, 0, 0, 90);
    	   spawnCar(10, false, 1090, 830, 0, 0, 90);
    	   worldWidth = 1512;
    	   worldHeight = 1212;
  		   difficulty = 4;
		   break;
    	   
       case 41: 
    	   spawnCar(carType, false, 456, 456, 72, 152, 45, false, true, true);
    	   spawnCar(12, true, 536, 78, 72, 152, 0);
    	   spawnCar(12, true, 380, 834, 72, 152, 0);
    	   spawnCar(12, true, 78, 386, 72, 152, 90);
    	   spawnCar(12, true, 834, 528, 72, 152, 90);
    	   spawnCar(11,  false, 250, 144, 0, 0, 90);
    	   spawnCar(10, false, 722, 236, 0, 0, 0);
    	   spawnCar(10, false, 140, 668, 0, 0, 0);
    	   spawnCar(11, false, 672, 716, 0, 0, 90);
    	   worldWidth = 912;
    	   worldHeight = 912;
 		   difficulty = 4;
		   break;
    	   
       case 42: 
    	   spawnCar(carType, false, 240, 600, 72, 152, 90, false, true, true);
    	   spawnCar(12, false, 392, 78, 72, 152, 0);
    	   spawnCar(12, false, 464, 78, 72, 152, 0);
    	   spawnCar(12, true, 536, 78, 72, 152, 0);
    	   spawnCar(12, true, 608, 78, 72, 152, 0);		
    	   spawnCar(12, true, 680, 78, 72, 152, 0);
    	   spawnCar(12, true, 752, 78, 72, 152, 0);
    	   spawnCar(12, true, 824, 78, 72, 152, 0);
    	   spawnCar(12, false, 896, 78, 72, 152, 0);
    	   spawnCar(12, false, 968, 78, 72, 152, 0);
    	   spawnCar(12, false, 392, 1122, 72, 152, 0);
    	   spawnCar(12, false, 464, 1122, 72, 152, 0);
    	   spawnCar(12, true, 536, 1122, 72, 152, 0);
    	   spawnCar(12, true, 608, 1122, 72, 152, 0);
    	   spawnCar(12, true, 680, 1122, 72, 152, 0);
    	   spawnCar(12, true, 752, 1122, 72, 152, 0);
    	   spawnCar(12, true, 824, 1122, 72, 152, 0);
    	   spawnCar(12, false, 896, 1122, 72, 152, 0);
    	   spawnCar(12, false, 968, 1122, 72, 152, 0);
    	   spawnCar(12, true, 78, 528, 72, 152, 90);
    	   spawnCar(12, true, 78, 600, 72, 152, 90);
    	   spawnCar(12, true, 78, 672, 72, 152, 90);
    	   spawnCar(12, true, 1282, 528, 72, 152, 90);
    	   spawnCar(12, true, 1282, 600, 72, 152, 90);
    	   spawnCar(12, true, 1282, 672, 72, 152, 90);
   	       spawnCar(10,  false, 140, 236, 0, 0, 0);
    	   spawnCar(10, false, 1170, 236, 0, 0, 0);
    	   spawnCar(10, false, 140, 956, 0, 0, 0);
    	   spawnCar(10, false, 1170, 956, 0, 0, 0);
   	       spawnCar(11,  false, 690, 410, 0, 0, 90);
    	   // The same type-11 piece is used at 90 degrees above and 270 here.
    	   spawnCar(11, false, 686, 790, 0, 0, 270);
    	   worldWidth = 1360;
    	   worldHeight = 1200;
  		   difficulty = 4;
		   break;
    	   
       case 43: 
    	   spawnCar(carType, false, 870, 630, 72, 152, 0, false, true, true);
    	   spawnCar(12, true, 410, 100, 72, 152, 0);
    	   spawnCar(12, true, 870, 100, 72, 152, 0);
    	   spawnCar(12, true, 1330, 100, 72, 152, 0);		
    	   spawnCar(12, true, 410, 1160, 72, 152, 0);
    	   spawnCar(12, true, 870, 1160, 72, 152, 0);
    	   spawnCar(12, true, 1330, 1160, 72, 152, 0);
    	   spawnCar(12, true, 100, 405, 72, 152, 90);
    	   spawnCar(12, true, 100, 855, 72, 152, 90);
    	   spawnCar(12, true, 1650, 405, 72, 152, 90);
    	   spawnCar(12, true, 1650, 855, 72, 152, 90);
    	   spawnCar(8, false, 180, 180, 0, 0, 0);
    	   spawnCar(8, false, 640, 180, 0, 0, 0);
    	   spawnCar(8, false, 1100, 180, 0, 0, 0);		
    	   spawnCar(8, false, 1560, 180, 0, 0, 0);
    	   spawnCar(8, false, 180, 630, 0, 0, 0);
    	   spawnCar(8, false, 640, 630, 0, 0, 0);
    	   spawnCar(8, false, 1100, 630, 0, 0, 0);
    	   spawnCar(8, false, 1560, 630, 0, 0, 0);
	       spawnCar(8, false, 180, 1080, 0, 0, 0);
    	   spawnCar(8, false, 640, 1080, 0, 0, 0);
    	   spawnCar(8, false, 1100, 1080, 0, 0, 0);
    	   spawnCar(8, false, 1560, 1080, 0, 0, 0);
    	   worldWidth = 1740;
    	   worldHeight = 1260;
  		   difficulty = 4;
		   break;
    	   
       case 44:
    	   // Largest layout: 36 spawns including the player in a 2100 by 1800 world, inside the
    	   // 50-slot pool; a spawn beyond the pool would return -1, which this method ignores.
    	   spawnCar(carType, false, 800, 650, 72, 152, 90, false, true, true);
    	   spawnCar(12, false, 1040, 220, 72, 152, 90);
    	   spawnCar(12, true, 1192, 220, 72, 152, 90);
    	   spawnCar(12, false, 1344, 220, 72, 152, 90);		
    	   spawnCar(12, false, 210, 720, 72, 152, 90);
    	   spawnCar(12, true, 362, 720, 72, 152, 90);
    	   spawnCar(12, false, 514, 720, 72, 152, 90);
    	   spawnCar(12, false, 210, 792, 72, 152, 90);
    	   spawnCar(12, true, 362, 792, 72, 152, 90);
    	   spawnCar(12, false, 514, 792, 72, 152, 90);
    	   spawnCar(12, false, 800, 1260, 72, 152, 0);
    	   spawnCar(12, true, 800, 1412, 72, 152, 0);
    	   spawnCar(12, false, 800, 1564, 72, 152, 0);
    	   spawnCar(12, false, 872, 1260, 72, 152, 0);
    	   spawnCar(12, true, 872, 1412, 72, 152, 0);
    	   spawnCar(12, false, 872, 1564, 72, 152, 0);
    	   spawnCar(12, false, 1502, 1240, 72, 152, 90);
    	   spawnCar(12, true, 1502, 1312, 72, 152, 90);
    	   spawnCar(12, true, 1502, 1384, 72, 152, 90);
    	   spawnCar(12, true, 1502, 1456, 72, 152, 90);
    	   spawnCar(12, true, 1502, 1528, 72, 152, 90);
    	   spawnCar(12, false, 1502, 1600, 72, 152, 90);
    	   spawnCar(12, false, 1766, 910, 72, 152, 90);
    	   spawnCar(12, true, 1766, 982, 72, 152, 90);
    	   spawnCar(12, false, 1766, 1054, 72, 152, 90);
    	   spawnCar(12, false, 1918, 910, 72, 152, 90);
    	   spawnCar(12, true, 1918, 982, 72, 152, 90);
    	   spawnCar(12, false, 1918, 1054, 72, 152, 90);
    	   spawnCar(4, false, 500, 400, 0, 0, 0);
    	   spawnCar(5, false, 1200, 400, 0, 0, 0);
    	   spawnCar(6, false, 1820, 440, 0, 0, 0);
    	   spawnCar(7, false, 400, 1300, 0, 0, 0);
    	   spawnCar(8, false, 980, 900, 0, 0, 0);
    	   spawnCar(9, false, 1430, 900, 0, 0, 0);
    	   spawnCar(10, false, 1150, 1400, 0, 0, 0);
    	   spawnCar(11, false, 1800, 1450, 0, 0, 0);
    	   worldWidth = 2100;
    	   worldHeight = 1800;
   		   difficulty = 5;
		   break;
    	   
       }

       // Runs after every spawn and size override. step is called only on active cars with type
       // below 3: the player when carType is 0, 1 or 2, plus type-0 and type-2 cars such as levels
       // 21 and 20 place.
       for(int i = 0; i < 50; i++)
       {
    	   if(cars[i].active)
    	   {
    		   if(cars[i].type < 3)
    			   cars[i].step();
    	   }
       }
       
	}
	

}
