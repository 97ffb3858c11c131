/*
 * Single-method callback for back presses that reports a boolean result.
 */
package unnamed;

public interface BackPressListener {
  public boolean onBackPressed();
}
