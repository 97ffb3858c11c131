/*
 * Drop-down filter panel with two fixed entries, id 0 and id 1, titled from the txwl_all_student
 * and txwl_has_mobile_student strings and carrying the two counts. setCounts stores new counts and
 * rebuilds both entries. Paging and search are turned off, and title updates are turned on.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLStudentFilterModel;

import java.util.ArrayList;
import java.util.List;

public class StudentFilterMenu extends FilterListPanel {

  /**
   * Both counts stay -1 until setCounts runs, so calling refresh earlier builds entries with count
   * -1.
   */
  private int allCount = -1;
  private int mobileCount = -1;

  public StudentFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
    super(context, dropDownMenu);
    setLoadMoreEnabled(false);
    setSearchEnabled(false);
    setUpdateTitleEnabled(true);
  }

  public void setCounts(int allCount, int mobileCount) {
    this.allCount = allCount;
    this.mobileCount = mobileCount;
    refresh();
  }

  public void refresh() {
    List<TXFilterDataModel> models = new ArrayList<>();
    models.add(createAllFilter());
    models.add(createMobileFilter());
    setAllData(models);
  }

  /**
   * Each call builds a new model from the current count, so refresh always picks up the latest
   * values.
   */
  public TXWLStudentFilterModel createAllFilter() {
    TXWLStudentFilterModel model = new TXWLStudentFilterModel();
    model.title = getContext().getString(R.string.txwl_all_student);
    model.id = 0;
    model.count = allCount;
    model.type = 0;
    return model;
  }

  public TXWLStudentFilterModel createMobileFilter() {
    TXWLStudentFilterModel model = new TXWLStudentFilterModel();
    model.title = getContext().getString(R.string.txwl_has_mobile_student);
    model.id = 1;
    model.count = mobileCount;
    model.type = 1;
    return model;
  }

}
