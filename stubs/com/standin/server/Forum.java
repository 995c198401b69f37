package com.standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's forum: its API (the portal's wire format), the attachment upload, and
 * its wap pages. Forums, posts, replies, member profiles and uploaded pictures live in memory.
 */
public class Forum {
	static final String FILES = "http://upload.example/pack/app/files/";

	/** One post or reply. */
	public static class Post {
		public String tid;
		public String fid;
		public String subject;
		public String content;
		public String attach;
		public String author;
		public String time;
		public final List<Post> replies = new ArrayList<Post>();
	}

	/** fid to forum name, in order. */
	public final Map<String, String> forums = new java.util.LinkedHashMap<String, String>();
	/** Posts by tid, in order. */
	public final Map<String, Post> posts = new java.util.LinkedHashMap<String, Post>();
	/** Member profiles (nickname, gender, userface) by uuid. */
	public final Map<String, JSONObject> members = new HashMap<String, JSONObject>();
	/** Uploaded pictures by file name. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public Forum() {
		forums.put("1", "综合讨论");
		forums.put("2", "攻略心得");
	}

	synchronized JSONObject answer(JSONObject request) throws JSONException {
		String command = request.optString("command");
		JSONObject info = request.optJSONObject("commandInfo");
		if (info == null) {
			info = new JSONObject();
		}
		JSONObject properties = request.getJSONObject("properties");
		String uuid = properties.optString("uuid", "0");
		JSONObject answer = new JSONObject();
		answer.put("command", command);
		if (command.equals("forum/forumindex")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> forum : forums.entrySet()) {
				JSONObject item = new JSONObject();
				item.put("fid", forum.getKey());
				item.put("forumName", forum.getValue());
				item.put("forumThreads", String.valueOf(threads(forum.getKey()).size()));
				list.put(item);
			}
			answer.put("forumIndexList", list);
			return Portal.result(answer, 0, "");
		}
		if ("0".equals(uuid) || uuid.isEmpty()) {
			return Portal.result(answer, 1, "请先登录");
		}
		JSONObject member = member(uuid, properties.optString("username"));
		switch (command) {
		case "user/userinfo": {
			answer.put("userInfo", member);
			JSONArray mine = new JSONArray();
			JSONArray replied = new JSONArray();
			for (Post post : posts.values()) {
				if (post.author.equals(uuid)) {
					mine.put(json(post, post.content));
				}
				for (Post reply : post.replies) {
					if (reply.author.equals(uuid)) {
						replied.put(json(post, reply.content));
					}
				}
			}
			answer.put("threadList", mine);
			answer.put("replayList", replied);
			return Portal.result(answer, 0, "");
		}
		case "user/edit":
			for (String key : new String[] {"nickname", "gender", "userface"}) {
				if (info.has(key)) {
					member.put(key, info.getString(key).startsWith("/") ? FILES + info.getString(key).substring(1)
							: info.getString(key));
				}
			}
			return Portal.result(answer, 0, "资料已保存");
		case "forum/post":
		case "forum/replay": {
			boolean reply = command.equals("forum/replay");
			Post parent = posts.get(info.optString("tid"));
			if (info.optString("content").isEmpty()) {
				return Portal.result(answer, 2, "内容不能为空");
			}
			if (reply ? parent == null : !forums.containsKey(info.optString("fid"))) {
				return Portal.result(answer, 3, reply ? "帖子不存在" : "版块不存在");
			}
			Post post = new Post();
			post.tid = reply ? parent.tid : String.valueOf(100 + posts.size());
			post.fid = reply ? parent.fid : info.optString("fid");
			post.subject = reply ? parent.subject : info.optString("subject");
			post.content = info.optString("content");
			post.attach = info.optString("attach", null);
			post.author = uuid;
			post.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			if (reply) {
				parent.replies.add(post);
			} else {
				posts.put(post.tid, post);
			}
			answer.put("serverTime", post.time);
			return Portal.result(answer, 0, "提交成功");
		}
		case "attach/upload": {
			byte[] data = Base64.getDecoder().decode(info.optString("attach"));
			if (data.length == 0) {
				return Portal.result(answer, 2, "没有图片");
			}
			String name = "a" + (files.size() + 1) + info.optString("suffix", ".jpg");
			files.put(name, data);
			answer.put("url", FILES + name);
			answer.put("path", "/" + name);
			return Portal.result(answer, 0, "");
		}
		default:
			return Portal.result(answer, 1, "unknown command: " + command);
		}
	}

	private JSONObject member(String uuid, String username) throws JSONException {
		JSONObject member = members.get(uuid);
		if (member == null) {
			member = new JSONObject();
			member.put("uuid", uuid);
			member.put("nickname", username);
			member.put("gender", "m");
			member.put("userface", "");
			members.put(uuid, member);
		}
		return member;
	}

	private List<Post> threads(String fid) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : posts.values()) {
			if (post.fid.equals(fid)) {
				list.add(post);
			}
		}
		return list;
	}

	private JSONObject json(Post post, String content) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("tid", post.tid);
		item.put("fid", post.fid);
		item.put("subject", post.subject);
		item.put("content", content);
		item.put("time", post.time);
		item.put("views", String.valueOf(post.replies.size()));
		JSONObject author = members.get(post.author);
		item.put("memberName", author == null ? "" : author.optString("nickname"));
		item.put("memberAvatar", author == null ? "" : author.optString("userface"));
		return item;
	}

	/**
	 * The wap pages: the thread list of a forum, each post linked as "tid:" and its tid, and a
	 * post with its replies; null for a page that is not there.
	 */
	synchronized String page(String path, String query) {
		String id = query == null ? "" : query.replaceAll("^.*(fid|tid)=([^&]*).*$", "$2");
		StringBuilder body = new StringBuilder();
		if (path.equals("/forum/wap/threads.php") && forums.containsKey(id)) {
			body.append("<h1>").append(forums.get(id)).append("</h1>");
			for (Post post : threads(id)) {
				body.append("<p><a href=\"tid:").append(post.tid).append("\">").append(post.subject).append("</a></p>");
			}
		} else if (path.equals("/forum/wap/display.php") && posts.containsKey(id)) {
			Post post = posts.get(id);
			body.append("<h1>").append(post.subject).append("</h1><p>").append(post.content).append("</p>");
			for (Post reply : post.replies) {
				body.append("<p>").append(reply.content).append("</p>");
			}
		} else {
			return null;
		}
		return "<html><body>" + body + "</body></html>";
	}
}
