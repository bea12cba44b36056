/*
 * Builds a random given name from three character pools, each with its own distribution array,
 * passed as parallel arrays in SHIJIN, TANGSHI and SONGCI index order. Length 1 takes one draw
 * from the SHIJIN pool, length 2 joins one TANGSHI draw and one SONGCI draw, and any other length
 * gives N/A.
 */
package net.ixravik;

public class CompositeStringGenerator {
	public final static int SHIJIN_IDX = 0;
	public final static int TANGSHI_IDX = 1;
	public final static int SONGCI_IDX = 2;
	public final static int ZIKU_NUM = 3;
	private RandomStringGenerator singleGen;
	private RandomStringGenerator doubleFirstGen;
	private RandomStringGenerator doubleSecondGen;
	
	public CompositeStringGenerator(String[] ziLibrary, int[][] ziDist) {
		singleGen = new RandomStringGenerator(ziLibrary[SHIJIN_IDX], 
				ziDist[SHIJIN_IDX]);
		doubleFirstGen = new RandomStringGenerator(ziLibrary[TANGSHI_IDX],
				ziDist[TANGSHI_IDX]);
		doubleSecondGen = new RandomStringGenerator(ziLibrary[SONGCI_IDX],
				ziDist[SONGCI_IDX]);
	}
	
	public String getString(int limit) {
		if (limit == 1) {
			return singleGen.getString(1);
		}
		else if (limit == 2) {
			return doubleFirstGen.getString(1) + doubleSecondGen.getString(1);
		} else {
			return "N/A";
		}
	}
	
	/**
	 * Draws up to 10 times and returns the first candidate the filter accepts; if none passes, the
	 * tenth draw is returned anyway.
	 */
	public String getString(int limit, WuxingBihuaFilter filter) {
		int SIZE_LIMIT = 10;
		String ret = "";
		for(int i = 0; i < SIZE_LIMIT; i++) {
			ret = getString(limit);
			if(filter.isValid(ret))
				return ret;
		}
		return ret;
	}
}
