package unnamed;

/**
 * A tab container told about data of one of its pages (pageType the page, pageData what it
 * loaded), e.g. counts for the tab titles.
 */
public interface PageDataListener {
    void onPageData(int pageType, Object pageData);
}
