package ui.ids;

public final class ViewIds {

	// Attribute resource ids.
	public static final int[] ids = {
			2130903276,
			2130903526,
			2130903561
	};
}
