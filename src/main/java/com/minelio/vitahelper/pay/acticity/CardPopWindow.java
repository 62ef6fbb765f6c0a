/*
 * Shows a popup at the bottom of the screen that lists a fixed set of banks and reports the user's
 * choice to an OnItemClickListener that the caller supplies. The constructor inflates the layout
 * and routes the two buttons and the add-card row to this object's onClick. It then builds the
 * PopupWindow and fills the list through initListView. A row tap, cancel, commit or add-card tap
 * each call into the listener and then dismiss the window, and every dismissal reaches onDismiss,
 * which calls showDismiss. setOnItemClickListener must be called before the popup is shown,
 * because none of these paths check for a missing listener.
 */
package com.minelio.vitahelper.pay.acticity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.entity.ProvAndCity;
import com.minelio.vitahelper.utils.MeasureHeight;

import java.util.ArrayList;
import java.util.List;

public class CardPopWindow implements PopupWindow.OnDismissListener,View.OnClickListener{

    private Context context;
    private ListView cardList;
    /**
     * Bank entries built once by initListView and shared by reference with the adapter, so the row
     * positions passed to getSelection index into this list.
     */
    private List<ProvAndCity>listBank;
    private PopupWindow popupWindow;
    private Button cancel;
    private Button commit;
    /**
     * Receives every callback; the click, item and dismiss handlers all use it without a null
     * check.
     */
    private OnItemClickListener listener;
    private LinearLayout addCard;

    public CardPopWindow(Context context) {
        super();
        this.context = context;
        // Inflated with a null parent, so the root's own layout params are not applied; the
        // PopupWindow below sets the width to match the parent and the height to wrap content
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.mall_pay_card_choise, null);
        commit = (Button) view.findViewById(R.id.mall_pay_card_choice_commit);
        commit.setOnClickListener(this);
        cancel = (Button) view.findViewById(R.id.mall_pay_card_choice_cancel);
        cancel.setOnClickListener(this);
        cardList = (ListView) view.findViewById(R.id.mall_pay_choiceCard_list);
        addCard = (LinearLayout) view.findViewById(R.id.mall_pay_choiceCard_addCard);
        addCard.setOnClickListener(this);
        popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 00000000 is an octal zero literal, so the background is a fully transparent color.
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        // Routes every dismissal, whatever triggered it, to onDismiss and from there to
        // showDismiss.
        popupWindow.setOnDismissListener(this);
        // Runs last because it needs cardList, which is looked up above.
        initListView();
    }
    /**
     * Builds sixteen entries in display order, and only the first two set a bank number. Each id
     * string is the key that BankListAdapter.getView matches to pick a logo, so an id must stay in
     * step with its branch there.
     */
    private void initListView() {
        listBank = new ArrayList<ProvAndCity>();
        ProvAndCity area1 = new ProvAndCity();
        area1.setId("gongshang");
        area1.setName("工商银行");
        area1.setBankNum("(6032)");
        listBank.add(area1);

        ProvAndCity area2 = new ProvAndCity();
        area2.setId("jianshe");
        area2.setName("建设银行");
        area2.setBankNum("(3032)");
        listBank.add(area2);

        ProvAndCity area3 = new ProvAndCity();
        area3.setId("nongye");
        area3.setName("农业银行");
        listBank.add(area3);

        ProvAndCity area10 = new ProvAndCity();
        area10.setId("zhongguo");
        area10.setName("中国银行");
        listBank.add(area10);

        ProvAndCity area11 = new ProvAndCity();
        area11.setId("pufa");
        area11.setName("浦发银行");
        listBank.add(area11);

        ProvAndCity area12 = new ProvAndCity();
        area12.setId("guangda");
        area12.setName("光大银行");
        listBank.add(area12);

        ProvAndCity area13 = new ProvAndCity();
        area13.setId("pingan");
        area13.setName("平安银行");
        listBank.add(area13);

        ProvAndCity area14 = new ProvAndCity();
        area14.setId("xingye");
        area14.setName("兴业银行");
        listBank.add(area14);

        ProvAndCity area20 = new ProvAndCity();
        area20.setId("youzheng");
        area20.setName("邮政储蓄");
        listBank.add(area20);

        ProvAndCity area21 = new ProvAndCity();
        area21.setId("zhongxin");
        area21.setName("中信银行");
        listBank.add(area21);

        ProvAndCity area22 = new ProvAndCity();
        area22.setId("huaxia");
        area22.setName("华夏银行");
        listBank.add(area22);

        ProvAndCity area23 = new ProvAndCity();
        area23.setId("zhaoshang");
        area23.setName("招商银行");
        listBank.add(area23);

        ProvAndCity area100 = new ProvAndCity();
        area100.setId("guangfa");
        area100.setName("广发银行");
        listBank.add(area100);

        ProvAndCity area101 = new ProvAndCity();
        area101.setId("beijing");
        area101.setName("北京银行");
        listBank.add(area101);

        ProvAndCity area102 = new ProvAndCity();
        area102.setId("shanghai");
        area102.setName("上海银行");
        listBank.add(area102);

        ProvAndCity area103 = new ProvAndCity();
        area103.setId("minsheng");
        area103.setName("民生银行");
        listBank.add(area103);

        BankListAdapter adapter = new BankListAdapter(context, listBank);
        cardList.setAdapter(adapter);
        // Called after setAdapter, so the ListView passed in already has its rows attached.
        MeasureHeight.setListViewHeightBasedOnChildren(cardList);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // Callbacks on a row tap run in this order: getSelection with the zero-based row
                // position, then onClickOKPop, then dismissal, which triggers showDismiss through
                // onDismiss. For example, tapping the third row passes 2, the nongye entry.
                listener.getSelection(position);
                listener.onClickOKPop();
                dissmiss();
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**将pop对话框设置到指定layout的位置
     * @param parent
     */
    public void showAsDropDown(View parent) {
        // Places the popup at the bottom of the window that parent belongs to, with no offset;
        // despite the method name it is not anchored below parent.
        popupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
        // The focusable and outside-touch flags are changed after the window is shown, so update()
        // is needed for them to take effect on the visible popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
    }
    /** 取消pop对话框
     */
    public void dissmiss() {
        popupWindow.dismiss();
    }

    /**
     * Callbacks the host implements. Every close path through onClick or a row tap calls
     * onClickOKPop before dismissing, and every dismissal ends in showDismiss.
     */
    public interface OnItemClickListener {
        void getSelection(int postion);
        void onClickOKPop();
        void addNewCard();
        void showDismiss();
    }

    /**
     * 加载银行列表适配器
     * */
    class BankListAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private List<ProvAndCity> list;
        public BankListAdapter(Context context,List<ProvAndCity> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return list ==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id stays the same only while the list
            // order is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates a new one
            // otherwise; child views are looked up on every call because no holder is kept.
            if(convertView ==null){
                convertView = inflater.inflate(R.layout.mall_pay_banklist_item2, parent,false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.mall_pay_bank_name);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.mall_pay_bank_thumb);
            TextView bankNum = (TextView) convertView.findViewById(R.id.mall_pay_bank_num);
            // The id, not the displayed name, selects the logo; an id with no matching branch
            // leaves the recycled row's previous background in place.
            String bank = list.get(position).getId();
            if ("gongshang".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_gongshang);

            } else if ("jianshe".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_jianshe);

            } else if ("nongye".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_nongye);

            } else if ("zhongguo".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_zhongguo);

            } else if ("pufa".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_pufa);

            } else if ("guangda".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_guangda);

            } else if ("pingan".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_pingan);

            } else if ("xingye".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_xingye);

            } else if ("youzheng".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_youzheng);

            } else if ("zhongxin".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_zhongxin);

            } else if ("huaxia".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_huaxia);

            } else if ("zhaoshang".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_zhaoshang);

            } else if ("guangfa".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_guangfa);

            } else if ("beijing".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_beijing);

            } else if ("shanghai".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_shanghai);

            } else if ("minsheng".equals(bank)) {
                thumb.setBackgroundResource(R.drawable.mall_bank_minsheng);

            }
            name.setText(list.get(position).getName());
            bankNum.setText(list.get(position).getBankNum());
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel and commit behave the same way: each notifies onClickOKPop and closes the popup.
        switch (v.getId()) {
            case R.id.mall_pay_card_choice_cancel:
                listener.onClickOKPop();
                dissmiss();
                break;
            case R.id.mall_pay_card_choice_commit:
                listener.onClickOKPop();
                dissmiss();
                break;
            case R.id.mall_pay_choiceCard_addCard:
                // Add-card calls onClickOKPop and then addNewCard before dismissing, so the host
                // receives the add-card request before showDismiss.
                listener.onClickOKPop();
                listener.addNewCard();
                dissmiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal, including those started by dissmiss() above.
        listener.showDismiss();
    }
}
