/*
 * Creates two orders through the pay endpoints, pays one with an encoded Play purchase, and opens
 * the order screen from the member center. It then checks the month's list, one row's details, the
 * Successful and Failed tabs, and the previous month. Requests to /data/getStoreList are counted:
 * opening the screen sends the first, and each tab or month change sends one more. lastRequest(n)
 * waits for the nth request and parses its body. shownOrders waits for either order rows or the
 * empty message before collecting the rows.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.testing.Accounts;
import com.gh.testing.Screens;
import com.gh.testing.ShadowGHPluginActivity;
import com.heyyogame.cqcqdwg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;

/** The month's orders from the member center, a row opened to its details, another tab and last month asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGHPluginActivity.class)
public class GhOrderDetailActivityTest {

	@Before
	public void setUp() {
		Accounts.reset();
	}

	@Test
	public void theMonthsOrdersByTab() throws Exception {
		// Orders are tied to this member through its session id and token in each form body.
		GHInfoUser member = Accounts.saved("p19@example.com", "secret19");
		// an order of the 0.99 item not paid yet, as the Google Play screen makes it (703)
		Accounts.post("https://pay.gamesdk.example/google/order",
				"sessionid=" + member.getSessionid() + "&token=" + member.getToken() + "&itemid=101&servercode=1");
		// and an order of the 4.99 item paid for with its Play purchase (703, then 704)
		Accounts.post("https://pay.gamesdk.example/google/order",
				"sessionid=" + member.getSessionid() + "&token=" + member.getToken() + "&itemid=102&servercode=1");
		// The purchase JSON is Base64-encoded and then URL-encoded, because Base64 output can hold
		// +, / and =, which a form body would alter.
		String purchase = "{\"orderId\":\"GPA.19\",\"productId\":\"com.heyyogame.cqcqdwg.gem300\"}";
		// Pays GD00000002, which the list later shows under Successful, and leaves GD00000001
		// unpaid.
		Accounts.post("https://pay.gamesdk.example/google/pay", "gdOrderid=GD00000002&sdkOriginal="
				+ URLEncoder.encode(Base64.getEncoder().encodeToString(purchase.getBytes()), "UTF-8"));
		GhMemberCenterActivity center = Accounts.memberCenter(member);
		center.findViewById(R.id.gh_member_center_order_inquiry).performClick();
		GhOrderDetailActivity orders = Accounts.next(center, GhOrderDetailActivity.class);
		ExpandableListView list = orders.findViewById(R.id.gh_listview);
		// The adapter is set only once the first list answer has arrived.
		assertTrue(Screens.idleUntil(() -> list.getExpandableListAdapter() != null, 10000));
		// The current month, formatted as yyyy/MM to match the header; later it is moved back one
		// month.
		Calendar month = Calendar.getInstance();
		assertTrue(Screens.texts(orders).containsAll(Arrays.asList("Orders", new SimpleDateFormat("yyyy/MM").format(month.getTime()),
				"All", "Successful", "Failed", "Order GD00000001", "Order GD00000002")));
		// Group 0 is the unpaid 0.99 order, and expanding it shows its detail rows.
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(orders).containsAll(Arrays.asList("Order number: GD00000001", "Amount: 0.99 USD", "Status: Not paid")));

		// The second request sends status 1 for the Successful tab.
		orders.findViewById(1).performClick(); // the "Successful" tab
		assertEquals("1", lastRequest(2).getString("status"));
		assertEquals(List.of("Order GD00000002"), shownOrders(orders));
		// The third request sends status 2 for the Failed tab, where the unpaid order is listed.
		orders.findViewById(2).performClick(); // the "Failed" tab
		assertEquals("2", lastRequest(3).getString("status"));
		assertEquals(List.of("Order GD00000001"), shownOrders(orders));
		// Changing the month keeps the Failed tab, so the fourth request sends status 2 again.
		orders.findViewById(R.id.gh_last_month).performClick();
		month.add(Calendar.MONTH, -1);
		JSONObject request = lastRequest(4);
		assertEquals("2", request.getString("status"));
		// startTime is yyyy-MM followed by -1, so the day is not zero-padded.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()) + "-1", request.getString("startTime"));
		assertEquals(new SimpleDateFormat("yyyy/MM").format(month.getTime()), ((TextView) orders.findViewById(R.id.gh_date)).getText().toString());
		// The previous month has no orders, so shownOrders returns once the empty message shows.
		assertEquals(List.of(), shownOrders(orders));
	}

	/** The order rows the shown tab lists, once its answer has come. */
	private static List<String> shownOrders(GhOrderDetailActivity orders) {
		// Waits for any order row or the empty text, up to 10 s.
		Screens.idleUntil(() -> Screens.texts(orders).stream().anyMatch(t -> t.startsWith("Order GD")
				|| t.equals("You have not asked any questions yet.")), 10000);
		// Keeps only the order titles, in screen order.
		return Screens.texts(orders).stream().filter(t -> t.startsWith("Order GD")).collect(Collectors.toList());
	}

	/** The last order list request, once the stand-in has had this many. */
	private static JSONObject lastRequest(int count) {
		// Waits until exactly count requests have arrived; if there are more or fewer, the assert
		// below fails after the timeout.
		Screens.idleUntil(() -> StandInServer.received("/data/getStoreList").size() == count, 10000);
		List<String> received = StandInServer.received("/data/getStoreList");
		assertEquals(count, received.size());
		// count - 1 indexes the newest request, since the list is kept in arrival order.
		return JSON.parseObject(received.get(count - 1));
	}
}
