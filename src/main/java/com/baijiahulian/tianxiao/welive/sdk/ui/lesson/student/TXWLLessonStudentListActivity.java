/*
 * Lists a lesson's audience with a single-tab filter dropdown, paged loading and actions per
 * person. start rejects ids of zero or less, and initData reads the id and builds the filter menu.
 * Every request goes through the TXWLService singleton with the shared lock object, and list
 * requests also carry the current filterModel. Refresh and load-more both go through loadStudents
 * with a cursor id. Tapping a row opens an action list whose entries depend on the person's kind
 * and stop-speak state, and each action is confirmed by a dialog before its request is sent.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceCountModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLStudentFilterModel;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.HttpCall;
import unnamed.LoadingDialog;
import unnamed.LessonStudentListBinding;
import unnamed.TXWLService;
import unnamed.OnItemClickListener;
import unnamed.PhoneDialer;
import unnamed.StudentFilterMenu;
import unnamed.StudentItemBinder;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

import unnamed.RequestHandle;
public class TXWLLessonStudentListActivity extends BaseListActivity3 implements TXDropDownMenu.TabViewProvider {

	private LessonStudentListBinding binding;
	private long lessonId;
	private StudentFilterMenu filterMenu;
	private TXWLStudentFilterModel filterModel;
	/**
	 * Passed with the service calls. It is nulled in onDestroy after the pending request has been
	 * cancelled.
	 */
	private Object lock = new Object();
	/**
	 * Each request that stores its handle overwrites this field, so onDestroy can cancel only the
	 * most recent one.
	 */
	private RequestHandle pendingRequest;
	/**
	 * This is the TXWLService singleton, not a view presenter.
	 */
	private TXWLService presenter = TXWLService.getInstance();

	@Override
	public void onItemClick(Object item, View view) {
		// A row tap opens the action list for that person, anchored on the tapped view.
		showStudentMenu((TXWLAudienceModel) item, view);
	}

	@Override
	public void onLoadMore(Object viewId) {
		// The base list hands over a row item, and its id becomes the paging cursor.
		onStudentSelected((TXWLAudienceModel) viewId);
	}

	public static void start(Context context, long lessonId) {
		if (lessonId <= 0L) return;
		Intent intent = new Intent(context, TXWLLessonStudentListActivity.class);
		intent.putExtra("intent.id", lessonId);
		context.startActivity(intent);
	}

	@Override
	protected int getListViewId() {
		return R.id.listView;
	}

	@Override
	protected boolean onBindContentView() {
		binding = (LessonStudentListBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_student_list);
		return true;
	}

	@Override
	protected void initData() {
		// Defaults to 0 when the extra is absent; start itself never sends 0 or less.
		this.lessonId = getIntent().getLongExtra("intent.id", 0);
		setupFilterMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.txwl_student_list));
		showBackButton();
	}

	@Override
	protected void onDestroy() {
		if (pendingRequest != null) pendingRequest.cancel();
		lock = null;
		super.onDestroy();
	}

	private void setupFilterMenu() {
		// There is only one tab, labelled as all students. getTabView supplies its content.
		binding.dropDownMenu.setTabs(new String[] { getString(R.string.txwl_all_student) });
		binding.dropDownMenu.setOnTabClickListener(this);
		binding.dropDownMenu.setGetContentHeight(new TXDropDownMenu.ContentHeightProvider() {
			@Override
			public int getContentHeight(int position) {
				return -1;
			}
		});
		filterMenu = new StudentFilterMenu(this, binding.dropDownMenu);
		// This is the starting filter, and its type is sent with the first loadStudents call.
		filterModel = filterMenu.createAllFilter();
		filterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
			@Override
			public void onItemClick(TXFilterDataModel data) {
				// Choosing the current filter again, or a null item, does not trigger a reload.
				if (null != data && !filterModel.equals(data)) {
					filterModel = (TXWLStudentFilterModel) data;
					reload();
				}
			}
		});
	}

	private void updateCount(TXWLAudienceCountModel count) {
		if (count != null) {
			// The total and mobile counts go into the menu before it is told to redraw.
			filterMenu.setCounts(count.totalCount, count.mobileCount);
			filterMenu.notifyDatasetChanged();
		}
	}

	public void onStudentSelected(TXWLAudienceModel student) {
		loadStudents(student.id);
	}

	@Override
	public void onRefresh() {
		// A cursor of 0 means the first page, as the callback in loadStudents checks.
		loadStudents(0);
	}

	private void loadStudents(final long lastId) {
		pendingRequest = presenter.fetchAudienceList(lock, lessonId, filterModel.getType(), lastId,
				new ApiCallbacks.ApiCallback<TXWLAudienceListResultModel>() {
					@Override
					public void onModelResult(ApiResult result, TXWLAudienceListResultModel data, Object tag) {
						// The cursor is read back from the callback's tag, which shadows the
						// captured lastId. For example, a refresh sends 0 and replaces the list,
						// while loading after a row with id 57 sends 57 and appends. Errors follow
						// the same split between the full-load error and the load-more error.
						long lastId = (Long) tag;
						if (0 == result.code) {
							if (lastId == 0) listView.setAllData(data.audienceList);
							else listView.appendData(data.audienceList);
						} else {
							if (lastId == 0) listView.showLoadError(TXWLLessonStudentListActivity.this, result.code, result.msg);
							else listView.showLoadMoreError(TXWLLessonStudentListActivity.this, result.code, result.msg);
						}
					}
				});
	}

	@Override
	public Cell<TXWLAudienceModel> onCreateCell(int type) {
		return new StudentItemBinder();
	}

	public void showStudentMenu(TXWLAudienceModel model, View anchor) {
		// People without a mobile number get no menu at all.
		if (!model.hasMobile()) return;
		// Menu layouts: a student gets call, plus release stop-speak if stopped. A clue gets call,
		// to-student, plus release if stopped. Anyone else gets call, to-student, to-clue, plus
		// release if stopped.
		if (model.isStudent()) {
			if (model.isStopSpeak()) {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract),
						getString(R.string.txwl_release_stop_speak) }, model);
			} else {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract) }, model);
			}
		} else if (model.isClue()) {
			if (model.isStopSpeak()) {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract),
						getString(R.string.txwl_trans_student), getString(R.string.txwl_release_stop_speak) }, model);
			} else {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract),
						getString(R.string.txwl_trans_student) }, model);
			}
		} else {
			if (model.isStopSpeak()) {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract),
						getString(R.string.txwl_trans_student), getString(R.string.txwl_trans_clue),
						getString(R.string.txwl_release_stop_speak) }, model);
			} else {
				showActionDialog(this, new String[] { getString(R.string.txwl_mobile_contract),
						getString(R.string.txwl_trans_student), getString(R.string.txwl_trans_clue) }, model);
			}
		}
	}

	private void showActionDialog(Context context, CharSequence[] items, final TXWLAudienceModel audience) {
		DialogBuilder.showListDialog(context, null, items, new DialogBuilder.OnItemSelectListener() {
			@Override
			public void onItemSelected(DialogBuilder dialog, int index) {
				// Indices are mapped back with the same kind checks as showStudentMenu. For
				// example, a stopped clue sees three entries, and index 2 passes isClue, so it
				// releases stop-speak. For other people index 2 is to-clue and index 3 is the
				// release.
				if (index == 0) {
					confirmContactMobile(audience);
				} else if (index == 1) {
					if (audience.isStudent()) confirmReleaseSpeak(audience);
					else confirmTransStudent(audience);
				} else if (index == 2) {
					if (audience.isClue()) confirmReleaseSpeak(audience);
					else confirmTransClue(audience);
				} else if (index == 3) confirmReleaseSpeak(audience);
			}
		});
	}

	private void confirmReleaseSpeak(final TXWLAudienceModel audience) {
		DialogBuilder.createDialog(this, null, getString(R.string.txwl_release_stop_speak_tip), getString(R.string.tx_cancel),
				new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
						releaseStopSpeak(audience);
					}
				});
	}

	private void releaseStopSpeak(final TXWLAudienceModel audience) {
		// The callback dismisses the loading dialog first, whatever the result.
		LoadingDialog.show(this, getString(R.string.txwl_release_stop_speak_loading_tip));
		presenter.requestByIdAndTypeOff(lock, lessonId, audience.openId, new ApiCallbacks.DataCallback() {
			@Override
			public void onDataBack(ApiResult result, Object data) {
				LoadingDialog.dismiss();
				if (0 == result.code) {
					// Sets status 0 on the local model and redraws just this row instead of
					// reloading the list.
					audience.setStatus(0);
					listView.updateItem(audience);
				} else {
					// Fatal results use the default error display, and other failures show the
					// server message as a toast.
					if (result.isFatal()) result.showDefaultError();
					else ToastHelper.showText(result.msg);
				}
			}
		});
	}

	private void confirmContactMobile(final TXWLAudienceModel audience) {
		// The mobile number is formatted into the prompt, and confirming dials that same number
		// through PhoneDialer.
		DialogBuilder.createDialog(this, "",
				String.format(getString(R.string.txwl_mobile_contract_dialog_tip), audience.mobile),
				getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
						PhoneDialer.dial(TXWLLessonStudentListActivity.this, audience.mobile);
					}
				});
	}

	private void confirmTransStudent(final TXWLAudienceModel audience) {
		DialogBuilder.createDialog(this, "", getString(R.string.txwl_trans_student_dialog_tip), getString(R.string.tx_cancel),
				new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
						// Passes the person's own type along. On success the whole list reloads
						// instead of updating one row.
						pendingRequest = TXWLService.getInstance().requestByTokenAndType(lock, audience.openId, audience.getType(),
								new ApiCallbacks.DataCallback() {
									@Override
									public void onDataBack(ApiResult result, Object data) {
										if (0 == result.code) {
											ToastHelper.showText(TXWLLessonStudentListActivity.this,
													getString(R.string.txwl_trans_student_succ));
											listView.reload();
										} else {
											ToastHelper.showText(TXWLLessonStudentListActivity.this, result.msg);
										}
									}
								});
					}
				});
	}

	private void confirmTransClue(final TXWLAudienceModel audience) {
		DialogBuilder.createDialog(this, "", getString(R.string.txwl_trans_clue_dialog_tip), getString(R.string.tx_cancel),
				new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
					}
				}, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
					@Override
					public void onButtonClick(DialogBuilder dialog) {
						dialog.dismiss();
						// Follows the same flow as confirmTransStudent but calls requestByToken
						// without the type argument.
						pendingRequest = TXWLService.getInstance().requestByToken(lock, audience.openId,
								new ApiCallbacks.DataCallback() {
									@Override
									public void onDataBack(ApiResult result, Object data) {
										if (0 == result.code) {
											ToastHelper.showText(TXWLLessonStudentListActivity.this,
													getString(R.string.txwl_trans_clue_succ));
											listView.reload();
										} else {
											ToastHelper.showText(TXWLLessonStudentListActivity.this, result.msg);
										}
									}
								});
					}
				});
	}

	@Override
	public View getTabView(final int position) {
		// Each call starts a new count request. Counts arrive later through updateCount, so the
		// menu is first returned without them.
		pendingRequest = presenter.fetchAudienceCount(lock, lessonId, new ApiCallbacks.ApiCallback<TXWLAudienceCountModel>() {
			@Override
			public void onModelResult(ApiResult result, TXWLAudienceCountModel data, Object tag) {
				if (0 == result.code) updateCount(data);
				else ToastHelper.showText(TXWLLessonStudentListActivity.this, result.msg);
			}
		});
		// The menu is set up with the tab position and the current filter before its view is
		// returned.
		filterMenu.initData(position, filterModel);
		filterMenu.refresh();
		return filterMenu.getView();
	}
}
