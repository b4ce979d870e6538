package refresh;

/**
 * String resource ids of the refresh layout.
 */
final public class SwipeStringIds {
	/**
	 * Values are used as given as string resource ids; changing one points to another resource.
	 */
	public static final int srl_component_falsify = 2131756920;

	public static final int srl_content_empty = 2131756921;
}
