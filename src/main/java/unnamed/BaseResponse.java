package unnamed;

/**
 * The name the upload replies use for {@link BaseContent}.
 */
public class BaseResponse extends BaseContent {
}
