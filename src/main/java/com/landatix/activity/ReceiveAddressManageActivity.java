/*
 * Lists the user's saved delivery addresses fetched from the server, lets the user add, delete,
 * edit inline and pick one, then either saves every edit or places a points-exchange order,
 * depending on the "tag" string extra. Each network call runs on a plain background thread that
 * puts the raw response under the "value" bundle key and posts it to a matching Handler, which
 * parses the JSON on the main thread and updates the UI. The addresslist field is the shared
 * state: searchinfohandler rebuilds it, the adapter's listeners change each row map's name, phone,
 * address and "choosestate" entries, and the submit paths read the chosen row from it.
 * setclickable decides from the tag and the chosen row whether the submit button is active.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.ShareView;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one switch in onClick serves the back icon, the add label, the
 * submit button and the add dialog's own submit button, which also registers this activity as its
 * listener.
 */
public class ReceiveAddressManageActivity extends Activity implements
        View.OnClickListener {

    ImageView address_fanhui;
    EditText dialog_receiver_name;
    EditText dialog_receiver_phone;
    EditText dialog_receiver_address;
    Button dialog_submit;
    TextView add_rec_info;
    /**
     * Stays null until searchinfohandler gets result code 0; the submit paths and setclickable
     * iterate it, so they assume a successful search has already run.
     */
    List<Map> addresslist;
    Button manage_address_submit;
    ListView address_listview;
    /**
     * Rebuilt on every tap of the add label and dismissed by addhandler once the add request
     * answers.
     */
    Dialog dialog;
    AddressAdapter adapter;
    /**
     * Shown before the search, update and add requests and dismissed by their handlers;
     * deleteinfohandler also dismisses it although the delete path never shows it, and the
     * exchange path never uses it.
     */
    ProgressDialog pdialog;
    /**
     * name, phone and address are copied from the dialog on the main thread and read later by
     * addinfoRunnable on its worker thread.
     */
    String name;
    String phone;
    String address;
    /**
     * Filled in the exchange branch and read by the order thread started there.
     */
    String user_name;
    /**
     * Row position captured when a delete is confirmed; deleteinfohandler removes that row after
     * the server reports success, so a second delete started before the first answers overwrites
     * it.
     */
    int index;
    /**
     * Replaced by a fresh one-item list on each exchange submit and handed to the order call.
     */
    List<Map> GoodsList = new ArrayList<Map>();
    /**
     * Set from the chosen row in the exchange branch; while it is null the order request is not
     * sent.
     */
    String jifenaddressid;// 积分兑换选择地址ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.receiveaddressmanage);
        // Must run before the next line because it creates pdialog.
        initId();
        // searchinfohandler dismisses this spinner when the address query answers.
        pdialog.show();
        initdata();
        PushAgent.getInstance(ReceiveAddressManageActivity.this).onAppStart();
    }

    /**
     * Also called by addhandler after an add succeeds, so the whole list is reloaded and every
     * row's unsaved edits and choice are replaced by fresh server data.
     */
    private void initdata() {
        // 查询地址信息
        new Thread(searchRunnable).start();
    }

    private void initId() {
        // Created before any request can start, since every handler but the exchange ones
        // dismisses it.
        pdialog = ShareView.getWaitProgress(this, "正在处理中,请稍候...");
        add_rec_info = (TextView) findViewById(R.id.add_rec_info);
        add_rec_info.setOnClickListener(this);
        address_fanhui = (ImageView) findViewById(R.id.address_fanhui);
        address_fanhui.setOnClickListener(this);
        manage_address_submit = (Button) findViewById(R.id.manage_address_submit);
        // Every launch must carry a "tag" string extra; a missing one makes toString throw. For
        // "myodermanage" the button is enabled at once because saving edits needs no chosen row.
        if(this.getIntent().getExtras().getString("tag").toString().equals("myodermanage")){
            manage_address_submit.setText("保存修改");
            manage_address_submit.setClickable(true);
            manage_address_submit .setBackgroundResource(R.drawable.orangebackground);
        }
        else{
            // Other tags only change the label here; setclickable enables the button later, once a
            // row is chosen.
            manage_address_submit.setText("保存并设为本次地址");  
        }
        manage_address_submit.setOnClickListener(this);
        address_listview = (ListView) findViewById(R.id.address_listview);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.address_fanhui:
            finish();
            break;
        case R.id.add_rec_info:// 添加收货信息
            // A fresh layout is inflated on each tap, so the dialog field references always point
            // at the views of the newest dialog.
            View dialogView = LayoutInflater.from(this).inflate(
                    R.layout.add_address, null);

            dialog_receiver_name = (EditText) dialogView
                    .findViewById(R.id.dialog_receiver_name);
            dialog_receiver_phone = (EditText) dialogView
                    .findViewById(R.id.dialog_receiver_phone);
            dialog_receiver_address = (EditText) dialogView
                    .findViewById(R.id.dialog_receiver_address);
            dialog_submit = (Button) dialogView
                    .findViewById(R.id.dialog_submit);
            // Routes the dialog button's clicks back into this method's dialog_submit case.
            dialog_submit.setOnClickListener(this);
            dialog = new Dialog(this, R.style.dialog1);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager windowManager = getWindowManager();Display display = windowManager.getDefaultDisplay(); 
            getWindow().getAttributes();
            // Makes the dialog window exactly as wide as the display in pixels, centred by the
            // gravity set above.
            lp.width = display.getWidth()* 1; // 宽度
            dialogWindow.setAttributes(lp);
            dialog.show();
            break;
        case R.id.manage_address_submit:// 保存并设置为本次页地址
            
            // 1. 判断是否是积分兑换跳转过来的
            if (this.getIntent().getExtras().getString("tag").toString()
                    .equals("jifenduihuan")) {
                // /进行商品兑换
                // 生成当前的订单时间
                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyMMddhhmmss");
                // Assumes the stored userid has at least six characters; a shorter one makes
                // substring throw and ends the click.
                String userid = Preference.GetPreference(this, "userid");
                String newid = userid.substring(userid.length() - 6,
                        userid.length());
                // Order number is "a", then the yyMMddhhmmss time, then "-" and the last six
                // userid characters; hh is the 12-hour field, so 15:04:05 gives the time part
                // 030405, and userid "u1234567" gives the suffix "234567".
                String order_id = (("a" + sDateFormat
                        .format(new Date())).toString().trim());
                String order_num = order_id + "-" + newid;

                // 如果本地存储有昵称，那么下边的user_name=本地存储，否则user_name=用户名
                String user_id = Preference.GetPreference(this, "userid");
                // 判断是否昵称为空
                if (SPFUtil.getUserName(this).toString().equals("null")
                        || SPFUtil.getUserName(this).toString().equals("")) {
                    // Taken when the stored nickname is empty or the literal text "null";
                    // otherwise the SPFUtil nickname becomes user_name.
                    user_name = Preference.GetPreference(this, "loginname");
                } else {
                    user_name = SPFUtil.getUserName(this);
                }

                // JiFenShopActivity.need is widened to double for the order amount; updatescore
                // negates the same static as an int.
                double order_money = JiFenShopActivity.need;
                // Builds the single goods entry from the static fields of JiFenShopActivity,
                // always with quantity "1".
                Map<String, Object> orderinfo = new HashMap<String, Object>();
                orderinfo.put("goods_id", JiFenShopActivity.shoppingid);
                orderinfo.put("goods_name", JiFenShopActivity.shoppingname);
                orderinfo.put("company_id", JiFenShopActivity.shopid);
                orderinfo.put("company_name", JiFenShopActivity.shopname);
                orderinfo.put("num", "1");
                GoodsList = new ArrayList<Map>();
                GoodsList.add(orderinfo);
                // 获取该ID对应的地址
                for (int j = 0; j < addresslist.size(); j++) {
                    // MyOnclick clears every other row before choosing one, so at most one row
                    // matches here and its id is taken.
                    if ((Boolean) addresslist.get(j).get("choosestate")) {
                        jifenaddressid = addresslist.get(j).get("address_id")
                                .toString();
                    }
                }
                // No chosen row means no request: a toast is shown and the case ends.
                if (jifenaddressid == null) {
                    Toast.makeText(this, "您尚未选择收货地址！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The locals read inside this thread are fresh per tap; the response goes to
                // duihuanhandler, which starts the score deduction only when the order call
                // returns result code 0.
                Thread mThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message msg = new Message();
                        // 当要执行访问网络操作时，调用相应的方法
                        String data = Community_Json.payorder(order_num, "小区e站积分兑换商品",
                                user_id, user_name, "", order_money,
                                jifenaddressid, 4, 1, GoodsList);
                        Bundle datadata = new Bundle();
                        datadata.putString("value", data);
                        msg.setData(datadata);
                        duihuanhandler.sendMessage(msg);
                    }
                };
                mThread.start();
            } else {
                // Every other tag saves all rows through updateRunnable; updateinfohandler then
                // decides where to go next.
                pdialog.show();
                // 保存收货地址
                new Thread(updateRunnable).start();
            }
            break;
        case R.id.dialog_submit:
            // 1. 判断收货信息是否填写完整
            name = dialog_receiver_name.getText().toString();
            phone = dialog_receiver_phone.getText().toString();
            address = dialog_receiver_address.getText().toString();
            // The text is read into fields before the thread starts because the worker reads them;
            // only fully empty text is refused, so whitespace passes.
            if (name.equals("") || phone.equals("") || address.equals("")) {
                Toast.makeText(this, "请完善收货信息！", Toast.LENGTH_SHORT).show();
            } else {
                pdialog.show();
                new Thread(addinfoRunnable).start();
            }
            break;
        }

    }

    private Handler updateinfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first so the spinner goes away whatever the response holds, including a
            // parse failure.
            pdialog.dismiss();
            try {
                String productvalue = msg.getData().getString("value");
                JSONObject object = new JSONObject(productvalue);
                if (object.getString("result_code").toString().equals("0")) {
                    // 1. 将地址信息  “choosestate”： true 的收货地址信息传过去
                    for (int j = 0; j < addresslist.size(); j++) {
                        // Copies the chosen row into the choose fields; with no chosen row they
                        // keep their earlier values.
                        if ((Boolean) addresslist.get(j).get("choosestate")) {
                            Map choosemap = addresslist.get(j);
                            choosename = choosemap.get("Receiving_name")
                                    .toString();
                            choosephone = choosemap.get("Receiving_phone")
                                    .toString();
                            chooseaddress = choosemap.get("Receiving_address")
                                    .toString();
                            chooseaddressid = choosemap.get("address_id")
                                    .toString();
                        }
                    }
                    // For "payorder" and "secondpayorder" the chosen id is stored in the
                    // "chooseaddressid" preference, the waiting pay page held in a static field is
                    // finished and a new one is started.
                    if (ReceiveAddressManageActivity.this.getIntent().getExtras()
                            .getString("tag").toString().equals("payorder")) {
                        Intent intent = new Intent();
                        Preference.SetPreference(ReceiveAddressManageActivity.this,
                                "chooseaddressid", chooseaddressid);
                        // A null instance4 throws here; the catch below then shows the generic
                        // failure toast and this activity stays open.
                        PayOrderActivity.instance4.finish();
                        intent.setClass(ReceiveAddressManageActivity.this,
                                PayOrderActivity.class);
                        startActivity(intent);
                    } else if (ReceiveAddressManageActivity.this.getIntent()
                            .getExtras().getString("tag").toString()
                            .equals("secondpayorder")) {
                        Intent intent = new Intent();
                        Preference.SetPreference(ReceiveAddressManageActivity.this,
                                "chooseaddressid", chooseaddressid);
                        SecondPayOrderActivity.instance6.finish();
                        intent.setClass(ReceiveAddressManageActivity.this,
                                SecondPayOrderActivity.class);
                        startActivity(intent);
                    } else{
                        Toast.makeText(ReceiveAddressManageActivity.this, "修改成功！",
                                Toast.LENGTH_SHORT).show();
                    }
                    // 2. 从myorderactivity点击过来的只要修改保存就行 不用回传 值   从payorderactivity点击过来的需要携值过去
                    ReceiveAddressManageActivity.this.finish();
                } else {
                    // A non-zero code shows the server's result_desc and closes the page without
                    // saving anything locally.
                    Toast.makeText(ReceiveAddressManageActivity.this,
                            object.getString("result_desc"), Toast.LENGTH_SHORT).show();
                    ReceiveAddressManageActivity.this.finish();
                }
                
            } catch (Exception e) {
                // Any exception, such as a null response or malformed JSON, only shows a toast and
                // leaves the activity open.
                Toast.makeText(ReceiveAddressManageActivity.this, "请求失败，请稍后重试！",
                        Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Runs on a worker thread and reads addresslist, including edits typed into chosen rows by the
     * adapter's watchers.
     */
    Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            // 当要执行访问网络操作时，调用相应的方法
            List<Map> savelist = new ArrayList<Map>();
            for(int i=0;i<addresslist.size();i++){
                // Each row is copied, so the single quotes added below go only to the request, and
                // a retry starts again from the unquoted values; for example name Li is sent as
                // 'Li'. address_id and choosestate are carried over unchanged.
                Map map = new HashMap(addresslist.get(i));
                map.put("Receiving_name", "'"+addresslist.get(i).get("Receiving_name").toString()+"'");
                map.put("Receiving_phone",  "'" +addresslist.get(i).get("Receiving_phone").toString()+"'");
                map.put("Receiving_address",  "'" +addresslist.get(i).get("Receiving_address").toString()+"'");
                savelist.add(map);
            }
            String data = Community_Json.updateaddress(savelist);
            Bundle datadata = new Bundle();
            datadata.putString("value", data);
            msg.setData(datadata);
            updateinfohandler.sendMessage(msg);
        }

    };

    private Handler deleteinfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pdialog.dismiss();
            try {
                String productvalue = msg.getData().getString("value");
                JSONObject object = new JSONObject(productvalue);
                // Only result code 0 changes anything; any other code leaves the list as it was
                // and shows nothing.
                if (object.getString("result_code").toString().equals("0")) {
                    Toast.makeText(ReceiveAddressManageActivity.this,
                            object.getString("result_desc"), Toast.LENGTH_SHORT).show();
                    // Removes by the position captured at confirm time, then rebinds the list and
                    // lets setclickable re-enable the button if a chosen row remains.
                    addresslist.remove(index);
                    adapter.notifyDataSetChanged();
                    setclickable();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ReceiveAddressManageActivity.this, "请求失败，请稍后重试！",
                        Toast.LENGTH_SHORT).show();
            }

        }

    };
    /**
     * Sends the addressid field that DeleteOnclick stored when the delete icon was tapped.
     */
    Runnable deleteRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            // 当要执行访问网络操作时，调用相应的方法
            String data = Community_Json.deleteaddress(addressid);
            Bundle datadata = new Bundle();
            datadata.putString("value", data);
            msg.setData(datadata);
            deleteinfohandler.sendMessage(msg);
        }

    };
    /**
     * Written by DeleteOnclick as soon as the icon is tapped, even if the user then cancels.
     */
    String addressid;

    private Handler addhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pdialog.dismiss();
            try {
                String productvalue = msg.getData().getString("value");

                JSONObject object = new JSONObject(productvalue);
                // On success the dialog closes and initdata reloads the list, so the new row
                // appears only after the server query answers.
                if (object.getString("result_code").toString().equals("0")) {
                    Toast.makeText(ReceiveAddressManageActivity.this, "送货地址保存成功！",
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    initdata();
                } else {
                    Toast.makeText(ReceiveAddressManageActivity.this, "操作失败，请稍后重试",
                            Toast.LENGTH_SHORT).show();
                    // On failure the dialog closes too, so the typed details are lost; a
                    // JSONException only prints and leaves the dialog open.
                    dialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    };
    Runnable addinfoRunnable = new Runnable() {
        @Override
        public void run() {
            // 当要执行访问网络操作时，调用相应的方法
            Message msg = new Message();
            // Reads userid from preferences and the name, phone and address fields set in onClick
            // just before this thread started.
            String data = Community_Json.addreceineinfo(
                    Preference.GetPreference(ReceiveAddressManageActivity.this,
                            "userid"), name, phone, address);
            Bundle datadata = new Bundle();
            datadata.putString("value", data);
            msg.setData(datadata);
            addhandler.sendMessage(msg);
        }
    };

    private Handler searchinfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pdialog.dismiss();
            try {
                String productvalue1 = msg.getData().getString("value");
                JSONObject myobject = new JSONObject(productvalue1);
                if (myobject.getString("result_code").toString().equals("0")) {
                    // A fresh list is assigned before parsing; if an entry lacks a key, the
                    // JSONException leaves addresslist holding the rows parsed so far while the
                    // list view keeps its previous adapter.
                    addresslist = new ArrayList<Map>();
                    JSONArray array = myobject.getJSONArray("addresslist");
                    for (int i = 0; i < array.length(); i++) {
                        Map map = new HashMap();
                        JSONObject object = array.getJSONObject(i);
                        map.put("Receiving_name",
                                object.getString("Receiving_name").toString());
                        map.put("Receiving_phone",
                                object.getString("Receiving_phone").toString());
                        map.put("Receiving_address",
                                object.getString("Receiving_address").toString());
                        map.put("address_id", object.getString("address_id")
                                .toString());
                        // Every row starts unchosen, so outside "myodermanage" the user must pick
                        // a row before the submit button turns active.
                        map.put("choosestate", false);
                        addresslist.add(map);
                    }
                    // The adapter holds this same list object, so changes made through its
                    // listeners are what the submit paths read.
                    adapter = new AddressAdapter(
                            ReceiveAddressManageActivity.this, addresslist);
                    address_listview.setAdapter(adapter);
                } else if(myobject.getString("result_code").toString().equals("ICS10101006") ){
                    // This result code greys out and disables the submit button and shows a
                    // notice; addresslist keeps its previous value.
                    manage_address_submit.setClickable(false);
                    manage_address_submit.setBackgroundColor(Color.GRAY);
                    Toast.makeText(ReceiveAddressManageActivity.this, "您尚未保存收货信息！",
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    // Any other non-zero code only shows a toast.
                    Toast.makeText(ReceiveAddressManageActivity.this, "获取收货信息失败，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

    };
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // 当要执行访问网络操作时，调用相应的方法
            Message msg = new Message();
            String data = Community_Json.searchreceineinfo(Preference
                    .GetPreference(ReceiveAddressManageActivity.this, "userid"));
            Bundle datadata = new Bundle();
            datadata.putString("value", data);
            msg.setData(datadata);
            searchinfohandler.sendMessage(msg);
        }
    };

    /**
     * Inner class, so its listeners reach the activity's button, adapter, addressid and index
     * fields; inside it, addresslist means the adapter's own field, the same list passed in.
     */
    public class AddressAdapter extends BaseAdapter {
        Context context;
        List<Map> addresslist;

        public AddressAdapter(Context context, List<Map> addresslist) {
            this.context = context;
            this.addresslist = addresslist;
        }

        @Override
        public int getCount() {
            return addresslist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated only when the list has no view to recycle; the holder then rides on the
                // view's tag.
                convertView = (LinearLayout) View.inflate(context, R.layout.receive_info_moban,
                        null);
                holder.textview_receive_personname = (TextView) convertView
                        .findViewById(R.id.textview_receive_personname);
                holder.textview_receive_personphone = (TextView) convertView
                        .findViewById(R.id.textview_receive_personphone);
                holder.textview_receive_personaddress = (TextView) convertView
                        .findViewById(R.id.textview_receive_personaddress);
                holder.address_checkbox = (CheckBox) convertView
                        .findViewById(R.id.address_checkbox);
                holder.edittext_receive_personname = (EditText) convertView
                        .findViewById(R.id.edittext_receive_personname);
                holder.edittext_receive_personphone = (EditText) convertView
                        .findViewById(R.id.edittext_receive_personphone);
                holder.edittext_receive_personaddress = (EditText) convertView
                        .findViewById(R.id.edittext_receive_personaddress);
                holder.delete_address_img = (ImageView) convertView
                        .findViewById(R.id.delete_address_img);
                
                convertView.setTag(holder); // 将Holder存储到convertView中
            } else {
                holder = (ViewHolder) convertView.getTag(); // 从convertView中获取Holder
            }
            // ①中ViewHolder类，用于实例化每个item中的所有控件， ②判断item布局中是否有数据填充，若没有数据
            // - 》向下运行getview，向item中填充数据，并给控件加个标记tag ，再往下，返回item布局
            // ③若之前加载已完成，则用getTag获取item布局中的控件;

            /**
             * 当想修改布局的某些内容时：
             * 如将textview改成edittext，点击完成后让edittext变成输入之前的textview的样式
             * 在对该相应的edittext设置一个textwatcher 时刻监听用户的输入 若两者不一样时
             * 将新的值赋给listviewitem中的某一个值 这样不管用户操作该条item 不滑出屏幕不会出现刷新
             */
            // 判断edittext和textview中的内容是否相同
            if (!(holder.textview_receive_personname.getText().toString().trim().equals(holder.edittext_receive_personname.getText().toString().trim()))
                    ||!(holder.textview_receive_personphone.getText().toString().trim().equals(holder.edittext_receive_personphone.getText().toString().trim()))
                            || !(holder.textview_receive_personaddress.getText().toString().trim().equals(holder.textview_receive_personaddress.getText().toString().trim()))) {
                // Reached when the recycled view's name or phone edit text differs from its label;
                // all three edited values are written back into the row this view showed last, so
                // text typed into a row that scrolled away is kept. A freshly inflated view has
                // empty fields on both sides, so its null map is never touched.
                Map map = holder.map;// 写回该视图上次显示的条目
                map.put("Receiving_name", holder.edittext_receive_personname
                        .getText().toString().trim());
                map.put("Receiving_phone", holder.edittext_receive_personphone
                        .getText().toString().trim());
                map.put("Receiving_address",
                        holder.edittext_receive_personaddress.getText()
                                .toString().trim());

            }
            // The old watchers are removed next because setText would fire them, and each captured
            // the position of the row this view showed before.
            holder.map = addresslist.get(position);
            // 先移除该视图上次绑定时加的监听，免得下面的 setText 写进别的条目
            holder.edittext_receive_personname.removeTextChangedListener(holder.namewatcher);
            holder.edittext_receive_personphone.removeTextChangedListener(holder.phonewatcher);
            holder.edittext_receive_personaddress.removeTextChangedListener(holder.addresswatcher);
            holder.textview_receive_personname.setText(addresslist
                    .get(position).get("Receiving_name").toString());
            holder.edittext_receive_personname.setText(addresslist.get(position)
                    .get("Receiving_name").toString());
            holder.textview_receive_personphone.setText(addresslist
                    .get(position).get("Receiving_phone").toString());
            holder.edittext_receive_personphone.setText(addresslist
                    .get(position).get("Receiving_phone").toString());
            holder.textview_receive_personaddress.setText(addresslist.get(
                    position).get("Receiving_address").toString());
            holder.edittext_receive_personaddress.setText(addresslist.get(
                    position).get("Receiving_address").toString());
            // Cleared before setChecked so restoring the stored state doesn't fire the previous
            // row's MyOnclick and rewrite choosestate.
            holder.address_checkbox.setOnCheckedChangeListener(null);
            holder.address_checkbox.setChecked((Boolean) addresslist
                    .get(position).get("choosestate"));

            // A chosen row switches to edit mode: labels hidden, edit texts shown and editable,
            // with focus on the name field.
            if ((Boolean) addresslist.get(position).get("choosestate")) {
                holder.textview_receive_personname.setVisibility(View.GONE);
                holder.edittext_receive_personname.setVisibility(View.VISIBLE);
                holder.edittext_receive_personname.setFocusableInTouchMode(true);
                holder.edittext_receive_personname.requestFocus();
                holder.textview_receive_personphone.setVisibility(View.GONE);
                holder.edittext_receive_personphone.setVisibility(View.VISIBLE);
                holder.edittext_receive_personphone.setFocusableInTouchMode(true);
                holder.textview_receive_personaddress.setVisibility(View.GONE);
                holder.edittext_receive_personaddress.setVisibility(View.VISIBLE);
                holder.edittext_receive_personaddress
                        .setFocusableInTouchMode(true);
                // Watchers are added after the setText calls, so only later typing reaches the row
                // map; each is stored in the holder so the next bind can remove it.
                holder.edittext_receive_personname
                        .addTextChangedListener(holder.namewatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s,
                                    int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                    int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every keystroke is written straight into this row's map;
                                // updateRunnable sends these values on submit.
                                Map map = addresslist.get(position);
                                map.put("Receiving_name", s.toString());

                            }
                        });
                holder.edittext_receive_personphone
                        .addTextChangedListener(holder.phonewatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s,
                                    int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                    int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Map map = addresslist.get(position);
                                map.put("Receiving_phone", s.toString());

                            }
                        });
                holder.edittext_receive_personaddress
                        .addTextChangedListener(holder.addresswatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s,
                                    int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                    int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Map map = addresslist.get(position);
                                map.put("Receiving_address", s.toString());
                            }
                        });

            } else {
                // Unchosen rows show plain labels and get no watchers, so their hidden edit texts
                // never write into the map.
                holder.textview_receive_personname.setVisibility(View.VISIBLE);
                holder.edittext_receive_personname.setVisibility(View.GONE);
                holder.textview_receive_personphone.setVisibility(View.VISIBLE);
                holder.edittext_receive_personphone.setVisibility(View.GONE);
                holder.textview_receive_personaddress
                        .setVisibility(View.VISIBLE);
                holder.edittext_receive_personaddress.setVisibility(View.GONE);
            }
            // New listeners are made on every bind, each bound to this position and this view's
            // fields.
            DeleteOnclick deleteclick = null;
            MyOnclick myclick = null;
            if (myclick == null)
                myclick = new MyOnclick(parent.getContext(), position,
                        holder.textview_receive_personname,
                        holder.edittext_receive_personname,
                        holder.textview_receive_personphone,
                        holder.edittext_receive_personphone,
                        holder.textview_receive_personaddress,
                        holder.edittext_receive_personaddress);
            holder.address_checkbox.setOnCheckedChangeListener(myclick);

            if (deleteclick == null)
                deleteclick = new DeleteOnclick(parent.getContext(), position);
            holder.delete_address_img.setOnClickListener(deleteclick);
            return convertView;
        }

        /**
         * Makes the checkboxes act like a radio group: checking a row clears choosestate on all
         * rows first, so at most one row is chosen. Example: with row 1 chosen, checking row 2
         * leaves [false, false, true]; unchecking row 2 leaves all false and the button grey
         * unless the tag is "myodermanage".
         */
        class MyOnclick implements CompoundButton.OnCheckedChangeListener {
            private Activity activity;
            EditText edittext_receive_personname;
            EditText edittext_receive_personphone;
            EditText edittext_receive_personaddress;
            TextView textview_receive_personname;
            TextView textview_receive_personphone;
            TextView textview_receive_personaddress;
            int positon;

            MyOnclick(Context context, int position,
                    TextView textview_receive_personname,
                    EditText edittext_receive_personname,
                    TextView textview_receive_personphone,
                    EditText edittext_receive_personphone,
                    TextView textview_receive_personaddress,
                    EditText edittext_receive_personaddress) {
                this.activity = ((Activity) context);
                this.textview_receive_personname = textview_receive_personname;
                this.edittext_receive_personname = edittext_receive_personname;
                this.textview_receive_personphone = textview_receive_personphone;
                this.edittext_receive_personphone = edittext_receive_personphone;
                this.textview_receive_personaddress = textview_receive_personaddress;
                this.edittext_receive_personaddress = edittext_receive_personaddress;
                this.positon = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Both branches grey the button before setclickable, which can only enable it, and
                // notifyDataSetChanged rebinds so the chosen row switches into edit mode.
                if (isChecked) {
                    for (int j = 0; j < addresslist.size(); j++) {
                        Map map = addresslist.get(j);
                        map.put("choosestate", false);
                    }
                    Map choosemap = addresslist.get(positon);
                    choosemap.put("choosestate", true);
                    manage_address_submit.setClickable(false);
                    manage_address_submit.setBackgroundColor(Color.GRAY);
                    adapter.notifyDataSetChanged();
                    setclickable();
                } else {
                    Map mymap = addresslist.get(positon);
                    mymap.put("choosestate", false);
                    manage_address_submit.setClickable(false);
                    manage_address_submit.setBackgroundColor(Color.GRAY);
                    adapter.notifyDataSetChanged();
                    setclickable();
                }
            }
        }
        class DeleteOnclick implements View.OnClickListener {
            private Activity activity;
            int positon;

            DeleteOnclick(Context context, int position) {
                this.activity = ((Activity) context);
                this.positon = position;
            }

            @Override
            public void onClick(View v) {
                // The id is stored before the confirmation dialog appears; deleteRunnable reads it
                // later.
                addressid = addresslist.get(positon).get("address_id")
                        .toString();
                MyDialog.Builder builder = new MyDialog.Builder(ReceiveAddressManageActivity.this);
                builder.setMessage("确认删除该收货信息吗？");
                builder.setTitle("提示");
                // The positive slot carries the cancel label and only dismisses.
                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();

                            }
                        });

                builder.setNegativeButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {

                                // The negative slot carries the confirm label: it records the row
                                // for deleteinfohandler and starts the request without showing the
                                // spinner.
                                index = positon;
                                new Thread(deleteRunnable).start();
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        }

        /**
         * map is the row this view showed last, used by the write-back in getView; the watchers
         * are kept so the next bind can remove them.
         */
        public class ViewHolder {
            CheckBox address_checkbox;
            ImageView delete_address_img;
            EditText edittext_receive_personname;
            TextView textview_receive_personname;
            EditText edittext_receive_personphone;
            TextView textview_receive_personphone;
            EditText edittext_receive_personaddress;
            TextView textview_receive_personaddress;
            Map map;
            TextWatcher namewatcher, phonewatcher, addresswatcher;
        }
    }

    /**
     * Only ever enables the button; callers that need it reset grey it first. "myodermanage" is
     * always enabled; any other tag needs a row whose choosestate is true.
     */
    private void setclickable() {
        if(this.getIntent().getExtras().getString("tag").toString().equals("myodermanage")){
            manage_address_submit.setText("保存修改");
            manage_address_submit.setClickable(true);
            manage_address_submit .setBackgroundResource(R.drawable.orangebackground);
        }
        else{
            manage_address_submit.setText("保存并设为本次地址");  
            for (int j = 0; j < addresslist.size(); j++) {
                if ((Boolean) addresslist.get(j).get("choosestate")) {
                    manage_address_submit.setClickable(true);
                    manage_address_submit .setBackgroundResource(R.drawable.orangebackground);
                }
            }
        }
        
    }
    /**
     * Filled by updateinfohandler from the chosen row; chooseaddressid is the value written to the
     * "chooseaddressid" preference.
     */
    String chooseaddress;
    String choosename;
    String choosephone;
    String chooseaddressid;

    /**
     * Result of the exchange order; no spinner is involved, and the activity stays open until the
     * score step finishes.
     */
    private Handler duihuanhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String value = msg.getData().getString("value");
                JSONObject object = new JSONObject(value);
                // On result code 0 an analytics event is logged and the score deduction starts;
                // any other code or parse failure only shows a toast.
                if (object.getString("result_code").equals("0")) {
                    MobclickAgent.onEvent(ReceiveAddressManageActivity.this,"PlaceOrder" );// 积分兑换订单提交
                    // 积分兑换成功之后更新积分
                    updatescore();

                } else {
                    Toast.makeText(ReceiveAddressManageActivity.this, "提交订单失败，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(ReceiveAddressManageActivity.this, "请求失败，请稍后重试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs only after the order call returned code 0, so the order is placed before the score
     * change.
     */
    private void updatescore() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Negated so the call records a deduction: need 300 sends -300 with the stored
                // userid.
                int costscore = -JiFenShopActivity.need;
                Message msg = new Message();
                // 当要执行访问网络操作时，调用相应的方法
                String data = Community_Json.insertscore(Preference
                        .GetPreference(ReceiveAddressManageActivity.this,
                                "userid"), costscore);
                Bundle datadata = new Bundle();
                datadata.putString("value", data);
                msg.setData(datadata);
                updatescorehandler.sendMessage(msg);
            }

        }.start();

    }

    /**
     * On result code 0 shows a dialog the user can't cancel, whose button closes it and finishes
     * the activity; a failure code or any exception only shows a toast and keeps the activity
     * open.
     */
    private Handler updatescorehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String value = msg.getData().getString("value");
                JSONObject object = new JSONObject(value);
                if (object.getString("result_code").equals("0")) {
                    MyDialog.Builder mydialog = new MyDialog.Builder(
                            ReceiveAddressManageActivity.this);
                    mydialog.setCancel(false);
                    mydialog.setTitle("兑换成功!");
                    mydialog.setMessage("您可以在订单列表查看已兑换商品订单!");
                    mydialog.setNegativeButton("好的！",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    ReceiveAddressManageActivity.this.finish();
                                }
                            });
                    mydialog.create().show();

                } else {
                    Toast.makeText(ReceiveAddressManageActivity.this, "积分更新失败！",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(ReceiveAddressManageActivity.this, "积分更新失败！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

}
