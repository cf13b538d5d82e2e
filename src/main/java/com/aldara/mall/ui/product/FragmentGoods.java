/*
 * Shows a paged, pull-to-refresh list of rental phones that can be filtered by model, memory and
 * color, with overlay layouts for the empty, error and offline states. The chosen filters are kept
 * in the three id fields. loadData joins the color and memory ids into one spec filter and passes
 * it to loadGoods, along with the model id and the current page; the callback of loadGoods fills
 * the adapter and picks the overlay. loadSpecs fetches the option lists, puts an "all" entry at
 * the front of each, and only then builds the popups, so the popups are null until its first
 * response arrives. MainActivity can hand over a product through getchangetxt, which is applied
 * when the page becomes visible.
 */
package com.aldara.mall.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldara.mall.R;
import com.aldara.mall.bean.api.entity.PhoneColorBean;
import com.aldara.mall.bean.api.entity.ReMenBean;
import com.aldara.mall.bean.api.request.ColorRequest;
import com.aldara.mall.bean.api.request.ReMenRequest;
import com.aldara.mall.bean.api.response.PhoneColorResponse;
import com.aldara.mall.bean.api.response.ReMenResponse;
import com.aldara.mall.common.core.Custom_Fragment;
import com.aldara.mall.common.tools.ApiRequestHelper;
import com.aldara.mall.common.tools.ResponseCallback;
import com.aldara.mall.common.tools.view.Reloadable;
import com.aldara.mall.ui.main.MainActivity;
import com.aldara.mall.util.MyBitmapLoad;
import com.aldara.mall.util.PhonePopupView;
import com.jalrator.lib.core.adapter.ViewHolderAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * Implements Reloadable, so loadData can be started from outside as well as by the retry buttons.
 */
public class FragmentGoods extends Custom_Fragment implements Reloadable {

    /**
     * Container that showState shows together with one of the three message layouts below, or
     * hides along with all of them.
     */
    @BindView(id = R.id.activityEmpty)
    private LinearLayout emptyLayout;
    //网络不通显示布局
    @BindView(id = R.id.line_internet)
    private LinearLayout internetLayout;
    //空数据显示布局
    @BindView(id = R.id.line_internet_empty)
    private LinearLayout internetEmptyLayout;
    //加载出错显示布局
    @BindView(id = R.id.line_internet_error)
    private LinearLayout internetErrorLayout;
    //重新加载
    @BindView(id = R.id.bt_internet_again, click = true)
    private Button internetAgainButton;
    //加载出错
    @BindView(id = R.id.bt_internet_error, click = true)
    private Button internetErrorButton;

    /**
     * Memory filter header, bound to the lin_product_model id and paired with memoryText and
     * memoryPopup.
     */
    @BindView(id = R.id.lin_product_model, click = true)
    private LinearLayout memoryLayout;
    @BindView(id = R.id.lin_product_models, click = true)
    private LinearLayout modelLayout;
    @BindView(id = R.id.lin_product_color, click = true)
    private LinearLayout colorLayout;

    @BindView(id = R.id.tv_product_model)
    private TextView memoryText;
    @BindView(id = R.id.tv_product_models)
    private TextView modelText;
    @BindView(id = R.id.tv_product_color)
    private TextView colorText;

    @BindView(id = R.id.list_product)
    private PullToRefreshListView listView;

    private PhonePopupView memoryPopup;
    private PhonePopupView modelPopup;
    private PhonePopupView colorPopup;

    /**
     * Option lists refilled in place by loadSpecs and read by position in the popup callbacks. An
     * empty list makes a header click fetch the specs again instead of opening a popup.
     */
    private List<PhoneColorBean> memoryItems = new ArrayList<PhoneColorBean>();
    private List<PhoneColorBean> modelItems = new ArrayList<PhoneColorBean>();
    private List<PhoneColorBean> colorItems = new ArrayList<PhoneColorBean>();
    /**
     * Replaced for every spec group in loadSpecs, so after a response it holds the "all" entry of
     * the last group handled.
     */
    private PhoneColorBean allOption;

    /**
     * Current filter ids. joinIds drops a zero-length memory or color id, while modelId is always
     * sent as the product id.
     */
    private String colorId = "";
    private String memoryId = "";
    private String modelId = "";
    /**
     * Page index sent to the server, starting at 1. It is reset to 1 on each filter change or
     * header refresh, raised by a footer refresh, and lowered again when a later page fails.
     */
    private int pageNumber = 1;

    private GoodsAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_goods, container, false);
    }

    /**
     * Runs when the page becomes visible. If MainActivity holds a pending product, the model
     * filter is set to it and the other two filters are reset. If the list is still empty, goods
     * and specs are fetched together.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ReMenBean reMenBean = ((MainActivity) getActivity()).getchangetxt();
            // After the pending product is applied, setchangetxt(null) clears it, so each handoff
            // takes effect only once.
            if (reMenBean != null) {
                modelId = reMenBean.getPRODUCT_ID();
                memoryId = "";
                colorId = "";
                colorText.setText("全部颜色");
                modelText.setText(reMenBean.getPRODUCT_NAME());
                memoryText.setText("全部内存");
                pageNumber = 1;
                // If rows are already shown, the list reloads right away. An empty list is left to
                // the block below, so it is not loaded twice.
                if (adapter != null && adapter.getList().size() > 0) {
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadData();
                }
                ((MainActivity) getActivity()).setchangetxt(null);
            }
            // adapter is null until initWidget runs, so a visibility change before that loads
            // nothing.
            if (adapter != null && adapter.getList().size() < 1) {
                loadData();
                loadSpecs();
            }
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        allOption = new PhoneColorBean();
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // List positions count the pull-to-refresh header row, so position 1 maps to
                // entity 0.
                intent.putExtra("phone", (Serializable) adapter.getEntity(position - 1));
                startActivity(intent);
            }
        });
        // BOTH turns on pull-down from the header and pull-up from the footer, which the listener
        // tells apart below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A header pull starts over at page 1 under CHANGE_STATE_UPDATE and also refreshes
                // the spec lists.
                if (refreshView.isHeaderShown()) {
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadData();
                    loadSpecs();
                }
                // A footer pull asks for the next page under CHANGE_STATE_ADD. The state is set
                // before the request, so the callback's changeList runs under it.
                if (refreshView.isFooterShown()) {
                    pageNumber++;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
                    loadData();
                }
            }
        });
    }

    /**
     * Builds one popup per option list. A selection copies the chosen entry's name to its header
     * text and its id to the matching filter, then reloads from page 1. It is called from the
     * loadSpecs callback, so every spec response replaces the previous popups.
     */
    private void initPopups() {
        memoryPopup = new PhonePopupView(getActivity(), memoryItems, new PhonePopupView.OnPhoneSelectListener() {
            @Override
            public void onPhoneSelected(int position) {
                // Guards get(position) against an option list that has not been filled yet.
                if (memoryItems != null && memoryItems.size() > 0) {
                    memoryText.setText(memoryItems.get(position).getName());
                    memoryId = memoryItems.get(position).getId();
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadData();
                }
            }
        });
        modelPopup = new PhonePopupView(getActivity(), modelItems, new PhonePopupView.OnPhoneSelectListener() {
            @Override
            public void onPhoneSelected(int position) {
                if (modelItems != null && modelItems.size() > 0) {
                    modelText.setText(modelItems.get(position).getName());
                    modelId = modelItems.get(position).getId();
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadData();
                }
            }
        });
        colorPopup = new PhonePopupView(getActivity(), colorItems, new PhonePopupView.OnPhoneSelectListener() {
            @Override
            public void onPhoneSelected(int position) {
                if (colorItems != null && colorItems.size() > 0) {
                    colorText.setText(colorItems.get(position).getName());
                    colorId = colorItems.get(position).getId();
                    pageNumber = 1;
                    adapter.setState(MyBaseAdapter.CHANGE_STATE_UPDATE);
                    loadData();
                }
            }
        });
    }

    /**
     * Joins the non-empty ids with commas, color first. For example, ("5", "") gives ",5" and then
     * "5"; ("5", "8") gives ",5,8" and then "5,8"; and ("", "") stays "".
     */
    private String joinIds(String colorIds, String memoryIds) {
        String result = "";
        if (colorIds.length() > 0) {
            result = result + "," + colorIds;
        }

        if (memoryIds.length() > 0) {
            result = result + "," + memoryIds;
        }

        // Each id is appended with a leading comma, so the first character is always a surplus
        // comma whenever anything was added.
        return result.length() > 0 ? result.substring(1) : result;
    }

    /**
     * Fetches every spec group and rebuilds the three option lists from it. initPopups runs at the
     * end whether or not the request succeeded.
     */
    private void loadSpecs() {
        ApiRequestHelper<PhoneColorResponse> requestHelper = new ApiRequestHelper<>();
        ColorRequest request = new ColorRequest();
        request.setNamespace("product");
        request.setType("getSpecification");
        request.setToken("");
        requestHelper.queryForLoading(request, PhoneColorResponse.class,
                new ResponseCallback<PhoneColorResponse>() {
                    @Override
                    public void onResponse(PhoneColorResponse r) {
                        if (PhoneColorResponse.isSuccess(r)) {
                            // Each group's id is parsed with Integer.parseInt, so a non-numeric id
                            // throws NumberFormatException here.
                            for (int y = 0; y < r.getData().getList().size(); y++) {
                                int id = Integer.parseInt(r.getData().getList().get(y).getId());
                                List<PhoneColorBean> data = r.getData().getList().get(y).getList();
                                // Group 1 fills the color list, group 2 the memory list and group
                                // 123 the model list. Groups with any other id are skipped.
                                switch (id) {
                                    case 1: {
                                        allOption = new PhoneColorBean();
                                        allOption.setName("全部颜色");
                                        allOption.setId("");
                                        // The entry goes into the response's own list at index 0,
                                        // so picking popup position 0 sets a zero-length id and
                                        // removes that filter.
                                        data.add(0, allOption);
                                        colorItems.clear();
                                        colorItems.addAll(data);
                                        break;
                                    }
                                    case 2: {
                                        allOption = new PhoneColorBean();
                                        allOption.setName("全部内存");
                                        allOption.setId("");
                                        data.add(0, allOption);
                                        memoryItems.clear();
                                        memoryItems.addAll(data);
                                        break;
                                    }
                                    case 123: {
                                        allOption = new PhoneColorBean();
                                        allOption.setName("全部机型");
                                        allOption.setId("");
                                        data.add(0, allOption);

                                        modelItems.clear();
                                        modelItems.addAll(data);
                                        break;
                                    }
                                }


                            }

                        } else {
                            // On failure the option lists keep their earlier contents, and the
                            // popups are still rebuilt from them below.
                            activity.showToast("规格列表请求失败，请稍后再试");
                        }
                        // Runs on both paths, so the popups always exist once the first spec
                        // response has arrived.
                        initPopups();
                    }
                });

    }

    /**
     * Requests one page of goods for the current model and page number. The callback updates the
     * list and chooses the overlay, and it rolls the page back if a later page fails.
     */
    private void loadGoods(String typeIds) {
        ApiRequestHelper<ReMenResponse> requestHelper = new ApiRequestHelper<ReMenResponse>();
        ReMenRequest request = new ReMenRequest();
        request.setNamespace("product");
        request.setType("listGoods");
        request.setPageNumber(pageNumber);
        // A zero-length spec filter is left unset, so no spec_ids value is sent.
        if (typeIds.length() > 0) {
            request.setSpe_ids(typeIds);
        }

        request.setProduct_id(modelId);

        requestHelper.queryForLoading(request, ReMenResponse.class,
                new ResponseCallback<ReMenResponse>() {
                    @Override
                    public void onResponse(ReMenResponse r) {
                        // Ends the pull animation first, whatever the outcome.
                        listView.onRefreshComplete();
                        if (ReMenResponse.isSuccess(r)) {
                            // changeList is called even with null or empty data, under the state
                            // set before this request.
                            adapter.changeList(r.getData());
                            // Any rows hide every overlay through code 3. An empty first page
                            // shows the no-data overlay, while an empty later page leaves the
                            // current rows and overlays as they are.
                            if (r.getData() != null && r.getData().size() >= 1) {
                                showState(3);
                            } else {
                                if (pageNumber == 1) {
                                    showState(0);
                                }
                            }
                        } else {
                            // A failed first page shows the error overlay. For a failed later
                            // page, pageNumber is lowered so the next footer pull asks for the
                            // same page again; for example, a failure on page 3 leaves pageNumber
                            // at 2.
                            if (pageNumber == 1) {
                                showState(1);
                            } else {
                                pageNumber--;
                            }
                        }


                    }
                });
    }

    /**
     * The retry buttons reload the goods with the current filters. The headers open their popups
     * only once their list has entries.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_internet_again:
                loadData();
                break;
            case R.id.bt_internet_error:
                loadData();
                break;
            case R.id.lin_product_models:
                // An empty list means the specs are not loaded yet. Because initPopups runs only
                // after a spec response, this check also keeps the code from using a popup that is
                // still null.
                if (modelItems.size() < 1) {
                    activity.showToast("正在重新获取规格列表，请稍后");
                    loadSpecs();
                    break;
                }
                modelPopup.showPopupWindow(modelLayout);
                break;
            case R.id.lin_product_model:
                if (memoryItems.size() < 1) {
                    activity.showToast("正在重新获取规格列表，请稍后");
                    loadSpecs();
                    break;
                }
                memoryPopup.showPopupWindow(memoryLayout);
                break;
            case R.id.lin_product_color:
                if (colorItems.size() < 1) {
                    activity.showToast("正在重新获取规格列表，请稍后");
                    loadSpecs();
                    break;
                }
                colorPopup.showPopupWindow(colorLayout);
                break;
        }
    }

    /**
     * Without a network, it shows the offline overlay and stops the pull animation, which no
     * callback would otherwise end.
     */
    @Override
    public void loadData() {
        if (!GeneralResponse.isNetworkAvailable(activity)) {
            showState(2);
            listView.onRefreshComplete();
        } else {
            loadGoods(joinIds(colorId, memoryId));
        }
    }

    /**
     * Hides all four layouts first, so only the layouts for the given code stay visible. Code 0
     * means no data, 1 means request error and 2 means no network; any other value, such as the 3
     * used after rows arrive, leaves them all hidden.
     */
    public void showState(int reset) {
        internetLayout.setVisibility(View.GONE);
        internetEmptyLayout.setVisibility(View.GONE);
        internetErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        switch (reset) {
            case 0:// 没有数据
                emptyLayout.setVisibility(View.VISIBLE);
                internetEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case 1:// 请求数据出错
                emptyLayout.setVisibility(View.VISIBLE);
                internetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:// 网络不通
                emptyLayout.setVisibility(View.VISIBLE);
                internetLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds each ReMenBean to one list row through GoodsHolder. Its layout is item_product_layout,
     * and all the drawing happens in bindHolder.
     */
    private class GoodsAdapter extends ViewHolderAdapter<ReMenBean, GoodsHolder> {

        public GoodsAdapter() {
            super(activity);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_product_layout;
        }

        public GoodsHolder createHolder() {
            return new GoodsHolder();
        }

        /**
         * Fills one row: image, name, price, sales count, sign badge and the spec tags. Holders
         * are reused, so each view's contents are set again on every call.
         */
        public void bindHolder(GoodsHolder holder, ReMenBean bean, int index) {
            MyBitmapLoad.display(getActivity(),
                    holder.productImage,
                    bean.getIMAGE_SAMPLE(),
                    R.mipmap.img_product_lose);

            holder.titleText.setText(bean.getPRODUCT_NAME());

            // A null or empty monthly price hides the price area.
            if (bean.getMON_PRICE() != null && bean.getMON_PRICE().length() > 0) {
                //设置对应的价格显示内容
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText(bean.getMON_PRICE());
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same height with or without
                // a price.
                holder.priceLayout.setVisibility(View.INVISIBLE);
            }

            holder.numText.setText(bean.getSALE_NUM() + "人已租");

            // Sign "A" shows actionImage and "D" shows activeImage; any other value hides both. A
            // null sign skips this block, so the badges keep whatever visibility they had before.
            if (bean.getGOOD_SIGN() != null) {
                if (bean.getGOOD_SIGN().equals("A")) {
                    holder.actionImage.setVisibility(View.VISIBLE);
                    holder.activeImage.setVisibility(View.INVISIBLE);
                } else if (bean.getGOOD_SIGN().equals("D")) {
                    holder.activeImage.setVisibility(View.VISIBLE);
                    holder.actionImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.activeImage.setVisibility(View.INVISIBLE);
                    holder.actionImage.setVisibility(View.INVISIBLE);
                }
            }

            // Clears the tags left from the previous item bound to this reused holder.
            holder.tipLayout.removeAllViews();
            //动态添加图像的布局
            for (int x = 0; x < bean.getSPE_VALUEJSON().size(); x++) {
                // Every spec entry first adds a blank placeholder view. An entry with a null id
                // leaves it blank.
                View view = new View(getActivity());
                holder.tipLayout.addView(view);

                // Both the id and the specification type must parse as integers. The id becomes
                // the file name of the tag image.
                if (bean.getSPE_VALUEJSON().get(x).getId() != null) {
                    //颜色或内存的具体值
                    int id = Integer.parseInt(bean.getSPE_VALUEJSON().get(x).getId());
                    //规格类型，1代表颜色，2代表内存
                    int spe = Integer.parseInt(bean.getSPE_VALUEJSON().get(x).getSpecification());
                    ImageView imageView = new ImageView(getActivity());
                    // The tag size scales with the screen from a 720x1280 base. For example, a
                    // 1080x1920 screen gives 1080*100/720 = 150 by 1920*40/1280 = 60 pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.getScreenW(activity) * 100 / 720, DensityUtils.getScreenH(activity) * 40 / 1280);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(10, 0, 10, 0);
                    switch (spe) {
                        case 1:
                            //设置颜色显示内容
                            MyBitmapLoad.display(getActivity(),
                                    imageView,
                                    "http://pic.phone-rent.example/fileserver/image/color/android/mipmap-xhdpi/" + id + ".png",
                                    R.mipmap.phone_tip_null);
                            // A color tag replaces the view at index 0, so it always comes first
                            // in the row.
                            holder.tipLayout.removeViewAt(0);
                            holder.tipLayout.addView(imageView, 0);
                            break;
                        case 2:
                            //设置内存显示内容
                            MyBitmapLoad.display(getActivity(),
                                    imageView,
                                    "http://pic.phone-rent.example/fileserver/image/capacity/android/mipmap-xhdpi/" + id + ".png",
                                    R.mipmap.phone_tip_null);
                            // A memory tag is inserted at index 1. For a color entry followed by a
                            // memory entry, the row ends up as color, memory, placeholder.
                            holder.tipLayout.addView(imageView, 1);
                            break;
                    }
                }
            }
        }

        /**
         * The base adapter calls this for each row; it passes straight to bindHolder.
         */
        @Override
        public void bindView(GoodsHolder holder, ReMenBean item, int index) {
            bindHolder(holder, item, index);
        }
    }

    private class GoodsHolder {

        @BindView(id = R.id.item_productimg_img)
        ImageView productImage;
        @BindView(id = R.id.item_action_img)
        ImageView actionImage;
        @BindView(id = R.id.item_active2_img)
        ImageView activeImage;
        @BindView(id = R.id.title_txt)
        TextView titleText;
        @BindView(id = R.id.price_txt)
        TextView priceText;
        @BindView(id = R.id.price_layout)
        LinearLayout priceLayout;
        @BindView(id = R.id.tip_layout)
        LinearLayout tipLayout;
        @BindView(id = R.id.num_txt)
        TextView numText;
        @BindView(id = R.id.time_txt)
        TextView timeText;
    }
}
