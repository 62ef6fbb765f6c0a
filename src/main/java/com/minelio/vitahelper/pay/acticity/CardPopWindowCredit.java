/*
 * Shows the same bank-picker popup at the bottom of the screen as CardPopWindow, but with a
 * shorter list of eight banks and its own listener interface, OnItemClickListeners. The
 * constructor inflates the shared layout and routes cancel, commit and the add-card row to
 * onClick. It then configures the PopupWindow and fills the list in initListView. Every tap calls
 * into the listener and then dismisses the window, and each dismissal reaches onDismiss and
 * showDismiss, so a listener must be set before the popup is shown.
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

public class CardPopWindowCredit implements PopupWindow.OnDismissListener,View.OnClickListener{

    private Context context;
    private ListView cardList;
    private List<ProvAndCity>listBank;
    private PopupWindow popupWindow;
    private Button cancel;
    private Button commit;
    /**
     * Set through setOnItemClickListener and used without a null check by every handler below.
     */
    private CardPopWindowCredit.OnItemClickListeners listener;
    private LinearLayout addCard;

    public CardPopWindowCredit(Context context) {
        super();
        this.context = context;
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
        // 00000000 is an octal zero literal, which makes the background fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow.setOnDismissListener(this);
        // Must follow the findViewById calls because it uses cardList.
        initListView();
    }
    /**
     * Builds eight entries in display order; the first four carry a bank number and the rest do
     * not. Each id must match one of the branches in BankListAdapter.getView to get a logo.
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
        area3.setBankNum("(3034)");
        listBank.add(area3);

        ProvAndCity area10 = new ProvAndCity();
        area10.setId("zhongguo");
        area10.setName("中国银行");
        area10.setBankNum("(3035)");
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

        BankListAdapter adapter = new BankListAdapter(context, listBank);
        cardList.setAdapter(adapter);
        // Runs once the adapter is set, so the ListView it receives already holds its rows.
        MeasureHeight.setListViewHeightBasedOnChildren(cardList);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // The position is a zero-based index into listBank; for example, the fourth row
                // passes 3, the zhongguo entry. Then onClickOKPop runs, and dismissal leads to
                // showDismiss.
                listener.getSelection(position);
                listener.onClickOKPop();
                dissmiss();
            }
        });

    }

    public void setOnItemClickListener(CardPopWindowCredit.OnItemClickListeners listener) {
        this.listener = listener;
    }
    /** 取消pop对话框
     */
    public void dissmiss() {
        // Closing through here fires onDismiss, so callers get showDismiss after any callbacks
        // already sent.
        popupWindow.dismiss();
    }
    /**将pop对话框设置到指定layout的位置
     * @param parent
     */
    public void showAsDropDown(View parent) {
        // Shows the popup at the bottom of parent's window with zero offsets. The focus and
        // outside-touch settings are applied after showing and then pushed to the live window by
        // update().
        popupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
    }

    /**
     * 加载银行列表适配器
     * */
    class BankListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ProvAndCity> list;
        public BankListAdapter(Context context, List<ProvAndCity> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Returns zero rows for a null list instead of throwing.
            return list ==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered; the child views are found again on
            // each call.
            if(convertView ==null){
                convertView = inflater.inflate(R.layout.mall_pay_banklist_item2, parent,false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.mall_pay_bank_name);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.mall_pay_bank_thumb);
            TextView bankNum = (TextView) convertView.findViewById(R.id.mall_pay_bank_num);
            // The logo is picked by id; an id without a branch keeps whatever background the
            // recycled row last had.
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
        // Cancel and commit both just notify onClickOKPop and close the popup.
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
                // Add-card notifies onClickOKPop, then addNewCard, then dismisses, which in turn
                // triggers showDismiss.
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
        // Every way of closing, including dissmiss(), ends here.
        listener.showDismiss();
    }

    /**
     * Has the same four callbacks as CardPopWindow.OnItemClickListener but is declared separately,
     * so a host must implement this type to receive events from this popup.
     */
    public interface OnItemClickListeners {
        void getSelection(int postion);
        void onClickOKPop();
        void addNewCard();
        void showDismiss();
    }

}
