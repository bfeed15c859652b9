// Stand-in for the deals web service: the places and deals it serves (loaded from deals.json) and the
// calendar arithmetic that lays each deal's times of day on today and the coming days.
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

final class Catalog {

	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Minutes of the day each time slot covers: morning, lunch, afternoon, dinner, late (to 5am). */
	private static final int[][] SLOT_MINUTES = { { 300, 660 }, { 660, 840 }, { 840, 1020 }, { 1020, 1260 }, { 1260, 1740 } };

	/** A calendar id is dealId * CAL + the day's epoch day; a time slot id is calId * 100 + slot number. */
	private static final long CAL = 100000L;

	static final class Place {
		int id;
		String name, no, street, street2, suburb, postCode, saa, phone, mail, website, colour;
		double lat, lon;
	}

	static final class Deal {
		int id, place, type, offerType, filterType, ppd = 1, mpt = 1, perDay, perSlot, days = 1, slotMinutes = 60;
		double orig, price;
		String name, description, start, end, wallet;
		List<String> slots = new ArrayList<>();
		List<String> terms = new ArrayList<>();

		boolean hasSlots() { return !slots.isEmpty(); }

		boolean bookable() { return type != 5; }
	}

	/** One calendar day of one deal. */
	static final class Day {
		final Deal deal;
		final LocalDate date;

		Day(Deal deal, LocalDate date) {
			this.deal = deal;
			this.date = date;
		}

		String calId() { return Long.toString(deal.id * CAL + date.toEpochDay()); }

		LocalDateTime start() { return date.atTime(LocalTime.parse(deal.start)); }

		LocalDateTime end() {
			LocalDateTime end = date.atTime(LocalTime.parse(deal.end));
			return end.isAfter(start()) ? end : end.plusDays(1);
		}

		/** Start of time slot n (1-based); a slot earlier in the clock than the deal's start is after midnight. */
		LocalDateTime slotStart(int n) {
			LocalDateTime t = date.atTime(LocalTime.parse(deal.slots.get(n - 1)));
			return t.isBefore(start()) ? t.plusDays(1) : t;
		}

		LocalDateTime slotEnd(int n) { return slotStart(n).plusMinutes(deal.slotMinutes); }

		String timeId(int n) { return calId() + (n < 10 ? "0" : "") + n; }
	}

	List<Place> places = new ArrayList<>();
	List<Deal> deals = new ArrayList<>();
	List<String> defaultTerms = new ArrayList<>();

	static Catalog load() {
		try (InputStream in = Catalog.class.getResourceAsStream("/backend/deals.json")) {
			if (in == null) throw new IllegalStateException("backend/deals.json is not on the class path");
			Catalog c = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalog.class);
			for (Deal d : c.deals) {
				if (c.place(d.place) == null) throw new IllegalStateException("deal " + d.id + ": no place " + d.place);
			}
			return c;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	Place place(int id) {
		return places.stream().filter(p -> p.id == id).findFirst().orElse(null);
	}

	Deal deal(String id) {
		int n = Service.toInt(id, -1);
		return deals.stream().filter(d -> d.id == n).findFirst().orElse(null);
	}

	static LocalDate today() { return LocalDate.now(); }

	/** The days a deal runs: today and the following days-1 days. */
	static List<Day> calendar(Deal d) {
		return IntStream.range(0, d.days).mapToObj(i -> new Day(d, today().plusDays(i))).collect(Collectors.toList());
	}

	static boolean runsOn(Deal d, LocalDate date) {
		return !date.isBefore(today()) && date.isBefore(today().plusDays(d.days));
	}

	/** The calendar day a calendar id names, or null when the deal is unknown or does not run that day. */
	Day day(String calId) {
		long id = Service.toLong(calId, -1);
		Deal d = deal(Long.toString(id / CAL));
		LocalDate date = LocalDate.ofEpochDay(id % CAL);
		return d != null && runsOn(d, date) ? new Day(d, date) : null;
	}

	/** "1" when the deal's hours overlap time slot n (1 morning .. 5 late), else "0". */
	static String slotFlag(Deal d, int n) {
		int start = LocalTime.parse(d.start).toSecondOfDay() / 60;
		int end = LocalTime.parse(d.end).toSecondOfDay() / 60;
		start += start < SLOT_MINUTES[0][0] ? 1440 : 0;
		end += end <= start ? 1440 : 0;
		int[] r = SLOT_MINUTES[n - 1];
		return start < r[1] && end > r[0] ? "1" : "0";
	}
}
