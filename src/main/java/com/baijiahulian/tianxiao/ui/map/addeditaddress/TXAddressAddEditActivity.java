/*
 * Screen for adding or editing a map address, which returns the final address to the caller as an
 * activity result. The launch helpers set three boolean extras: add or edit, whether to save, and
 * whether it is for a student clue. For editing they also pass the starting address. onCreate
 * reads these to choose the title and to preload the address into the presenter. The location
 * itself is picked in TXAddressSelectActivity, whose result replaces the presenter's address. The
 * save button hands the trimmed unit text to the presenter, which reports back through the
 * MapAddressView methods such as showAddress.
 */
package com.baijiahulian.tianxiao.ui.map.addeditaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.selectaddress.TXAddressSelectActivity;

import unnamed.AddressAddEditBinding;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.MapAddressContract;
import unnamed.MapAddressPresenterImpl;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXAddressAddEditActivity extends BaseActivity implements
        MapAddressContract.MapAddressView, View.OnClickListener {
  private MapAddressContract.MapAddressPresenter presenter;
  private AddressAddEditBinding binding;
  private boolean isAdd = true;
  /**
   * Passed to presenter.submitAddress; only the two student-clue launchers set it false.
   */
  private boolean needSave = true;
  /**
   * Changes only the title and is passed on to the address selector.
   */
  private boolean fromStudentClue = false;

  public static void launchAdd(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
    intent.putExtra("intent.in.for.add", true);
    intent.putExtra("intent.in.need.save", true);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void launchAddForStudentClue(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
    intent.putExtra("intent.in.for.add", true);
    intent.putExtra("intent.in.from.student.clue", true);
    intent.putExtra("intent.in.need.save", false);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void launchEdit(Activity activity, TXMapAddressModel model, int requestCode) {
    Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
    intent.putExtra("intent.in.for.add", false);
    intent.putExtra("intent.in.need.save", true);
    intent.putExtra("address", model);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void launchEditForStudentClue(Activity activity, TXMapAddressModel model, int requestCode) {
    Intent intent = new Intent(activity, TXAddressAddEditActivity.class);
    intent.putExtra("intent.in.for.add", false);
    intent.putExtra("intent.in.from.student.clue", true);
    intent.putExtra("intent.in.need.save", false);
    intent.putExtra("address", model);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void setPresenter(MapAddressContract.MapAddressPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected boolean initContentView() {
    binding = (AddressAddEditBinding) DataBindingUtil.setContentView(
            this, R.layout.tx_activity_address_add_edit);
    binding.saveButton.setOnClickListener(this);
    binding.addressLayout.setOnClickListener(this);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitleBar();
    // The new instance is not stored here. presenter is assigned only through setPresenter, and
    // later lines such as presenter.setAddress need it set by this point.
    new MapAddressPresenterImpl(this);
    // Missing extras fall back to launchAdd's values: add mode, save on submit, not for a student
    // clue.
    isAdd = getIntent().getBooleanExtra("intent.in.for.add", true);
    needSave = getIntent().getBooleanExtra("intent.in.need.save", true);
    fromStudentClue = getIntent().getBooleanExtra("intent.in.from.student.clue", false);
    TXMapAddressModel address = (TXMapAddressModel) getIntent().getSerializableExtra("address");

    if (isAdd) {
      if (fromStudentClue) {
        setTitleText(getString(R.string.tx_map_edit_reside_zone));
      } else {
        setTitleText(getString(R.string.tx_map_add_address));
      }
      // In add mode nothing is preloaded, and the description stays hidden until displayAddress
      // shows one.
      binding.descriptionText.setVisibility(View.GONE);
    } else {
      if (fromStudentClue) {
        setTitleText(getString(R.string.tx_map_edit_reside_zone));
      } else {
        setTitleText(getString(R.string.tx_map_edit_address));
      }
      presenter.setAddress(address);
      displayAddress(address);
    }
  }

  @Override
  protected void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_save) {
      presenter.submitAddress(binding.unitInput.getText().toString().trim(), needSave);
    } else if (v.getId() == R.id.ll_address) {
      openAddressSelect();
    }
  }

  /**
   * Ends the screen and returns the address under the same "address" key that the edit launchers
   * use for input.
   */
  @Override
  public void showAddress(TXMapAddressModel address) {
    Intent intent = new Intent();
    intent.putExtra("address", address);
    setResult(RESULT_OK, intent);
    finish();
  }

  public void displayAddress(TXMapAddressModel address) {
    // A null address leaves the views unchanged.
    if (address != null) {
      binding.addressDetailLayout.setVisibility(View.VISIBLE);
      binding.nameText.setText(address.name);
      if (!TextUtils.isEmpty(address.description)) {
        binding.descriptionText.setText(address.description);
        binding.descriptionText.setVisibility(View.VISIBLE);
      } else {
        binding.descriptionText.setVisibility(View.GONE);
      }
      // An empty unit never clears what the user has typed; a non-empty one replaces it, and the
      // cursor moves to its end.
      if (!TextUtils.isEmpty(address.unit)) {
        binding.unitInput.setText(address.unit);
        binding.unitInput.setSelection(binding.unitInput.getText().length());
      }
      // Save is enabled exactly when the address has a name; for example, an address whose name is
      // "" disables it.
      if (!TextUtils.isEmpty(address.name)) {
        setSaveEnabled(true);
      } else {
        setSaveEnabled(false);
      }
    }
  }

  @Override
  public void showError(ApiResult apiError) {
    apiError.showDefaultError();
  }

  @Override
  public void showLoading() {
    LoadingDialog.show(this);
  }

  @Override
  public void hideLoading() {
    LoadingDialog.dismiss();
  }

  @Override
  public void onSaveSuccess() {
    ToastHelper.showText(getString(R.string.tx_map_save_success));
  }

  public void setSaveEnabled(boolean enable) {
    binding.saveButton.setEnabled(enable);
  }

  public void openAddressSelect() {
    // With no address yet the selector opens empty, otherwise in edit mode with the current
    // address. Request code 100 is the one onActivityResult checks.
    if (presenter.getAddress() == null) {
      TXAddressSelectActivity.start(this, fromStudentClue, 100);
    } else {
      TXAddressSelectActivity.startForEdit(this, presenter.getAddress(), fromStudentClue, 100);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        // An OK result from the selector is expected to carry an Intent with an "address" extra.
        // That address replaces the presenter's, and the view is redrawn from
        // presenter.getAddress().
        TXMapAddressModel addressModel = (TXMapAddressModel) data.getSerializableExtra("address");
        presenter.setAddress(addressModel);
        displayAddress(presenter.getAddress());
      }
    }
  }
}
