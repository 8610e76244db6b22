/*
 * Checks that three activities load a page into the zhaoshang_web WebView and show a title in
 * zhaoshang_xiangqing_tv. For ZhaoShangActivity the address comes from the htmlUrl extra, for
 * BmfwWebActivity the name and url come from the webData bundle, and WeatherCheckActivity loads a
 * fixed address even when given an empty bundle. Each loaded address is read from the WebView's
 * shadow.
 */
package com.landatix.activity;

import static com.landatix.activity.Waits.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhaoShangActivityTest {

	static String loadedUrl(Activity activity) {
		// All three activities are expected to lay out the same WebView id.
		return shadowOf((WebView) activity.findViewById(R.id.zhaoshang_web)).getLastLoadedUrl();
	}

	@Test
	public void groupBuyingPageIsLoadedUnderItsTitle() {
		// With isTuangou true, the title must be "团购" even though the intent carries no title of
		// its own.
		Intent intent = new Intent().putExtra("isTuangou", true).putExtra("htmlUrl", "http://m.nuomi.com/");
		Activity activity = Robolectric.buildActivity(ZhaoShangActivity.class, intent).setup().get();
		assertEquals("http://m.nuomi.com/", loadedUrl(activity));
		assertEquals("团购", text(activity.getWindow().getDecorView(), R.id.zhaoshang_xiangqing_tv));
	}

	@Test
	public void toolAndWeatherPagesAreLoaded() {
		// The bundle's name becomes the title and its url is the address that gets loaded.
		Bundle webData = new Bundle();
		webData.putString("name", "房贷");
		webData.putString("url", "http://m.rong360.com/calculator/fangdai.html");
		Activity tool = Robolectric.buildActivity(BmfwWebActivity.class, new Intent().putExtra("webData", webData))
				.setup().get();
		assertEquals("http://m.rong360.com/calculator/fangdai.html", loadedUrl(tool));
		assertEquals("房贷", text(tool.getWindow().getDecorView(), R.id.zhaoshang_xiangqing_tv));
		Activity weather = Robolectric
				.buildActivity(WeatherCheckActivity.class, new Intent().putExtra("webData", new Bundle())).setup()
				.get();
		assertEquals("http://tianqi.2345.com/", loadedUrl(weather));
	}
}
