/*
 * Walks YeZhuRenZhengActivity with the extras towards "jiaofei" and classify "wuye" and the userid
 * preference "u-verify". The test first checks the prompt toasts that appear while nothing is
 * chosen. It then picks city, community, building, unit and room through the shared chooser list,
 * always taking its first item. Last, it submits once with a name the server rejects and once with
 * one it accepts, expecting a WuyefeiActivity intent that carries the verified room's ids, and a
 * record that Community_Json.getyanzheng returns for the user.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YeZhuRenZhengActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	/**
	 * Clicking the field loads the chooser for that level; the wait ends when choose_title shows
	 * the expected title, and the first item is then tapped, so every level takes the first entry
	 * the server lists.
	 */
	private static void choose(final YeZhuRenZhengActivity a, int textId, final String title, String chosen)
			throws Exception {
		a.findViewById(textId).performClick();
		Steps.waitFor(() -> a.choose_title.getText().toString().equals(title));
		// performItemClick with a null view, position 0 and id 0 fires the item listener directly,
		// with no need for a laid-out child row.
		a.renzheng_classify_listview.performItemClick(null, 0, 0);
		assertEquals(chosen, ((TextView) a.findViewById(textId)).getText().toString());
	}

	@Test
	public void ownerVerifiesARoomAndGoesOnToTheFees() throws Exception {
		Intent intent = new Intent().putExtra("towards", "jiaofei").putExtra("classify", "wuye");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "u-verify");
		final YeZhuRenZhengActivity a = Robolectric.buildActivity(YeZhuRenZhengActivity.class, intent).setup().get();

		// With no city chosen, the community field refuses with the city prompt, and submitting an
		// empty form gives the incomplete-info toast.
		a.findViewById(R.id.user_xiaoqu_text).performClick();
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.info_input).performClick();
		assertEquals("请完善业主信息！", ShadowToast.getTextOfLatestToast());

		choose(a, R.id.user_city_text, "请选择所在城市", "北京");
		choose(a, R.id.user_xiaoqu_text, "请选择所在小区", "阳光小区");
		choose(a, R.id.user_loudong_text, "请选择所在楼栋", "1号楼");
		choose(a, R.id.user_danyuan_text, "请选择所在单元", "1单元");
		choose(a, R.id.user_fangjian_text, "请选择所在房间号", "101");

		// The same room fails with "李四" and passes with "张三", so the check depends on the name the
		// server holds for that room.
		a.user_xingming_text.setText("李四");
		a.info_input.performClick();
		Steps.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("验证失败"));
		assertEquals("验证失败，请核对信息重试！", ShadowToast.getTextOfLatestToast());

		a.user_xingming_text.setText("张三");
		a.info_input.performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
		// take it below.
		Steps.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WuyefeiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R101", next.getStringExtra("rmid"));
		assertEquals("C001", next.getStringExtra("custid"));
		assertEquals("E01", next.getStringExtra("estateid"));
		assertEquals("wuye", next.getStringExtra("classify"));
		assertEquals("阳光小区1号楼1单元101", next.getStringExtra("room"));
		// The stored verification for "u-verify" must carry the full room text under rmnum, the
		// same text passed on as the room extra.
		assertTrue(Community_Json.getyanzheng("u-verify").contains("\"rmnum\":\"阳光小区1号楼1单元101\""));
	}
}
