package com.aldara.mall.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldara.mall.backend.ShopBackend;
import com.aldara.mall.bean.api.request.GetAppIconRequest;
import com.aldara.mall.bean.api.request.OrderDetailsTRequest;
import com.aldara.mall.bean.api.response.GetAppIconResponse;
import com.aldara.mall.bean.api.response.OrderDetailsTResponse;
import com.google.gson.JsonObject;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.request.ServerRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

/**
 * A request sent through ApiRequestHelper reaches the backend stand-in over KJHttp, and the
 * reply ApiHttpTool parses comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestHelperTest {

	private ShopBackend backend;

	@Before
	public void setUp() {
		CustomApplication.context = RuntimeEnvironment.getApplication();
		backend = ShopBackend.start();
		System.setProperty("kjhttp.server", backend.url());
	}

	@After
	public void tearDown() {
		System.clearProperty("kjhttp.server");
		backend.stop();
	}

	private GetAppIconResponse queryIcons(String type) {
		GetAppIconRequest request = new GetAppIconRequest();
		request.setNamespace("base");
		request.setType(type);
		return query(request, GetAppIconResponse.class);
	}

	private <R extends GeneralResponse> R query(ServerRequest request, Class<R> type) {
		final AtomicReference<R> reply = new AtomicReference<>();
		final AtomicReference<Thread> thread = new AtomicReference<>();
		new ApiRequestHelper<R>().query(request, type, new ResponseCallback<R>() {
			@Override
			public void onResponse(R response) {
				thread.set(Thread.currentThread());
				reply.set(response);
			}
		});
		for (int round = 0; round < 10_000 && reply.get() == null; round++) { // some 10 s of running
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(1_000_000);
		}
		assertSame(Looper.getMainLooper().getThread(), thread.get());
		return reply.get();
	}

	@Test
	public void queryReachesTheBackendAndParsesTheReply() {
		GetAppIconResponse response = queryIcons("getAppButtom");

		assertEquals("S0000", response.getCode());
		assertEquals(8, response.getData().size());
		assertEquals("home", response.getData().get(0).getType());
		assertEquals(1, backend.requests("base/getAppButtom").size());
	}

	@Test
	public void expiredLoginClearsTheCachedToken() {
		SessionCache.setToken("stale-token");

		GetAppIconResponse response = queryIcons("getAppButtom");

		assertEquals("E0027", response.getCode());
		assertTrue(!SessionCache.isLoggedIn());
	}

	@Test
	public void emptyDataKeepsOnlyCodeAndMessage() {
		backend.state().setIconWindow("2001-01-01 00:00:00", "2002-01-01 00:00:00");

		GetAppIconResponse response = queryIcons("getAppButtom");

		assertEquals("S0000", response.getCode());
		assertNull(response.getData());
	}

	@Test
	public void replyThatDoesNotFitTheClassBecomesAParseError() {
		// forceUpdate answers with an object where the icon reply holds a list
		GetAppIconResponse response = queryIcons("forceUpdate");

		assertEquals("-2", response.getCode());
		assertEquals("数据解析异常", response.getMsg());
	}

	@Test
	public void orderDetailPartsThatComeEmptyAreExpanded() {
		SessionCache.setToken(backend.state().issueToken("13800000000"));
		JsonObject order = new JsonObject();
		order.addProperty("mobile", "13800000000");
		JsonObject lease = new JsonObject();
		lease.addProperty("order_remark", "租期 12 个月");
		order.add("leaseInfo", lease);
		backend.state().orders().put("A100", order);
		OrderDetailsTRequest request = new OrderDetailsTRequest();
		request.setNamespace("order");
		request.setType("queryOrderDetailByType");
		request.setOrderActionId("A100");

		OrderDetailsTResponse response = query(request, OrderDetailsTResponse.class);

		assertEquals("S0000", response.getCode());
		assertEquals("租期 12 个月", response.getData().getLeaseInfo().getOrder_remark());
		assertEquals("0.0", response.getData().getMoneyInfo().getOut_day_money());
		assertEquals("", response.getData().getRentInfo().getRent_name());
		assertEquals("", response.getData().getPartnerInfo().getPartner_name());
	}
}
