/*
 * Checked exception that NetManager uses to report connection, HTTP and response parsing failures,
 * including server custom messages.
 */
package au.com.my247.hero.net;

public class HeroException extends Exception{
	
	public HeroException() 
	   {
	         super();
	   }

	   public HeroException(String str) 
	    {
	         super(str);
	    }
	   public HeroException(Throwable t) 
	   {
	         super(t);
	   }
	   public HeroException(String str, Throwable t) 
	   {
	         super(str, t);
	   }
}
