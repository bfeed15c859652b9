package au.com.my247.hero.vo;

import android.location.Location;
import android.util.Log;

import au.com.my247.hero.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request parameters for the "closest deals to a location" service call.
 */
public class DealReq {
	private static final String TAG = DealReq.class.getSimpleName();
	public static final String OFFER_TYPE_ALL = "0";
	public static final String OFFER_TYPE_EAT = "1";
	public static final String OFFER_TYPE_DRINK = "2";
	public static final String OFFER_TYPE_GOOUT = "3";

	public static String PARAM_strUserToken = "strUserToken";
	public static String PARAM_Latitude = "latitude";
	public static String PARAM_Longitude = "longitude";
	public static String PARAM_SaaID = "strSaaID";
	public static String PARAM_date = "date";
	public static String PARAM_strOfferType = "strOfferType";
	public static String PARAM_justFavourites = "justFavourites";
	public static String PARAM_justTrends = "justTrends";
	public static String PARAM_returnCount = "returnCount";
	public static String PARAM_offSet = "offSet";
	public static final String FILTER_KEY = "filter-key";

	/* user unique token */
	private String strUserToken;
	/* current GPS latitude of the consumer */
	private String latitude;
	/* current GPS longitude of the consumer */
	private String longitude;
	private String strSaaID;
	/* the date of the service call, format yyyy-MM-dd HH:mm:ss */
	private String date;
	/* if searching for specific deals, this is the offer type to look for */
	private String strOfferType = "0";
	/* always '0' by default */
	private String justFavourites = "0";
	/* return 'trends' deals only */
	private String justTrends = "0";
	/* max number of results */
	private String returnCount = "800";
	/* offset of the service call, used to retrieve further pages of data */
	private String offSet = "0";

	private String isDefault = "1";
	private String period = "1";

	private boolean isSecured = false;

	private String startDate;
	private String endDate;

	public DealReq() {
	}

	/**
	 * Copies only the request fields; isDefault, period and isSecured keep their defaults ("1",
	 * "1", false) rather than the source's values.
	 */
	public DealReq(DealReq aDealReq) {
		this.strUserToken = aDealReq.getstrUserToken();
		this.latitude = aDealReq.getlatitude();
		this.longitude = aDealReq.getlongitude();
		this.strSaaID = aDealReq.getstrSaaID();
		this.date = aDealReq.getdate();
		this.startDate = aDealReq.getStartDate();
		this.endDate = aDealReq.getEndDate();
		this.strOfferType = aDealReq.getstrOfferType();
		this.justFavourites = aDealReq.getjustFavourites();
		this.justTrends = aDealReq.getjustTrends();
		this.returnCount = aDealReq.getreturnCount();
		this.offSet = aDealReq.getoffSet();
	}

	/**
	 * Built from the *Str getters, so null fields print as empty and strOfferType "0" prints as
	 * empty.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("DealReq[");
		sb.append("strUserToken=");
		sb.append(getstrUserTokenStr());
		sb.append(", lat=");
		sb.append(getlatitudeStr());
		sb.append(", lon=");
		sb.append(getlongitudeStr());
		sb.append(", strSaaID=");
		sb.append(getstrSaaIDStr());
		sb.append(", date=");
		sb.append(getdateStr());
		sb.append(", strOfferType=");
		sb.append(getstrOfferTypeStr());
		sb.append(", justFavourites=");
		sb.append(getjustFavouritesStr());
		sb.append(", justTrends=");
		sb.append(getjustTrendsStr());
		sb.append(", returnCount=");
		sb.append(getreturnCountStr());
		sb.append(", offSet=");
		sb.append(getoffSetStr());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * @return the Name Value Pairs of this deal request.
	 */
	public List<NameValuePair> getNameValuePair() {
		// Null fields are sent as empty values, and an offer type of "0" (OFFER_TYPE_ALL) or below
		// is sent as an empty strOfferType.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_strUserToken, this.getstrUserTokenStr()));
		nvps.add(new BasicNameValuePair(PARAM_Latitude, this.getlatitudeStr()));
		nvps.add(new BasicNameValuePair(PARAM_Longitude, this.getlongitudeStr()));
		nvps.add(new BasicNameValuePair(PARAM_SaaID, this.getstrSaaIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_date, this.getdateStr()));
		nvps.add(new BasicNameValuePair(PARAM_strOfferType, this.getstrOfferTypeStr()));
		nvps.add(new BasicNameValuePair(PARAM_justFavourites, this.getjustFavouritesStr()));
		nvps.add(new BasicNameValuePair(PARAM_justTrends, this.getjustTrendsStr()));
		nvps.add(new BasicNameValuePair(PARAM_returnCount, this.getreturnCountStr()));
		nvps.add(new BasicNameValuePair(PARAM_offSet, this.getoffSetStr()));
		return nvps;
	}

	/**
	 * A null location leaves any previously set coordinates in place.
	 */
	public void setLocation(Location aLocation) {
		if (aLocation != null) {
			this.latitude = Double.toString(aLocation.getLatitude());
			this.longitude = Double.toString(aLocation.getLongitude());
		}
	}

	/**
	 * Return a complete URL for this request for use with ws request.
	 * 
	 * @return complete url
	 */
	public String getUrl() {
		// Values are concatenated as they are, with no URL encoding; only spaces in the start and
		// end dates become %20. date, returnCount and offSet are not part of this URL, only of
		// getNameValuePair().
		String url = "https://ws.deals-service.example/V1/Hero_v01.svc/json/deal/closestToLoc_V4?strUserToken=" + getstrUserTokenStr() +
				"&latitude=" + getlatitudeStr() + 
				"&longitude=" + getlongitudeStr() +
				"&strSaaID=" + getstrSaaIDStr() + 
				"&strOfferType=" + getstrOfferTypeStr() +
				"&justFavourites=" + getjustFavouritesStr() + 
				"&allDay=0" + getFilterDateStartEndTimeStr(null) + 
				"&justTrends=" + getjustTrendsStr();

		// keep the user token out of the log
		String token = getstrUserTokenStr();
		// The empty-token check matters: String.replace with an empty target would insert "***"
		// between every character of the URL.
		Log.i(TAG, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFilter Url :: " + (token.length() > 0 ? url.replace(token, "***") : url));
		return url;
	}

	public boolean hasHours() {
		boolean filterTime = false;
		if (this.getdateStr().trim().length() > 10) {
			filterTime = true;
		}
		return filterTime;
	}

	/**
	 * @param aTime
	 *            the Combo HH:mm time (ex. 13:47)
	 */
	public void addFilterTime(String aTime) {
		// The date part comes from the current date field, or from today when date is null. The
		// time is appended as given, with no seconds added.
		if (aTime == null) {
			this.date = getFilterDateOnlyStr(null);
		} else {
			this.date = getFilterDateOnlyStr(null) + " " + aTime;
		}
	}

	public void clearFilterTime() {
		this.date = getFilterDateOnlyStr(null);
	}

	/**
	 * Unlike the date-only and date-time formatters, this returns "" when date is null instead of
	 * using the current time.
	 */
	public String getFilterTimeOnlyStr(String mask) {
		String timeMask = mask;
		if (mask == null) {
			timeMask = "HH:mm";
		}
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(timeMask);
		String aStr = "";
		if (this.date != null) {
			Date aDate = getDateTime();
			aStr = aSimpleDateFormat.format(aDate);
		}
		return aStr;
	}

	public String getFilterDateOnlyStr(String mask) {
		String timeMask = mask;
		if (mask == null) {
			timeMask = "yyyy-MM-dd";
		}
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(timeMask);
		// A null date formats the current moment, because getDateTime() falls back to new Date().
		return aSimpleDateFormat.format(getDateTime());
	}

	public String getEncodedFilterDateTimeStr(String mask) {
		// Spaces become %20 so the value can go straight into a query string, for example "12:00"
		// after a space turns into "%2012:00".
		return getFilterDateTimeStr(null).replaceAll(" ", "%20");
	}

	public String getFilterDateTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) {
			timeMask = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(timeMask);
		return aSimpleDateFormat.format(getDateTime());
	}

	/**
	 * Start is appended before end, and each appears only when non-blank. With both blank the
	 * result is "", so the URL gets no date filter.
	 */
	public String getFilterDateStartEndTimeStr(String mask) {
		String dateFilter = "";
		if (this.getStartDate() != null && this.getStartDate().trim().length() > 0) {
			dateFilter = "&strStartDate=" + this.getStartDate().replaceAll(" ", "%20");
		}
		if (this.getEndDate() != null && this.getEndDate().trim().length() > 0) {
			dateFilter += "&strEndDate=" + this.getEndDate().replaceAll(" ", "%20");
		}
		
		return dateFilter;
	}

	public boolean setCurrentFilterDate() {
		boolean isDateUpdated = false;
		Date fDate = getFilterDateOnly();
		Date today = DateUtil.getTodayDate();

		// A filter day earlier than today is reset to a whole-day window for today. startDate is
		// then non-null, so the next block is skipped.
		if (fDate.getTime() < today.getTime()) {
			this.date = DateUtil.getToday("yyyy-MM-dd") + " 00:00:00";
			this.startDate = DateUtil.getToday("yyyy-MM-dd") + " 00:00:00";
			this.endDate = DateUtil.getToday("yyyy-MM-dd") + " 23:59:59";
			isDateUpdated = true;
		}
		// With no start date, today's window is set even if date is current. endDate is
		// overwritten here whether or not it was set.
		if (this.startDate == null) {
			this.startDate = DateUtil.getToday("yyyy-MM-dd") + " 00:00:00";			
			this.endDate = DateUtil.getToday("yyyy-MM-dd") + " 23:59:59";
			isDateUpdated = true;
			Log.i(TAG, "Updated start date to: " + this.startDate);
		}
		// True if either block changed the dates.
		return isDateUpdated;
	}

	public boolean isCurrentFilterDate() {
		boolean isSet = false;
		Date fDate = getFilterDateOnly();
		Date today = DateUtil.getTodayDate();

		// Compares only the day part of date, so any time on today's date counts as current.
		if (fDate.getTime() >= today.getTime()) {
			isSet = true;
		}
		return isSet;
	}

	public Date getFilterDateOnly() {
		// Formatting and re-parsing with a date-only mask drops the time of day.
		return DateUtil.getDate(getFilterDateOnlyStr("yyyy-MM-dd"), "yyyy-MM-dd");
	}

	public Date getDateTime() {
		Date aDate = null;
		if (this.date != null) {
			aDate = DateUtil.getDate(getdateStr(), "yyyy-MM-dd HH:mm:ss");
		} else {
			aDate = new Date();
		}
		return aDate;
	}

	public int getTimeSlot() {
		int timeSlot;
		try {
			// A null or non-numeric period throws here. The current slot is then used and stored
			// back into period, so later calls return the same slot.
			timeSlot = Integer.parseInt(period);
		} catch (Exception e) {
			timeSlot = getCurrentTimeSlot();
			period = Integer.toString(timeSlot);
		}
		Log.i(TAG, "Get Time Slot :: " + timeSlot);
		return timeSlot;
	}

	/**
	 * Time slot for the current time of day: 1 (05-11h), 2 (11-14h),
	 * 3 (14-17h), otherwise 5.
	 */
	public int getCurrentTimeSlot() {
		int period = 5;
		long currentMilis = System.currentTimeMillis();
		long todayMilis = DateUtil.getTodayDate().getTime();
		// Milliseconds since DateUtil.getTodayDate(). All bounds below fit in an int (21h = 75,600,000).
		long millisSinceToday = currentMilis - todayMilis;

		// Bounds are exclusive, so exactly 05:00, 11:00, 14:00 or 17:00 gives 5. Example: 12:30 is
		// 45,000,000 ms, which falls between 39,600,000 and 50,400,000 and gives 2.
		if (millisSinceToday > (1000 * 60 * 60 * 5) && millisSinceToday < (1000 * 60 * 60 * 11)) {
			period = 1;
		}
		if (millisSinceToday > (1000 * 60 * 60 * 11) && millisSinceToday < (1000 * 60 * 60 * 14)) {
			period = 2;
		}
		if (millisSinceToday > (1000 * 60 * 60 * 14) && millisSinceToday < (1000 * 60 * 60 * 17)) {
			period = 3;
		}
		if (millisSinceToday > (1000 * 60 * 60 * 17) && millisSinceToday < (1000 * 60 * 60 * 21)) {
			period = 5;
		}
		Log.i(TAG, "Got Current Time Slot :: " + period + " from millis :: " + millisSinceToday);
		return period;
	}

	/**
	 * @return String value of field strUserToken
	 */
	public String getstrUserTokenStr() {
		// Null becomes "" and surrounding whitespace is removed. The other *Str getters below
		// follow the same rule.
		String aStr = "";
		if (strUserToken != null) {
			aStr = strUserToken.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field latitude
	 */
	public String getlatitudeStr() {
		String aStr = "";
		if (latitude != null) {
			aStr = latitude.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field longitude
	 */
	public String getlongitudeStr() {
		String aStr = "";
		if (longitude != null) {
			aStr = longitude.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field strSaaID
	 */
	public String getstrSaaIDStr() {
		String aStr = "";
		if (strSaaID != null) {
			aStr = strSaaID.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field date
	 */
	public String getdateStr() {
		String aStr = "";
		if (date != null) {
			aStr = date.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field strOfferType
	 */
	public String getstrOfferTypeStr() {
		String aStr = "";
		// strOfferType must be a plain integer with no surrounding spaces, because it is parsed
		// before trimming and anything else throws NumberFormatException. Values of 0 or less give
		// "".
		if (strOfferType != null && new Integer(strOfferType) > 0) {
			aStr = strOfferType.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field justFavourites
	 */
	public String getjustFavouritesStr() {
		String aStr = "";
		if (justFavourites != null) {
			aStr = justFavourites.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field justTrends
	 */
	public String getjustTrendsStr() {
		String aStr = "";
		if (justTrends != null) {
			aStr = justTrends.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field returnCount
	 */
	public String getreturnCountStr() {
		String aStr = "";
		if (returnCount != null) {
			aStr = returnCount.trim();
		}
		return aStr;
	}

	/**
	 * @return String value of field offSet
	 */
	public String getoffSetStr() {
		String aStr = "";
		if (offSet != null) {
			aStr = offSet.trim();
		}
		return aStr;
	}

	public void setstrUserToken(String astrUserToken) {
		this.strUserToken = astrUserToken;
	}

	/**
	 * @see #getstrUserToken()
	 * @return the String value assigned to the field - strUserToken.
	 */
	public String getstrUserToken() {
		return this.strUserToken;
	}

	public void setlatitude(String alatitude) {
		this.latitude = alatitude;
	}

	/**
	 * @see #getlatitude()
	 * @return the String value assigned to the field - latitude.
	 */
	public String getlatitude() {
		return this.latitude;
	}

	public void setlongitude(String alongitude) {
		this.longitude = alongitude;
	}

	/**
	 * @see #getlongitude()
	 * @return the String value assigned to the field - longitude.
	 */
	public String getlongitude() {
		return this.longitude;
	}

	public void setstrSaaID(String astrSaaID) {
		this.strSaaID = astrSaaID;
	}

	/**
	 * @see #getstrSaaID()
	 * @return the String value assigned to the field - strSaaID.
	 */
	public String getstrSaaID() {
		return this.strSaaID;
	}

	public void setdate(String adate) {
		this.date = adate;
	}

	/**
	 * @see #getdate()
	 * @return the String value assigned to the field - date.
	 */
	public String getdate() {
		return this.date;
	}

	public void setstrOfferType(String astrOfferType) {
		this.strOfferType = astrOfferType;
	}

	/**
	 * @see #getstrOfferType()
	 * @return the String value assigned to the field - strOfferType.
	 */
	public String getstrOfferType() {
		return this.strOfferType;
	}

	public boolean isFavourite() {
		boolean isT = false;
		// Only "1" counts as true. Any other value, including null, is false.
		if ("1".equalsIgnoreCase(this.getjustFavouritesStr())) {
			isT = true;
		}
		return isT;
	}

	public void setIsFavourites(boolean aT) {
		if (aT) {
			this.justFavourites = "1";
		} else {
			this.justFavourites = "0";
		}
	}

	public void setjustFavourites(String ajustFavourites) {
		this.justFavourites = ajustFavourites;
	}

	/**
	 * @see #getjustFavourites()
	 * @return the String value assigned to the field - justFavourites.
	 */
	public String getjustFavourites() {
		return this.justFavourites;
	}

	public boolean isTrend() {
		boolean isT = false;
		if ("1".equalsIgnoreCase(this.getjustTrendsStr())) {
			isT = true;
		}
		return isT;
	}

	public void setIsTrends(boolean aT) {
		if (aT) {
			this.justTrends = "1";
		} else {
			this.justTrends = "0";
		}
	}

	public void setjustTrends(String ajustTrends) {
		this.justTrends = ajustTrends;
	}

	/**
	 * @see #getjustTrends()
	 * @return the String value assigned to the field - justTrends.
	 */
	public String getjustTrends() {
		return this.justTrends;
	}

	public void setreturnCount(String areturnCount) {
		this.returnCount = areturnCount;
	}

	/**
	 * @see #getreturnCount()
	 * @return the String value assigned to the field - returnCount.
	 */
	public String getreturnCount() {
		return this.returnCount;
	}

	public void setoffSet(String aoffSet) {
		this.offSet = aoffSet;
	}

	/**
	 * @see #getoffSet()
	 * @return the String value assigned to the field - offSet.
	 */
	public String getoffSet() {
		return this.offSet;
	}

	public String getisDefault() {
		return isDefault;
	}

	public String getisDefaultStr() {
		// Null reads as "0". Unlike the other *Str getters, the value is not trimmed.
		String isDef = "0";
		if (isDefault != null) {
			isDef = isDefault;
		}
		return isDef;
	}

	public void setisDefault(String isdefault) {
		this.isDefault = isdefault;
	}

	public void setIsDefault(boolean aIsDefault) {
		if (aIsDefault) {
			this.isDefault = "1";
		} else {
			this.isDefault = "0";
		}
	}

	public boolean isSecured() {
		return isSecured;
	}

	public void setSecured(boolean isSecured) {
		this.isSecured = isSecured;
	}

	/**
	 * Both coordinates must be non-null. Empty strings still count as a location.
	 */
	public boolean hasLocation() {
		boolean hasLocn = true;
		if (this.latitude == null) {
			hasLocn = false;
		}
		if (this.longitude == null) {
			hasLocn = false;
		}
		return hasLocn;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
	
	public void setTimeSlot(int timeSlot){
		this.period = Integer.toString(timeSlot);
	}
}
