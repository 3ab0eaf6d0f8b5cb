package stubserver;

/** group.php and user.php MyThread: forum groups, threads, replies, reports. */
class GroupActions {

	GroupActions(StubServer s) {
		final Store store = s.store();
		// group.php Report: a report of a thread (type 1), a reply (2) or a comment (3).
		s.on("group", "Report", r -> {
			User u = r.needUser();
			store.reports.add(StubServer.obj("id", r.need("id", "缺少举报对象"), "type", r.get("type"),
					"reason", r.get("reason"), "uid", u.uid));
			return StubServer.ok(null);
		});
	}
}
