/*
 * Lets the user find a branch of the bank chosen on the previous screen by typing a Chinese
 * keyword, lists the branches returned by a getBankList query filtered by bankId and branch name,
 * and returns the tapped one as "get_bankchildlist" with RESULT_OK. A query starts from three
 * places: the text watcher, for 3 or 4 all-Chinese characters; the search button, for any
 * non-empty all-Chinese text; and the retry button, which reuses the watcher's last keyword. The
 * keyword field is the state shared between the watcher and the retry button. initWidget, onResume
 * and each query path switch between the list and the no-network layout based on the current
 * network state.
 */
package com.aldara.mall.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.Get_BankChild;
import com.aldara.mall.bean.api.entity.Get_BankChildList;
import com.aldara.mall.bean.api.request.Get_BnakChildRequest;
import com.aldara.mall.bean.api.response.Get_BankChildResponse;
import com.aldara.mall.common.core.CoreActivity;
import com.aldara.mall.common.tools.ResponseCallback;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.StringUtils;

import java.io.Serializable;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 选择支行界面
 **/
public class BankChild_SelectorActivity extends CoreActivity {

    @BindView(id = R.id.list_bankchild)
    private ListView branchList;//listview控件
    @BindView(id = R.id.search_et_input)
    private EditText searchInput;
    @BindView(click = true, id = R.id.search_btn_back)
    private Button backButton;
    @BindView(id = R.id.lin_list_empty)
    private LinearLayout emptyLayout;
    @BindView(id = R.id.lin_no_net)
    private LinearLayout noNetLayout;
    @BindView(click = true, id = R.id.bt_no_net)
    private Button retryButton;
    @BindView(click = true, id = R.id.worddelete_img)
    private ImageView clearButton;

    private BranchAdapter branchAdapter;
    /**
     * Bank identifier sent by AddBankCardActivity under "bank_id"; every query is restricted to
     * it.
     */
    @BindData(key = "bank_id")
    private String bankId;// 获取银行的ID
    /**
     * Last text seen by the watcher; it starts empty, so tapping retry before typing fails the
     * length check.
     */
    private String keyword = "";
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bank_child__selector);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The adapter and listeners are created even without a network, so a search works once
        // the network returns.
        if (!GeneralResponse.isNetworkAvailable(activity)) {

            branchList.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            branchList.setVisibility(View.VISIBLE);
        }
        branchAdapter = new BranchAdapter();
        branchList.setAdapter(branchAdapter);
        // The empty layout takes the list's place whenever the adapter holds no rows, including
        // before the first query.
        branchList.setEmptyView(emptyLayout);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        //点击支行跳转到绑定银行卡界面
        branchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // AddBankCardActivity reads this same key when the result comes back with request
                // code 1.
                intent.putExtra("get_bankchildlist", (Serializable) branchAdapter.getEntity(position));
                setResult(RESULT_OK, intent);
                activity.finish();
            }

        });

    }


    /**
     * 判断字符是否是中文（含中文标点）
     */

    public boolean isChineseChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Returns false at the first character that fails isChineseChar; for example, "工商" gives true
     * and "工商a" stops at index 2. An empty string gives true because the loop never runs, so
     * callers check emptiness or length first.
     */
    public boolean isChineseText(String text) {
        char[] ch = text.toCharArray();
        boolean isChinese = true;
        for (int i = 0; i < text.length(); i++) {
            char c = ch[i];
            if (isChineseChar(c)) {
                isChinese = true;
            } else {
                isChinese = false;
                return false;
            }
        }
        return isChinese;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_btn_back:
                // The emptiness check must come first, since isChineseText accepts an empty
                // string. This path applies no length limit, unlike the watcher.
                String words = searchInput.getText().toString();
                if (StringUtils.isEmpty(words)) {
                    showDialogError("请输入关键字");
                } else if (!isChineseText(words)) {
                    showDialogError("请输入正确关键字");
                } else {
                    loadBranches(words);
                }
                break;
            case R.id.worddelete_img:
                searchInput.setText("");
                break;
            case R.id.bt_no_net:
                if (!GeneralResponse.isNetworkAvailable(activity)) {
                    branchList.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                } else if (keyword == null || keyword.length() < 3 || keyword.length() > 4) {
                    showDialogError("请输入正确关键字");
                } else {
                    noNetLayout.setVisibility(View.GONE);
                    branchList.setVisibility(View.VISIBLE);
                    if (isChineseText(keyword)) {
                        loadBranches(keyword);
                    }
                }

                break;
        }

    }

    /**
     * Sends the query with type "getBankList", the bank from bankId and the keyword as branch
     * name. queryList also receives the adapter. A successful reply replaces the adapter's whole
     * list; any other reply is shown as a toast.
     */
    private void loadBranches(String branchKey) {
        Get_BnakChildRequest request = new Get_BnakChildRequest();
        request.setType("getBankList");
        request.setBanktype(bankId);
        request.setBranchname(branchKey);
        remote.queryList(branchAdapter, request, Get_BankChildResponse.class, new ResponseCallback<Get_BankChildResponse>() {
            @Override
            public void onResponse(Get_BankChildResponse response) {
                if (Get_BankChildResponse.isSuccess(response)) {
                    branchAdapter.changeList(response.getData().getList());
                } else {
                    showToast(response);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the no-network layout follows the current
        // state even when no search is made.
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            branchList.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            branchList.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        }
    }

    //适配器
    private class BranchAdapter extends ViewHolderAdapter<Get_BankChildList, BranchViewHolder> {
        public BranchAdapter() {
            super(activity);
        }

        @Override
        public void bindView(BranchViewHolder holder, Get_BankChildList entity, int position) {
            holder.nameText.setText(entity.getBranchname());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_getbank;
        }

        @Override
        public BranchViewHolder createHolder() {
            return new BranchViewHolder();
        }
    }

    private class BranchViewHolder {
        @BindView(id = R.id.tv_item_getbank)
        TextView nameText;

    }

    private class SearchTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Each edit updates keyword, and a query fires only when the whole text is Chinese and its
         * length is 3 or 4. For example, typing "中国银" sends a query at the third character, a
         * fourth character sends another, and a fifth sends none.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {//实时搜索
            keyword = s.toString();
            //判断keyword是不是中文
            if (isChineseText(keyword)) {
                //只有满足中文才能进行搜索
                int size = keyword.length();
                if (size > 2 && size < 5) {
                    // Toggles the soft keyboard before the list refreshes, once for each edit that
                    // meets the length rule.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!GeneralResponse.isNetworkAvailable(activity)) {
                        branchList.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                    } else {
                        branchList.setVisibility(View.VISIBLE);
                        noNetLayout.setVisibility(View.GONE);
                        loadBranches(keyword);
                    }

                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }


}
