package tools;

import java.util.Random;

/**
 * <div>A Built-in Randomizer Manager Class to cleanly get Random numbers with Simple Methods.<br>
 * The backing random number generator is a single {@link java.util.Random} instance.</div>
 */
public class RandTools {
	
	// A single Random instance shared by all methods.
	static final Random r = new Random();
	
	/**
	 * Seeds the RandTools' Internal {@link Random} with the given value.
	 * @param seed the long value to use as a seed.
	 */
	public static final void seedRandom(long seed) {
		// The Random is shared, so seeding changes the sequence for every caller.
		r.setSeed(seed);
	}
	
	/**
	 * Gets a random Boolean.
	 * @return a random Boolean.
	 */
	public static final Boolean getBool() { return r.nextBoolean(); }
	
	/**
	 * Gets a Random Percentage, between 0 and 100!
	 * 
	 * @return A double between 0.0 and 100.0.
	 */
	public static final double randPercent() {
		double rnd = r.nextDouble() * 100;
		// The product stays below 100.0 unless rounding reaches it, so 100.0 is at most a rare
		// cap.
		return rnd > 100.0 ? 100.0 : rnd;
	}
	
	/**
	 * <p><b>Unlike the usual definition</b>, this method is
	 * <b>Inclusive</b>! Both lowInclusive and highInclusive.
	 * When asking for a range of 1 to 10, it will either be 1, 2, 3, 4, 5, 6, 7, 8, 9, or 10.</p>
	 * Premier method to get a possible Int.
	 * 
	 * @param low the lowest value allowed in the Range, included.
	 * @param high The highest value allowed in the Range, included.
	 * @return an int between lowInclusive and highInclusive.
	 */
	public static final int getInt(int low, int high) {
		// nextDouble() is in [0, 1), so for 1 to 10 the product is in [0, 10), truncation gives 0
		// to 9 and adding low gives 1 to 10. The width high - low + 1 is computed in int
		// arithmetic, so it must fit in an int.
		return (int) (r.nextDouble() * ((high - low) + 1)) + low;
	}
	
	/**
	 * Premier method to get a possible float between low and high.
	 * 
	 * @param low the lowest value allowed in the Range, included.
	 * @param high The highest value allowed in the Range.
	 * @return a float between low and high.
	 */
	public static final float getFloat(float low, float high) {
		// Double.MIN_VALUE keeps the width positive when low equals high, so the result is then
		// low.
		float rnd = (float) (r.nextDouble() * (high - low + Double.MIN_VALUE)) + low;
		
		// Clamp in case rounding pushes the result past high.
		return rnd > high ? high : rnd;
	}
	
	/**
	 * Premier method to get a possible double between low and high.
	 * 
	 * @param low the lowest value allowed in the Range, included.
	 * @param high The highest value allowed in the Range.
	 * @return a double between low and high.
	 */
	public static final double getDouble(double low, double high) {
		double rnd = (r.nextDouble() * (high - low + Double.MIN_VALUE)) + low;
		
		// Clamp in case rounding pushes the result past high.
		return rnd > high ? high : rnd;
	}
	
	/**
	 * <p><b>Unlike the usual definition</b>, this method is
	 * <b>Inclusive</b>! Both lowInclusive and highInclusive.
	 * When asking for a range of 1 to 10, it will either be 1, 2, 3, 4, 5, 6, 7, 8, 9, or 10.</p>
	 * Premier method to get a possible long.
	 * @param low the lowest value allowed in the Range, included.
	 * @param high The highest value allowed in the Range, included.
	 * @return a long between lowInclusive and highInclusive.
	 */
	public static final long getLong(long low, long high) {
		// Works like getInt, with the width computed in long arithmetic.
		return (long) (r.nextDouble() * ((high - low) + 1)) + low;
	}
	
}
