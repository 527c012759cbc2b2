/**

 * Position, velocity and acceleration along one axis, kept in

 * fixed point (value x 1000).

 */

public class Motion {

    /**
     * -2500, that is -2.5 pixels per step. TERMINAL_SPEED is -5000.
     */
    public static final int MAX_FALL = (int)(-2.5*1000);

    public static final int TERMINAL_SPEED =-5*1000;

    int position; // Fixed-point representation (1000x).

    int velocity; // Fixed-point representation (1000x).

    int acceleration; // Fixed-point representation (1000x).

    int startPosition; // Fixed-point representation (1000x).

    int startVelocity; // Fixed-point representation (1000x).

    int startAcceleration; // Fixed-point representation (1000x).


    public Motion(int position, int velocity, int acceleration) {

	this.position = position;

	this.velocity = velocity;

	this.acceleration = acceleration;

	this.startPosition = position;

	this.startVelocity = velocity;

	this.startAcceleration = acceleration;

    }



    public void setVelocity(int velocity) {

	this.velocity = velocity;

    }


    public void reset() {
    	
    	position = startPosition;
    	
    	velocity = startVelocity;
    	
    	acceleration = startAcceleration;
    
    }

    public void setAcceleration(int acceleration) {

	this.acceleration = acceleration;

    }



    /**
     * Velocity updates before position, so acceleration counts in the same step: v 0 and a -500
     * move -500 (half a pixel).
     */
    public void step() {

	velocity += acceleration;

	position += velocity;

    }



    public int getPosition() {

	// Division truncates toward zero, so 1500 and -1500 give 1 and -1.
	return position/1000;

    }


    public void setPosition(int p)
    {
    	// Also moves the point that reset returns to.
    	position=p*1000;
    	startPosition=position;
    }
    
    

    public int damp(int percent) {

	// 100 reverses velocity exactly. 50 reverses and halves it, so 2000 becomes -1000.
	// Acceleration is returned unchanged.
	velocity = -(velocity * percent) / 100;

	return acceleration;

    }

}
