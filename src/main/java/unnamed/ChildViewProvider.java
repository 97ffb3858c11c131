/*
 * Declares one lookup returning the view found at a position.
 */
package unnamed;

import android.view.View;

public interface ChildViewProvider {
  View getViewAt(int position);
}
