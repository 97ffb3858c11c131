package unnamed;

/**
 * A Cell that also reports its span size and span index.
 */
public interface SpanCell<T> extends Cell<T> {

  /**
   * @return span size for the span cell
   */
  int getSpanSize();

  /**
   * @return span index for the span cell
   */
  int getSpanIndex();
}
