package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXMyWeixinPublicActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinContentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinFansDetailActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinFansListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinHelperActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinMenuActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The weixin helper, the 微信公众号 app: the bound public account, the fans list and a fan's detail
 * whose remark is kept by the backend stand-in, the keyword replies (one added, and a keyword added
 * to it), and the menu, to which a menu with a text reply is added and saved; a material picked on
 * the material page comes back to the content screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeixinTest {

    @Test
    public void publicAccountAndFans() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXWeixinHelperActivity helper = CrmScreens.openFromAllApps(main, "微信公众号", TXWeixinHelperActivity.class);
        CrmScreens.waitForTexts(helper, "微信助手", "我的公众号", "自定义菜单", "自动回复", "我的粉丝");

        CrmScreens.click(helper, "我的公众号");
        TXMyWeixinPublicActivity account = CrmScreens.next(TXMyWeixinPublicActivity.class);
        CrmScreens.waitForTexts(account, "我的公众号", "阳光培训学校", "sunshine_school", "解除绑定");

        CrmScreens.click(helper, "我的粉丝");
        TXWeixinFansListActivity fans = CrmScreens.next(TXWeixinFansListActivity.class);
        CrmScreens.waitForTexts(fans, "微信粉丝", "小明妈妈", "关注时间：2025-05-20 09:00:00", "聊天");
        CrmScreens.click(fans, "小明妈妈");
        TXWeixinFansDetailActivity fan = CrmScreens.next(TXWeixinFansDetailActivity.class);
        CrmScreens.waitForTexts(fan, "粉丝详情", "小明妈妈", "地区", "中国 浙江 杭州", "修改备注");
        CrmScreens.click(fan, "修改备注");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        editText(dialog).setText("张小明妈妈");
        CrmScreens.clickInDialog("确定");
        assertEquals("备注已修改", CrmScreens.toast());

        CrmScreens.click(fans, "小明妈妈");
        TXWeixinFansDetailActivity again = CrmScreens.next(TXWeixinFansDetailActivity.class);
        CrmScreens.waitForTexts(again, "备注：张小明妈妈");
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void repliesAndMenu() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXWeixinHelperActivity helper = CrmScreens.openFromAllApps(main, "微信公众号", TXWeixinHelperActivity.class);
        CrmScreens.click(helper, "自动回复");
        TXWeixinReplyActivity replies = CrmScreens.next(TXWeixinReplyActivity.class);
        CrmScreens.waitForTexts(replies, "关键词回复", "关注后自动回复", "暑期班", "[文本]暑期班七月十日开课", "添加关键词回复");
        // A reply added is listed with no keywords (a second card), and a keyword added to it is kept.
        CrmScreens.click(replies, "添加关键词回复");
        assertTrue(AppRun.runUntil(() -> withId(replies.getWindow().getDecorView(), R.id.reply_keywordCard_addKey, new ArrayList<View>()).size() == 2, 5000));
        withId(replies.getWindow().getDecorView(), R.id.reply_keywordCard_addKey, new ArrayList<View>()).get(1).performClick();
        AppRun.idle(300);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("秋季班");
        CrmScreens.clickInDialog("完成");
        CrmScreens.click(helper, "自动回复");
        CrmScreens.waitForTexts(CrmScreens.next(TXWeixinReplyActivity.class), "暑期班", "秋季班");

        CrmScreens.click(helper, "自定义菜单");
        TXWeixinMenuActivity menu = CrmScreens.next(TXWeixinMenuActivity.class);
        CrmScreens.waitForTexts(menu, "自定义菜单", "保存", "课程介绍", "自动生成菜单", "添加菜单");
        CrmScreens.click(menu, "添加菜单");
        TXWeixinContentActivity content = CrmScreens.next(TXWeixinContentActivity.class);
        CrmScreens.waitForTexts(content, "添加菜单", "菜单名称", "内容类型", "文字", "图文", "链接");
        // 图文 opens the weixin material page; the material it picks (its page action
        // selectMedia) comes back to this screen.
        CrmScreens.click(content, "图文");
        Intent page = AppRun.nextStarted(2000);
        assertTrue(page.getExtras().toString().contains("/view/weixin/material.html"));
        AppNavigator.openSelectedMedia(main, "media-7");
        CrmScreens.waitForTexts(content, "[图文]");
        // The type row opens the list of types again.
        CrmScreens.click(content, "图文");
        CrmScreens.click(content, "文字");
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("七月十日开课");
        CrmScreens.clickInDialog("完成");
        CrmScreens.waitForTexts(content, "[文本]七月十日开课");
        // A menu without its name: the code's own message.
        CrmScreens.click(content, "确定");
        assertEquals("请输入菜单名称", CrmScreens.toast());
        ShadowToast.reset();
        ((EditText) content.findViewById(R.id.weixin_content_title)).setText("开课");
        CrmScreens.click(content, "确定");
        CrmScreens.waitForTexts(menu, "课程介绍", "开课");
        CrmScreens.click(menu, "保存");

        CrmScreens.click(helper, "自定义菜单");
        TXWeixinMenuActivity saved = CrmScreens.next(TXWeixinMenuActivity.class);
        CrmScreens.waitForTexts(saved, "课程介绍", "开课");
        assertFalse(CrmScreens.texts(saved).contains("还没有自定义菜单"));
    }

    /** The shown views under the view with the id, in order. */
    private static List<View> withId(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
