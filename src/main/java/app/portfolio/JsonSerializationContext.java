package app.portfolio;

/**
 * Handed to each JsonSerializer; the serializers need nothing from it.
 */
public interface JsonSerializationContext {
}
