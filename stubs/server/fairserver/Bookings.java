// Stand-in for the app's backend (which can't be had here): tickets, booths, itinerary and ticket checks, api.md #25-29, #42-45.
package fairserver;

import static fairserver.Store.code;
import static fairserver.Store.flag;
import static fairserver.Store.obj;
import static fairserver.Store.page;
import static fairserver.Store.pages;

import fairserver.FairServer.Params;
import fairserver.Store.Contact;
import fairserver.Store.Customer;
import fairserver.Store.Exhibition;
import fairserver.Store.Offer;
import fairserver.Store.Registration;
import fairserver.Store.Ticket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Bookings {
	/** Ticket states, as the app's tabs name them. */
	static final int PENDING = 0, FAILED = 2, VALID = 3, USED = 4, EXPIRED = 5;

	private final Store s;

	Bookings(Store s) {
		this.s = s;
	}

	void addTo(Map<String, Function<Params, Object>> r) {
		r.put("customer/postrequestticket", this::requestTicket);
		r.put("customer/postregisterexhibition", this::registerBooth);
		r.put("customer/postmyticketlist", this::ticketList);
		r.put("customer/postmyticketdetail", this::ticketDetail);
		r.put("customer/postsendmessage", this::remind);
		r.put("customer/posttravelitinerary", this::itinerary);
		r.put("customer/postmyregisterexhibitionlist", this::boothList);
		r.put("organizer/postorganizerexhibitionlist", this::organizerList);
		r.put("organizer/postcertificateticket", this::certificate);
	}

	/** The ticket's state; a valid ticket of an exhibition that is over has expired. */
	private int status(Ticket t) {
		return t.status == VALID && Store.ended(s.exhibition(s.offer(t.offer).exhibition)) ? EXPIRED : t.status;
	}

	/**
	 * Records a request for TicketId (0: the exhibition's ordinary ticket), pending review; 0 when that offer is not
	 * on sale (not started or ended), 118 when already held.
	 */
	private Object requestTicket(Params p) {
		Customer c = s.customer(p.num("CustomerId", 0));
		int exhibition = p.num("ExhibitionId", 0);
		Offer o = s.offer(p.num("TicketId", 0));
		if (o == null) {
			o = s.offers.stream().filter(x -> x.exhibition == exhibition && x.type == 1).findFirst().orElse(null);
		}
		if (c == null || o == null || o.scene != 1 || s.status(o) != 1) {
			return code("0");
		}
		int offer = o.id;
		if (s.tickets(c.id).stream().anyMatch(t -> t.offer == offer)) {
			return code("118");
		}
		Ticket t = new Ticket();
		t.id = s.newId();
		t.customer = c.id;
		t.offer = offer;
		t.status = PENDING;
		t.time = Store.now();
		t.code = Store.digits(10);
		t.fromWhere = p.num("FromWhere", 5);
		contact(p, t, c);
		s.qr(t);
		s.tickets.add(t);
		return code("1");
	}

	/** Records a booth booking with the chosen SchemeIds of that exhibition; 119 when already booked. */
	private Object registerBooth(Params p) {
		Customer c = s.customer(p.num("CustomerId", 0));
		Exhibition e = s.exhibition(p.num("ExhibitionId", 0));
		if (c == null || e == null) {
			return code("0");
		}
		if (s.registrations(c.id).stream().anyMatch(r -> r.exhibition == e.id)) {
			return code("119");
		}
		Registration r = new Registration();
		r.customer = c.id;
		r.exhibition = e.id;
		r.time = Store.now();
		r.content = p.str("Content");
		contact(p, r, c);
		r.schemes = s.schemes.stream().filter(f -> f.exhibition == e.id
				&& Arrays.asList(p.str("SchemeIds").split(",")).contains(String.valueOf(f.id))).map(f -> f.id).collect(Collectors.toList());
		s.registrations.add(r);
		return code("1");
	}

	/** Keeps the contact fields sent on the record, and the name, company and title sent on the customer. */
	private static void contact(Params p, Contact to, Customer c) {
		to.realName = p.str("RealName");
		to.mobile = p.str("MobilePhone");
		to.email = p.str("Email");
		to.company = p.str("Company");
		to.duty = p.str("Duty");
		Accounts.basicInfo(c, p);
	}

	/** The customer's tickets in one Status, latest first. */
	private Object ticketList(Params p) {
		int status = p.num("Status", -1);
		List<Ticket> all = s.tickets(p.num("CustomerId", 0)).stream().filter(t -> status < 0 || status(t) == status)
				.sorted(Comparator.comparing((Ticket t) -> t.time).reversed()).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Ticket t : page(all, p)) {
			Offer o = s.offer(t.offer);
			Exhibition e = s.exhibition(o.exhibition);
			items.add(obj("RequestId", t.id, "Status", status(t), "IsHaveActive", flag(o.type != 1), "ExhibitionId", e.id,
					"ExhibitionName", e.name, "PavilionName", e.pavilion, "ImgUrl", e.pictures.get(0),
					"BeginDate", Store.begin(e), "EndDate", Store.end(e)));
		}
		return obj("MyTicketModels", items, "CommonPage", pages(all, p));
	}

	private Object ticketDetail(Params p) {
		int id = p.num("RequestId", 0);
		Ticket t = s.tickets(p.num("CustomerId", 0)).stream().filter(x -> x.id == id).findFirst().orElse(null);
		if (t == null) {
			return obj("ErrorCode", 0);
		}
		Offer o = s.offer(t.offer);
		return obj("ErrorCode", 1, "MyTicketDetail", obj("TicketId", o.id, "RequestTime", t.time, "Status", status(t),
				"UnSuccessReason", t.reason, "IsHaveActive", flag(o.type != 1), "FreeDetail", o.free,
				"TwoCode", t.code, "TwoCodeImgUrl", t.qrUrl, "UseTime", t.usedTime));
	}

	/** Reminds the organizer to review a pending ticket request. */
	private Object remind(Params p) {
		int id = p.num("RequestId", 0);
		return obj("ErrorCode", flag(s.tickets.stream().anyMatch(t -> t.id == id && t.status == PENDING)));
	}

	/** The customer's tickets (SceneType 1) and booths (SceneType 2), latest first. */
	private Object itinerary(Params p) {
		int who = p.num("CustomerId", 0);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Ticket t : s.tickets(who)) {
			items.add(trip(s.exhibition(s.offer(t.offer).exhibition), t.time, 1));
		}
		for (Registration r : s.registrations(who)) {
			items.add(trip(s.exhibition(r.exhibition), r.time, 2));
		}
		items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("CreateDateTime")).reversed());
		return obj("ErrorCode", 1, "TravelItineraryModels", items);
	}

	private static Map<String, Object> trip(Exhibition e, String time, int scene) {
		return obj("ExhibitionId", e.id, "ExhibitionName", e.name, "PavilionName", e.pavilion, "ExhibitionStartDateTime",
				Store.begin(e), "ExhibitionEndDateTime", Store.end(e), "CreateDateTime", time, "SceneType", scene);
	}

	private Object boothList(Params p) {
		List<Registration> all = s.registrations(p.num("CustomerId", 0)).stream()
				.sorted(Comparator.comparing((Registration r) -> r.time).reversed()).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Registration r : page(all, p)) {
			items.add(obj("ExhibitionId", r.exhibition, "ExhibitionName", s.exhibition(r.exhibition).name, "RegisterTime", r.time,
					"Content", r.content, "ReadByOrganizerStatus", r.readByOrganizer, "ExhibitionFeeModels",
					s.schemes.stream().filter(f -> r.schemes.contains(f.id)).map(f -> Store.fee(f, true)).collect(Collectors.toList())));
		}
		return obj("MyRegisterExhibitionModels", items, "CommonPage", pages(all, p));
	}

	/** The exhibitions an organizer (CustomerRole "1") checks tickets for. */
	private Object organizerList(Params p) {
		Customer c = s.customer(p.num("CustomerId", 0));
		if (c == null || !"1".equals(c.role)) {
			return obj("ErrorCode", "0", "OrganizerExhibitions", new ArrayList<>());
		}
		List<Exhibition> all = s.exhibitions.stream().filter(e -> e.owner == c.id).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Exhibition e : page(all, p)) {
			items.add(obj("ExhibitionId", String.valueOf(e.id), "ExhibitionName", e.name));
		}
		return obj("ErrorCode", "1", "OrganizerExhibitions", items);
	}

	/**
	 * Checks the scanned TwoCode at ExhibitionId: 121 not a valid ticket of this exhibition, 122 used already
	 * (at UsedDateTime), 1 valid, and then the ticket is used.
	 */
	private Object certificate(Params p) {
		String code = p.str("TwoCode");
		int exhibition = p.num("ExhibitionId", 0);
		Ticket t = s.tickets.stream().filter(x -> x.code.equals(code)).findFirst().orElse(null);
		if (t == null || s.offer(t.offer).exhibition != exhibition || status(t) != VALID && t.status != USED) {
			return code("121");
		}
		if (t.status == USED) {
			return obj("ErrorCode", "122", "UsedDateTime", t.usedTime);
		}
		t.status = USED;
		t.usedTime = Store.now();
		Customer c = s.customer(t.customer);
		return obj("ErrorCode", "1", "UsedDateTime", t.usedTime, "FromWhere", t.fromWhere, "StatusComment",
				s.offer(t.offer).name, "UserName", t.realName == null || t.realName.isEmpty() ? c.name : t.realName);
	}
}
