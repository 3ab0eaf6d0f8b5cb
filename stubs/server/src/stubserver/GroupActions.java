package stubserver;

/** group.php and user.php MyThread: forum groups, threads, replies, reports. */
class GroupActions {

	GroupActions(StubServer s) {
	}
}
