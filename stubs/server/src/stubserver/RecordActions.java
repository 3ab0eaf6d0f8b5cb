package stubserver;

/** pregnancy.php records: 胎教, food, sport and body records and their history. */
class RecordActions {

	RecordActions(StubServer s) {
	}
}
