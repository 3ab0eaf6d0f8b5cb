package stubserver;

/** expert.php: experts, questions, answers, ratings and online questions. */
class ExpertActions {

	ExpertActions(StubServer s) {
	}
}
