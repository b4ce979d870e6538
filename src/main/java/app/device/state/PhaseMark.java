/*
 * Defines twelve fixed phase marks, ranked 0 to 11, that alternate between non-reversible at even
 * ranks and reversible at odd ranks. VALUES is indexed by rank, so VALUES[i].rank equals i.
 * precedes orders marks by rank. opposite maps a reversible mark back to an earlier one.
 */
package app.device.state;

public class PhaseMark
{
	public static final PhaseMark ZERO = new PhaseMark (0, false);
	private static final PhaseMark ONE = new PhaseMark (1, true);
	public static final PhaseMark TWO = new PhaseMark (2, false);
	private static final PhaseMark THREE = new PhaseMark (3, true);
	public static final PhaseMark FOUR = new PhaseMark (4, false);
	private static final PhaseMark FIVE = new PhaseMark (5, true);
	public static final PhaseMark SIX = new PhaseMark (6, false);
	private static final PhaseMark SEVEN = new PhaseMark (7, true);
	public static final PhaseMark EIGHT = new PhaseMark (8, false);
	public static final PhaseMark NINE = new PhaseMark (9, true);
	private static final PhaseMark TEN = new PhaseMark (10, false);
	private static final PhaseMark ELEVEN = new PhaseMark (11, true);
	/**
	 * Entry order must match rank, because opposite looks marks up by rank - 1.
	 */
	public static final PhaseMark[] VALUES = new PhaseMark[]{
		ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, ELEVEN
	};

	public final int rank;
	public final boolean reversible;

	private PhaseMark (int rank, boolean reversible)
	{
		this.rank = rank;
		this.reversible = reversible;
	}

	/**
	 * Strictly lower rank always precedes. At equal rank, only non-reversible marks and NINE
	 * precede themselves, so TWO.precedes(TWO) and NINE.precedes(NINE) are true while
	 * ONE.precedes(ONE) is false.
	 */
	public boolean precedes (PhaseMark another)
	{
		return (rank < another.rank) || ((!reversible || NINE == this) && rank == another.rank);
	}

	/**
	 * A reversible mark yields VALUES[rank - 1], for example SEVEN to SIX, unless that mark is
	 * also reversible, which gives ZERO. A non-reversible mark returns itself. Rank 0 is
	 * non-reversible, so the index never becomes -1.
	 */
	public PhaseMark opposite ()
	{
		return reversible ? (VALUES[rank - 1].reversible ? ZERO : VALUES[rank - 1]) : this;
	}
}
