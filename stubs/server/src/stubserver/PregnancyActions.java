package stubserver;

/** pregnancy.php: day overview, task articles and the birth assessment. */
class PregnancyActions {

	PregnancyActions(StubServer s) {
		final Store store = s.store();
		// pregnancy.php addComplete: a task article read ("我知道了"); the first time earns rule 10.
		s.on("pregnancy", "addComplete", r -> {
			User u = r.needUser();
			if (store.completes.add(u.uid + ":" + r.need("aid", "缺少文章"))) {
				store.award(u, 10);
			}
			return StubServer.ok(null);
		});
	}
}
