/*
 * Defines five fixed variants, ranked 0 to 4, each with an enabled and a hidden flag. TWO is the
 * only disabled one and ONE the only hidden one. ONE is private but still reachable through
 * VALUES.
 */
package app.device.state;

public class Variant
{
	public static final Variant ZERO = new Variant (0, true, false);
	private static final Variant ONE = new Variant (1, true, true);
	public static final Variant TWO = new Variant (2, false, false);
	public static final Variant THREE = new Variant (3, true, false);
	public static final Variant FOUR = new Variant (4, true, false);
	public static final Variant[] VALUES = new Variant[]{ZERO, ONE, TWO, THREE, FOUR};

	public final int rank;
	public final boolean enabled;
	public final boolean hidden;

	/**
	 * Protected rather than private, so subclasses can create further variants.
	 */
	protected Variant (int rank, boolean enabled, boolean hidden)
	{
		this.rank = rank;
		this.enabled = enabled;
		this.hidden = hidden;
	}
}
