package consent;

/**
 * Extra data ConsentRequestParameters' constructor accepts; build() passes none.
 */
final class ParametersMarker {
}
