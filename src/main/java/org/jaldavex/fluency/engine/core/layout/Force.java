package org.jaldavex.fluency.engine.core.layout;

/**
 * A force with an angle in -PI..PI (0 points along +y) and a magnitude of at least 0.
 * Out-of-range values are set to 0 and mark the force invalid.
 */
public class Force
{
	private static final double TOLERANCE = 0.1;

	private double angle;
	private double magnitude;
	private boolean valid = true;

	public Force(double angle, double magnitude)
	{
		// Force(4, 2) keeps magnitude 2 but becomes angle 0 and invalid; Force(1, -3) becomes
		// magnitude 0 and invalid.
		if(angle < -Math.PI || angle > Math.PI)
		{
			angle = 0;
			valid = false;
		}
		if(magnitude < 0)
		{
			magnitude = 0;
			valid = false;
		}
		this.angle = angle;
		this.magnitude = magnitude;
	}

	public double getAngle()
	{
		return angle;
	}

	public double getMagnitude()
	{
		return magnitude;
	}

	public boolean isValid()
	{
		return valid;
	}

	/**
	 * Forces are equal when angle and magnitude each differ by at most 0.1.
	 */
	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof Force)) return false;
		Force o = (Force)other;
		// Equality is not transitive: angles 0 and 0.08 are equal, and so are 0.08 and 0.16, but 0
		// and 0.16 are not.
		return Math.abs(angle - o.angle) <= TOLERANCE && Math.abs(magnitude - o.magnitude) <= TOLERANCE;
	}

	// Equality has a tolerance, so every force shares one hash.
	@Override
	public int hashCode()
	{
		return 0;
	}
}
