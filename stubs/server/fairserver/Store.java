// Stand-in for the app's backend (which can't be had here): its in-memory data, seeded from fairs-data.json.
package fairserver;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * The server's data. The seeded lists are filled by Gson from the data file, whose keys are the field
 * names below; dates there are day offsets from today. Tests read what the server recorded through the
 * public methods at the end.
 */
public final class Store {
	static final String HOST = "http://api.fairs.example";
	static final String DEFAULT_AVATAR = "/content/Images/izx001/default-avatar_50.jpg";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Random RANDOM = new Random();

	String latestVersion;
	List<String> cities;
	List<Customer> customers;
	List<Exhibition> exhibitions;
	List<Offer> offers;
	List<Scheme> schemes;
	List<Meeting> meetings;
	List<Picture> pictures;
	List<Comment> comments;
	List<Message> messages;
	List<Ticket> tickets;
	List<Registration> registrations;
	List<Watch> watches;

	private final transient Map<String, String> codes = new HashMap<>();
	private final transient List<String> suggestions = new ArrayList<>();
	private final transient Map<String, byte[]> files = new HashMap<>();
	private transient int lastId = 1000;

	public static class Customer {
		public int id;
		public String mobile, email, password, name, role = "0", realName, company, title, imgUrl, thirdParty;
		public boolean emailValid;
		String color, created, lastLogin;
	}

	static class Exhibition {
		int id, start, days, industryId, owner;
		String name, city, industry, pavilion, about, scope, organizer, contractor;
		boolean recommended;
		List<String> colors, pictures;
	}

	/** A ticket (scene 1; type 1 the ordinary one, 2 a promotion) or booth offer (scene 2) of an exhibition. */
	static class Offer {
		int id, exhibition, scene = 1, type = 1, taken, status = 1;
		String name, intro = "凭二维码入场。", free;
	}

	static class Scheme {
		int id, exhibition, shell, shellScheme, currency, fee;
		String details = "";
	}

	static class Meeting {
		int exhibition, day, limit;
		String begin, end, title, address, institution, text, color, poster;
	}

	static class Picture {
		int id, customer;
		String color, url;
	}

	public static class Reply {
		public int customer;
		public String text, time;
		int day;
		String at;
	}

	public static class Comment {
		public int id, exhibition, customer, all, hot, result, service;
		public String text, time;
		public List<Integer> pictures = new ArrayList<>();
		public Set<Integer> likes = new LinkedHashSet<>();
		public List<Reply> replies = new ArrayList<>();
		int day;
		String at;
	}

	public static class Message {
		public int id, customer, read;
		public String subject, text, time;
		public boolean deleted;
		int day;
		String at;
	}

	/** The contact fields sent with a ticket request or booth booking. */
	public static class Contact {
		public String realName, mobile, email, company, duty;
	}

	public static class Ticket extends Contact {
		public int id, customer, offer, status;
		public String code, time, reason, usedTime;
		int day, fromWhere = 5;
		Integer used;
		String qrUrl;
	}

	public static class Registration extends Contact {
		public int customer, exhibition, readByOrganizer;
		public List<Integer> schemes = new ArrayList<>();
		public String content = "", time;
		int day;
	}

	static class Watch {
		int customer, exhibition, day;
		String time;
	}

	static Store load(Path file) throws IOException {
		Store s;
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			s = new Gson().fromJson(in, Store.class);
		}
		s.seed();
		return s;
	}

	private void seed() {
		for (Customer c : customers) {
			c.created = time(-30, null);
			if (c.color != null) {
				c.imgUrl = paint("/content/images/avatar/" + c.id + ".png", c.color);
			}
		}
		for (Exhibition e : exhibitions) {
			e.pictures = new ArrayList<>();
			for (String color : e.colors) {
				e.pictures.add(paint("/content/images/expo/" + e.id + "-" + (e.pictures.size() + 1) + ".png", color));
			}
		}
		for (int i = 0; i < meetings.size(); i++) {
			meetings.get(i).poster = paint("/content/images/meeting/" + (i + 1) + ".png", meetings.get(i).color);
		}
		for (Picture p : pictures) {
			p.url = paint("/content/images/comment/" + p.id + ".png", p.color);
		}
		for (Comment c : comments) {
			c.time = time(c.day, c.at);
			c.replies.forEach(r -> r.time = time(r.day, r.at));
		}
		messages.forEach(m -> m.time = time(m.day, m.at));
		for (Ticket t : tickets) {
			t.realName = customer(t.customer).realName;
			t.time = time(t.day, null);
			t.usedTime = t.used == null ? null : time(t.used, "10:30");
			qr(t);
		}
		registrations.forEach(r -> r.time = time(r.day, null));
		watches.forEach(w -> w.time = time(w.day, null));
		paint(DEFAULT_AVATAR, "#9e9e9e");
		keep(apkPath(), "PK\3\4 stand-in apk".getBytes(StandardCharsets.US_ASCII));
	}

	// ---- files served under /content/

	/** Keeps the bytes at the path and answers their URL. */
	String keep(String path, byte[] bytes) {
		files.put(path.toLowerCase(Locale.ROOT), bytes);
		return HOST + path;
	}

	/** A picture of one solid colour (#rrggbb), as PNG or JPEG by the path's extension. */
	String paint(String path, String color) {
		int[] pixels = new int[96 * 64];
		Arrays.fill(pixels, Integer.parseInt(color.substring(1), 16));
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 96, 64, pixels, 0, 96);
		return keep(path, encode(img, path.endsWith(".png") ? "png" : "jpg"));
	}

	/** Draws the ticket's QR code, whose content is the ticket's code. */
	void qr(Ticket t) {
		try {
			BitMatrix m = new QRCodeWriter().encode(t.code, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
				}
			}
			t.qrUrl = keep("/content/qr/" + t.id + ".png", encode(img, "png"));
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] encode(BufferedImage img, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.setUseCache(false);
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	String apkPath() {
		return "/content/apk/fairs-app-" + latestVersion + ".apk";
	}

	// ---- ids, codes and times

	int newId() {
		return ++lastId;
	}

	/** A random code of the given number of digits. */
	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/** Makes a fresh SMS code for the mobile and remembers it. */
	void sendCode(String mobile) {
		codes.put(mobile, digits(6));
	}

	/** "yyyy-MM-dd HH:mm:ss" of the day that many days from today, at HH:mm (10:00 when null). */
	static String time(int day, String at) {
		return LocalDate.now().plusDays(day) + " " + (at == null ? "10:00" : at) + ":00";
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	// ---- look-ups and rules

	Customer customer(int id) {
		return customers.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	Exhibition exhibition(int id) {
		return exhibitions.stream().filter(e -> e.id == id).findFirst().orElse(null);
	}

	Offer offer(int id) {
		return offers.stream().filter(o -> o.id == id).findFirst().orElse(null);
	}

	Comment comment(int id) {
		return comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	Picture picture(int id) {
		return pictures.stream().filter(p -> p.id == id).findFirst().orElse(null);
	}

	List<Offer> offers(Exhibition e) {
		return offers.stream().filter(o -> o.exhibition == e.id).collect(Collectors.toList());
	}

	static String begin(Exhibition e) {
		return time(e.start, "09:00");
	}

	static String end(Exhibition e) {
		return time(e.start + e.days - 1, "17:00");
	}

	static boolean ended(Exhibition e) {
		return e.start + e.days - 1 < 0;
	}

	/** 1 on sale, 2 not started, 3 ended. */
	int status(Offer o) {
		return ended(exhibition(o.exhibition)) ? 3 : o.status;
	}

	/** People who took the offer: tickets requested, or for a booth offer the booths booked. */
	int taken(Offer o) {
		return o.taken + (int) (o.scene == 2
				? registrations.stream().filter(r -> r.exhibition == o.exhibition).count()
				: tickets.stream().filter(t -> t.offer == o.id).count());
	}

	/** Whether the exhibition has a promotional ticket on sale. */
	boolean active(Exhibition e) {
		return offers(e).stream().anyMatch(o -> o.type != 1 && o.scene == 1 && status(o) == 1);
	}

	boolean watching(int customer, int exhibition) {
		return watches.stream().anyMatch(w -> w.customer == customer && w.exhibition == exhibition);
	}

	int watchers(int exhibition) {
		return (int) watches.stream().filter(w -> w.exhibition == exhibition).count();
	}

	Comment commentBy(int customer, int exhibition) {
		return comments.stream().filter(c -> c.customer == customer && c.exhibition == exhibition).findFirst().orElse(null);
	}

	/** The rounded average of a rating over the comments, 0 when there are none. */
	static int rating(List<Comment> list, ToIntFunction<Comment> of) {
		return (int) Math.round(list.stream().mapToInt(of).average().orElse(0));
	}

	String avatar(Customer c) {
		return c.imgUrl != null ? c.imgUrl : HOST + DEFAULT_AVATAR;
	}

	// ---- JSON and paging helpers

	/** A comment as the detail screens show it (DefaultComment, FirstComment). */
	Map<String, Object> head(Comment c) {
		Customer by = customer(c.customer);
		return obj("CommentId", c.id, "CustomerId", c.customer, "CustomerName", by.name, "CustomerImgUrl", avatar(by),
				"CreateTime", c.time, "RatingOfAll", c.all, "CommentContent", c.text);
	}

	/** A booth fee scheme as ExhibitionFeeModels. */
	static Map<String, Object> fee(Scheme f, boolean checked) {
		return obj("IsCheck", checked, "Id", f.id, "CurrencyType", f.currency, "Fee", f.fee, "SchellType", f.shell,
				"ShellSchemeType", f.shellScheme, "Details", f.details);
	}

	static int flag(boolean b) {
		return b ? 1 : 0;
	}

	/** A JSON object from name, value pairs; null values are left out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** An ErrorCodeModel answer. */
	static Map<String, Object> code(String code) {
		return obj("ErrorCode", code);
	}

	private static int size(FairServer.Params p) {
		int size = p.num("PageSize", 10);
		return size > 0 ? size : 10;
	}

	/** The 0-based page PageIndex of PageSize items; empty past the end. */
	static <T> List<T> page(List<T> all, FairServer.Params p) {
		int from = Math.max(0, p.num("PageIndex", 0)) * size(p);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size(p))));
	}

	static Map<String, Object> pages(List<?> all, FairServer.Params p) {
		return obj("TotalPages", (all.size() + size(p) - 1) / size(p), "TotalCount", all.size());
	}

	// ---- what tests read

	/** The customer with this mobile or email, or null. */
	public synchronized Customer customer(String account) {
		return customers.stream().filter(c -> account.equals(c.mobile) || account.equalsIgnoreCase(c.email)).findFirst().orElse(null);
	}

	/** The latest SMS code made for the mobile, or null. */
	public synchronized String verifyCode(String mobile) {
		return codes.get(mobile);
	}

	void suggest(String text) {
		suggestions.add(text);
	}

	public synchronized List<String> suggestions() {
		return new ArrayList<>(suggestions);
	}

	public synchronized List<Ticket> tickets(int customer) {
		return tickets.stream().filter(t -> t.customer == customer).collect(Collectors.toList());
	}

	public synchronized List<Registration> registrations(int customer) {
		return registrations.stream().filter(r -> r.customer == customer).collect(Collectors.toList());
	}

	/** The exhibition's comments, newest first. */
	public synchronized List<Comment> comments(int exhibition) {
		return comments.stream().filter(c -> c.exhibition == exhibition)
				.sorted(Comparator.comparing((Comment c) -> c.time).reversed()).collect(Collectors.toList());
	}

	public synchronized List<Message> messages(int customer) {
		return messages.stream().filter(m -> m.customer == customer).collect(Collectors.toList());
	}

	/** Ids of the exhibitions the customer follows. */
	public synchronized List<Integer> watches(int customer) {
		return watches.stream().filter(w -> w.customer == customer).map(w -> w.exhibition).collect(Collectors.toList());
	}

	/** The bytes served at the URL or path (a picture, QR image, upload or APK), or null. */
	public synchronized byte[] file(String url) {
		return files.get(url.replaceFirst("^https?://[^/]*", "").toLowerCase(Locale.ROOT));
	}
}
