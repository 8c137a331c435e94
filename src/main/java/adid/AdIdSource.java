package adid;

/**
 * Marks a value that carries an advertising id.
 */
public interface AdIdSource {
}
