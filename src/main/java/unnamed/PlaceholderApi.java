/*
 * Adds nothing to ServerUrlApi except a constructor that passes the Context up.
 */
package unnamed;

import android.content.Context;

public class PlaceholderApi extends ServerUrlApi {

    public PlaceholderApi(Context context) {
        super(context);
    }

}
