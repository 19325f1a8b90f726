package de.drasalio.meineschwangerschaft.utils;

public class StringMatcher {
	
	/**
	 * Keyword must follow without gaps from the first text position matching its first character.
	 * A mismatch after a partial match stops the search, so "aab" with "ab" gives false. An empty
	 * keyword makes charAt throw.
	 */
	public static boolean match(String text, String keyword){
		if(text == null || keyword == null) return false;
		if(keyword.length() > text.length()){
			return false;
		}
		boolean ret = false;
		int i = 0;
		int j = 0;
		do{
			// Both helpers always return false, so every character goes through the plain
			// comparison.
			if(!isKorean(text.charAt(i)) || !isInitialSound(keyword.charAt(j))){
				if(keyword.charAt(j) == text.charAt(i)){
					//Match
					i++;j++;
				}
				else{
					if(j > 0){
						break;
					}
					i++;
				}
			}
		}while(i < text.length() && j < keyword.length() );
		if(j == keyword.length()){
			ret = true;
		}
		return ret;
	}
	
	private static boolean isInitialSound(char c) {
		return false;
	}

	private static boolean isKorean(char c) {
		return false;
	}
	
}
