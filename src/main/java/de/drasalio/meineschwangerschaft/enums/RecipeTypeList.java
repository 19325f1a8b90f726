/*
 * Identifies the three recipe list modes by the string key that getText returns. fromString
 * reverses that mapping ignoring case, and returns null when the text is null or matches no key.
 */
package de.drasalio.meineschwangerschaft.enums;

public enum RecipeTypeList {
	MONTH_RECIPIES("month_recipies"),
	FIND_RECIPIES("find_recipies"),
	FAVORIS("favoris");

	private String mRecipeTypeList;

	private RecipeTypeList(String text) {
		mRecipeTypeList = text;
	}

	public String getText() {
		return mRecipeTypeList;
	}

	public static RecipeTypeList fromString(String text) {
		if (text != null) {
			for (RecipeTypeList evt : RecipeTypeList.values()) {
				if (text.equalsIgnoreCase(evt.mRecipeTypeList)) {
					return evt;
				}
			}
		}
		return null;
	}

}
