package refresh;

/**
 * Id values of the refresh layout's modes and its tag.
 */
final public class SwipeAttrIds {
	/**
	 * Each value is used as given as an id; changing one makes it refer to a different id.
	 */
	public static final int FixedBehind = 2131296287;

	public static final int FixedFront = 2131296288;

	public static final int MatchLayout = 2131296291;

	public static final int Scale = 2131296321;

	public static final int Translate = 2131296327;

	public static final int srl_tag = 2131297815;
}
