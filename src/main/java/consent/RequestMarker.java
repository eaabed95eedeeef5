package consent;

/**
 * Extra data ConsentRequest's constructor accepts; build() passes none.
 */
final class RequestMarker {
}
