// Stand-in for the app's backend (which can't be had here): cities, exhibitions, offers, follows and version, api.md #16-24, #30-32, #46.
package fairserver;

import static fairserver.Store.flag;
import static fairserver.Store.obj;
import static fairserver.Store.page;
import static fairserver.Store.pages;
import static fairserver.Store.rating;

import fairserver.FairServer.Params;
import fairserver.Store.Comment;
import fairserver.Store.Exhibition;
import fairserver.Store.Offer;
import fairserver.Store.Watch;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Fairs {
	private final Store s;

	Fairs(Store s) {
		this.s = s;
	}

	void addTo(Map<String, Function<Params, Object>> r) {
		r.put("ticket/getticketlist", this::ticketList);
		r.put("exhibition/getrecommendexhibition", this::recommended);
		r.put("exhibition/getsearchexhibition", this::search);
		r.put("common/getcitylist", this::cities);
		r.put("exhibition/getexhibitiondetail", this::detail);
		r.put("exhibition/getexhibitionmeeting", this::meetings);
		r.put("ticket/getticketdetail", this::offerDetail);
		r.put("ticket/getboothticketdetail", this::offerDetail);
		r.put("exhibition/getexhibitionscheme", this::schemes);
		r.put("social/postwatch", this::watch);
		r.put("social/postcancelwatch", this::cancelWatch);
		r.put("customer/postmywatchlist", this::watchList);
		r.put("common/getversioninfo", this::version);
	}

	/** The customer asking (customerId, any case); 0 when anonymous. */
	private static int viewer(Params p) {
		return p.num("customerId", 0);
	}

	private static String city(String name) {
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	private static LocalDate day(int offset) {
		return LocalDate.now().plusDays(offset);
	}

	/** Offers of sceneType (0 any) held in city (empty any). */
	private Object ticketList(Params p) {
		String city = city(p.str("city"));
		int scene = p.num("sceneType", 0), who = viewer(p);
		List<Offer> all = s.offers.stream().filter(o -> scene == 0 || o.scene == scene)
				.filter(o -> city.isEmpty() || city(s.exhibition(o.exhibition).city).equals(city)).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Offer o : page(all, p)) {
			Exhibition e = s.exhibition(o.exhibition);
			boolean watched = s.watching(who, e.id);
			items.add(obj("ExhibitionId", e.id, "ExhibitionName", e.name, "TicketId", o.id, "ImgUrl", e.pictures.get(0),
					"SurplusCount", s.taken(o), "IsWatched", watched, "SceneType", o.scene, "TicketStatus", s.status(o),
					"TicketName", o.name, "WatchStatue", flag(watched)));
		}
		return obj("TicketList", items, "CommonPage", pages(all, p));
	}

	private Object recommended(Params p) {
		List<Exhibition> all = s.exhibitions.stream().filter(e -> e.recommended).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Exhibition e : page(all, p)) {
			items.add(obj("ExhibitionId", e.id, "Name", e.name, "IsHaveActive", flag(s.active(e))));
		}
		return obj("RecommentExhibitionModels", items, "CommonPageModel", pages(all, p));
	}

	/** A yyyyMMdd parameter, or the fallback when absent or malformed. */
	private static LocalDate date(Params p, String name, LocalDate fallback) {
		try {
			return LocalDate.parse(p.str(name), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return fallback;
		}
	}

	/** Exhibitions whose name, city, industry or hall holds the keyword and whose days meet [beginTime, endTime]. */
	private Object search(Params p) {
		String key = p.str("keyword").replace(" ", "").toLowerCase(Locale.ROOT);
		LocalDate from = date(p, "beginTime", LocalDate.MIN), to = date(p, "endTime", LocalDate.MAX);
		int who = viewer(p);
		List<Exhibition> all = s.exhibitions.stream()
				.filter(e -> (e.name + e.city + e.industry + e.pavilion).toLowerCase(Locale.ROOT).contains(key))
				.filter(e -> !day(e.start + e.days - 1).isBefore(from) && !day(e.start).isAfter(to))
				.sorted(Comparator.comparingInt(e -> e.start)).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Exhibition e : page(all, p)) {
			List<Comment> comments = s.comments(e.id);
			items.add(obj("ExhibitionId", e.id, "Name", e.name, "BeginTime", day(e.start).format(DateTimeFormatter.BASIC_ISO_DATE),
					"EndTime", day(e.start + e.days - 1).format(DateTimeFormatter.BASIC_ISO_DATE), "ImgUrl", e.pictures.get(0),
					"HoldCity", e.city, "IndustryName", e.industry, "PavilionName", e.pavilion,
					"RatingOfAll", rating(comments, c -> c.all), "CommentCount", comments.size(),
					"CommentStatue", flag(s.commentBy(who, e.id) != null), "WatchCount", s.watchers(e.id),
					"WatchStatue", flag(s.watching(who, e.id))));
		}
		return obj("ExhibitionModels", items, "CommonPageModel", pages(all, p));
	}

	private Object cities(Params p) {
		List<Object> items = new ArrayList<>();
		for (String name : s.cities) {
			items.add(obj("Name", name, "CityId", items.size() + 1));
		}
		return obj("CityModels", items);
	}

	private Object detail(Params p) {
		Exhibition e = s.exhibition(p.num("exhibitionId", 0));
		if (e == null) {
			return obj();
		}
		int who = viewer(p), visitors = 0;
		List<Comment> comments = s.comments(e.id);
		List<Object> offers = new ArrayList<>();
		for (Offer o : s.offers(e)) {
			offers.add(obj("SceneType", o.scene, "Status", s.status(o), "IsCheck", false, "TicketId", o.id, "TicketName", o.name,
					"TicketType", o.type, "AddPeople", s.taken(o), "SurplusCount", s.taken(o)));
			visitors += o.scene == 1 ? s.taken(o) : 0;
		}
		boolean hasTicket = s.tickets(who).stream().anyMatch(t -> s.offer(t.offer).exhibition == e.id);
		boolean hasBooth = s.registrations(who).stream().anyMatch(r -> r.exhibition == e.id);
		return rated(comments, obj("ExhibitionId", e.id, "ExhibitionName", e.name, "PavilionName", e.pavilion, "ImgUrl", e.pictures.get(0),
				"ImgUrls", e.pictures, "BeginTime", Store.begin(e), "EndTime", Store.end(e), "IndustryName", e.industry,
				"WatchStatue", flag(s.watching(who, e.id)), "WatchCount", s.watchers(e.id),
				"ExhibitionScope", e.scope, "AboutExhibition", e.about, "FullDescription", e.about, "AddPeoples", visitors,
				"Constractor", e.contractor, "Organizer", e.organizer,
				"DefaultComment", comments.isEmpty() ? null : s.head(comments.get(0)), "CommentCount", comments.size(),
				"ExhibitionTicketModels", offers, "CommentStatus", flag(s.commentBy(who, e.id) != null),
				"ActiveTicketStatue", flag(s.active(e)), "GetTicketStatus", flag(hasTicket),
				"RegisterExhibitionStatus", flag(hasBooth), "ExhibitionEndStatus", flag(Store.ended(e))));
	}

	/** Adds the exhibition's rating averages, as the detail screens name them. */
	private static Map<String, Object> rated(List<Comment> comments, Map<String, Object> answer) {
		answer.putAll(obj("RatingOfAll", rating(comments, c -> c.all), "ExhibitionHot", rating(comments, c -> c.hot),
				"ExhibitionResult", rating(comments, c -> c.result), "ExhibitionService", rating(comments, c -> c.service)));
		return answer;
	}

	private Object meetings(Params p) {
		Exhibition e = s.exhibition(p.num("exhibitionId", 0));
		List<Object> items = new ArrayList<>();
		for (Store.Meeting m : s.meetings) {
			if (e != null && m.exhibition == e.id) {
				items.add(obj("PosterUrl", m.poster, "FullDescription", m.text, "Title", m.title, "OrganizeInstitution",
						m.institution, "MeetingAddress", m.address, "TotalLimit", m.limit,
						"StartDateTime", Store.time(e.start + m.day, m.begin), "EndDateTime", Store.time(e.start + m.day, m.end)));
			}
		}
		return obj("ErrorCode", 1, "ExhibitionMeetingItems", items);
	}

	/** An activity ticket (GetTicketDetail) or booth offer (GetBoothTicketDetail) with its exhibition. */
	private Object offerDetail(Params p) {
		Offer o = s.offer(p.num("ticketId", 0));
		if (o == null) {
			return obj();
		}
		Exhibition e = s.exhibition(o.exhibition);
		int who = viewer(p);
		List<Comment> comments = s.comments(e.id);
		return rated(comments, obj("TicketId", o.id, "TicketTitle", o.name, "TicketIntroduce", o.intro, "TicketStatus", s.status(o),
				"SurplusCount", s.taken(o), "ExhibitionId", e.id, "ExhibitionName", e.name, "PavilionName", e.pavilion,
				"ImgUrl", e.pictures.get(0), "BeginTime", Store.begin(e), "IndustryId", String.valueOf(e.industryId),
				"IndurstyName", e.industry, "WatchStatue", flag(s.watching(who, e.id)),
				"CommentCount", comments.size(), "FirstComment", comments.isEmpty() ? null : s.head(comments.get(0)),
				"CommentStatus", flag(s.commentBy(who, e.id) != null)));
	}

	private Object schemes(Params p) {
		int id = p.num("exhibitionId", 0);
		return obj("ErrorCode", 1, "ExhibitionFeeModels",
				s.schemes.stream().filter(f -> f.exhibition == id).map(f -> Store.fee(f, false)).collect(Collectors.toList()));
	}

	/** Follows the exhibition entityId; the ticket and booth screens send their exhibition's id too. */
	private Object watch(Params p) {
		int who = viewer(p), id = p.num("entityId", 0);
		if (s.customer(who) == null || s.exhibition(id) == null) {
			return obj("ErrorCode", 0);
		}
		if (!s.watching(who, id)) {
			Watch w = new Watch();
			w.customer = who;
			w.exhibition = id;
			w.time = Store.now();
			s.watches.add(w);
		}
		return obj("ErrorCode", 1);
	}

	private Object cancelWatch(Params p) {
		int who = viewer(p), id = p.num("entityId", 0);
		if (s.customer(who) == null) {
			return obj("ErrorCode", 0);
		}
		s.watches.removeIf(w -> w.customer == who && w.exhibition == id);
		return obj("ErrorCode", 1);
	}

	/** The followed exhibitions, latest first. */
	private Object watchList(Params p) {
		int who = viewer(p);
		List<Watch> all = s.watches.stream().filter(w -> w.customer == who)
				.sorted(Comparator.comparing((Watch w) -> w.time).reversed()).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Watch w : page(all, p)) {
			Exhibition e = s.exhibition(w.exhibition);
			items.add(obj("ExhibitionId", e.id, "ExhibitionName", e.name, "ImgUrl", e.pictures.get(0), "IsHaveActive",
					flag(s.active(e)), "IndustryId", e.industryId, "IndustryName", e.industry, "PavilionName", e.pavilion,
					"BeginTime", day(e.start).toString(), "EndTime", day(e.start + e.days - 1).toString(),
					"RatinOfAll", rating(s.comments(e.id), c -> c.all), "WatchTime", w.time));
		}
		return obj("MyWatchModels", items, "CommonPage", pages(all, p));
	}

	/** ErrorCode 0 when currentVersion is the latest, else 1 and where to download the latest APK. */
	private Object version(Params p) {
		String[] have = p.str("currentVersion").split("\\."), latest = s.latestVersion.split("\\.");
		int cmp = 0;
		for (int i = 0; cmp == 0 && i < Math.max(have.length, latest.length); i++) {
			cmp = Integer.compare(part(have, i), part(latest, i));
		}
		return obj("ErrorCode", flag(cmp < 0), "VersionModel",
				obj("DownloadUrl", Store.HOST + s.apkPath(), "Id", 1, "VersionNumber", s.latestVersion));
	}

	/** A numeric part of a version; a missing part is 0 and a non-numeric one (as "null") -1. */
	private static int part(String[] version, int i) {
		try {
			return i < version.length ? Integer.parseInt(version[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
