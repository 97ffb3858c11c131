package unnamed;

/**
 * TODO
 */
public interface PartyCallback {

}
