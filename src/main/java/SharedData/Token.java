package SharedData;

/**
 * A token of a session, as Session.createToken names it. Its clients are listed and leave it
 * through the proxy that serves it.
 */
public class Token extends Manageable {

	public Token(String name, AbstractSharedDataProxy p) {
		this.name = name;
		objectType = "Token";
		mpo = p;
	}
}
