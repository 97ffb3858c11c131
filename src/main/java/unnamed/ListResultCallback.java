/*
 * Callback that delivers a whole list at once together with the ApiResult describing the outcome.
 */
package unnamed;

import java.util.List;

public interface ListResultCallback<T> {
    void onListResult(final ApiResult result, final List<T> modelList);
}
