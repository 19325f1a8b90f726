package de.drasalio.meineschwangerschaft.utils;

public class StringMatcher {
	
	/**
	 * True when keyword occurs in text without gaps. A mismatch after a partial match starts the
	 * search again one past where it began, so "aab" with "ab" gives true. An empty keyword makes
	 * charAt throw.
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
						// Starts again one past where the partial match began.
						i -= j;
						j = 0;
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
