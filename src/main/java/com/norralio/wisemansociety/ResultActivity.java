/*
 * Shows the outcome of a face check: the captured snapshot, the registered template picture, the
 * liveness message, the comparison scores and the final verdict. onCreate reads the snapshot JSON
 * from the application, and the liveness text and ids from the intent. It then starts up to two
 * background POSTs to the same service, one for the template picture and one for the comparison.
 * Each worker thread stores its raw reply in a field and posts a message, and the handler parses
 * that reply on the main thread. A successful comparison starts a third POST that commits the
 * result, and its reply fills the verdict text.
 */
package com.norralio.wisemansociety;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrirex.android.uitls.BitmapUtils;
import com.alibaba.fastjson.JSONObject;
import com.norralio.common.MyApplication;
import com.norralio.common.UrlCommon;
import com.norralio.info.AliveData;
import com.norralio.info.ComPareBack;
import com.norralio.info.CommitBack;
import com.norralio.info.CommitInfo;
import com.norralio.info.CompareData;
import com.norralio.info.ComparisonInfo;
import com.norralio.info.FaceInfo;
import com.norralio.info.Head;
import com.norralio.info.ModelPicData;
import com.norralio.info.ModlePicBack;
import com.norralio.info.TemplateInfo;
import com.norralio.util.HttpGetByJson;
import com.norralio.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {
    @Bind(R.id.title_text) TextView titleText;
    @Bind(R.id.imgRecog) ImageView imgRecog;
    @Bind(R.id.imgModel) ImageView imgModel;
    @Bind(R.id.msgRecog) TextView msgRecog;
    @Bind(R.id.msgAlive) TextView msgAlive;
    @Bind(R.id.msgMax) TextView msgMax;
    @Bind(R.id.msgMin) TextView msgMin;
    @Bind(R.id.msgAvg) TextView msgAvg;
    @Bind(R.id.btRephoto) ImageView btRephoto;
    @Bind(R.id.msgThreshold) TextView msgThreshold;

    /**
     * displayImage sets both fields, and both stay null when the snapshot JSON cannot be parsed.
     */
    private String strImage, facesStr;
    /**
     * Holds 1 when the liveness text equals the success message and 0 otherwise. It keeps its
     * default 0 when the DATA extra is absent. commit sends it as the alive result.
     */
    private int resultInt;
    private long sysNo, batchId;
    private String sessionId;
    /**
     * Message codes that link each background request to the method that parses its reply.
     */
    private final int RESULTCOM=111,RESULTMODEL=112,RESULTCOMMIT=113;
    /**
     * Worker threads write these raw replies, and the handler reads each one only after the
     * matching message has been sent.
     */
    private String resultComStr,resultModelStr,resultCommitStr;
    private ComPareBack compare;
    private ModlePicBack modle;
    private CommitBack commitBack;

    /**
     * These are fields, so every startRecog call appends to them and sends every entry collected
     * so far.
     */
    private List<String> pics = new ArrayList<String>();
    private List<String> faces = new ArrayList<String>();
    /**
     * Created on the main thread, so handleMessage and the view updates in the analysis methods
     * run there, not on the worker threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case RESULTCOM:
                    analysisCompare();
                    break;
                case RESULTMODEL:
                    analysisModle();
                    break;
                case RESULTCOMMIT:
                    analysisCommit();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        // Nothing in this class makes the re-photo button visible again.
        btRephoto.setVisibility(View.GONE);
        // Must come after ButterKnife.bind, because parsing writes into the bound text and image
        // views.
        parseDisplayData(getIntent());
        titleText.setText("认证结果");
    }

    //论证模板URL
    private void getTemplate(){
        // All three requests share the Head singleton, and each one rewrites its time, version,
        // session and terminal id before serializing.
        Head head=Head.getInstance();
        head.setInvokeTime(String.valueOf(System.currentTimeMillis()));
        head.setTerminalVersion(SystemUtil.getLocalVersionName(this));
        head.setSessionId(sessionId);
        head.setTerminalId(SystemUtil.getIMEI(this));
        //内容
        FaceInfo<TemplateInfo> faceInfo=new FaceInfo<TemplateInfo>();
        TemplateInfo templateInfo=new TemplateInfo();
        List<ModelPicData> pics=new ArrayList<ModelPicData>();
        // The list holds a single empty ModelPicData; the picture data arrives in the reply
        // instead.
        pics.add(new ModelPicData());
        templateInfo.setSysNo(sysNo);
        templateInfo.setModelPicData(pics);
        faceInfo.setData(templateInfo);
        faceInfo.setFnId("getModelPic");
        faceInfo.setHead(head);
        faceInfo.setSysCode("0");
        faceInfo.setSign("aeye");

        // The request is serialized on the main thread before the worker starts, so the thread
        // only does the network call.
        final String inputModel=gson.toJson(faceInfo);
        new Thread(){

            @Override
            public void run() {
                super.run();
                // The POST runs off the main thread because Android does not allow network calls
                // on it.
                resultModelStr = HttpGetByJson.post("http://" + UrlCommon.FACE_HOST_SERVICE + ":8032/ws/services/MainServlet?wsdl", inputModel);
                handler.sendEmptyMessage(RESULTMODEL);
            }
        }.start();

    }

    /**
     * Both ids arrive here, but only image_back has a case, and it closes the activity.
     */
    @OnClick({R.id.image_back,R.id.btRephoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    private void parseDisplayData(Intent i) {
        //解析抓拍快照的数据
        MyApplication application =(MyApplication) getApplication();
        String jsonStr = application.getSnapData();
        displayImage(jsonStr);
        //取出活体检测的数据
        String strAlive = i.getStringExtra("DATA");
        if (strAlive != null) {
            msgAlive.setText(strAlive);
            if(strAlive.equals("活体检测成功"))
                resultInt=1;
            else resultInt=0;
        }

		// Missing extras default to 0, and these ids are sent as they are in every request.
		sysNo =i.getLongExtra("sysNo", 0);
		batchId = i.getLongExtra("batchId", 0);
        sessionId=i.getStringExtra("sessionId");

        // The template request starts before the comparison, but each runs on its own thread, so
        // their replies can be handled in either order.
        getTemplate();
        try {

            // The comparison runs only when VALUE is 0 and the snapshot parsed. A missing VALUE
            // reads as -1, which skips it.
            int flag = i.getIntExtra("VALUE", -1);
            if (flag == 0 && strImage != null) {
                startRecog(strImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void displayImage(String jsonStr) {
        try {
            // Expects images and rect objects whose entries are keyed by "0". A missing key or a
            // bad image string falls into the catch, which shows the no-face message.
            JSONObject jsonObj = JSONObject.parseObject(jsonStr);
            strImage= jsonObj.getJSONObject("images").getString("0");
            // Spaces in the rectangle become commas, so "10 20 200 240" turns into
            // "10,20,200,240".
            facesStr=jsonObj.getJSONObject("rect").getString("0").replace(" ", ",");
            Bitmap bitmap = BitmapUtils.convertStringToBitmap(strImage);
            imgRecog.setImageBitmap(bitmap);
        } catch (Exception e) {
            msgRecog.setText(R.string.result_no_face_collected);
            e.printStackTrace();
        }
    }
    //调用对比URL
    public void startRecog(String str) throws Exception {
        // The snapshot and its rectangle are appended at matching positions, so pics and faces
        // stay aligned index by index.
        pics.add(str);
        faces.add(facesStr);
        Head head=Head.getInstance();
        head.setInvokeTime(String.valueOf(System.currentTimeMillis()));
        head.setTerminalVersion(SystemUtil.getLocalVersionName(this));
        head.setSessionId(sessionId);
        head.setTerminalId(SystemUtil.getIMEI(this));

        ComparisonInfo info = new ComparisonInfo();
        info.setBatchId(batchId);
        info.setSysNo(sysNo);

        List<CompareData> listData = new ArrayList<CompareData>();
        CompareData data = new CompareData();
        data.setBioType(11L);
        data.setModelType(111);
        data.setDeviceType("android");
        data.setPics(pics);
        data.setFaces(faces);
        listData.add(data);

        info.setCompareData(listData);

        FaceInfo<ComparisonInfo> faceInfo=new FaceInfo<ComparisonInfo>();
        faceInfo.setData(info);
        faceInfo.setFnId("backendRecognize");
        faceInfo.setHead(head);
        faceInfo.setSysCode("0");
        faceInfo.setSign("aeye");

        final String jsonPut = gson.toJson(faceInfo);
        new Thread(){

            @Override
            public void run() {
                super.run();
                resultComStr = HttpGetByJson.post("http://" + UrlCommon.FACE_HOST_SERVICE + ":8032/ws/services/MainServlet?wsdl", jsonPut);
                handler.sendEmptyMessage(RESULTCOM);
            }

        }.start();
    }
    //分析认证结果URL
    private void analysisCommit(){
        // A null reply string makes gson return null, so a failed post and a reply without a data
        // block both end in the network-failure toast.
        commitBack=gson.fromJson(resultCommitStr,CommitBack.class);
        if(commitBack==null||commitBack.getData()==null){
            UrlCommon.showToast(this,"网络请求失败，请稍后重试");
        }else if(commitBack.getData().getRespCode()==0){
            msgThreshold.setText(commitBack.getData().getRespData().getIdentifyMsg());//打印认证结果
        }else{
            UrlCommon.showToast(this,commitBack.getData().getRespMsg());
        }
    }
    //分析底片URL
    private void analysisModle(){
        modle=gson.fromJson(resultModelStr,ModlePicBack.class);
        if(modle==null||modle.getData()==null){
            UrlCommon.showToast(this,"网络请求失败，请稍后重试");
        }else if(modle.getData().getRespCode()==0&&modle.getData().getRespData().isEmpty()){
            UrlCommon.showToast(this,"未找到登记的底片");
        }else if(modle.getData().getRespCode()==0){
            // Only the first returned picture is decoded and shown.
            Bitmap bitmap=BitmapUtils.convertStringToBitmap(modle.getData().getRespData().get(0).getPicData());
            imgModel.setImageBitmap(bitmap);
        }else UrlCommon.showToast(this,modle.getData().getRespMsg());
    }
    //分析对比URL
    private void analysisCompare(){
        compare=gson.fromJson(resultComStr,ComPareBack.class);
        if(compare==null||compare.getData()==null){
            UrlCommon.showToast(this,"网络请求失败，请稍后重试");
        }else if(compare.getData().getRespCode()==0){
            msgRecog.setText(R.string.result_passed);
            // Prefixing "" turns each score into a string for setText.
            msgMax.setText(""+compare.getData().getRespData().getScore().getMaxScore());
            msgMin.setText(""+compare.getData().getRespData().getScore().getMinScore());
            msgAvg.setText(""+compare.getData().getRespData().getScore().getAvgScore());
            commit();
        }else UrlCommon.showToast(this,compare.getData().getRespMsg());
    }
    //认证提交服务URL
    private void commit(){
        Head head=Head.getInstance();
        head.setInvokeTime(String.valueOf(System.currentTimeMillis()));
        head.setTerminalVersion(SystemUtil.getLocalVersionName(this));
        head.setSessionId(sessionId);
        head.setTerminalId(SystemUtil.getIMEI(this));

        CommitInfo info=new CommitInfo();
        info.setSysNo(sysNo);
        info.setAutoAppeal(1);
        info.setBatchId(batchId);
        AliveData ad=new AliveData();
        ad.setBioType(11);
        // The liveness result worked out in parseDisplayData is sent as the only AliveData entry.
        ad.setResult(resultInt);
        List<AliveData> aliveData=new ArrayList<AliveData>();
        aliveData.add(ad);
        info.setAliveData(aliveData);

        FaceInfo<CommitInfo> faceInfo=new FaceInfo<CommitInfo>();
        faceInfo.setData(info);
        faceInfo.setHead(head);
        faceInfo.setFnId("completeIdentify");
        faceInfo.setSysCode("0");
        faceInfo.setSign("aeye");

        final String inputCommit=gson.toJson(faceInfo);
        new Thread(){
            @Override
            public void run() {
                super.run();
                resultCommitStr=HttpGetByJson.post("http://" + UrlCommon.FACE_HOST_SERVICE + ":8032/ws/services/MainServlet?wsdl",inputCommit);
                // analysisCommit then shows the verdict message from the reply in msgThreshold, or
                // a toast on failure.
                handler.sendEmptyMessage(RESULTCOMMIT);
            }
        }.start();


    }

}
