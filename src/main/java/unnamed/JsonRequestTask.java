package unnamed;

/**
 * The name MainTabActivity uses for {@link JsonRequest}.
 */
public abstract class JsonRequestTask extends JsonRequest {
}
