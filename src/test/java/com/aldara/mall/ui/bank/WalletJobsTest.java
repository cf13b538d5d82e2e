package com.aldara.mall.ui.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.BackendTestSupport;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Get_BankChildList;
import com.aldara.mall.backend.UserRoutes;
import com.aldara.mall.backend.WalletRoutes;
import com.aldara.mall.common.tools.SessionCache;
import com.aldara.mall.util.LoadCallback;
import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The balance and statement, withdrawal and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends BackendTestSupport {

	private static final String MOBILE = "13800138000";
	private static final String CARD_PHONE = "13912349000";

	/** Me → 我的余额 shows the balance; 明细 lists the statement, newest first, then "暂无更多信息". */
	@Test
	public void balanceAndStatement() {
		logIn(MOBILE);
		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		wallet.post("租金退还", new BigDecimal("300"));
		wallet.post("提现", new BigDecimal("-100.5"));

		Activity price = Robolectric.buildActivity(PriceInfoActivity.class).setup().get();
		waitFor(() -> "199.50".equals(text(price, R.id.tv_priceinfo_money1)));
		assertEquals("199.50", text(price, R.id.tv_priceinfo_money2));

		price.findViewById(R.id.lin_priceinfo_persondetails).performClick();
		Activity detail = open(price);
		PullToRefreshListView list = detail.findViewById(R.id.list_person_details);
		ListView rows = list.getRefreshableView();
		waitFor(() -> rows.getCount() == 3);
		assertEquals("- 100.50", text(row(rows, 0), R.id.czhiadd_txt));
		assertEquals("余额 199.50", text(row(rows, 0), R.id.czhimoney_txt));
		assertEquals("+ 300.00", text(row(rows, 1), R.id.czhiadd_txt));

		list.simulatePull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> "暂无更多信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows.getCount());
	}

	/**
	 * With no card the withdrawal form offers binding; bank, branch (keyword search), the
	 * holder's details, the slider and the SMS code bind the card; the list then unbinds it.
	 */
	@Test
	public void bindAndUnbindACard() {
		logIn(MOBILE);
		Activity deposit = Robolectric.buildActivity(DepositForActivity.class).setup().get();
		waitFor(() -> "去绑定银行卡".equals(text(deposit, R.id.bt_deposit_commit)));
		deposit.findViewById(R.id.bt_deposit_commit).performClick();
		Activity add = open(deposit);

		pickBank(add, 0);
		assertEquals("中国工商银行", text(add, R.id.tv_bc_card));
		pickXidanBranch(add);
		assertEquals("中国工商银行北京西单支行", text(add, R.id.tv_bc_card_child));
		type(add, R.id.et_bc_num, "6222020200001234");
		type(add, R.id.et_bc_name, "张三");
		type(add, R.id.et_bc_IDcard, "11010119900307123X");
		type(add, R.id.et_bc_mobile, CARD_PHONE);
		add.findViewById(R.id.bt_bc_commit).performClick();
		PerfectBankActivity perfect = (PerfectBankActivity) open(add);

		assertEquals("139****9000", text(perfect, R.id.codetophone_txt));
		passSlider(perfect);
		waitFor(() -> UserRoutes.accounts(backend.state()).smsCodes.containsKey(CARD_PHONE));
		type(perfect, R.id.et_bc_mobilecode, UserRoutes.accounts(backend.state()).smsCodes.get(CARD_PHONE));
		perfect.findViewById(R.id.bt_bc_commit).performClick();
		waitFor(perfect::isFinishing);
		assertEquals("银行卡绑定成功", dialogText());
		assertEquals("bank2_success", MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1).id);

		Activity cards = open(perfect);
		ListView list = cards.findViewById(R.id.list_bank);
		waitFor(() -> list.getCount() == 1);
		assertEquals("中国工商银行", text(row(list, 0), R.id.tv_bankcard_name));
		assertEquals("****  ****  ****  1234", text(row(list, 0), R.id.tv_bankcard_no));
		cards.findViewById(R.id.deletebank_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> cards.findViewById(R.id.lin_no_bank_card).getVisibility() == View.VISIBLE);
		assertEquals("银行卡解绑成功", dialogText());
		assertTrue(WalletRoutes.wallet(backend.state(), MOBILE).cards.isEmpty());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.bank_commit_layout).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.deletebank_btn).getVisibility());
	}

	/** With two cards bound, the unbind button asks which card and unbinds the one chosen. */
	@Test
	public void unbindingAsksWhichOfTwoCards() {
		logIn(MOBILE);
		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		for (String card : new String[] {"'6222020200001234',vip_bank_name:'中国工商银行'", "'6217000010005678',vip_bank_name:'中国建设银行'"}) {
			wallet.cards.add(JsonParser.parseString("{bank_no:'1',has_pic:'0',real_name:'张三',vip_bank_card:" + card + "}").getAsJsonObject());
		}
		Activity cards = Robolectric.buildActivity(MyBankActivity.class).setup().get();
		ListView list = cards.findViewById(R.id.list_bank);
		waitFor(() -> list.getCount() == 2);
		cards.findViewById(R.id.deletebank_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> wallet.cards.size() == 1);
		assertEquals("6217000010005678", wallet.cards.get(0).get("vip_bank_card").getAsString());
	}

	/**
	 * 我的余额 → 提现 → 银行卡: the first card and the balance show; the amount, the
	 * slider, the SMS code and its check lead to the result; the balance drops by the amount.
	 */
	@Test
	public void withdrawToTheBankCard() {
		logIn(MOBILE);
		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		wallet.post("租金退还", new BigDecimal("500"));
		for (String card : new String[] {"'6222020200001234',vip_bank_name:'中国工商银行'", "'6217000010005678',vip_bank_name:'中国建设银行'"}) {
			wallet.cards.add(JsonParser.parseString("{bank_no:'1',has_pic:'0',real_name:'张三',vip_bank_card:" + card + "}").getAsJsonObject());
		}

		Activity price = Robolectric.buildActivity(PriceInfoActivity.class).setup().get();
		price.findViewById(R.id.lin_priceinfo_deposit).performClick();
		Activity way = open(price);
		way.findViewById(R.id.rl_cashway_bank).performClick();
		Activity deposit = open(way);
		EditText amount = deposit.findViewById(R.id.et_deposit_money);
		waitFor(() -> "您的可用余额为500.00".equals(String.valueOf(amount.getHint())) && "中国工商银行 尾号1234".equals(text(deposit, R.id.tv_deposit_card)));
		assertEquals("提交申请", text(deposit, R.id.bt_deposit_commit));
		assertEquals("张三", text(deposit, R.id.tv_deposit_name));
		pick(deposit, R.id.rela_deposit_card, cards -> {
			ListView list = cards.findViewById(R.id.list_bank);
			waitFor(() -> list.getCount() == 2);
			list.performItemClick(null, 1, 1);
		});
		assertEquals("中国建设银行 尾号5678", text(deposit, R.id.tv_deposit_card));
		amount.setText("120.5");
		deposit.findViewById(R.id.bt_deposit_commit).performClick();
		Activity code = open(deposit);

		assertEquals("138****8000", text(code, R.id.codetophone_txt));
		passSlider(code);
		waitFor(() -> UserRoutes.accounts(backend.state()).smsCodes.containsKey(MOBILE));
		type(code, R.id.et_bc_mobilecode, UserRoutes.accounts(backend.state()).smsCodes.get(MOBILE));
		code.findViewById(R.id.bt_bc_commit).performClick();
		waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
		Activity result = open(code);
		assertEquals("提现申请已提交", text(result, R.id.tv_dr_info));
		assertEquals("中国建设银行 尾号5678", text(result, R.id.bankmsg_txt));
		assertEquals("120.5", text(result, R.id.money_txt));
		assertEquals(new BigDecimal("379.50"), wallet.balance);
		assertEquals("提现到银行卡", wallet.statement.get(0).get("VIP_DESC").getAsString());
		assertEquals("120.5", wallet.statement.get(0).get("OUT_MONEY").getAsString());
	}

	/**
	 * With no Alipay account bound, 马上绑定 authorises in Alipay, Zhima's entrance
	 * returns an order that binds it, then the amount goes to Alipay.
	 */
	@Test
	public void bindAlipayThenWithdrawToIt() {
		logIn(MOBILE);
		WalletRoutes.wallet(backend.state(), MOBILE).post("租金退还", new BigDecimal("300"));
		UserRoutes.Accounts alipay = UserRoutes.accounts(backend.state());
		alipay.alipayAuthCodes.put("AC01", "2088000000000001");
		Map<String, String> auth = new HashMap<>();
		auth.put("resultStatus", "9000");
		auth.put("result", "success=true&result_code=200&auth_code=AC01&alipay_open_id=2088000000000001");
		AuthTask.setNextResult(auth);

		ActivityController<ChooseCashWayActivity> way = Robolectric.buildActivity(ChooseCashWayActivity.class).setup();
		way.get().findViewById(R.id.rl_cashway_alipay).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("您还没有绑定支付宝账号", text(dialog, R.id.tv_msg));
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shadowOf(way.get()).peekNextStartedActivity() != null);
		assertTrue(shadowOf(way.get()).getNextStartedActivity().getDataString().startsWith("alipays://platformapi/startapp"));

		alipay.zhimaOrders.put("ZM01", new String[] {"2088000000000001", MOBILE});
		way.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://ChooseCashWayActivity?orderNo=ZM01")));
		waitFor(() -> shadowOf(way.get()).peekNextStartedActivity() != null);
		Activity deposit = open(way.get());
		EditText amount = deposit.findViewById(R.id.et_deposit_money);
		waitFor(() -> "您的可用余额为300.00".equals(String.valueOf(amount.getHint())));
		amount.setText("100");
		deposit.findViewById(R.id.bt_deposit_commit).performClick();
		waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
		Activity result = open(deposit);
		assertEquals("提现申请已提交", text(result, R.id.tv_dr_info));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_alipay_service).getVisibility());
		assertEquals("100", text(result, R.id.money_txt));
		assertEquals(new BigDecimal("200.00"), WalletRoutes.wallet(backend.state(), MOBILE).balance);
		assertEquals("2088000000000001", backend.state().user(MOBILE).get("alipay_open_id").getAsString());
	}

	/** The amount checks (empty, leading dot, more than the balance), an empty or wrong SMS code, and an expired login. */
	@Test
	public void withdrawalChecks() {
		logIn(MOBILE);
		WalletRoutes.Wallet wallet = WalletRoutes.wallet(backend.state(), MOBILE);
		wallet.post("租金退还", new BigDecimal("50"));
		wallet.cards.add(JsonParser.parseString("{vip_bank_card:'6222020200001234',vip_bank_name:'中国工商银行'}").getAsJsonObject());
		Activity deposit = Robolectric.buildActivity(DepositForActivity.class).setup().get();
		EditText amount = deposit.findViewById(R.id.et_deposit_money);
		waitFor(() -> String.valueOf(amount.getHint()).endsWith("50.00") && "中国工商银行 尾号1234".equals(text(deposit, R.id.tv_deposit_card)));
		View commit = deposit.findViewById(R.id.bt_deposit_commit);
		commit.performClick();
		assertEquals("请输入提现金额", dialogText());
		amount.setText(".5");
		commit.performClick();
		assertEquals("输入金额格式不对", dialogText());
		amount.setText("80");
		assertEquals("输入金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
		assertEquals("50.00", amount.getText().toString());
		commit.performClick();
		Activity code = open(deposit);

		code.findViewById(R.id.bt_bc_commit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(code, R.id.et_bc_mobilecode, "123456");
		code.findViewById(R.id.bt_bc_commit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.requests("cash").isEmpty());
		assertEquals(new BigDecimal("50.00"), wallet.balance);

		backend.state().expireToken(SessionCache.getToken());
		Robolectric.buildActivity(PriceInfoActivity.class).setup();
		waitFor(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(SessionCache.isLoggedIn());
	}

	/** Tapping the commit button before the card query answers does nothing; the answer then sets it up. */
	@Test
	public void commitBeforeTheCardsAnswerDoesNothing() {
		logIn(MOBILE);
		backend.hold("querybankcard");
		Activity deposit = Robolectric.buildActivity(DepositForActivity.class).setup().get();
		deposit.findViewById(R.id.bt_deposit_commit).performClick();
		assertNull(shadowOf(deposit).getNextStartedActivity());
		backend.release("querybankcard");
		waitFor(() -> "去绑定银行卡".equals(text(deposit, R.id.bt_deposit_commit)));
	}

	/** The card form's checks in order, the branch keyword rule, and a wrong SMS code that binds nothing. */
	@Test
	public void cardFormChecks() {
		logIn(MOBILE);
		Activity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		View commit = add.findViewById(R.id.bt_bc_commit);
		commit.performClick();
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_bc_num, "6222020200001234");
		commit.performClick();
		assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_bc_name, "张三");
		commit.performClick();
		assertEquals("请您填写身份号", dialogText());
		for (String wrong : new String[] {"1101011990030712", "110101900307123"}) {
			type(add, R.id.et_bc_IDcard, wrong);
			commit.performClick();
			assertEquals("您填写的身份证号格式不正确", dialogText());
		}
		type(add, R.id.et_bc_IDcard, "11010119900307123X");
		commit.performClick();
		assertEquals("请您选择开户银行", dialogText());
		add.findViewById(R.id.rela_bc_card01).performClick();
		assertEquals("请先选择银行，再选择支行", dialogText());
		assertEquals(null, shadowOf(add).getNextStartedActivity());
		pickBank(add, 1);
		commit.performClick();
		assertEquals("请您选择开户支行名称", dialogText());
		pick(add, R.id.rela_bc_card01, branch -> {
			View search = branch.findViewById(R.id.search_btn_back);
			search.performClick();
			assertEquals("请输入关键字", dialogText());
			type(branch, R.id.search_et_input, "xidan");
			search.performClick();
			assertEquals("请输入正确关键字", dialogText());
			type(branch, R.id.search_et_input, "西单");
			type(branch, R.id.search_et_input, "西单支行");
			ListView branches = branch.findViewById(R.id.list_bankchild);
			waitFor(() -> branches.getCount() == 1);
			assertEquals("[西单支行]", backend.requests("getBankList").stream().map(r -> r.get("branchname")).collect(Collectors.toList()).toString());
			branches.performItemClick(null, 0, 0);
		});
		assertEquals("中国建设银行北京西单支行", text(add, R.id.tv_bc_card_child));
		commit.performClick();
		assertEquals("手机号码不能为空", dialogText());
		type(add, R.id.et_bc_mobile, "23912349000");
		commit.performClick();
		assertEquals("请输入正确的手机号码", dialogText());
		type(add, R.id.et_bc_mobile, CARD_PHONE);
		commit.performClick();

		Activity perfect = open(add);
		type(perfect, R.id.et_bc_mobilecode, "123456");
		perfect.findViewById(R.id.bt_bc_commit).performClick();
		waitFor(() -> "验证码错误".equals(dialogText()));
		assertFalse(perfect.isFinishing());
		assertTrue(WalletRoutes.wallet(backend.state(), MOBILE).cards.isEmpty());
	}

	/** Picking another bank after a branch clears the branch, and the commit asks for one again. */
	@Test
	public void changingTheBankDropsTheBranch() {
		logIn(MOBILE);
		Activity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		type(add, R.id.et_bc_num, "6222020200001234");
		type(add, R.id.et_bc_name, "张三");
		type(add, R.id.et_bc_IDcard, "11010119900307123X");
		type(add, R.id.et_bc_mobile, CARD_PHONE);
		pickBank(add, 1);
		pickXidanBranch(add);
		assertEquals("中国建设银行北京西单支行", text(add, R.id.tv_bc_card_child));
		pickBank(add, 0);
		assertEquals("中国工商银行", text(add, R.id.tv_bc_card));
		assertEquals("", text(add, R.id.tv_bc_card_child));
		add.findViewById(R.id.bt_bc_commit).performClick();
		assertEquals("请您选择开户支行名称", dialogText());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void aBranchPickerOpenedOfflineSearchesOnceTheNetworkReturns() {
		logIn(MOBILE);
		Activity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		pickBank(add, 1);
		add.findViewById(R.id.rela_bc_card01).performClick();
		ConnectivityManager network = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		Activity branch = open(add);
		shadowOf(network).setActiveNetworkInfo(online);
		ListView branches = branch.findViewById(R.id.list_bankchild);
		type(branch, R.id.search_et_input, "西单支行");
		branch.findViewById(R.id.search_btn_back).performClick();
		waitFor(() -> branches.getCount() == 1);
		branches.performItemClick(null, 0, 0);
		assertEquals("中国建设银行北京西单支行", ((Get_BankChildList) shadowOf(branch).getResultIntent().getSerializableExtra("get_bankchildlist")).getBranchname());
	}

	private static String dialogText() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Opens the slider and, once its picture is asked for, slides the piece to the server's target, as CodeView reports a release. */
	private void passSlider(Activity screen) {
		View panel = screen.findViewById(R.id.codecheck_layout);
		screen.findViewById(R.id.sendcode_txt).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		waitFor(() -> !backend.pictures().isEmpty());
		((LoadCallback) screen).onLoaded(0, String.valueOf(backend.state().captcha().values().iterator().next()));
		waitFor(() -> panel.getVisibility() == View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> !backend.requests("base/sendMessage").isEmpty());
	}

	/** Starts the picker the click opens, lets the test choose in it, and hands its result back. */
	private static void pick(Activity caller, int clickId, Consumer<Activity> choose) {
		caller.findViewById(clickId).performClick();
		Intent request = shadowOf(caller).getNextStartedActivity();
		Activity picker = build(request);
		choose.accept(picker);
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks row i of the bank picker. */
	private static void pickBank(Activity add, int i) {
		pick(add, R.id.rela_bc_card, bank -> {
			ListView banks = bank.findViewById(R.id.list_get_bank);
			waitFor(() -> banks.getCount() == 2);
			banks.performItemClick(null, i, i);
		});
	}

	/** Searches the branch picker for 西单支行 and picks it. */
	private static void pickXidanBranch(Activity add) {
		pick(add, R.id.rela_bc_card01, branch -> {
			ListView branches = branch.findViewById(R.id.list_bankchild);
			type(branch, R.id.search_et_input, "西单支行");
			waitFor(() -> branches.getCount() == 1);
			branches.performItemClick(null, 0, 0);
		});
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static Activity open(Activity from) {
		return build(shadowOf(from).getNextStartedActivity());
	}

	private static Activity build(Intent next) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Item i of a list (PullToRefresh lists have a header row of their own). */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
