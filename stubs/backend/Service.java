// Stand-in for the deals web service: the calls it answers and the state they work on (members,
// favourite places, bookings, saved cards and what is left of each deal).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Answers each service call through call, which is synchronized and picks a handler from the
 * lower-cased group/call name; an unknown name fails with status 404. Handlers read trimmed string
 * parameters, check them, and build Gson objects through obj, which drops null values. Any check
 * that fails throws Fail, status 200 unless one is given. Members are keyed by guid, and
 * strUserToken picks the member. Each purchase checks the member, deal, day, slot, number of
 * people, availability, card and then Billing's flag. Only after all of these does it record a
 * booking and add its units to sold, which left and leftInSlot subtract from the deal's perDay or
 * perSlot.
 */
final class Service {

	/** A call that cannot be answered: its message goes back as the customMessage. */
	@SuppressWarnings("serial")
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) { super(message); this.status = status; }

		Fail(String message) { this(200, message); }
	}

	static final class Member {
		String guid, email, password, firstName = "", lastName = "", mobile = "", fbToken, fbID = "";
		final Set<Integer> favourites = new TreeSet<>();
		final List<Card> cards = new ArrayList<>();
		int reminders;
	}

	static final class Card {
		int id;
		String cardKey, holder, masked, type;
	}

	static final class Booking {
		Catalog.Day day;
		int id, units;
		String ref, guid, timeId, cost, first, surname, mobile, booked, start, end, redeemed;

		/** The booking for DealsServer.bookings(). */
		Map<String, String> row() {
			Map<String, String> m = new LinkedHashMap<>();
			String[] v = { ref, "" + id, "" + day.deal.id, day.calId(), timeId, "" + units, cost, start, end, first, surname, redeemed };
			String[] k = { "bookingRef", "bookingID", "dealID", "calID", "timeID", "units", "cost", "start", "end", "first", "surname", "redeemed" };
			for (int i = 0; i < k.length; i++) m.put(k[i], v[i]);
			return m;
		}
	}

	final Catalog catalog;
	final Map<String, Member> members = new LinkedHashMap<>();
	final List<Booking> bookings = new ArrayList<>();
	/** Units sold, by calendar id (deals without time slots) or time slot id. */
	private final Map<String, Integer> sold = new HashMap<>();
	private int nextBooking = 1001, nextCard = 5001;

	Service(Catalog catalog) {
		this.catalog = catalog;
	}

	synchronized JsonElement call(String route, Map<String, String> p) {
		switch (route.toLowerCase(Locale.ROOT)) {
		case "user/signup": return signUp(p);
		case "user/login": return logIn(p);
		case "user/facebookconnect": return facebookConnect(p);
		case "user/resendpassword": return resendPassword(p);
		case "user/togglefanofplace": return toggleFan(p);
		case "deal/closesttoloc_v4": return closestToLoc(p);
		case "deal/dealtermsconditions": return terms(p);
		case "deal/dealdateslots": return dateSlots(p);
		case "deal/dealtimeslots": return timeSlots(p);
		case "deal/samsungwallet": return wallet(p);
		case "purchase/deal": return purchase(p);
		case "purchase/savedcards": return savedCards(p);
		case "booking/vault_v2": return vault(p);
		case "booking/redeembooking": return redeem(p);
		default: throw new Fail(404, "Unknown service call " + route);
		}
	}

	// ---- members

	private JsonElement signUp(Map<String, String> p) {
		String email = arg(p, "strEmailAddress"), password = p.getOrDefault("strPassword", "");
		if (email.indexOf('@') <= 0) throw new Fail("Please enter a valid email address");
		if (password.length() < 6) throw new Fail("Your password must be at least 6 characters");
		if (byEmail(email) != null) throw new Fail("This email is already a Member");
		Member m = newMember();
		m.email = email;
		m.password = password;
		m.firstName = arg(p, "strFirstName");
		m.lastName = arg(p, "strLastName");
		m.mobile = arg(p, "strMobile");
		return user(m);
	}

	private JsonElement logIn(Map<String, String> p) {
		Member m = byEmail(arg(p, "strEmailAddress"));
		if (m == null || !m.password.equals(p.get("strPassword"))) throw new Fail("Invalid email or password");
		return user(m);
	}

	private JsonElement facebookConnect(Map<String, String> p) {
		String token = arg(p, "strFBUserToken");
		if (token.isEmpty()) throw new Fail("Facebook login failed: no access token");
		for (Member m : members.values()) {
			if (token.equals(m.fbToken)) return user(m);
		}
		Member m = newMember();
		m.fbToken = token;
		m.fbID = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
		m.firstName = "Facebook";
		m.lastName = "Member";
		return user(m);
	}

	private JsonElement resendPassword(Map<String, String> p) {
		Member m = byEmail(arg(p, "strEmailAddress"));
		if (m == null) throw new Fail("This email is not a Member");
		m.reminders++;
		return obj("returnMsg", 1);
	}

	private JsonElement toggleFan(Map<String, String> p) {
		Member m = member(p);
		Catalog.Place place = catalog.place(toInt(p.get("placeIDString"), -1));
		if (place == null) throw new Fail("Unknown place " + arg(p, "placeIDString"));
		switch (arg(p, "strToggleOnOff")) {
		case "1": m.favourites.add(place.id); break;
		case "0": m.favourites.remove(place.id); break;
		default: throw new Fail("strToggleOnOff must be 1 or 0");
		}
		return obj("returnMsg", 1);
	}

	private Member newMember() {
		Member m = new Member();
		m.guid = UUID.randomUUID().toString();
		members.put(m.guid, m);
		return m;
	}

	Member byEmail(String email) {
		for (Member m : members.values()) {
			if (m.email != null && m.email.equalsIgnoreCase(email)) return m;
		}
		return null;
	}

	private Member member(Map<String, String> p) {
		Member m = members.get(arg(p, "strUserToken"));
		if (m == null) throw new Fail("Unknown user token: please log in again");
		return m;
	}

	private static JsonObject user(Member m) {
		return obj("nickName", m.firstName, "firstName", m.firstName, "lastName", m.lastName, "guid", m.guid,
				"mobile", m.mobile, "email", m.email == null ? "" : m.email, "thumbnail", "", "fbID", m.fbID,
				"twitterID", "", "heroCoins", "0");
	}

	// ---- deals

	private JsonElement closestToLoc(Map<String, String> p) {
		Member m = member(p);
		String type = arg(p, "strOfferType");
		int filter = type.isEmpty() ? 0 : toInt(type, -1);
		if (filter < 0) throw new Fail("Unknown offer type " + type);
		boolean favourites = "1".equals(arg(p, "justFavourites"));
		LocalDate from = date(p.get("strStartDate"), Catalog.today()), to = date(p.get("strEndDate"), from);
		double lat = toDouble(p.get("latitude")), lon = toDouble(p.get("longitude"));
		boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
		List<JsonObject> found = new ArrayList<>();
		for (Catalog.Deal d : catalog.deals) {
			if ((filter > 0 && d.filterType != filter) || (favourites && !m.favourites.contains(d.place))) continue;
			for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
				if (!Catalog.runsOn(d, day)) continue;
				JsonObject o = deal(new Catalog.Day(d, day), m);
				if (located) {
					Catalog.Place pl = catalog.place(d.place);
					o.addProperty("dealDistanceAway", String.format(Locale.ROOT, "%.3f", km(lat, lon, pl.lat, pl.lon)));
				}
				found.add(o);
				break;
			}
		}
		if (located) found.sort(Comparator.comparing(o -> Double.valueOf(o.get("dealDistanceAway").getAsString())));
		JsonArray deals = new JsonArray();
		found.forEach(deals::add);
		JsonObject payload = new JsonObject();
		payload.add("deals", deals);
		return payload;
	}

	private JsonElement terms(Map<String, String> p) {
		Catalog.Deal d = deal(p.get("strDealID"));
		StringBuilder sb = new StringBuilder("<ul>");
		List<String> all = new ArrayList<>(d.terms);
		all.addAll(catalog.defaultTerms);
		all.forEach(t -> sb.append("<li>").append(t).append("</li>"));
		return obj("dealID", Integer.toString(d.id), "dealTermsConditions", sb.append("</ul>").toString());
	}

	private JsonElement dateSlots(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Catalog.Day day : Catalog.calendar(deal(p.get("strDealID")))) {
			a.add(obj("dealID", Integer.toString(day.deal.id), "dealCalID", day.calId(),
					"dealDate", stamp(day.date.atStartOfDay()), "dealStartTime", stamp(day.start()),
					"dealEndTime", stamp(day.end()), "dealHasTimeSlots", Boolean.toString(day.deal.hasSlots()),
					"dealAvailability", Integer.toString(left(day))));
		}
		return a;
	}

	private JsonElement timeSlots(Map<String, String> p) {
		Catalog.Day day = day(p.get("strdealCalID"));
		if (!day.deal.hasSlots()) throw new Fail("Could not get the deal time information with this Code");
		JsonArray a = new JsonArray();
		for (int n = 1; n <= day.deal.slots.size(); n++) {
			a.add(obj("dealTimeID", day.timeId(n), "dealCalID", day.calId(), "dealID", Integer.toString(day.deal.id),
					"dealStartTime", stamp(day.slotStart(n)), "dealEndTime", stamp(day.slotEnd(n)), "dealNotes", "",
					"dealAvailability", Integer.toString(leftInSlot(day, n))));
		}
		return a;
	}

	/** The ticket as a string holding a JSON object whose only string member, and its last, is the ticket id. */
	private JsonElement wallet(Map<String, String> p) {
		Catalog.Deal d = deal(p.get("strDealID"));
		return new JsonPrimitive(d.wallet == null ? "" : obj("dealID", d.id, "TicketId", d.wallet).toString());
	}

	/** A deal as the app's Deal reads it, laid on one calendar day, for one member. */
	private JsonObject deal(Catalog.Day day, Member m) {
		Catalog.Deal d = day.deal;
		Catalog.Place pl = catalog.place(d.place);
		boolean fav = m.favourites.contains(pl.id);
		String next = null;
		for (Catalog.Day later : Catalog.calendar(d)) {
			if (next == null && left(later) > 0) next = later.date.toString();
		}
		JsonObject o = obj("dealID", Integer.toString(d.id), "dealSaaID", pl.saa.equals("Sydney") ? "1" : "2",
				"dealSaaName", pl.saa, "dealName", d.name, "dealDescription", d.description,
				"dealPlaceLogo", "http://ws.offers.example/logo/" + pl.id + ".png",
				"dealFilterTypes", Integer.toString(d.filterType), "dealOfferTypeID", Integer.toString(d.offerType),
				"dealTypeID", Integer.toString(d.type), "dealOrigCost", money(d.orig), "dealDealCost", money(d.price),
				"dealDiffCost", money(d.orig - d.price), "dealPrice", money(d.price),
				"dealPercCost", Long.toString(d.orig == 0 ? 0 : Math.round(100 * (d.orig - d.price) / d.orig)),
				"dealCalID", day.calId(), "dealStartTime", stamp(day.start()), "dealEndTime", stamp(day.end()),
				"dealLastDayTime", stamp(Catalog.calendar(d).get(d.days - 1).end()),
				"dealAvailable", Integer.toString(left(day)), "dealNextAvailableBookingDate", next,
				"dealHasTimeSlots", Boolean.toString(d.hasSlots()), "dealHasDateSlots", Boolean.toString(d.days > 1),
				"dealHasNotSpecificDate", "false", "dealPPD", Integer.toString(d.ppd), "dealMPT", Integer.toString(d.mpt),
				"dealPlaceID", Integer.toString(pl.id), "dealPlaceName", pl.name, "dealPlaceStreetNo", pl.no,
				"dealPlaceStreetLine1", pl.street, "dealPlaceStreetLine2", pl.street2 == null ? "" : pl.street2,
				"dealPlaceSuburb", pl.suburb, "dealPlacePostCode", pl.postCode,
				"dealPlaceLat", Double.toString(pl.lat), "dealPlaceLon", Double.toString(pl.lon),
				"dealPlacePhone", pl.phone, "dealPlaceMail", pl.mail, "dealPlaceWebsite", pl.website,
				"dealPlaceIsFavourite", Boolean.toString(fav), "dealFavouriteID", fav ? "1" : "0");
		for (int n = 1; n <= 5; n++) {
			o.addProperty("dealTimeSlot" + n, Catalog.slotFlag(d, n));
		}
		return o;
	}

	private Catalog.Deal deal(String id) {
		Catalog.Deal d = catalog.deal(id);
		if (d == null) throw new Fail(("Unknown deal " + (id == null ? "" : id)).trim());
		return d;
	}

	private Catalog.Day day(String calId) {
		Catalog.Day day = catalog.day(calId);
		if (day == null) throw new Fail(("Unknown deal calendar " + (calId == null ? "" : calId)).trim());
		return day;
	}

	int left(Catalog.Day day) {
		if (!day.deal.bookable()) return 0;
		if (!day.deal.hasSlots()) return day.deal.perDay - sold.getOrDefault(day.calId(), 0);
		int left = 0;
		for (int n = 1; n <= day.deal.slots.size(); n++) {
			left += leftInSlot(day, n);
		}
		return left;
	}

	private int leftInSlot(Catalog.Day day, int n) {
		return day.deal.bookable() ? day.deal.perSlot - sold.getOrDefault(day.timeId(n), 0) : 0;
	}

	// ---- purchases and bookings

	private JsonElement purchase(Map<String, String> p) {
		Member m = member(p);
		String dealId = p.getOrDefault("strDealID", p.get("strdealID"));
		if (toInt(dealId, 0) == 0) throw new Fail("Please choose a date and time for this offer");
		Catalog.Deal d = deal(dealId);
		if (!d.bookable()) throw new Fail("This offer is not available to book");
		Catalog.Day day = day(p.get("strCalID"));
		if (day.deal != d) throw new Fail("That date does not belong to this offer");
		int slot = 0;
		for (int n = 1; n <= d.slots.size(); n++) {
			if (day.timeId(n).equals(arg(p, "strDealTimeID"))) slot = n;
		}
		if (d.hasSlots() && slot == 0) throw new Fail("Please choose a time for this offer");
		int units = toInt(p.get("strUnits"), 0);
		if (units < d.ppd || units > d.mpt) {
			throw new Fail("This offer is for " + d.ppd + (d.mpt > d.ppd ? " to " + d.mpt : "") + " people");
		}
		int left = slot > 0 ? leftInSlot(day, slot) : left(day);
		if (units > left) throw new Fail(left <= 0 ? "Sorry, this offer is sold out" : "Sorry, only " + left + " left");
		Card card = card(m, p);
		if (!Billing.isPaid()) throw new Fail("Payment declined: card was not charged");
		if (card != null && !m.cards.contains(card)) m.cards.add(card); // saved once paid

		Booking b = new Booking();
		b.id = nextBooking++;
		b.ref = UUID.randomUUID().toString();
		b.guid = m.guid;
		b.day = day;
		b.timeId = slot > 0 ? day.timeId(slot) : "0";
		b.units = units;
		b.cost = money(d.price * units);
		b.booked = stamp(LocalDateTime.now());
		b.start = stamp(slot > 0 ? day.slotStart(slot) : day.start());
		b.end = stamp(slot > 0 ? day.slotEnd(slot) : day.end());
		String holder = card != null ? card.holder : arg(p, "strCardHoldersName");
		b.first = holder.isEmpty() ? m.firstName : holder.replaceAll(" .*", "");
		b.surname = holder.contains(" ") ? holder.substring(holder.indexOf(' ') + 1) : m.lastName;
		b.mobile = m.mobile;
		bookings.add(b);
		sold.merge(slot > 0 ? b.timeId : day.calId(), units, Integer::sum);
		return obj("bookingID", Integer.toString(b.id), "bookingDealTimeID", b.timeId, "bookingCost", b.cost,
				"bookingRef", b.ref, "bookingConfirm", "1", "bookingTime", b.booked, "bookingStartTime", b.start,
				"bookingEndTime", b.end, "bookingFirstName", b.first, "bookingSurname", b.surname,
				"bookingTotalPeople", Integer.toString(units), "cardKey", card == null ? "" : card.cardKey,
				"cardID", card == null ? "" : Integer.toString(card.id), "cardHolderName", card == null ? "" : card.holder,
				"cardResponse", "Approved", "pkPass", "", "usedFreeOffer", "0");
	}

	/** Checks the card to charge, a saved one (by key) or the details given; returns the card to save, if any. */
	private Card card(Member m, Map<String, String> p) {
		String key = arg(p, "strCardKey");
		if (!key.isEmpty()) {
			for (Card c : m.cards) {
				if (c.cardKey.equals(key)) return c;
			}
			throw new Fail("Unknown saved card");
		}
		String holder = arg(p, "strCardHoldersName"), number = arg(p, "strCardNumber").replaceAll("[ -]", "");
		int month = toInt(p.get("strCardExpireMonth"), 0), year = toInt(p.get("strCardExpireYear"), -1);
		if (holder.length() < 2) throw new Fail("Please enter the card holder's name");
		if (!number.matches("\\d{13,19}")) throw new Fail("The card number must be 13 to 19 digits");
		if (month < 1 || month > 12 || year < 0) throw new Fail("The card expiry date is not valid");
		if (YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now())) throw new Fail("The card has expired");
		if (!arg(p, "strCardSecurityCode").matches("\\d{3}")) throw new Fail("The card security code must be 3 digits");
		if (!"1".equals(arg(p, "strSaveCard"))) return null;
		String masked = "**** **** **** " + number.substring(number.length() - 4);
		for (Card c : m.cards) {
			if (c.masked.equals(masked) && c.holder.equals(holder)) return c; // saved already
		}
		Card c = new Card();
		c.id = nextCard++;
		c.cardKey = UUID.randomUUID().toString();
		c.holder = holder;
		c.masked = masked;
		c.type = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : number.startsWith("3") ? "Amex" : "Card";
		return c;
	}

	private JsonElement savedCards(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (Card c : member(p).cards) {
			a.add(obj("creditCardID", c.id, "cardID", Integer.toString(c.id), "cardKey", c.cardKey,
					"cardHolderName", c.holder, "cardNumber", c.masked, "cardType", c.type));
		}
		return a;
	}

	private JsonElement vault(Map<String, String> p) {
		Member m = member(p);
		JsonArray a = new JsonArray();
		for (Booking b : bookings.stream().filter(b -> b.guid.equals(m.guid) && b.redeemed == null)
				.sorted(Comparator.comparing((Booking b) -> b.start)).toArray(Booking[]::new)) {
			JsonObject o = deal(b.day, m);
			for (Map.Entry<String, JsonElement> e : obj("bookingID", b.id, "bookingDealTimeID", toInt(b.timeId, 0),
					"bookingCost", Math.round(Double.parseDouble(b.cost)), "bookingRef", b.ref, "bookingConfirm", 1,
					"bookingTime", b.booked, "bookingStartTime", b.start, "bookingEndTime", b.end,
					"bookingFirstName", b.first, "bookingSurname", b.surname, "bookingMobile", b.mobile,
					"bookingTotalPeople", b.units, "dealTotalPeople", Integer.toString(b.units)).entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			a.add(o);
		}
		return a;
	}

	private JsonElement redeem(Map<String, String> p) {
		Member m = member(p);
		String ref = arg(p, "bookingUUID");
		for (Booking b : bookings) {
			if (b.ref.equals(ref) && b.guid.equals(m.guid)) {
				if (b.redeemed != null) throw new Fail("This booking has already been redeemed");
				b.redeemed = stamp(LocalDateTime.now());
				return obj("returnMsg", 1);
			}
		}
		throw new Fail("Unknown booking " + ref);
	}

	// ---- helpers

	/** A JSON object from name, value pairs: strings and numbers as such, nulls left out. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Number) {
				o.addProperty((String) kv[i], (Number) kv[i + 1]);
			} else if (kv[i + 1] != null) {
				o.addProperty((String) kv[i], kv[i + 1].toString());
			}
		}
		return o;
	}

	private static String arg(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static int toInt(String s, int fallback) {
		long n = toLong(s, fallback);
		return n > Integer.MAX_VALUE || n < Integer.MIN_VALUE ? fallback : (int) n;
	}

	static long toLong(String s, long fallback) {
		try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return fallback; }
	}

	private static double toDouble(String s) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
	}

	/** The day part of "yyyy-MM-dd[ HH:mm:ss]"; blank gives the fallback. */
	private static LocalDate date(String s, LocalDate fallback) {
		if (s == null || s.isBlank()) return fallback;
		try {
			return LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())));
		} catch (RuntimeException e) {
			throw new Fail("Invalid date " + s);
		}
	}

	private static String stamp(LocalDateTime t) { return t.format(Catalog.STAMP); }

	/** Whole amounts without decimals ("15"), others with two ("12.50"). */
	private static String money(double v) {
		BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
		return d.stripTrailingZeros().scale() <= 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}

	/** Great-circle distance in km (haversine). */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
