package SharedData;

/**
 * Manager of a token, handed to Session.createToken.
 */
public interface TokenManager extends SharedDataManager {

}
