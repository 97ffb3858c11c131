package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A teacher's head portrait, from the "我" tab's settings: picked from the device's photos,
 * cropped square, uploaded to the backend stand-in and named to it as the teacher's portrait.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HeadPortraitTest {

    @Test
    public void teacherPortraitIsPickedCroppedAndUploaded() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        AccountScreens.putPhotoInGallery();
        TXMainActivity main = AccountScreens.openMain("13600136000", "zhao2016");
        AccountScreens.openMeTab(main);
        main.findViewById(R.id.rl_setting).performClick();
        TXPSettingActivity settings = AccountScreens.next(TXPSettingActivity.class);
        assertTrue(AccountScreens.texts(settings).toString(), AccountScreens.shows(settings, "个人头像"));
        AccountScreens.tap(settings, "个人头像");
        AccountScreens.pickCroppedPhoto(settings);

        String portrait = AccountManager.getInstance().getSubAvatarUrl();
        assertTrue(String.valueOf(portrait), portrait != null && portrait.contains("/storage/file/"));
        assertEquals(AccountScreens.served(portrait).getWidth(), AccountScreens.served(portrait).getHeight());
        // What the settings sent the stand-in names the same file.
        assertTrue(AccountScreens.backend("/orgCard/headPortrait/list.json").contains(portrait));
    }
}
