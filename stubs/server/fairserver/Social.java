// Stand-in for the app's backend (which can't be had here): comments, likes, pictures, messages and feedback, api.md #33-41.
package fairserver;

import static fairserver.Store.code;
import static fairserver.Store.flag;
import static fairserver.Store.obj;
import static fairserver.Store.page;
import static fairserver.Store.pages;

import fairserver.FairServer.Params;
import fairserver.Store.Comment;
import fairserver.Store.Customer;
import fairserver.Store.Message;
import fairserver.Store.Picture;
import fairserver.Store.Reply;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Social {
	private final Store s;

	Social(Store s) {
		this.s = s;
	}

	void addTo(Map<String, Function<Params, Object>> r) {
		r.put("exhibition/getexhibitioncomments", this::comments);
		r.put("common/postsocialcommentarystatus", this::commentStatus);
		r.put("social/postcomment", this::comment);
		r.put("social/postlike", this::like);
		r.put("social/postcommentimg", this::commentPicture);
		r.put("customer/postmycommentlist", this::myComments);
		r.put("customer/postprivatemessages", this::messages);
		r.put("customer/postoperateprivatemessage", this::operateMessage);
		r.put("common/postsuggestion", this::suggestion);
	}

	private List<Object> pictures(Comment c) {
		List<Object> list = new ArrayList<>();
		for (int id : c.pictures) {
			list.add(obj("ImgId", String.valueOf(id), "Imgpath", s.picture(id).url));
		}
		return list;
	}

	private List<Object> replies(Comment c) {
		List<Object> list = new ArrayList<>();
		for (Reply r : c.replies) {
			list.add(obj("CustomerName", s.customer(r.customer).name, "CommentContent", r.text));
		}
		return list;
	}

	/** A comment as MyCommentModel (the author's own view). */
	private Map<String, Object> mine(Comment c) {
		return obj("ExhibitionId", c.exhibition, "ExhibitionName", s.exhibition(c.exhibition).name, "CommentTime", c.time,
				"Content", c.text, "RateAll", c.all, "RateHot", c.hot, "RateResult", c.result, "RateService", c.service,
				"ImgUrls", pictures(c), "LikeCounts", c.likes.size(), "ReplayCounts", c.replies.size(), "ReplayModels", replies(c));
	}

	private Object comments(Params p) {
		int who = p.num("customerId", 0);
		List<Comment> all = s.comments(p.num("ExhibitionId", 0));
		List<Object> items = new ArrayList<>();
		for (Comment c : page(all, p)) {
			Customer by = s.customer(c.customer);
			items.add(obj("CommentId", c.id, "CustomerId", by.id, "CustomerName", by.name, "CustomerImgUrl", s.avatar(by),
					"CreateTime", c.time, "CommentContent", c.text, "RatingOfAll", c.all, "ImgUrls", pictures(c),
					"LikeCounts", c.likes.size(), "LikeStatue", flag(c.likes.contains(who)), "ReplayModels", replies(c)));
		}
		return obj("Comments", items, "CommonPage", pages(all, p));
	}

	/** Status 1 and the comment when the customer has rated the exhibition EntityId. */
	private Object commentStatus(Params p) {
		Comment c = s.commentBy(p.num("CustomerId", 0), p.num("EntityId", 0));
		return c == null ? obj("Status", 0) : obj("Status", 1, "Comment", mine(c));
	}

	/** A rating of the exhibition EntityId (one per customer, a second one edits it), or a reply to the comment EntityId. */
	private Object comment(Params p) {
		Customer by = s.customer(p.num("CustomerId", 0));
		String text = p.str("CommentContent");
		int entity = p.num("EntityId", 0);
		if (by == null || text.isEmpty()) {
			return code("0");
		}
		if (p.str("EntityType").equalsIgnoreCase("CustomerRatingContent")) {
			Comment c = s.comment(entity);
			if (c == null) {
				return code("0");
			}
			Reply r = new Reply();
			r.customer = by.id;
			r.text = text;
			r.time = Store.now();
			c.replies.add(r);
			return code("1");
		}
		if (s.exhibition(entity) == null) {
			return code("0");
		}
		Comment c = s.commentBy(by.id, entity);
		if (c == null) {
			c = new Comment();
			c.id = s.newId();
			c.customer = by.id;
			c.exhibition = entity;
			c.time = Store.now();
			s.comments.add(c);
		}
		c.text = text;
		c.all = p.num("RatingOfAll", 0);
		c.hot = p.num("RatingOfHot", 0);
		c.result = p.num("RatingOfResult", 0);
		c.service = p.num("RatingOfService", 0);
		c.pictures = new ArrayList<>();
		for (String id : p.str("PictureIds").split(",")) {
			Picture picture = id.trim().matches("\\d{1,9}") ? s.picture(Integer.parseInt(id.trim())) : null;
			if (picture != null && !c.pictures.contains(picture.id)) {
				c.pictures.add(picture.id);
			}
		}
		return code("1");
	}

	private Object like(Params p) {
		Customer by = s.customer(p.num("CustomerId", 0));
		Comment c = s.comment(p.num("EntityId", 0));
		if (by == null || c == null) {
			return code("0");
		}
		c.likes.add(by.id);
		return code("1");
	}

	/** Keeps an uploaded comment picture (base64 ImgStr) and answers its id and URL. */
	private Object commentPicture(Params p) {
		Customer by = s.customer(p.num("CustomerId", 0));
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(p.str("ImgStr"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (by == null || image.length == 0) {
			return code("0");
		}
		Picture picture = new Picture();
		picture.id = s.newId();
		picture.customer = by.id;
		picture.url = s.keep("/content/upload/comment-" + picture.id + ".jpg", image);
		s.pictures.add(picture);
		return obj("ErrorCode", "1", "PictureId", String.valueOf(picture.id), "PictureUrl", picture.url);
	}

	private Object myComments(Params p) {
		int who = p.num("CustomerId", 0);
		List<Comment> all = s.comments.stream().filter(c -> c.customer == who)
				.sorted(Comparator.comparing((Comment c) -> c.time).reversed()).collect(Collectors.toList());
		return obj("MyCommentModels", page(all, p).stream().map(this::mine).collect(Collectors.toList()), "CommonPage", pages(all, p));
	}

	/** The customer's messages, latest first: IsReadStatus 0 unread only, 1 read only, else all. */
	private Object messages(Params p) {
		int read = p.num("IsReadStatus", 2);
		List<Message> all = s.messages(p.num("CustomerId", 0)).stream().filter(m -> !m.deleted && (read > 1 || m.read == read))
				.sorted(Comparator.comparing((Message m) -> m.time).reversed()).collect(Collectors.toList());
		List<Object> items = new ArrayList<>();
		for (Message m : page(all, p)) {
			items.add(obj("PrivateId", m.id, "Subject", m.subject, "Text", m.text, "IsReadStatus", m.read,
					"IsDeletedByAuthorStatus", 0, "IsDeletedByRecipientStatus", 0, "CreateDateTime", m.time));
		}
		return obj("ErrorCode", 1, "PrivateMessageModels", items, "commonPage", pages(all, p));
	}

	/** OperateStatus 1 marks the message MessageId read, 2 deletes it; 201 when there is no such message. */
	private Object operateMessage(Params p) {
		int id = p.num("MessageId", 0);
		Message m = s.messages(p.num("CustomerId", 0)).stream().filter(x -> x.id == id && !x.deleted).findFirst().orElse(null);
		String op = p.str("OperateStatus");
		if (m == null) {
			return code("201");
		}
		if (op.equals("1")) {
			m.read = 1;
		} else if (op.equals("2")) {
			m.deleted = true;
		} else {
			return code("0");
		}
		return code("1");
	}

	private Object suggestion(Params p) {
		String text = p.str("Content");
		if (text.isEmpty()) {
			return obj("ErrorCode", 0);
		}
		s.suggest(text);
		return obj("ErrorCode", 1);
	}
}
