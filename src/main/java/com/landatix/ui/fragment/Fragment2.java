/*
 * Collects a repair request from a form and submits it to a web service. onCreateView inflates the
 * layout, initView wires the fields, and getData starts two worker threads that fetch the repair
 * categories and the room list, then post the parsed lists back to the UI thread for the two
 * spinners. Text watchers and spinner selections update shared flags and the chosen type and
 * position, and isOk switches the submit view between clickable blue and unclickable grey after
 * each change. On submit, appentUpUrl builds an ampersand-joined parameter string that UploadUtil
 * sends on a worker thread, and the reply's JSON "result" field picks a success dialog or a
 * failure toast. RmID, CustId and Estateid are read from the activity's intent in onResume, which
 * runs after onCreateView, so on first creation the first room request is built with their initial
 * empty strings.
 */
package com.landatix.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.landatix.adapter.BaoXiuSpinnerAdapter;
import com.landatix.adapter.RoomNumberSpinnerAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.ui.json.HttpRequest;
import com.landatix.utils.UploadUtil;
import com.umeng.socialize.utils.Log;

import entity.BaoXiuType;
import entity.RoomNumberData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交报修申请的fragment
 */
public class Fragment2 extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{
    /**
     * Inflated in onCreateView; every view lookup and the category post go through it.
     */
    private View rootView;
    private EditText address_et;//地址
    private EditText person_et;//报修人
    private EditText lianxiren_et;//联系人
    private EditText phone_et;//电话
    private EditText chengdu_et;//紧急程度
    private EditText data_et;//时间
    private EditText time_et1;//时间
    private EditText content_et;//报修内容
    private EditText time_et;//时间
    /**
     * Plain View used as the submit button; it is unclickable until isOk passes.
     */
    private View ok;//确认提交
    private Spinner roomnumberSpinner;//房间号
    private Spinner bxClassSpinner;//报修类型
    //房间号的适配器
    private RoomNumberSpinnerAdapter roomNumberAdapter;
    //报修的适配器
    private BaoXiuSpinnerAdapter baoxiuTypeAdapter;

    private String TIJIAOURL="http://repair-service.example/WebService/jsonInterface.ashx";
    private String TIJIAOURL2="?json=RepairCommit&tableName=Repair&url=";
    /**
     * Endpoint that the submit button passes to UploadUtil.uploadFile.
     */
    private String TIJIAOURL3="http://repair-service.example/WebService/jsonInterface.ashx?json=RepairCommit";
    //获取房间号
    private static final String ROOMNUMBER1="http://repair-service.example/WebService/jsonInterface.ashx?json=GetRoomSelect&Rmids=";
    /**
     * The room list URL is ROOMNUMBER1 + RmID + ROOMNUMBER2 + Estateid; for example, RmID "12" and
     * Estateid "3" give a query ending in "Rmids=12&EstateID=3".
     */
    private static final String ROOMNUMBER2="&EstateID=";

    //请求报修类别
    private static final String BAOXIULEIBIE="http://repair-service.example/WebService/jsonInterface.ashx?json=GetType";

    /**
     * Keys passed to MyTextChangedListener so that one watcher class can tell which completion
     * flag to update.
     */
    private static final int address_int = 0;
    private static final int person_int=1;
    private static final int phone_int=2;
    private static final int bxclass_int=3;
    private static final int roomNumber_int=4;
    private static final int content_int=5;
    /**
     * Filled from the intent extras in onResume and sent with each submission and room request;
     * they stay empty strings until then.
     */
    private String RmID="";
    private String CustId="";
    private String Estateid="";

    /**
     * Each flag is true while its matching field holds at least one character; isOk needs all
     * four.
     */
    private boolean address_flag=false;
    private boolean person_flag=false;
    private boolean phone_flag=false;
    private boolean content_flag=false;

    private String data="";
    private String time="";
    /**
     * Set in onItemSelected from the selected spinner items and sent as RepairPosition and
     * CategorySN.
     */
    private String repairposition;
    private String type;
    private String bxlxId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.baoxiu_fragment_2, null);
        // The adapters must exist before getData runs, because its posted runnables call setData
        // on them.
        baoxiuTypeAdapter = new BaoXiuSpinnerAdapter();
        roomNumberAdapter = new RoomNumberSpinnerAdapter();
        initView();
        getData();
        return rootView;
    }


    /**
     * The two requests run in parallel on separate threads, so either spinner can be filled first.
     * Each thread only hands its parsed list to the UI thread through a view's post queue.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, kept off the main thread because Android does not allow
                // network access there.
                byte[] data = HttpRequest.requestJson(BAOXIULEIBIE);
                String json = new String(data);
                final List<BaoXiuType> parseBaoXiuTypeJson = Community_Json.parseBaoXiuTypeJson(json);
                // Spinner adapters may only be touched on the UI thread, so the list is handed
                // back through rootView's message queue.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        baoxiuTypeAdapter.setData(parseBaoXiuTypeJson);
                        // Set once: setting it again selects again, and with no rooms yet that
                        // asks for both lists again, over and over.
                        if (bxClassSpinner.getAdapter() == null) {
                            bxClassSpinner.setAdapter(baoxiuTypeAdapter);
                        }
                    }
                });
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is built when the thread runs, so it uses whatever RmID and Estateid
                // hold at that moment.
                String newUrl=ROOMNUMBER1+RmID+ROOMNUMBER2+Estateid;
                byte[] data = HttpRequest.requestJson(newUrl);
                String roomnumberjson = new String(data);
                final List<RoomNumberData> roomNumberList = Community_Json.parseRoomNumberJson(roomnumberjson);
                // A null parse result posts nothing, and the room spinner keeps its previous
                // adapter and contents.
                if(roomNumberList!=null){
                    roomnumberSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            roomNumberAdapter.setData(roomNumberList);
                            // Setting the adapter again on every fetch makes the spinner select
                            // again, which runs onItemSelected with the new items.
                            roomnumberSpinner.setAdapter(roomNumberAdapter);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Binds the form views and their listeners; it must run after inflation and before getData,
     * whose posts use the spinners.
     */
    private void initView() {
        address_et = (EditText) rootView.findViewById(R.id.wybx_address_et);
        person_et = (EditText) rootView.findViewById(R.id.wybx_person_et);
        lianxiren_et = (EditText) rootView.findViewById(R.id.wybx_lianxiren_et);
        phone_et = (EditText) rootView.findViewById(R.id.wybx_phone_et);
        bxClassSpinner = (Spinner) rootView.findViewById(R.id.wybx_bxclass_et);
        roomnumberSpinner = (Spinner) rootView.findViewById(R.id.wybx_roomnumber_et);
        chengdu_et = (EditText) rootView.findViewById(R.id.wybx_chengdu_et);
        data_et = (EditText) rootView.findViewById(R.id.wybx_data_et);
        time_et1 = (EditText) rootView.findViewById(R.id.wybx_time1_et);
        content_et = (EditText) rootView.findViewById(R.id.wybx_content_et);
        time_et = (EditText) rootView.findViewById(R.id.wybx_time_et);
        ok=rootView.findViewById(R.id.wybx_ok);

        // Only these four fields feed isOk; the contact name, urgency and other time fields are
        // optional for submission.
        address_et.addTextChangedListener(new MyTextChangedListener(address_int));
        person_et.addTextChangedListener(new MyTextChangedListener(person_int));
        phone_et.addTextChangedListener(new MyTextChangedListener(phone_int));
        content_et.addTextChangedListener(new MyTextChangedListener(content_int));

        bxClassSpinner.setOnItemSelectedListener(this);
        roomnumberSpinner.setOnItemSelectedListener(this);
        data_et.setOnClickListener(this);
        time_et1.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Must come after setOnClickListener, because Android's setOnClickListener makes a view
        // clickable again.
        ok.setClickable(false);//默认不可点

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each extra must be present; if the intent has no extras or the key is missing, the
        // chained call throws NullPointerException.
        RmID=getActivity().getIntent().getExtras().get("rmid").toString();
        CustId=getActivity().getIntent().getExtras().get("custid").toString();
        Estateid=getActivity().getIntent().getExtras().get("estateid").toString();
    }
    //判断是否可以点击
    private boolean isOk(){
        // The button is enabled only when all four text flags are true and neither type nor
        // repairposition is the empty string. Otherwise it is disabled and shown grey.
        if(address_flag&&person_flag&&phone_flag&&content_flag&&!"".equals(type)&&!"".equals(repairposition)){
            ok.setClickable(true);
            ok.setBackground(getResources().getDrawable(R.drawable.wybx_querentijiao_lan));
            return true;
        }else{
            ok.setClickable(false);
            ok.setBackground(getResources().getDrawable(R.drawable.wybx_querentijiao_hui));
        }
        return false;
    }

    /**
     * One instance is attached to each required field; flag holds the key that chooses which outer
     * boolean it writes.
     */
    class MyTextChangedListener implements TextWatcher{
        int flag=-1;
        boolean flag_boolean=false;
        public MyTextChangedListener(int flag) {
            this.flag=flag;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,  int count) {
            // Any character counts, so a field holding only spaces is treated as filled.
            if(s.length()>=1){
                flag_boolean=true;
            }else{
                flag_boolean=false;
            }
            switch (flag) {
                case address_int:
                    address_flag=flag_boolean;
                    break;
                case person_int:
                    person_flag=flag_boolean;
                    break;
                case phone_int:
                    phone_flag=flag_boolean;
                    break;
                case content_int:
                    content_flag=flag_boolean;
                    break;
                default:
                    break;
            }
            // isOk both applies the button state and reports it; the branches here set the same
            // clickability and background again.
            if(isOk()){
                ok.setClickable(true);
                ok.setBackground(getResources().getDrawable(R.drawable.wybx_querentijiao_lan));
            }else{
                ok.setClickable(false);
                ok.setBackground(getResources().getDrawable(R.drawable.wybx_querentijiao_hui));
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    //拼接需要送入的内容
    private String appentUpUrl(){

        // Builds the parameter string from the current time, the form fields and the intent IDs.
        // Each piece starts with "&", so the result begins with "&RepairTime=".
        Calendar rightNow=Calendar.getInstance();
        int year=rightNow.get(Calendar.YEAR);
        int month=rightNow.get(Calendar.MONTH);
        int date=rightNow.get(Calendar.DAY_OF_MONTH);
        int hour=rightNow.get(Calendar.HOUR_OF_DAY);
        int minute=rightNow.get(Calendar.MINUTE);

        // Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded: month index 2,
        // day 5 and 9:07 give "-3-5 9:7" after the year.
        String repairTime=year+"-"+(month+1)+"-"+date+" "+hour+":"+minute;
        Log.e("repairTime", repairTime);
        data=data_et.getText().toString();
        time=time_et1.getText().toString();
        String url_Time="&RepairTime="+repairTime;
        String url_RmId="&RmID="+RmID;
        String url_RepairPosition="&RepairPosition="+repairposition;
        String url_RepairName="&RepairName="+person_et.getText().toString();
        String url_RepairPersonalName="&RepairPersonalName="+lianxiren_et.getText().toString();
        String url_ContractTelephone="&ContractTelephone="+phone_et.getText().toString();
        String url_CategorySN="&CategorySN="+type;
        // The date and time picker texts are joined with one space; if neither was picked, the
        // value is just " ".
        String url_PreTime="&PreTime="+data+" "+time;
        String url_RepairContent="&RepairContent="+content_et.getText().toString();
        // Every submission uses a fixed bill type of 1 and a status of 0.
        String url_BillTypeId="&BillTypeId="+1;
        String url_RepaireStatus="&RepaireStatus="+0;

        String url_custid="&CustId="+CustId;
        String url_estateid="&EstateID="+Estateid;

        // Order of the pieces: time, room, position, names, phone, category, preferred time,
        // content, bill type, status, customer and estate.
        StringBuilder builderstr=new StringBuilder();
        builderstr.append(url_Time).append(url_RmId).append(url_RepairPosition)
        .append(url_RepairName).append(url_RepairPersonalName).append(url_ContractTelephone)
        .append(url_CategorySN).append(url_PreTime).append(url_RepairContent)
        .append(url_BillTypeId).append(url_RepaireStatus).append(url_custid)
        .append(url_estateid);
        return builderstr.toString();
    }
    /**
     * 获得实名认证的状态
     * @return
     */
    private boolean getSPRenZhengStatus(){
        // Reads a private preferences file; if the flag was never stored, it counts as not
        // verified.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RenZheng", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("YeZhuRenZhengStatus", false);
    }

    //CustId、Estateid、RmID中任一为空时返回true
    private boolean yanZhengStatus(){
        // A single empty ID is enough to return true.
        if("".equals(CustId)||"".equals(Estateid)||"".equals(RmID)){
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        // The two time fields open pickers, and the submit view starts the upload.
        switch (v.getId()) {
            case R.id.wybx_data_et:
                onCreateDialog(DATE_DIALOG_ID).show();
                break;
            case R.id.wybx_time1_et:
                onCreateDialog(TIME_DIALOG_ID).show();
                break;
            case R.id.wybx_ok:
                // The string is built here on the UI thread, because appentUpUrl reads the
                // EditTexts, and the thread only receives the finished string.
                final String newUrl = appentUpUrl();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks the worker thread until the server replies; str is the reply body
                        // that parseResult inspects.
                        final String str = UploadUtil.uploadFile(null, TIJIAOURL3, newUrl, "Repair", null);
                        System.out.println("5555555555555"+str);
                        parseResult();
                        // Toasts and dialogs need the UI thread, so the outcome is posted to the
                        // submit view's queue.
                        ok.post(new Runnable() {
                            @Override
                            public void run() {
                                // True only when the reply parses as JSON with a boolean "result"
                                // of true; any other reply shows the failure toast.
                                if(parseResult(str)){
                                    Log.e("ok",str);
                                    Toast.makeText(getActivity(), "报修提交成功", Toast.LENGTH_LONG).show();
                                    // The dialog's single button dismisses it; the form keeps its
                                    // contents after a successful submission.
                                    final Dialog mdialog=new Dialog(getActivity());
                                    mdialog.setTitle("报修提交成功");
                                    View view=LayoutInflater.from(getActivity()).inflate(R.layout.baoxiudialog, null);
                                    Button mbutton=(Button)view.findViewById(R.id.baoxiu_dialog);
                                    mbutton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mdialog.dismiss();
                                        }
                                    });
                                    mdialog.setContentView(view);
                                    mdialog.show();

                                }else{
                                    Toast.makeText(getActivity(), "报修提交失败,请稍后重试", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                }).start();
                break;
        }
    }

    //始终返回false
    private boolean parseResult() {
       return false;
    }

    /**
     * 解析json
     * @param json
     */
    private boolean parseResult(String json){
        // Any exception, whether from null input, invalid JSON or a missing or non-boolean
        // "result", is caught and gives false. org.json also accepts the strings "true" and
        // "false" for getBoolean.
        JSONObject jb;
        boolean result=false;
        try {
            jb = new JSONObject(json);
            result = jb.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Request codes that onClick passes to onCreateDialog to choose the picker.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 2;


    /**
     * 点击spinner后调用的接口
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // While no rooms have loaded, every selection event from either spinner starts both
        // requests again.
        if(roomNumberAdapter.getCount()==0){
            getData();
        }
        switch (parent.getId()) {
            case R.id.wybx_bxclass_et:
                // The category's getEstateID value becomes type, which is sent as CategorySN.
                BaoXiuType baoXiuType = baoxiuTypeAdapter.getItem(position);
                type=baoXiuType.getEstateID();
                isOk();
                break;
            case R.id.wybx_roomnumber_et:
                RoomNumberData roomNumberData = roomNumberAdapter.getItem(position);
                // The room's getRmID value becomes repairposition, which is sent as
                // RepairPosition.
                repairposition=roomNumberData.getRmID();
                isOk();
                break;
            default:
                break;
        }

    }

    //空的实现
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    //时间动态
    protected  Dialog onCreateDialog(int id) {
        // Both pickers open at the current date or time.
        final Calendar c=Calendar.getInstance();
        Dialog dialog=null;
        switch (id) {
            case DATE_DIALOG_ID:
                DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based; with no padding, year Y, month index 0 and
                        // day 9 are written as "Y-1-9".
                        data_et.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                };
                dialog= new DatePickerDialog(getActivity(),dateListener,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                Log.e("data", "1**2**5");
                break;
            case TIME_DIALOG_ID:
                TimePickerDialog.OnTimeSetListener timeListener=new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The 24-hour picker values are written unpadded: 9 and 5 give "9:5".
                        time_et1.setText(hourOfDay+":"+minute);
                    }
                };
                dialog= new TimePickerDialog(getActivity(), timeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                Log.e("data", "11**12**");
                break;
        }

        // Any id other than the two request codes returns null, and calling show on that result
        // would throw.
        return dialog;
    }

    /**
     * post请求发送
     * @param url
     * @param param
     * @return
     */
    public static String  sendPost(String url, String param) {
        // Writes param as the request body under a JSON content type and reads the reply. On an
        // exception it returns whatever was read so far, usually "".
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            conn.setRequestProperty("ser-Agent", "Fiddler");
            conn.setRequestProperty("Content-Type","application/json");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops the line breaks, so a multi-line reply comes back joined into one
            // string.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！"+e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally{
            // Both streams are closed whether or not the request failed; an IOException while
            // closing is only printed.
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        return result;

    }


    /**
     * Opens pathUrl and sends requestString as the body. On HTTP 200 it returns the reply
     * with "\n" after each line, otherwise "".
     */
    private String httpUrlConnection(String pathUrl,String requestString) {
        String erroresult = "";
        try {
            //拿到连接
            URL url = new URL(pathUrl);
            // Caching is disabled and output is enabled before any headers or body are written,
            // because the connection cannot be configured after that.
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);//允许输出
            httpConn.setDoInput(true);//允许输入
            httpConn.setUseCaches(false);//禁止缓存

            //post
            httpConn.setRequestMethod("POST");
            //拿到send参数
            // The Content-length set below counts these bytes, not the characters of the string.
            byte[] requestStringBytes = requestString.getBytes("UTF-8");
            //发送长度
            httpConn.setRequestProperty("Content-length", "" + requestStringBytes.length);
            // The body is sent as raw bytes, with its UTF-8 byte length stated in the headers set
            // just above.
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            //TCP长连接
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");
            OutputStream outputStream = httpConn.getOutputStream();
            //发送数据
            outputStream.write(requestStringBytes);
            //关闭流
            outputStream.close();

            // getResponseCode sends the request and waits. A status other than 200 falls through
            // to the empty-string return, as does any exception.
            int responseCode = httpConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {

                StringBuffer sb = new StringBuffer();

                BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                String readLine = null;
                //判断是否为空
                while ((readLine = responseReader.readLine()) != null) {
                    //拼接
                    sb.append(readLine).append("\n");
                }
                //关闭流
                responseReader.close();
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return erroresult;
    }

    /**
     * 以multipart表单提交报修参数
     * @return
     */
    private String scendPost1(String pathUrl,String BOUNDARY){
        // Sends two multipart form parts, "tablename" with the value "Repair" and "url" with the
        // appentUpUrl string, and returns the raw reply, or "" on any exception.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary1 = "*****";
        try {
            URL url = new URL(pathUrl);
            //openConnection:建立连接,获取HTTP连接对象
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            //设置http请求方式:post
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "ASCII");
            //设置http请求头部[自定义/自解释]格式
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary="+ boundary1);
            DataOutputStream ds = new
                    DataOutputStream(con.getOutputStream());
            // Each part is written as a boundary line, a Content-Disposition line, a blank line
            // and then the value.
            ds.writeBytes(twoHyphens + boundary1 + end);
            ds.writeBytes("Content-Disposition: form-data; name=\"tablename\""
                    + end);
            ds.writeBytes(end);
            ds.writeBytes("Repair");

            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary1 + end);
            ds.writeBytes("Content-Disposition: form-data; name=\"url\""
                    + end);
            ds.writeBytes(end);
            ds.write(appentUpUrl().getBytes());
            Log.i("TAA", "传过去的参数"+appentUpUrl());
            ds.flush();
            // Getting the input stream sends the request and waits for the reply.
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Reads one byte at a time and casts each byte to one char, so each byte of the reply
            // becomes one character.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            Log.i("TAA", "************"+b.toString());
            return b.toString();
        } catch (Exception e) {
        }
        // Reached only when the try block throws; the caught exception is discarded.
        return "";
    }

}
