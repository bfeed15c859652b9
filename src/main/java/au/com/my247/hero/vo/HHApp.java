package au.com.my247.hero.vo;

import android.location.Location;

import au.com.my247.hero.util.DateUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the app's current location and the time of its last search.
 */
public class HHApp {
	public static final String HHAPP_KEY = "hhapp-key";
	
    public static String PARAM_CURRENT_LOCATION = "CurLocn";
    public static String PARAM_LAST_SEARCH = "LastSearch";

    /* current location of the app */
    private Location curLocn;
    /* last time a search was done */
    private Timestamp lastSearch;

    public HHApp(){
        // Starting at epoch 0 keeps getLastSearch() non-null, makes hasSearchedToday() false, and
        // makes timeSinceLastSearch() very large until the first search.
        this.setLastSearch(new Timestamp(0));
    }
    public HHApp(HHApp aHHApp){
        this.curLocn = aHHApp.getCurLocn();
        // Location and Timestamp are mutable, and the copy shares both instances with the source.
        this.lastSearch = aHHApp.getLastSearch();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("HHApp[");
        sb.append("CurLocn=");
        sb.append(getCurLocnStr());
        sb.append(", LastSearch=");
        sb.append(getLastSearchStr());
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the Name Value Pairs of this app state.
     */
    public List<NameValuePair> getNameValuePair(){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair(PARAM_CURRENT_LOCATION, this.getCurLocnStr()));
        nvps.add(new BasicNameValuePair(PARAM_LAST_SEARCH, this.getLastSearchStr()));
        return nvps;
    }

    public long timeSinceLastSearch() {
        // Requires lastSearch to be non-null; passing null to setLastSearch makes this throw.
        return System.currentTimeMillis() - this.getLastSearch().getTime();
    }

    public boolean hasSearchedToday(){
        boolean hasSearch = false;
        // Strictly later than DateUtil.getTodayDate(), so a search stamped exactly at that instant
        // does not count.
        if (this.getLastSearch().getTime() > DateUtil.getTodayDate().getTime()){
            hasSearch = true;
        }
        return hasSearch;
    }
    
    public void setLastSearchNow(){
        this.setLastSearch(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * @return String value of field curLocn
     */
    public String getCurLocnStr() {
        String cl = "";
        if (curLocn!=null) {
            // Formatted as "lat,lon" using Java's default double text, for example "-33.86,151.2".
            cl = new StringBuilder().append(curLocn.getLatitude()).append(",").append(curLocn.getLongitude()).toString();
        }
        return cl;
    }

    /**
     * @return String value of field lastSearch
     */
    public String getLastSearchStr() {
        // set up the Date formats
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String aStr = "";
        if (lastSearch != null) {
        	// Uses day-first dd/MM/yyyy, unlike the yyyy-MM-dd format used in DealReq.
        	aStr = aSimpleDateFormat.format(lastSearch);
        }
        return aStr;
    }

    /**
     * @return String value of field lastSearch
     */
    public String getLastSearchStr(String mask) {
        // set up the Date formats
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(mask);
        String aStr = "";
        if (lastSearch != null) {
        	aStr = aSimpleDateFormat.format(lastSearch);
        }
        return aStr;
    }
    
    public void setCurLocn(Location aCurLocn) {
        this.curLocn = aCurLocn;
    }

    /**
     * @see #getCurLocn()
     * @return the Location value assigned to the field - CurLocn.
     */
    public Location getCurLocn() {
        return this.curLocn;
    }

    public void setLastSearch(Timestamp aLastSearch) {
        this.lastSearch = aLastSearch;
    }

    /**
     * @see #getLastSearch()
     * @return the Timestamp value assigned to the field - LastSearch.
     */
    public Timestamp getLastSearch() {
        return this.lastSearch;
    }

}
