package stubserver;

/** user.php goods, exchanges, address, messages, collections and suggestions. */
class ShopActions {

	ShopActions(StubServer s) {
	}
}
