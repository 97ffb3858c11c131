/*
 * Acts as a hub for the mini website. Three rows open the basic-info editor, the photo gallery and
 * the website-management page in a web view, and the title-bar button opens the template preview
 * URL. A share fragment is placed in share_container and gets its share model once
 * fetchOrgShareInfo returns. When the account has a short name, that name replaces the sharer
 * name. The "new" marker on the website row is re-evaluated on every resume, and opening website
 * management marks it seen.
 */
package com.baijiahulian.tianxiao.netschool.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.netschool.sdk.R;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSOrgShareInfoModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.AccountManager;
import unnamed.ActivityMiniOfficialWebsiteBinding;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseDataService;
import unnamed.DataBindingUtil;
import unnamed.NetSchoolDataManager;
import unnamed.ApiError2;
import unnamed.SchoolInfoService;
import unnamed.ShareResultToast;

public class TXNSMiniOfficialWebsiteActivity extends BaseActivity implements View.OnClickListener {
    private ActivityMiniOfficialWebsiteBinding binding;
    private SchoolInfoService service = NetSchoolDataManager.getInstance().getSchoolInfoService();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXNSMiniOfficialWebsiteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean onBindContentView() {
        // Routes the three rows to onClick, which dispatches by view id.
        binding = (ActivityMiniOfficialWebsiteBinding) DataBindingUtil.setContentView(this, R.layout.txns_activity_mini_official_website);
        binding.basicInfoRow.setOnClickListener(this);
        binding.photoGalleryRow.setOnClickListener(this);
        binding.websiteRow.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txns_mini_official_website));
        showBackButton();
        setRightButton(getString(R.string.txns_preview), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXWebViewFragment.launch(TXNSMiniOfficialWebsiteActivity.this,
                        service.getTemplatePreviewUrl());
            }
        });


        // Only the share result is acted on, as a toast; onPlatformShared does nothing.
        final TXShareFragment shareFragment = new TXShareFragment();
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {
            }

            @Override
            public void onShareResult2(TXSharePlatform sharePlatform, ApiError2 error) {
                ShareResultToast.showResultToast(TXNSMiniOfficialWebsiteActivity.this, sharePlatform, error);
            }
        });
        // Committing with state loss allowed keeps the transaction from throwing if state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.share_container, shareFragment)
                .commitAllowingStateLoss();
        service.fetchOrgShareInfo(this, new BaseDataService.ModelCallback<TXNSOrgShareInfoModel>() {
            @Override
            public void onModel(ApiError error, TXNSOrgShareInfoModel model, Object result) {
                // An empty short name keeps whatever sharer name came with the fetched model.
                String sharerName = AccountManager.getInstance().getShortName();
                if (!TextUtils.isEmpty(sharerName)) {
                    model.shareModel.sharerName = sharerName;
                }
                // Until this runs, the share fragment has no share model.
                shareFragment.setShareCallback(model.shareModel);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once at create, so coming back from website management,
        // which marks it seen, hides the marker.
        if (service.isWebsiteManagementNew()) {
            binding.ivWebsiteNew.setVisibility(View.VISIBLE);
        } else {
            binding.ivWebsiteNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_basic_info) {
            openBasicInfo();
        } else if (id == R.id.ll_photo_gallery) {
            openPhotoGallery();
        } else if (id == R.id.ll_website_management) {
            openWebsite();
        }
    }

    private void openBasicInfo() {
        TXNSBasicInfoActivity.launch(this);
    }

    private void openPhotoGallery() {
        TXNSPhotoGalleryActivity.launch(this);
    }

    private void openWebsite() {
        TXWebViewFragment.launch(this, service.getTemplateListUrl());
        // Marked seen when the page is opened, so the next onResume hides the marker.
        service.markWebsiteManagementNewSeen();
    }
}
