package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved addresses as the mini website's basic information chooses one: the list from the
 * backend stand-in, editing and deleting in its manage mode, choosing, and adding (the place is
 * searched on the map in a city from the stand-in's areas, saved, listed and chosen).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressTest {

    private Activity basicInfo;

    private Activity openAddresses(TXMainActivity main) throws Exception {
        UiRun.openApp(main, "机构微官网");
        Activity website = UiRun.next();
        UiRun.click(website.findViewById(R.id.ll_basic_info));
        basicInfo = UiRun.next();
        UiRun.click(basicInfo.findViewById(R.id.rl_address));
        Activity addresses = UiRun.next();
        assertNotNull(UiRun.waitFor(addresses, "北京市海淀区中关村大街1号"));
        return addresses;
    }

    private static JsonArray saved() throws Exception {
        return UiRun.backend("/address/addressList.json", true).getAsJsonArray("data");
    }

    @Test
    public void addressesAreEditedDeletedAndChosen() throws Exception {
        TXMainActivity main = UiRun.openMain();
        long extra = UiRun.backend("/address/addressInsert.json", true, "name", "阳光培训学校（分校）",
                "description", "北京市朝阳区望京街9号", "province", "北京市", "city", "北京市", "district", "朝阳区",
                "longitude", "116.47", "latitude", "39.99").getAsJsonObject("data").get("id").getAsLong();
        Activity addresses = openAddresses(main);

        UiRun.click(UiRun.withText(addresses.getWindow().getDecorView(), "管理"));
        View school = UiRun.row(addresses.getWindow().getDecorView(), "北京市海淀区中关村大街1号");
        UiRun.click(UiRun.withText(school, "编辑"));
        Activity edit = UiRun.next();
        assertTrue(UiRun.texts(edit).contains("阳光培训学校（总校）"));
        ((android.widget.EditText) edit.findViewById(R.id.et_unit)).setText("5层");
        UiRun.click(edit.findViewById(R.id.tv_save));
        assertEquals("保存成功", UiRun.toast("保存成功"));
        UiRun.returnTo(addresses, edit);

        UiRun.click(UiRun.withText(UiRun.row(addresses.getWindow().getDecorView(), "北京市朝阳区望京街9号"), "删除"));
        AppRun.idle(1000);
        assertNull(UiRun.withText(addresses.getWindow().getDecorView(), "北京市朝阳区望京街9号"));
        boolean kept = false;
        for (JsonElement a : saved()) {
            assertFalse(a.getAsJsonObject().get("id").getAsLong() == extra);
            kept |= "5层".equals(a.getAsJsonObject().get("unit").getAsString());
        }
        assertTrue(kept);

        UiRun.click(UiRun.withText(addresses.getWindow().getDecorView(), "完成"));
        UiRun.click(UiRun.row(addresses.getWindow().getDecorView(), "北京市海淀区中关村大街1号"));
        Intent chosen = shadowOf(addresses).getResultIntent();
        assertEquals("5层", ((TXMapAddressModel) chosen.getSerializableExtra("address")).unit);
    }

    @Test
    public void newAddressIsFoundOnTheMapInACitySavedAndChosen() throws Exception {
        Activity addresses = openAddresses(UiRun.openMain());
        UiRun.click(addresses.findViewById(R.id.tv_new));
        Activity add = UiRun.next();
        assertTrue(UiRun.texts(add).contains("添加地址"));
        // Nothing is saved before a place is chosen.
        assertFalse(add.findViewById(R.id.tv_save).isEnabled());

        // Not located, the map takes its city from the stand-in's areas and lists the place there.
        UiRun.click(add.findViewById(R.id.ll_address));
        Activity map = UiRun.next();
        UiRun.click(map.findViewById(R.id.ll_city));
        final Activity cities = UiRun.next();
        assertNotNull(UiRun.waitFor(cities, "广东省"));
        UiRun.click(UiRun.row(cities.getWindow().getDecorView(), "北京市").findViewById(R.id.rl_content));
        assertTrue(AppRun.runUntil(() -> UiRun.withText(cities.getWindow().getDecorView(), "广东省") == null, 5000));
        UiRun.click(UiRun.row(cities.getWindow().getDecorView(), "北京市").findViewById(R.id.rl_content));
        UiRun.returnTo(map, cities);
        assertEquals("北京市", ((android.widget.TextView) map.findViewById(R.id.tv_city)).getText().toString());
        assertNotNull(UiRun.waitFor(map, "五道口购物中心"));

        // A place searched in the city is picked, saved, listed and chosen.
        ((android.widget.EditText) map.findViewById(R.id.et_street)).setText("五道口");
        assertNotNull(UiRun.waitFor(map, "北京市海淀区成府路28号"));
        UiRun.click(UiRun.row(map.getWindow().getDecorView(), "北京市海淀区成府路28号"));
        UiRun.returnTo(add, map);
        assertTrue(add.findViewById(R.id.tv_save).isEnabled());
        UiRun.click(add.findViewById(R.id.tv_save));
        assertEquals("保存成功", UiRun.toast("保存成功"));
        UiRun.returnTo(addresses, add);
        assertTrue(saved().toString().contains("五道口购物中心"));
        UiRun.click(UiRun.row(addresses.getWindow().getDecorView(), "五道口购物中心"));
        assertEquals("北京市海淀区成府路28号", ((TXMapAddressModel) shadowOf(addresses).getResultIntent().getSerializableExtra("address")).description);
    }
}
