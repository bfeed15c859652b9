/*
 * Holds a deal id and its terms text, and offers them as form parameters or, through
 * getFormattedTerms, as the terms rewritten from list HTML into bullet and line-break markup. The
 * raw fields keep what the setters stored. The ...Str accessors trim values and turn null into "",
 * and every output path reads those accessors.
 */
package au.com.my247.hero.vo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Terms {
	
	public static String PARAM_DealID = "dealID" ;
	public static String PARAM_DealTermsConditions = "dealTermsConditions" ;
	
	private String dealID;
	private String dealTermsConditions;
	
	public Terms() {
		
	}
	
	/**
	 * Copies through the raw getters, so null and untrimmed text carry over unchanged.
	 */
	public Terms(Terms copy) {
		dealID = copy.getdealID();
		dealTermsConditions =  copy.getdealTermsConditions();
	}
	
	public String toString() {
		return "Terms[" + 
			"dealID=" + getdealIDStr()
			+ ", dealTermsConditions=" + getdealTermsConditionsStr()
			+ "]";
	}
	
	/**
	 * Always returns two pairs, dealID first. An unset field is sent as an empty value rather than
	 * left out.
	 */
	public List<NameValuePair> getNameValuePair() {
		
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_DealID, getdealIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_DealTermsConditions, getdealTermsConditionsStr()));
		
		return nvps;
	}

	public String getdealIDStr() {
		String aStr = "";
		if (this.dealID != null) {
			aStr = this.dealID.trim();
		}
		return aStr;
	}
	public String getdealTermsConditionsStr() {
		String aStr = "";
		if (this.dealTermsConditions != null) {
			aStr = this.dealTermsConditions.trim();
		}
		return aStr;
	}
	
	/**
	 * Turns list HTML into flat markup. For example, "<ul><li>A</li><li>B</li></ul>" becomes
	 * "&#8226;A<br>&#8226;B<br>". The tags contain no regex metacharacters, so replaceAll matches
	 * them literally. Matching is case-sensitive, and a tag with attributes such as <li class="x">
	 * is not replaced.
	 */
	public String getFormattedTerms() {
		// Trims before replacing, so whitespace around the whole text goes, but whitespace between
		// list items stays. Null terms give "".
		return this.getdealTermsConditionsStr().replaceAll("<ul>", "").replaceAll("</ul>", "").replaceAll("</li>", "<br>").replaceAll("<li>", "&#8226;");
	}
	
	public void setdealID( String adealID ) {
		this.dealID = adealID;
	}
	
	public String getdealID() {
		return this.dealID;
	}
	public void setdealTermsConditions( String adealTermsConditions ) {
		this.dealTermsConditions = adealTermsConditions;
	}
	
	public String getdealTermsConditions() {
		return this.dealTermsConditions;
	}

}
