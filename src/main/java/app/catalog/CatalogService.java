package app.catalog;

/**
 * The catalog of publications.
 */
public class CatalogService {
}
