package consent;

/**
 * Why a consent info update or a consent form step failed.
 */
public class ConsentError {
}
