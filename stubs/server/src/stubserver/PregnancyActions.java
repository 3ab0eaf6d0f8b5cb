package stubserver;

/** pregnancy.php: day overview, task articles, records and the birth assessment. */
class PregnancyActions {

	PregnancyActions(StubServer s) {
	}
}
