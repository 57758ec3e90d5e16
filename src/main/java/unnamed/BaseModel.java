package unnamed;

/**
 * The name the nested reply models use for {@link BaseContent}.
 */
public class BaseModel extends BaseContent {
}
