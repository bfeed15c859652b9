package au.com.my247.hero.vo;

import android.graphics.Bitmap;

import au.com.my247.hero.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Deal {
	/**
	 * The PARAM_ strings are the keys that getNameValuePair pairs with each value, one key per
	 * pair. A key's text does not always match its field name, so renaming a field does not rename
	 * its key, and editing a key changes what the receiving side gets.
	 */
	public static String PARAM_dealID = "dealID";
	public static String PARAM_dealSaaID = "dealSaaID";
	public static String PARAM_dealSaaName = "dealSaaName";
	public static String PARAM_dealName = "dealName";
	public static String PARAM_dealDistanceAway = "dealDistanceAway";
	public static String PARAM_dealPlaceLogo = "dealPlaceLogo";
	public static String PARAM_dealFilterTypes = "dealFilterTypes";
	public static String PARAM_dealOfferTypeID = "dealOfferTypeID";
	public static String PARAM_dealOrigCost = "dealOrigCost";
	public static String PARAM_dealDealCost = "dealDealCost";
	public static String PARAM_dealDiffCost = "dealDiffCost";
	public static String PARAM_dealPercCost = "dealPercCost";
	public static String PARAM_dealPrice = "dealPrice";
	public static String PARAM_dealCalID = "dealCalID";
	public static String PARAM_dealStartTime = "dealStartTime";
	public static String PARAM_dealEndTime = "dealEndTime";
	public static String PARAM_dealAvailable = "dealAvailable";
	public static String PARAM_dealHasTimeSlots = "dealHasTimeSlots";
	public static String PARAM_dealPlaceLat = "dealPlaceLat";
	public static String PARAM_dealPlaceLon = "dealPlaceLon";
	public static String PARAM_dealPlaceID = "dealPlaceID";
	public static String PARAM_dealPlaceName = "dealPlaceName";
	public static String PARAM_dealPlaceStreetNo = "dealPlaceStreetNo";
	public static String PARAM_dealPlaceStreetLine1 = "dealPlaceStreetLine1";
	public static String PARAM_dealPlaceStreetLine2 = "dealPlaceStreetLine2";
	public static String PARAM_dealPlaceSuburb = "dealPlaceSuburb";
	public static String PARAM_dealPlacePostCode = "dealPlacePostCode";
	public static String PARAM_dealPlaceIsFavourite = "dealPlaceIsFavourite";
	public static String PARAM_dealFavouriteID = "dealFavouriteID";
	public static String PARAM_dealPPD = "dealPPD";
	public static String PARAM_dealMPT = "dealMPT";
	public static String PARAM_dealTotalPeople = "dealTotalPeople";
	public static String PARAM_dealHasDateSlots = "dealHasDateSlots";
	public static String PARAM_dealHasNotSpecificDate = "dealHasNotSpecificDate";
	/**
	 * This key starts with a capital letter, unlike most deal keys, and so do the next four
	 * booking keys; keep the exact case the receiver expects.
	 */
	public static String PARAM_dealpicture = "DealPicture";
	public static String PARAM_booking_id = "BookingID";
	public static String PARAM_bookingDealTimeID = "BookingDealTimeID";
	public static String PARAM_bookingCost = "BookingCost";
	public static String PARAM_bookingRef = "BookingRef";
	public static String PARAM_bookingConfirm = "bookingConfirm";
	public static String PARAM_bookingTime = "bookingTime";
	public static String PARAM_bookingStartTime = "bookingStartTime";
	public static String PARAM_bookingEndTime = "bookingEndTime";
	public static String PARAM_bookingFirstName = "bookingFirstName";
	public static String PARAM_bookingSurname = "bookingSurname";
	public static String PARAM_bookingMobile = "bookingMobile";
	public static String PARAM_bookingTotalPeople = "bookingTotalPeople";
	public static String PARAM_bookingRedeemedTime = "bookingRedeemedTime";
	public static String PARAM_dealTypeID = "dealTypeID";
	public static String PARAM_dealPlaceMail = "dealPlaceMail";
	public static String PARAM_dealPlacePhone = "dealPlacePhone";
	public static String PARAM_dealPlaceWebsite = "dealPlaceWebsite";
	public static String PARAM_dealNextAvailableBookingDate = "dealNextAvailableBookingDate";
	public static String PARAM_userName = "userName";
	public static String PARAM_userLogo = "userLogo";
	public static String PARAM_addedDate = "addedDate";
	public static String PARAM_dealTimeSlot1 = "dealTimeSlot1";
	public static String PARAM_dealTimeSlot2 = "dealTimeSlot2";
	public static String PARAM_dealTimeSlot3 = "dealTimeSlot3";
	public static String PARAM_dealTimeSlot4 = "dealTimeSlot4";
	public static String PARAM_dealTimeSlot5 = "dealTimeSlot5";
	public static String PARAM_dealFinePrint = "dealFinePrint";
	public static String PARAM_dealLastDayTime = "dealLastDayTime";
	public static String PARAM_dealNotifications = "dealNotifications";
	public static String PARAM_dealSalesPeriodDailyEnd = "dealSalesPeriodDailyEnd";
	public static String PARAM_dealSalesPeriodCampaignEnd = "dealSalesPeriodCampaignEnd";
	/**
	 * There is no key for dealDescription, so that field is never part of getNameValuePair.
	 */
	public static String PARAM_dealTotalResults = "dealTotalResults";
	
	/**
	 * Set only through setInstruction and setWallet. isCard is true only while both flags are
	 * false. Neither flag is sent by getNameValuePair or copied by the copy constructor.
	 */
	private boolean isInstruction = false;
	private boolean isWallet = false;
	/**
	 * Deal and venue values are stored as set: untrimmed and possibly null. The matching *Str
	 * getters do the trimming and null handling.
	 */
	private String dealID;
	private String dealSaaID;
	private String dealSaaName;
	private String dealName;
	private String dealDistanceAway;
	private String dealPlaceLogo;
	private String dealFilterTypes;
	private String dealOfferTypeID;
	private String dealOrigCost;
	private String dealDealCost;
	private String dealDiffCost;
	private String dealPercCost;
	private String dealPrice;
	private String dealCalID;
	/**
	 * The start and end text is parsed with "yyyy-MM-dd HH:mm:ss" by getDealStartTime and
	 * getDealEndTime. Every clock-time helper depends on that layout.
	 */
	private String dealStartTime;
	private String dealEndTime;
	private String dealAvailable;
	private String dealHasTimeSlots;
	private String dealPlaceLat;
	private String dealPlaceLon;
	private String dealPlaceID;
	private String dealPlaceName;
	private String dealPlaceStreetNo;
	private String dealPlaceStreetLine1;
	private String dealPlaceStreetLine2;
	private String dealPlaceSuburb;
	private String dealPlacePostCode;
	private String dealPlaceIsFavourite;
	private String dealFavouriteID;
	/**
	 * These two are also read as ints by getDealPPD, which falls back to 1, and getDealMPT, which
	 * falls back to 0.
	 */
	private String dealPPD;
	private String dealMPT;
	private String dealTotalPeople;
	private String dealHasDateSlots;
	private String dealHasNotSpecificDate;
	/**
	 * Has no PARAM_ key, so only toString and the copy constructor read it in this class.
	 */
	private String dealDescription;
	private String dealPicture;
	private String dealTypeID;
	/**
	 * The booking ints default to 0. Their String setters parse text and fall back to 0 on null or
	 * unparseable input, so 0 stands both for unset and for bad input.
	 */
	private int bookingID;
	private int bookingDealTimeID;
	private int bookingCost;
	private String bookingRef;
	private int bookingConfirm;
	private String bookingTime;
	private String bookingStartTime;
	private String bookingEndTime;
	private String bookingFirstName;
	private String bookingSurname;
	private String bookingMobile;
	private int bookingTotalPeople;
	private String bookingRedeemedTime;
	private String dealPlaceMail;
	private String dealPlacePhone;
	private String dealPlaceWebsite;
	private String dealNextAvailableBookingDate;
	private String userName;
	private String userLogo;
	private String addedDate;
	/**
	 * hasTimeSlot reads each slot flag and treats only the trimmed text "1" as set.
	 */
	private String dealTimeSlot1;
	private String dealTimeSlot2;
	private String dealTimeSlot3;
	private String dealTimeSlot4;
	private String dealTimeSlot5;
	private String dealFinePrint;
	private String dealLastDayTime;
	private String dealNotifications;
	private String dealSalesPeriodDailyEnd;
	private String dealSalesPeriodCampaignEnd;
	private String dealTotalResults;
	/**
	 * Both fields are transient, so serializers that honor that modifier skip them. The copy
	 * constructor does not carry them over, so a copy starts with no logo bitmap and no images.
	 */
	private transient Bitmap imPlaceLogo;
	/**
	 * Package-private, so other classes in this package can read or replace the array directly,
	 * not only through setDealImages.
	 */
	transient DealImage[] dealImages;
	
	public DealImage[] getDealImages() {
		return dealImages;
	}
	
	/**
	 * Returns 0 when no array has been set, so callers can loop up to the count without a null
	 * check; an empty array also gives 0.
	 */
	public int getDealImageCount() {
		int count = 0;
		if (dealImages!=null) count = dealImages.length;
		return count;
	}
	
	public void setDealImages(DealImage[] dealImages) {
		this.dealImages = dealImages;
	}
	
	public String toString() {
		return "Deal[ dealID=" + getdealIDStr() +
				", "
				+ " isInstruction=" + isInstruction()
				+ ", "
				+ " isWallet=" + isWallet()
				+ ", "
				+ " dealSaaID=" + getdealSaaIDStr()
				+ ", "
				+ " dealSaaName=" + getdealSaaNameStr()
				+ ", "
				+ " dealName=" + getdealNameStr()
				+ ", "
				+ " dealDistanceAway=" + getdealDistanceAwayStr()
				+ ", "
				+ " dealPlaceLogo=" + getdealPlaceLogoStr()
				+ ", "
				+ " dealFilterTypes=" + getdealFilterTypesStr()
				+ ", "
				+ " dealOfferTypeID=" + getdealOfferTypeIDStr()
				+ ", "
				+ " dealOrigCost=" + getdealOrigCostStr()
				+ ", "
				+ " dealDealCost=" + getdealDealCostStr()
				+ ", "
				+ " dealDiffCost=" + getdealDiffCostStr()
				+ ", "
				+ " dealPercCost=" + getdealPercCostStr()
				+ ", "
				+ " dealPrice=" + getdealPriceStr()
				+ ", "
				+ " dealCalID=" + getdealCalIDStr()
				+ ", "
				+ " dealStartTime=" + getdealStartTimeStr()
				+ ", "
				+ " dealEndTime=" + getdealEndTimeStr()
				+ ", "
				+ " dealAvailable=" + getdealAvailableStr()
				+ ", "
				+ " dealHasTimeSlots=" + getdealHasTimeSlotsStr()
				+ ", "
				+ " dealPlaceLat=" + getdealPlaceLatStr()
				+ ", "
				+ " dealPlaceLon=" + getdealPlaceLonStr()
				+ ", "
				+ " dealPlaceID=" + getdealPlaceIDStr()
				+ ", "
				+ " dealPlaceName=" + getdealPlaceNameStr()
				+ ", "
				+ " dealPlaceStreetNo=" + getdealPlaceStreetNoStr()
				+ ", "
				+ " dealPlaceStreetLine1=" + getdealPlaceStreetLine1Str()
				+ ", "
				+ " dealPlaceStreetLine2=" + getdealPlaceStreetLine2Str()
				+ ", "
				+ " dealPlaceSuburb=" + getdealPlaceSuburbStr()
				+ ", "
				+ " dealPlacePostCode=" + getdealPlacePostCodeStr()
				+ ", "
				+ " dealPlaceIsFavourite=" + getdealPlaceIsFavouriteStr()
				+ ", "
				+ " dealFavouriteID=" + getdealFavouriteIDStr()
				+ ", "
				+ " dealPPD=" + getdealPPDStr()
				+ ", "
				+ " dealMPT=" + getdealMPTStr()
				+ ", "
				+ " dealTotalPeople=" + getdealTotalPeopleStr()
				+ ", "
				+ " dealHasDateSlots=" + getdealHasDateSlotsStr()
				+ ", "
				+ " dealHasNotSpecificDate=" + getdealHasNotSpecificDateStr()
				+ ", "
				+ " dealDescription="
				+ getDealDescriptionStr()
				+ ", dealTypeID="
				+ getDealTypeIDStr()
				+ ", DealPicture="
				+ getDealPictureStr()
				+ ", BookingID="
				+ getBookingIDStr()
				+ ", BookingDealTimeID="
				+ getBookingDealTimeIDStr()
				+ ", BookingCost="
				+ getBookingCostStr()
				+ ", BookingRef="
				+ getBookingRefStr()
				+ ", bookingConfirm="
				+ getbookingConfirmStr()
				+ ", bookingTime="
				+ getbookingTimeStr()
				+ ", bookingStartTime="
				+ getbookingStartTimeStr()
				+ ", bookingEndTime="
				+ getbookingEndTimeStr()
				+ ", bookingFirstName="
				+ getbookingFirstNameStr()
				+ ", bookingSurname="
				+ getbookingSurnameStr()
				+ ", bookingMobile="
				+ getbookingMobileStr()
				+ ", bookingTotalPeople="
				+ getbookingTotalPeopleStr()
				+ ", bookingRedeemedTime="
				+ getbookingRedeemedTimeStr()
				+ ", dealPlaceMail="
				+ getdealPlaceMailStr()
				+ ", dealPlacePhone="
				+ getdealPlacePhoneStr()
				+ ", dealPlaceWebsite="
				+ getdealPlaceWebsiteStr()
				+ ", dealNextAvailableBookingDate="
				+ getdealNextAvailableBookingDateStr()
				+ ", userName="
				+ getuserNameStr()
				+ ", userLogo="
				+ getuserLogoStr()
				+ ", addedDate="
				+ getaddedDateStr()
				+ ", dealTimeSlot1="
				+ getdealTimeSlot1Str()
				+ ", dealTimeSlot2="
				+ getdealTimeSlot2Str()
				+ ", dealTimeSlot3="
				+ getdealTimeSlot3Str()
				+ ", dealTimeSlot4="
				+ getdealTimeSlot4Str()
				+ ", dealTimeSlot5="
				+ getdealTimeSlot5Str()
				+ ", dealFinePrint="
				+ getdealFinePrintStr()
				+ ", dealLastDayTime="
				+ getdealLastDayTimeStr()
				+ ", dealNotifications="
				+ getdealNotificationsStr()
				+ ", dealSalesPeriodDailyEnd="
				+ getdealSalesPeriodDailyEndStr()
				+ ", dealSalesPeriodCampaignEnd="
				+ getdealSalesPeriodCampaignEndStr()
				+ ", dealTotalResults="
				+ getdealTotalResultsStr()
				+ "]";
	}

	/**
	 * Builds a new list on every call, with one pair for each of the 67 PARAM_ keys in a fixed
	 * order. Values come from the *Str getters and so are never null: unset strings become "",
	 * unset booking ints become "0" and unset costs become "$0". Costs go out with the "$" prefix
	 * and distance with " km". dealDescription, the two flags and the transient fields are not
	 * sent. A new field needs both a PARAM_ key and a line here to be sent.
	 */
	public List<NameValuePair> getNameValuePair() {
		List<NameValuePair> nvps;
		nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair(PARAM_dealID,getdealIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealSaaID,getdealSaaIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealSaaName,getdealSaaNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealName,getdealNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealDistanceAway,getdealDistanceAwayStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceLogo,getdealPlaceLogoStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealFilterTypes,getdealFilterTypesStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealOfferTypeID,getdealOfferTypeIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealOrigCost,getdealOrigCostStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealDealCost,getdealDealCostStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealDiffCost,getdealDiffCostStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPercCost,getdealPercCostStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPrice,getdealPriceStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealCalID,getdealCalIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealStartTime,getdealStartTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealEndTime,getdealEndTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealAvailable,getdealAvailableStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealHasTimeSlots,getdealHasTimeSlotsStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceLat,getdealPlaceLatStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceLon,getdealPlaceLonStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceID,getdealPlaceIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceName,getdealPlaceNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceStreetNo,getdealPlaceStreetNoStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceStreetLine1,getdealPlaceStreetLine1Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceStreetLine2,getdealPlaceStreetLine2Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceSuburb,getdealPlaceSuburbStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlacePostCode,getdealPlacePostCodeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceIsFavourite,getdealPlaceIsFavouriteStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealFavouriteID,getdealFavouriteIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPPD,getdealPPDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealMPT,getdealMPTStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealTotalPeople,getdealTotalPeopleStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealHasDateSlots,getdealHasDateSlotsStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealHasNotSpecificDate,getdealHasNotSpecificDateStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealpicture,getDealPictureStr()));
		nvps.add(new BasicNameValuePair(PARAM_booking_id,getBookingIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingDealTimeID,getBookingDealTimeIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingCost,getBookingCostStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingRef,getBookingRefStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingConfirm,getbookingConfirmStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingTime,getbookingTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingStartTime,getbookingStartTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingEndTime,getbookingEndTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingFirstName,getbookingFirstNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingSurname,getbookingSurnameStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingMobile,getbookingMobileStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingTotalPeople,getbookingTotalPeopleStr()));
		nvps.add(new BasicNameValuePair(PARAM_bookingRedeemedTime,getbookingRedeemedTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealTypeID,getDealTypeIDStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceMail,getdealPlaceMailStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlacePhone,getdealPlacePhoneStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealPlaceWebsite,getdealPlaceWebsiteStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealNextAvailableBookingDate,getdealNextAvailableBookingDateStr()));
		nvps.add(new BasicNameValuePair(PARAM_userName,getuserNameStr()));
		nvps.add(new BasicNameValuePair(PARAM_userLogo,getuserLogoStr()));
		nvps.add(new BasicNameValuePair(PARAM_addedDate,getaddedDateStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealTimeSlot1,getdealTimeSlot1Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealTimeSlot2,getdealTimeSlot2Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealTimeSlot3,getdealTimeSlot3Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealTimeSlot4,getdealTimeSlot4Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealTimeSlot5,getdealTimeSlot5Str()));
		nvps.add(new BasicNameValuePair(PARAM_dealFinePrint,getdealFinePrintStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealLastDayTime,getdealLastDayTimeStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealNotifications,getdealNotificationsStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealSalesPeriodDailyEnd,getdealSalesPeriodDailyEndStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealSalesPeriodCampaignEnd,getdealSalesPeriodCampaignEndStr()));
		nvps.add(new BasicNameValuePair(PARAM_dealTotalResults,getdealTotalResultsStr()));
		return nvps;
	}
	
	/**
	 * Only slot numbers 1 to 5 can return true; 0, 6 or a negative number always return false. A
	 * slot counts only when its trimmed flag equals "1". For example, dealTimeSlot3 set to " 1 "
	 * makes hasTimeSlot(3) true, while "0", "yes" or null make it false. The five checks are
	 * independent, and at most one can match a given number.
	 */
	public boolean hasTimeSlot(int timeSlot) {
		boolean hasTS = false;
		if ((timeSlot == 1)&&(getdealTimeSlot1Str().equalsIgnoreCase("1"))) {
			hasTS = true;
		}
		if ((timeSlot == 2)&&(getdealTimeSlot2Str().equalsIgnoreCase("1"))) {
			hasTS = true;
		}
		if ((timeSlot == 3)&&(getdealTimeSlot3Str().equalsIgnoreCase("1"))) {
			hasTS = true;
		}
		if ((timeSlot == 4)&&(getdealTimeSlot4Str().equalsIgnoreCase("1"))) {
			hasTS = true;
		}
		if ((timeSlot == 5)&&(getdealTimeSlot5Str().equalsIgnoreCase("1"))) {
			hasTS = true;
		}
		return hasTS;
	}
	
	/**
	 * True unless the deal is flagged as a wallet entry or as an instruction; setting either flag
	 * makes it false.
	 */
	public boolean isCard() {
		boolean isCard = true;
		if (isWallet) isCard = false;
		if (isInstruction()) isCard = false;
		return isCard;
	}
	
	/**
	 * Joins street number, both street lines and suburb, skipping any part that is empty after
	 * trimming; the postcode is never included. Trace: "12", "Main St", "" and "Northside" give
	 * "12 Main St, Northside". With no street number, the first join gives " Main St" and the
	 * later trims remove the leading space. A suburb alone comes back as ", Northside". All parts
	 * empty give "".
	 */
	public String getAddress() {
		String addr = "";
		if (getdealPlaceStreetNoStr().length() > 0) {
			addr = getdealPlaceStreetNoStr();
		}
		if (getdealPlaceStreetLine1Str().length() > 0) {
			// Trimming before each append removes the leading space left when the earlier parts
			// were empty, so the result never starts with a space.
			addr = addr.trim() + " " + getdealPlaceStreetLine1Str();
		}
		if (getdealPlaceStreetLine2Str().length() > 0) {
			addr = addr.trim() + " " + getdealPlaceStreetLine2Str();
		}
		if (getdealPlaceSuburbStr().length() > 0) {
			addr = addr.trim() + ", " + getdealPlaceSuburbStr();
		}
		return addr.trim();
	}
	
	/**
	 * Any reference with non-blank text marks the offer as secured; null, empty or all-space
	 * references do not.
	 */
	public boolean isSecuredOffer() {
		boolean isSecured = false;
		if ((bookingRef != null)&&(bookingRef.trim().length()>0)) isSecured = true;
		return isSecured;
	}
	
	public String getDealTypeIDStr() {
		String str = "";
		if (dealTypeID != null) str = dealTypeID.trim();
		return str;
	}
	
	/**
	 * Formats start and end as clock times only, in "HH:mm" when is24 is true and "h:mm a"
	 * otherwise. For example, 09:00 to 17:30 gives "09:00 - 17:30" or "9:00 AM - 5:30 PM"; the
	 * AM/PM text follows the default locale. The null checks look at the raw strings, but the
	 * times shown come from parsing them. Only an end time gives " - 5:30 PM", and neither time
	 * gives "".
	 */
	public String getDealDuration(boolean is24) {
		String duration = "";
		String mask = "h:mm a";
		if (is24) mask = "HH:mm";
		if (getdealStartTime() != null) duration = getdealStartTimeStr(mask);
		if (getdealEndTime() != null) duration = duration + " - " + getDealEndTimeStr(mask);
		return duration;
	}
	
	/**
	 * Like the other plain *Str getters below, this maps null to "" and trims. Callers such as
	 * getAddress and hasTimeSlot rely on this to call length() or equals without checking for
	 * null.
	 */
	public String getdealIDStr() {
		String aStr = "";
		if (dealID != null) aStr = dealID.trim();
		return aStr;
	}
	
	public String getdealSaaIDStr() {
		String aStr = "";
		if (dealSaaID != null) aStr = dealSaaID.trim();
		return aStr;
	}
	
	public String getdealSaaNameStr() {
		String aStr = "";
		if (dealSaaName != null) aStr = dealSaaName.trim();
		return aStr;
	}
	
	public String getdealNameStr() {
		String aStr = "";
		if (dealName != null) aStr = dealName.trim();
		return aStr;
	}
	
	/**
	 * Unlike the other *Str getters, this one does not trim, and it appends " km". When a '.'
	 * comes after at least one character, only one digit after it is kept, with no rounding. For
	 * example, "3.789" has '.' at index 1, substring(0, 3) is "3.7", and the result is "3.7 km".
	 * "12" gives "12 km", a value starting with '.' is kept whole, and null gives "".
	 */
	public String getdealDistanceAwayStr() {
		String aStr = "";
		if (dealDistanceAway != null) {
			int index = dealDistanceAway.indexOf(".");
			aStr = dealDistanceAway + " km";
			if (index>0) {
				aStr = dealDistanceAway.substring(0,index+2) + " km";
			}
		}
		return aStr;
	}
	
	public String getdealPlaceLogoStr() {
		String aStr = "";
		if (dealPlaceLogo != null) aStr = dealPlaceLogo.trim();
		return aStr;
	}
	
	public String getdealFilterTypesStr() {
		String aStr = "";
		if (dealFilterTypes != null) aStr = dealFilterTypes.trim();
		return aStr;
	}
	
	public String getdealOfferTypeIDStr() {
		String aStr = "";
		if (dealOfferTypeID != null) aStr = dealOfferTypeID.trim();
		return aStr;
	}
	
	/**
	 * Unset cost shows as "$0". A set value is trimmed and prefixed, so "15.50" becomes "$15.50"
	 * and an empty string becomes "$" alone. The next two cost getters follow the same rule.
	 */
	public String getdealOrigCostStr() {
		String aStr = "$0";
		if (dealOrigCost != null) aStr = "$"+dealOrigCost.trim();
		return aStr;
	}
	
	public String getdealDealCostStr() {
		String aStr = "$0";
		if (dealDealCost != null) aStr = "$"+dealDealCost.trim();
		return aStr;
	}
	
	public String getdealDiffCostStr() {
		String aStr = "$0";
		if (dealDiffCost != null) aStr = "$"+dealDiffCost.trim();
		return aStr;
	}
	
	/**
	 * No "$" here; the value is only trimmed.
	 */
	public String getdealPercCostStr() {
		String aStr = "";
		if (dealPercCost != null) aStr = dealPercCost.trim();
		return aStr;
	}
	
	public String getdealPriceStr() {
		String aStr = "";
		if (dealPrice != null) aStr = dealPrice.trim();
		return aStr;
	}
	
	public String getdealCalIDStr() {
		String aStr = "";
		if (dealCalID != null) aStr = dealCalID.trim();
		return aStr;
	}
	
	public String getdealStartTimeStr() {
		String aStr = "";
		if (dealStartTime != null) aStr = dealStartTime.trim();
		return aStr;
	}
	
	/**
	 * A null mask falls back to "h:mm a". Returns "" when no start text is stored. A new
	 * SimpleDateFormat is made on each call, so no formatter instance is shared between callers.
	 */
	public String getdealStartTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "h:mm a";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask); 
		String aStr = "";
		if (dealStartTime != null) {
			Date aDate = getDealStartTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	
	public String getdealEndTimeStr() {
		String aStr = "";
		if (dealEndTime != null) aStr = dealEndTime.trim();
		return aStr;
	}
	
	/**
	 * The end-time counterpart of getdealStartTimeStr(String), with the same "h:mm a" default and
	 * the same "" when no end text is stored.
	 */
	public String getDealEndTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "h:mm a";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask); 
		String aStr = "";
		if (dealEndTime != null) {
			Date aDate = getDealEndTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	
	public String getdealAvailableStr() {
		String aStr = "";
		if (dealAvailable != null) aStr = dealAvailable.trim();
		return aStr;
	}
	
	public String getdealHasTimeSlotsStr() {
		String aStr = "";
		if (dealHasTimeSlots != null) aStr = dealHasTimeSlots.trim();
		return aStr;
	}
	
	public String getdealPlaceLatStr() {
		String aStr = "";
		if (dealPlaceLat != null) aStr = dealPlaceLat.trim();
		return aStr;
	}
	
	public String getdealPlaceLonStr() {
		String aStr = "";
		if (dealPlaceLon != null) aStr = dealPlaceLon.trim();
		return aStr;
	}
	
	public String getdealPlaceIDStr() {
		String aStr = "";
		if (dealPlaceID != null) aStr = dealPlaceID.trim();
		return aStr;
	}
	
	public String getdealPlaceNameStr() {
		String aStr = "";
		if (dealPlaceName != null) aStr = dealPlaceName.trim();
		return aStr;
	}
	
	public String getdealPlaceStreetNoStr() {
		String aStr = "";
		if (dealPlaceStreetNo != null) aStr = dealPlaceStreetNo.trim();
		return aStr;
	}
	
	public String getdealPlaceStreetLine1Str() {
		String aStr = "";
		if (dealPlaceStreetLine1 != null) aStr = dealPlaceStreetLine1.trim();
		return aStr;
	}
	
	public String getdealPlaceStreetLine2Str() {
		String aStr = "";
		if (dealPlaceStreetLine2 != null) aStr = dealPlaceStreetLine2.trim();
		return aStr;
	}
	
	public String getdealPlaceSuburbStr() {
		String aStr = "";
		if (dealPlaceSuburb != null) aStr = dealPlaceSuburb.trim();
		return aStr;
	}
	
	public String getdealPlacePostCodeStr() {
		String aStr = "";
		if (dealPlacePostCode != null) aStr = dealPlacePostCode.trim();
		return aStr;
	}
	
	public String getdealPlaceIsFavouriteStr() {
		String aStr = "";
		if (dealPlaceIsFavourite != null) aStr = dealPlaceIsFavourite.trim();
		return aStr;
	}
	
	public String getdealFavouriteIDStr() {
		String aStr = "";
		if (dealFavouriteID != null) aStr = dealFavouriteID.trim();
		return aStr;
	}
	
	public String getdealPPDStr() {
		String aStr = "";
		if (dealPPD != null) aStr = dealPPD.trim();
		return aStr;
	}
	
	public String getdealMPTStr() {
		String aStr = "";
		if (dealMPT != null) aStr = dealMPT.trim();
		return aStr;
	}
	
	public String getdealTotalPeopleStr() {
		String aStr = "";
		if (dealTotalPeople != null) aStr = dealTotalPeople.trim();
		return aStr;
	}
	
	public String getdealHasDateSlotsStr() {
		String aStr = "";
		if (dealHasDateSlots != null) aStr = dealHasDateSlots.trim();
		return aStr;
	}
	
	public String getdealHasNotSpecificDateStr() {
		String aStr = "";
		if (dealHasNotSpecificDate != null) aStr = dealHasNotSpecificDate.trim();
		return aStr;
	}
	
	public String getDealPictureStr() {
		String aStr = "";
		if (dealPicture != null) aStr = dealPicture.trim();
		return aStr;
	}
	
	/**
	 * The booking ints print as decimal text, so these return "0", never "", when the value is
	 * unset or was unparseable.
	 */
	public String getBookingIDStr() {
		return Integer.toString(bookingID);
	}
	
	public String getBookingDealTimeIDStr() {
		return Integer.toString(bookingDealTimeID);
	}
	
	public String getBookingCostStr() {
		return Integer.toString(bookingCost);
	}
	
	public String getBookingRefStr() {
		String aStr = "";
		if (bookingRef != null) aStr = bookingRef.trim();
		return aStr;
	}
	
	public String getbookingConfirmStr() {
		return Integer.toString(bookingConfirm);
	}
	
	public String getbookingTimeStr() {
		String aStr = "";
		if (bookingTime != null) aStr = bookingTime.trim();
		return aStr;
	}
	
	public String getbookingStartTimeStr() {
		String aStr = "";
		if (bookingStartTime != null) aStr = bookingStartTime.trim();
		return aStr;
	}
	
	/**
	 * The default mask here is 24-hour "HH:mm", unlike the "h:mm a" default for deal times.
	 * Returns "" when no booking start is stored.
	 */
	public String getBookingStartTimeStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "HH:mm";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask); 
		String aStr = "";
		if (bookingStartTime != null) {
			Date aDate = getBookingStartTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	
	/**
	 * Reads the same parsed booking start as getBookingStartTimeStr, but a null mask picks a
	 * pattern with weekday, day of month, short month name and four-digit year.
	 */
	public String getBookingStartDateStr(String mask) {
		String timeMask = mask;
		if (mask == null) timeMask = "EEE, d MMM yyyy";
		SimpleDateFormat fmt = new SimpleDateFormat(timeMask); 
		String aStr = "";
		if (bookingStartTime != null) {
			Date aDate = getBookingStartTime();
			aStr = fmt.format(aDate);
		}
		return aStr;
	}
	
	/**
	 * Returns null only when the booking start was never set; otherwise returns what
	 * DateUtil.getDate gives for the trimmed text and "yyyy-MM-dd HH:mm:ss".
	 */
	public Date getBookingStartTime() {
		Date startDate = null;
		if (bookingStartTime != null) {
			startDate = DateUtil.getDate(getbookingStartTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return startDate;
	}
	
	/**
	 * bookingEndTime is only trimmed; no method here parses it as a date.
	 */
	public String getbookingEndTimeStr() {
		String aStr = "";
		if (bookingEndTime != null) aStr = bookingEndTime.trim();
		return aStr;
	}
	
	public String getbookingFirstNameStr() {
		String aStr = "";
		if (bookingFirstName != null) aStr = bookingFirstName.trim();
		return aStr;
	}
	
	public String getbookingSurnameStr() {
		String aStr = "";
		if (bookingSurname != null) aStr = bookingSurname.trim();
		return aStr;
	}
	
	public String getbookingMobileStr() {
		String aStr = "";
		if (bookingMobile != null) aStr = bookingMobile.trim();
		return aStr;
	}
	
	public String getbookingTotalPeopleStr() {
		return Integer.toString(bookingTotalPeople);
	}
	
	public String getbookingRedeemedTimeStr() {
		String aStr = "";
		if (bookingRedeemedTime != null) aStr = bookingRedeemedTime.trim();
		return aStr;
	}
	
	public String getdealPlaceMailStr() {
		String aStr = "";
		if (dealPlaceMail != null) aStr = dealPlaceMail.trim();
		return aStr;
	}
	
	public String getdealPlacePhoneStr() {
		String aStr = "";
		if (dealPlacePhone != null) aStr = dealPlacePhone.trim();
		return aStr;
	}
	
	public String getdealPlaceWebsiteStr() {
		String aStr = "";
		if (dealPlaceWebsite != null) {
			int index = dealPlaceWebsite.indexOf("://");
			aStr = dealPlaceWebsite.trim();
			if (index<0) {
				aStr = "http://" + dealPlaceWebsite.trim();
			}
		}
		return aStr;
	}
	
	public String getdealNextAvailableBookingDateStr() {
		String aStr = "";
		if (dealNextAvailableBookingDate != null) aStr = dealNextAvailableBookingDate.trim();
		return aStr;
	}
	
	public String getuserNameStr() {
		String aStr = "";
		if (userName != null) aStr = userName.trim();
		return aStr;
	}
	
	public String getuserLogoStr() {
		String aStr = "";
		if (userLogo != null) aStr = userLogo.trim();
		return aStr;
	}
	
	public String getaddedDateStr() {
		String aStr = "";
		if (addedDate != null) aStr = addedDate.trim();
		return aStr;
	}
	
	/**
	 * Read by hasTimeSlot, which compares this trimmed text with "1".
	 */
	public String getdealTimeSlot1Str() {
		String aStr = "";
		if (dealTimeSlot1 != null) aStr = dealTimeSlot1.trim();
		return aStr;
	}
	
	public String getdealTimeSlot2Str() {
		String aStr = "";
		if (dealTimeSlot2 != null) aStr = dealTimeSlot2.trim();
		return aStr;
	}
	
	public String getdealTimeSlot3Str() {
		String aStr = "";
		if (dealTimeSlot3 != null) aStr = dealTimeSlot3.trim();
		return aStr;
	}
	
	public String getdealTimeSlot4Str() {
		String aStr = "";
		if (dealTimeSlot4 != null) aStr = dealTimeSlot4.trim();
		return aStr;
	}
	
	public String getdealTimeSlot5Str() {
		String aStr = "";
		if (dealTimeSlot5 != null) aStr = dealTimeSlot5.trim();
		return aStr;
	}
	
	public String getdealFinePrintStr() {
		String aStr = "";
		if (dealFinePrint != null) aStr = dealFinePrint.trim();
		return aStr;
	}
	
	public String getdealLastDayTimeStr() {
		String aStr = "";
		if (dealLastDayTime != null) aStr = dealLastDayTime.trim();
		return aStr;
	}
	
	public String getdealNotificationsStr() {
		String aStr = "";
		if (dealNotifications != null) aStr = dealNotifications.trim();
		return aStr;
	}
	
	public String getdealSalesPeriodDailyEndStr() {
		String aStr = "";
		if (dealSalesPeriodDailyEnd != null) aStr = dealSalesPeriodDailyEnd.trim();
		return aStr;
	}
	
	public String getdealSalesPeriodCampaignEndStr() {
		String aStr = "";
		if (dealSalesPeriodCampaignEnd != null) aStr = dealSalesPeriodCampaignEnd.trim();
		return aStr;
	}
	
	public String getdealTotalResultsStr() {
		String aStr = "";
		if (dealTotalResults != null) aStr = dealTotalResults.trim();
		return aStr;
	}
	
	/**
	 * Each String setter for the booking numbers resets to 0 first, then parses. Null, blank,
	 * decimal text such as "12.5" or text beyond the int range throws inside parseInt, and the
	 * field stays 0. parseInt does not trim, so "42" gives 42 but " 42" gives 0.
	 */
	public void setBookingID(String aBookingIDStr) {
		bookingID = 0;
		try {
			bookingID = Integer.parseInt(aBookingIDStr);
		} catch (Exception e) {
			bookingID = 0;
		}
	}
	
	public void setBookingDealTimeID(String aBookingDealTimeIDStr) {
		bookingDealTimeID = 0;
		try {
			bookingDealTimeID = Integer.parseInt(aBookingDealTimeIDStr);
		} catch (Exception e) {
			bookingDealTimeID = 0;
		}
	}
	
	public void setBookingCost(String aBookingCostStr) {
		bookingCost = 0;
		try {
			bookingCost = Integer.parseInt(aBookingCostStr);
		} catch (Exception e) {
			bookingCost = 0;
		}
	}
	
	public void setbookingConfirm(String abookingConfirmStr) {
		bookingConfirm = 0;
		try {
			bookingConfirm = Integer.parseInt(abookingConfirmStr);
		} catch (Exception e) {
			bookingConfirm = 0;
		}
	}
	
	public void setbookingTotalPeople(String abookingTotalPeopleStr) {
		bookingTotalPeople = 0;
		try {
			bookingTotalPeople = Integer.parseInt(abookingTotalPeopleStr);
		} catch (Exception e) {
			bookingTotalPeople = 0;
		}
	}
	
	/**
	 * Returns null when no end text is stored; otherwise the DateUtil result for the trimmed text
	 * and "yyyy-MM-dd HH:mm:ss".
	 */
	public Date getDealEndTime() {
		Date endDate = null;
		if (dealEndTime != null) {
			endDate = DateUtil.getDate(getdealEndTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return endDate;
	}
	
	/**
	 * Gives the hour of day, 0 to 23, by formatting the parsed end time as two-digit "HH" and
	 * reading it back: "17" gives 17 and "09" gives 9. Returns 0 when no end is stored, so an
	 * unset end and a midnight end both give 0.
	 */
	public Integer getDealEndTimeHrs() {
		Integer hours = new Integer(0);
		if (dealEndTime != null) {
			hours = Integer.valueOf(DateUtil.getDateStr(getDealEndTime(), "HH"));
		}
		return hours;
		
	}
	
	/**
	 * Returns null when no start text is stored; otherwise the DateUtil result for the trimmed
	 * text and the same pattern as the end time.
	 */
	public Date getDealStartTime() {
		Date startDate = null;
		if (dealStartTime != null) {
			startDate = DateUtil.getDate(getdealStartTimeStr(), "yyyy-MM-dd HH:mm:ss");
		}
		return startDate;
	}
	
	/**
	 * Same hour extraction as getDealEndTimeHrs, applied to the start time; an unset start gives
	 * 0.
	 */
	public Integer getDealStartTimeHrs() {
		Integer hours = new Integer(0);
		if (dealStartTime != null) {
			hours = Integer.valueOf(DateUtil.getDateStr(getDealStartTime(), "HH"));
		}
		return hours;
		
	}
	
	public Bitmap getImPlaceLogo() {
		return imPlaceLogo;
	}
	
	public void setImPlaceLogo(Bitmap imPlaceLogo) {
		this.imPlaceLogo = imPlaceLogo;
	}
	
	public boolean hasImPlaceLogo() {
		return (imPlaceLogo != null);
	}
	
	public boolean isInstruction() {
		return isInstruction;
	}
	
	public boolean isWallet() {
		return isWallet;
	}
	
	public void setInstruction(boolean value) {
		isInstruction = value;
	}
	
	public void setWallet(boolean value) {
		isWallet = value;
	}
	
	/**
	 * Leaves every string null, every booking int 0 and both flags false; values arrive through
	 * the setters.
	 */
	public Deal() {
	}
	
	/**
	 * Copies the raw stored values through the plain getters, not the *Str ones, so nulls and
	 * untrimmed text carry over unchanged. isInstruction, isWallet, imPlaceLogo and dealImages are
	 * not copied, so the copy is a card with no bitmap or images. A new field needs a line here
	 * too, or copies will not have it.
	 */
	public Deal(Deal deal) {
		//Set our deal Record to this one
		dealID = deal.getdealID();
		dealSaaID = deal.getdealSaaID();
		dealSaaName = deal.getdealSaaName();
		dealName = deal.getdealName();
		dealDistanceAway = deal.getdealDistanceAway();
		dealPlaceLogo = deal.getdealPlaceLogo();
		dealFilterTypes = deal.getdealFilterTypes();
		dealOfferTypeID = deal.getdealOfferTypeID();
		dealOrigCost = deal.getdealOrigCost();
		dealDealCost = deal.getdealDealCost();
		dealDiffCost = deal.getdealDiffCost();
		dealPercCost = deal.getdealPercCost();
		dealPrice = deal.getdealPrice();
		dealCalID = deal.getdealCalID();
		dealStartTime = deal.getdealStartTime();
		dealEndTime = deal.getdealEndTime();
		dealAvailable = deal.getdealAvailable();
		dealHasTimeSlots = deal.getdealHasTimeSlots();
		dealPlaceLat = deal.getdealPlaceLat();
		dealPlaceLon = deal.getdealPlaceLon();
		dealPlaceID = deal.getdealPlaceID();
		dealPlaceName = deal.getdealPlaceName();
		dealPlaceStreetNo = deal.getdealPlaceStreetNo();
		dealPlaceStreetLine1 = deal.getdealPlaceStreetLine1();
		dealPlaceStreetLine2 = deal.getdealPlaceStreetLine2();
		dealPlaceSuburb = deal.getdealPlaceSuburb();
		dealPlacePostCode = deal.getdealPlacePostCode();
		dealPlaceIsFavourite = deal.getdealPlaceIsFavourite();
		dealFavouriteID = deal.getdealFavouriteID();
		dealPPD = deal.getdealPPD();
		dealMPT = deal.getdealMPT();
		dealTotalPeople = deal.getdealTotalPeople();
		dealHasDateSlots = deal.getdealHasDateSlots();
		dealHasNotSpecificDate = deal.getdealHasNotSpecificDate();
		dealDescription = deal.getDealDescription();
		dealPicture = deal.getDealPicture();
		dealTypeID = deal.getDealTypeID();
		bookingID = deal.getBookingID();
		bookingDealTimeID = deal.getBookingDealTimeID();
		bookingCost = deal.getBookingCost();
		bookingRef = deal.getBookingRef();
		bookingConfirm = deal.getbookingConfirm();
		bookingTime = deal.getbookingTime();
		bookingStartTime = deal.getbookingStartTime();
		bookingEndTime = deal.getbookingEndTime();
		bookingFirstName = deal.getbookingFirstName();
		bookingSurname = deal.getbookingSurname();
		bookingMobile = deal.getbookingMobile();
		bookingTotalPeople = deal.getbookingTotalPeople();
		bookingRedeemedTime = deal.getbookingRedeemedTime();
		dealPlaceMail = deal.getdealPlaceMail();
		dealPlacePhone = deal.getdealPlacePhone();
		dealPlaceWebsite = deal.getdealPlaceWebsite();
		dealNextAvailableBookingDate = deal.getdealNextAvailableBookingDate();
		userName = deal.getuserName();
		userLogo = deal.getuserLogo();
		addedDate = deal.getaddedDate();
		dealTimeSlot1 = deal.getdealTimeSlot1();
		dealTimeSlot2 = deal.getdealTimeSlot2();
		dealTimeSlot3 = deal.getdealTimeSlot3();
		dealTimeSlot4 = deal.getdealTimeSlot4();
		dealTimeSlot5 = deal.getdealTimeSlot5();
		dealFinePrint = deal.getdealFinePrint();
		dealLastDayTime = deal.getdealLastDayTime();
		dealNotifications = deal.getdealNotifications();
		dealSalesPeriodDailyEnd = deal.getdealSalesPeriodDailyEnd();
		dealSalesPeriodCampaignEnd = deal.getdealSalesPeriodCampaignEnd();
		dealTotalResults = deal.getdealTotalResults();
	}
	
	public void setdealID(String adealID) {
		dealID = adealID;
	}
	
	public String getdealID() {
		return dealID;
	}
	
	/**
	 * Returns 0 when dealID is null. Any non-null value must be plain digits with no spaces, since
	 * Long.parseLong is not inside a try and throws NumberFormatException otherwise.
	 */
	public long getDealID() {
		long dealId = 0;
		if (dealID != null) dealId = Long.parseLong(dealID);
		return dealId;
	}
	
	public void setdealSaaID(String adealSaaID) {
		dealSaaID = adealSaaID;
	}
	
	public String getdealSaaID() {
		return dealSaaID;
	}
	
	public void setdealSaaName(String adealSaaName) {
		dealSaaName = adealSaaName;
	}
	
	public String getdealSaaName() {
		return dealSaaName;
	}
	
	public void setdealName(String adealName) {
		dealName = adealName;
	}
	
	public String getdealName() {
		return dealName;
	}
	
	public void setdealDistanceAway(String adealDistanceAway) {
		dealDistanceAway = adealDistanceAway;
	}
	
	public String getdealDistanceAway() {
		return dealDistanceAway;
	}
	
	public void setdealPlaceLogo(String adealPlaceLogo) {
		dealPlaceLogo = adealPlaceLogo;
	}
	
	public String getdealPlaceLogo() {
		return dealPlaceLogo;
	}
	
	public void setdealFilterTypes(String adealFilterTypes) {
		dealFilterTypes = adealFilterTypes;
	}
	
	public String getdealFilterTypes() {
		return dealFilterTypes;
	}
	
	public void setdealOfferTypeID(String adealOfferTypeID) {
		dealOfferTypeID = adealOfferTypeID;
	}
	
	public String getdealOfferTypeID() {
		return dealOfferTypeID;
	}
	
	public void setdealOrigCost(String adealOrigCost) {
		dealOrigCost = adealOrigCost;
	}
	
	public String getdealOrigCost() {
		return dealOrigCost;
	}
	
	public void setdealDealCost(String adealDealCost) {
		dealDealCost = adealDealCost;
	}
	
	public String getdealDealCost() {
		return dealDealCost;
	}
	
	/**
	 * Parses the raw cost as a double and falls back to 1.0, not 0, when it is null or not a
	 * number. "15.50" gives 15.5, while "abc" or an unset cost give 1.0.
	 */
	public double getDealCost() {
		double cost = 1.0;
		try {
			cost = Double.parseDouble(dealDealCost);
		} catch (Exception e) {
			//Ignore
		}
		return cost;
	}
	
	public void setdealDiffCost(String adealDiffCost) {
		dealDiffCost = adealDiffCost;
	}
	
	public String getdealDiffCost() {
		return dealDiffCost;
	}
	
	public void setdealPercCost(String adealPercCost) {
		dealPercCost = adealPercCost;
	}
	
	public String getdealPercCost() {
		return dealPercCost;
	}
	
	public void setdealPrice(String adealPrice) {
		dealPrice = adealPrice;
	}
	
	public String getdealPrice() {
		return dealPrice;
	}
	
	/**
	 * Same parsing as getDealCost, for the price, with the same 1.0 fallback for null or
	 * unparseable text.
	 */
	public double getDealPrice() {
		double price = 1.0;
		try {
			price = Double.parseDouble(dealPrice);
		} catch (Exception e) {
			//Ignore
		}
		return price;
	}
	
	public void setdealCalID(String adealCalID) {
		dealCalID = adealCalID;
	}
	
	public String getdealCalID() {
		return dealCalID;
	}
	
	/**
	 * Stored as given. It must follow "yyyy-MM-dd HH:mm:ss" for getDealStartTime and the
	 * formatting helpers to read it.
	 */
	public void setdealStartTime(String adealStartTime) {
		dealStartTime = adealStartTime;
	}
	
	public String getdealStartTime() {
		return dealStartTime;
	}
	
	public void setdealEndTime(String adealEndTime) {
		dealEndTime = adealEndTime;
	}
	
	public String getdealEndTime() {
		return dealEndTime;
	}
	
	public void setdealAvailable(String adealAvailable) {
		dealAvailable = adealAvailable;
	}
	
	public String getdealAvailable() {
		return dealAvailable;
	}
	
	public void setdealHasTimeSlots(String adealHasTimeSlots) {
		dealHasTimeSlots = adealHasTimeSlots;
	}
	
	public String getdealHasTimeSlots() {
		return dealHasTimeSlots;
	}
	
	public void setdealPlaceLat(String adealPlaceLat) {
		dealPlaceLat = adealPlaceLat;
	}
	
	public String getdealPlaceLat() {
		return dealPlaceLat;
	}
	
	public void setdealPlaceLon(String adealPlaceLon) {
		dealPlaceLon = adealPlaceLon;
	}
	
	public String getdealPlaceLon() {
		return dealPlaceLon;
	}
	
	public void setdealPlaceID(String adealPlaceID) {
		dealPlaceID = adealPlaceID;
	}
	
	public String getdealPlaceID() {
		return dealPlaceID;
	}
	
	public void setdealPlaceName(String adealPlaceName) {
		dealPlaceName = adealPlaceName;
	}
	
	public String getdealPlaceName() {
		return dealPlaceName;
	}
	
	public void setdealPlaceStreetNo(String adealPlaceStreetNo) {
		dealPlaceStreetNo = adealPlaceStreetNo;
	}
	
	public String getdealPlaceStreetNo() {
		return dealPlaceStreetNo;
	}
	
	public void setdealPlaceStreetLine1(String adealPlaceStreetLine1) {
		dealPlaceStreetLine1 = adealPlaceStreetLine1;
	}
	
	public String getdealPlaceStreetLine1() {
		return dealPlaceStreetLine1;
	}
	
	public void setdealPlaceStreetLine2(String adealPlaceStreetLine2) {
		dealPlaceStreetLine2 = adealPlaceStreetLine2;
	}
	
	public String getdealPlaceStreetLine2() {
		return dealPlaceStreetLine2;
	}
	
	public void setdealPlaceSuburb(String adealPlaceSuburb) {
		dealPlaceSuburb = adealPlaceSuburb;
	}
	
	public String getdealPlaceSuburb() {
		return dealPlaceSuburb;
	}
	
	public void setdealPlacePostCode(String adealPlacePostCode) {
		dealPlacePostCode = adealPlacePostCode;
	}
	
	public String getdealPlacePostCode() {
		return dealPlacePostCode;
	}
	
	public void setdealPlaceIsFavourite(String adealPlaceIsFavourite) {
		dealPlaceIsFavourite = adealPlaceIsFavourite;
	}
	
	public String getdealPlaceIsFavourite() {
		return dealPlaceIsFavourite;
	}
	
	public void setdealFavouriteID(String adealFavouriteID) {
		dealFavouriteID = adealFavouriteID;
	}
	
	public String getdealFavouriteID() {
		return dealFavouriteID;
	}
	
	public void setdealPPD(String adealPPD) {
		dealPPD = adealPPD;
	}
	
	public String getdealPPD() {
		return dealPPD;
	}
	
	/**
	 * Falls back to 1 when the value is null or not an int. parseInt does not trim, so " 2" also
	 * gives 1.
	 */
	public int getDealPPD() {
		int ppd = 1;
		try {
			ppd = Integer.parseInt(dealPPD);
		} catch (Exception e) {
			//Ignore
		}
		return ppd;
	}
	
	public void setdealMPT(String adealMPT) {
		dealMPT = adealMPT;
	}
	
	public String getdealMPT() {
		return dealMPT;
	}
	
	/**
	 * Falls back to 0, unlike getDealPPD, when the value is null or not a plain int.
	 */
	public int getDealMPT() {
		int mpt = 0;
		try {
			mpt = Integer.parseInt(dealMPT);
		} catch (Exception e) {
			//Ignore
		}
		return mpt;
	}
	
	public void setdealTotalPeople(String adealTotalPeople) {
		dealTotalPeople = adealTotalPeople;
	}
	
	public String getdealTotalPeople() {
		return dealTotalPeople;
	}
	
	public void setdealHasDateSlots(String adealHasDateSlots) {
		dealHasDateSlots = adealHasDateSlots;
	}
	
	public String getdealHasDateSlots() {
		return dealHasDateSlots;
	}
	
	public void setdealHasNotSpecificDate(String adealHasNotSpecificDate) {
		dealHasNotSpecificDate = adealHasNotSpecificDate;
	}
	
	public String getdealHasNotSpecificDate() {
		return dealHasNotSpecificDate;
	}
	
	public String getDealDescription() {
		return dealDescription;
	}
	
	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}
	
	/**
	 * Trimmed description, or "" when unset; toString is the only reader in this class.
	 */
	public String getDealDescriptionStr() {
		String dd = "";
		if (dealDescription != null) dd = dealDescription.trim();
		return dd;
	}
	
	public void setDealPicture(String aDealPicture) {
		dealPicture = aDealPicture;
	}
	
	public String getDealPicture() {
		return dealPicture;
	}
	
	/**
	 * The int setters store the value directly with no range check. The String overloads above
	 * parse text instead.
	 */
	public void setBookingID(int aBookingID) {
		bookingID = aBookingID;
	}
	
	public int getBookingID() {
		return bookingID;
	}
	
	public void setBookingDealTimeID(int aBookingDealTimeID) {
		bookingDealTimeID = aBookingDealTimeID;
	}
	
	public int getBookingDealTimeID() {
		return bookingDealTimeID;
	}
	
	public void setBookingCost(int aBookingCost) {
		bookingCost = aBookingCost;
	}
	
	public int getBookingCost() {
		return bookingCost;
	}
	
	/**
	 * Any non-blank reference set here makes isSecuredOffer return true.
	 */
	public void setBookingRef(String aBookingRef) {
		bookingRef = aBookingRef;
	}
	
	public String getBookingRef() {
		return bookingRef;
	}
	
	public void setbookingConfirm(int abookingConfirm) {
		bookingConfirm = abookingConfirm;
	}
	
	public int getbookingConfirm() {
		return bookingConfirm;
	}
	
	public void setbookingTime(String abookingTime) {
		bookingTime = abookingTime;
	}
	
	public String getbookingTime() {
		return bookingTime;
	}
	
	/**
	 * Stored as given. It must follow "yyyy-MM-dd HH:mm:ss" for getBookingStartTime and the two
	 * booking formatters to read it.
	 */
	public void setbookingStartTime(String abookingStartTime) {
		bookingStartTime = abookingStartTime;
	}
	
	public String getbookingStartTime() {
		return bookingStartTime;
	}
	
	public void setbookingEndTime(String abookingEndTime) {
		bookingEndTime = abookingEndTime;
	}
	
	public String getbookingEndTime() {
		return bookingEndTime;
	}
	
	public void setbookingFirstName(String abookingFirstName) {
		bookingFirstName = abookingFirstName;
	}
	
	public String getbookingFirstName() {
		return bookingFirstName;
	}
	
	public void setbookingSurname(String abookingSurname) {
		bookingSurname = abookingSurname;
	}
	
	public String getbookingSurname() {
		return bookingSurname;
	}
	
	public void setbookingMobile(String abookingMobile) {
		bookingMobile = abookingMobile;
	}
	
	public String getbookingMobile() {
		return bookingMobile;
	}
	
	public void setbookingTotalPeople(int abookingTotalPeople) {
		bookingTotalPeople = abookingTotalPeople;
	}
	
	public int getbookingTotalPeople() {
		return bookingTotalPeople;
	}
	
	public void setbookingRedeemedTime(String abookingRedeemedTime) {
		bookingRedeemedTime = abookingRedeemedTime;
	}
	
	public String getbookingRedeemedTime() {
		return bookingRedeemedTime;
	}
	
	public String getDealTypeID() {
		return dealTypeID;
	}
	
	public void setDealTypeID(String dealTypeID) {
		this.dealTypeID = dealTypeID;
	}
	
	public void setdealPlaceMail(String adealPlaceMail) {
		dealPlaceMail = adealPlaceMail;
	}
	
	public String getdealPlaceMail() {
		return dealPlaceMail;
	}
	
	public void setdealPlacePhone(String adealPlacePhone) {
		dealPlacePhone = adealPlacePhone;
	}
	
	public String getdealPlacePhone() {
		return dealPlacePhone;
	}
	
	public void setdealPlaceWebsite(String adealPlaceWebsite) {
		dealPlaceWebsite = adealPlaceWebsite;
	}
	
	public String getdealPlaceWebsite() {
		return dealPlaceWebsite;
	}
	
	public void setdealNextAvailableBookingDate(String adealNextAvailableBookingDate) {
		dealNextAvailableBookingDate = adealNextAvailableBookingDate;
	}
	
	public String getdealNextAvailableBookingDate() {
		return dealNextAvailableBookingDate;
	}
	
	public void setuserName(String auserName) {
		userName = auserName;
	}
	
	public String getuserName() {
		return userName;
	}
	
	public void setuserLogo(String auserLogo) {
		userLogo = auserLogo;
	}
	
	public String getuserLogo() {
		return userLogo;
	}
	
	public void setaddedDate(String aaddedDate) {
		addedDate = aaddedDate;
	}
	
	public String getaddedDate() {
		return addedDate;
	}
	
	/**
	 * hasTimeSlot(1) is true only when this holds "1" after trimming; the other four slot setters
	 * work the same way for their slot numbers.
	 */
	public void setdealTimeSlot1(String adealTimeSlot1) {
		dealTimeSlot1 = adealTimeSlot1;
	}
	
	public String getdealTimeSlot1() {
		return dealTimeSlot1;
	}
	
	public void setdealTimeSlot2(String adealTimeSlot2) {
		dealTimeSlot2 = adealTimeSlot2;
	}
	
	public String getdealTimeSlot2() {
		return dealTimeSlot2;
	}
	
	public void setdealTimeSlot3(String adealTimeSlot3) {
		dealTimeSlot3 = adealTimeSlot3;
	}
	
	public String getdealTimeSlot3() {
		return dealTimeSlot3;
	}
	
	public void setdealTimeSlot4(String adealTimeSlot4) {
		dealTimeSlot4 = adealTimeSlot4;
	}
	
	public String getdealTimeSlot4() {
		return dealTimeSlot4;
	}
	
	public void setdealTimeSlot5(String adealTimeSlot5) {
		dealTimeSlot5 = adealTimeSlot5;
	}
	
	public String getdealTimeSlot5() {
		return dealTimeSlot5;
	}
	
	public void setdealFinePrint(String adealFinePrint) {
		dealFinePrint = adealFinePrint;
	}
	
	public String getdealFinePrint() {
		return dealFinePrint;
	}
	
	public void setdealLastDayTime(String adealLastDayTime) {
		dealLastDayTime = adealLastDayTime;
	}
	
	public String getdealLastDayTime() {
		return dealLastDayTime;
	}
	
	public void setdealNotifications(String adealNotifications) {
		dealNotifications = adealNotifications;
	}
	
	public String getdealNotifications() {
		return dealNotifications;
	}
	
	public void setdealSalesPeriodDailyEnd(String adealSalesPeriodDailyEnd) {
		dealSalesPeriodDailyEnd = adealSalesPeriodDailyEnd;
	}
	
	public String getdealSalesPeriodDailyEnd() {
		return dealSalesPeriodDailyEnd;
	}
	
	public void setdealSalesPeriodCampaignEnd(String adealSalesPeriodCampaignEnd) {
		dealSalesPeriodCampaignEnd = adealSalesPeriodCampaignEnd;
	}
	
	public String getdealSalesPeriodCampaignEnd() {
		return dealSalesPeriodCampaignEnd;
	}
	
	public void setdealTotalResults(String adealTotalResults) {
		dealTotalResults = adealTotalResults;
	}
	
	public String getdealTotalResults() {
		return dealTotalResults;
	}
}
