package au.com.my247.hero;

import android.app.Application;

/**
 * Brand colours kept as #RRGGBB strings, the form Color.parseColor accepts.
 */
public class HeroApplication extends Application {

	//ea6724 Orange
	//359146 Green
	//d82927 Red
	//6a2978 Purple
	//367abf Blue
	
	public static final String HERO_ORANGE = "#ea6724";
	
	public static final String HERO_GREEN = "#359146";
	
	public static final String HERO_RED = "#d82927";
	
	public static final String HERO_PURPLE = "#6a2978";
	
	public static final String HERO_BLUE = "#367abf";
	
	
	/**
	 * Main entry point
	 * 
	 * @param args
	 */
	public static void main( String[] args){
	}

}
