/*
 * Supplies a piece of text on demand through a single getter.
 */
package unnamed;

public interface KeywordProvider {
    String getText();
}
