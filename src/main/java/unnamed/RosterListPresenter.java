/*
 * Loads the paged course list shown in a drop-down filter panel, with an unrestricted entry at the
 * top. The first unfiltered page comes from a local cache when loading from it succeeds. The
 * presenter registers itself as the panel's refresh, load-more and search handler. onComplete and
 * convert(String) reset paging before loading, while convert(TXFilterDataModel) loads with the
 * current keyword and page. pageIndex is shared state: it holds the next page to request, and both
 * the cache and the network callbacks update it. Pages fetched without a keyword are appended to
 * an object cache, which the cache path reads back later.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXMainListActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RosterListPresenter extends FilterListPanel
        implements Converter<TXFilterDataModel>, Completable, StringConverter {

    private StudentRosterRepository dataSource;
    private Context context;
    /**
     * One-based number of the next page to request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private long lastUpdateTime = 0;
    /**
     * Empty means the list is not filtered.
     */
    private String keyword = "";

    public RosterListPresenter(Context context, TXDropDownMenu panel) {
        super(context, panel);
        this.context = context;

        dataSource = DataServiceManager.getInstance().getGroupMsgService();
        setLoadMoreEnabled(true);
        setSearchEnabled(true);
        setUpdateTitleEnabled(false);
        setOnLoadMoreListener(this);
        setOnSearchListener(this);
        setOnRefreshListener(this);
    }

    @Override
    public void initData(int selectedPos, Object selectedData) {
        // Paging and keyword are reset before the base class initialises.
        pageIndex = 1;
        keyword = "";
        super.initData(selectedPos, selectedData);
    }

    public RequestHandle loadCourses(String courseKeyword) {
        // The callbacks below read this parameter, not the field of the same name.
        final String keyword = courseKeyword;
        // The cache is tried only for the first unfiltered page. A true return means the cache
        // handled the request, so no network call is made and null is returned.
        if (TextUtils.isEmpty(keyword) && pageIndex == 1) {
            boolean loadCache = dataSource.loadCachedCourseList(new ServiceCallback<TXCourseModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXCourseModel txCourseModel, Object o) {
                    if (txCourseModel != null && txCourseModel.list != null && txCourseModel.list.length != 0) {
                        List items = new ArrayList<>();
                        if (TextUtils.isEmpty(keyword)) {
                            items.add(createAllFilterItem());
                        }
                        items.addAll(new ArrayList<>(Arrays.asList(txCourseModel.list)));
                        setAllData(items);
                        int len = txCourseModel.list.length;
                        // The next page is derived from the cached count. With 45 items: left is
                        // 5, (45 − 5) / 20 = 2, plus 1 gives 3, and the remainder makes it 4. With
                        // 40 items the result is 3.
                        int left = len % pageSize;
                        pageIndex = (len - left) / pageSize;
                        pageIndex += 1;
                        if (left > 0) {
                            pageIndex += 1;
                        }
                        ChunkedLogger.debug(TXMainListActivity.TAG, "class cache data done: " + new DateValue(new Date().getTime()).format());
                    } else {
                        setAllData(null);
                    }
                }

                @Override
                public void onError(ApiError apiError, Object o) {

                }
            });
            if (loadCache) {
                return null;
            }
        }
        // pageIndex is passed as the last argument and comes back as o in both callbacks.
        // requestIndex therefore names the page this response answers.
        return dataSource.getCourses(this, courseKeyword, pageIndex, pageSize, new ServiceCallback<TXCourseModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, final TXCourseModel txCourseModel, Object o) {
                int requestIndex = (Integer) o;
                if (txCourseModel != null && txCourseModel.list != null && txCourseModel.list.length != 0) {
                    List<TXFilterDataModel> newItems = new ArrayList<TXFilterDataModel>(Arrays.asList(txCourseModel.list));
                    List allItems = new ArrayList<>();
                    // Page 1 replaces the whole list, with the unrestricted entry first when
                    // unfiltered. Later pages are appended.
                    if (requestIndex == 1) {
                        if (TextUtils.isEmpty(keyword)) {
                            allItems.add(createAllFilterItem());
                        }
                        allItems.addAll(newItems);
                        setAllData(allItems);
                    } else {
                        appendData(newItems);
                    }
                    // The next request asks for the page after the one just received.
                    pageIndex = ++requestIndex;
                    if (TextUtils.isEmpty(keyword)) {//未筛选的情况下，将本页数据追加到缓存
                        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
                            @Override
                            public void onPrepare() {
                                // Appends this page after the cached courses, so the cache grows
                                // page by page. When nothing is cached yet, the page is stored as
                                // it is.
                                TXCourseModel model = ObjectCache.getInstance().get("txc.cache.roster.course.list.key.v2", TXCourseModel.class);
                                if (model != null) {
                                    List<TXCourseModel.Course> items = new ArrayList<>();
                                    items.addAll(Arrays.asList(model.list));
                                    items.addAll(Arrays.asList(txCourseModel.list));
                                    model.list = items.toArray(new TXCourseModel.Course[items.size()]);
                                    ObjectCache.getInstance().put("txc.cache.roster.course.list.key.v2", model);
                                } else {
                                    ObjectCache.getInstance().put("txc.cache.roster.course.list.key.v2", txCourseModel);
                                }
                                ChunkedLogger.debug(TXMainListActivity.TAG, "write cache data done: " + new DateValue(new Date().getTime()).format());
                            }

                            @Override
                            public void onDispatch() {

                            }
                        });
                    }
                } else {
                    // An empty or missing page clears the list on page 1 and is passed as null to
                    // appendData otherwise.
                    if (requestIndex == 1) {
                        setAllData(null);
                    } else {
                        appendData(null);
                    }
                }
            }

            @Override
            public void onError(ApiError apiError, Object o) {
                int requestIndex = (Integer) o;
                // Errors on page 1 go to the refresh error view, and later pages go to the
                // load-more error view.
                if (requestIndex == 1) {
                    showRefreshError(apiError.code, apiError.msg);
                } else {
                    showLoadMoreError(apiError.code, apiError.msg);
                }
            }
        }, pageIndex);
    }

    @Override
    public RequestHandle convert(TXFilterDataModel model) {
        // Keeps the current keyword and pageIndex, so it requests the next page of the same query.
        return loadCourses(keyword);
    }

    @Override
    public RequestHandle convert(String keyword) {
        // A new keyword starts again from page 1.
        pageIndex = 1;
        this.keyword = keyword;
        return loadCourses(keyword);
    }

    /**
     * Builds the synthetic "no limit" entry: its id and type are both -1, and its title comes from
     * a string resource.
     */
    private TXFilterDataModel createAllFilterItem() {
        TXFilterDataModel model = new TXFilterDataModel() {
            @Override
            public String getTitle() {
                return context.getString(R.string.txc_roster_main_list_not_limit);
            }

            @Override
            public long getId() {
                return -1;
            }

            @Override
            public int getType() {
                return -1;
            }
        };
        return model;
    }


    @Override
    public void onComplete() {
        // Clears the keyword and reloads from page 1.
        pageIndex = 1;
        keyword = "";
        loadCourses(keyword);
    }
}
